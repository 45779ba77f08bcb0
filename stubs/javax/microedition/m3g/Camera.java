/* Stand-in for the handset's M3G (JSR 184) renderer: it draws nothing. */
package javax.microedition.m3g;

public class Camera {
	public void setPerspective(float fovy, float aspectRatio, float near, float far) {
	}
}
