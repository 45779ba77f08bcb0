/* Stand-in for the handset's M3G (JSR 184) renderer: it draws nothing. */
package javax.microedition.m3g;

public class Light {
	public static final int DIRECTIONAL = 129;
	public static final int OMNI = 130;

	public void setMode(int mode) {
	}

	public void setColor(int RGB) {
	}

	public void setIntensity(float intensity) {
	}
}
