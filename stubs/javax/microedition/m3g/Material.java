/* Stand-in for the handset's M3G (JSR 184) renderer: it draws nothing. */
package javax.microedition.m3g;

public class Material {
	public static final int SPECULAR = 8192;

	public void setColor(int target, int ARGB) {
	}

	public void setShininess(float shininess) {
	}
}
