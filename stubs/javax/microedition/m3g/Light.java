/* Stand-in for the handset's M3G (JSR 184) renderer: it draws nothing. */
package javax.microedition.m3g;

public class Light {
	public static final int DIRECTIONAL = 129;
	public static final int OMNI = 130;

	private int mode, color;
	private float intensity;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setColor(int RGB) {
		color = RGB;
	}

	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}
}
