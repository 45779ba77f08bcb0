/* Stand-in for the handset's M3G (JSR 184) renderer: it draws nothing. */
package javax.microedition.m3g;

public class PolygonMode {
	public static final int CULL_FRONT = 161;

	public void setCulling(int mode) {
	}
}
