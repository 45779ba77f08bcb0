/* Stand-in for the handset's M3G (JSR 184) renderer: it draws nothing. */
package javax.microedition.m3g;

public class Material {
	public static final int SPECULAR = 8192;

	private int specular;
	private float shininess;

	public void setColor(int target, int ARGB) {
		if ((target & SPECULAR) != 0) specular = ARGB;
	}

	public void setShininess(float shininess) {
		this.shininess = shininess;
	}
}
