/* Stand-in for the handset's M3G (JSR 184) renderer: it draws nothing. */
package javax.microedition.m3g;

public class Appearance {
	public void setMaterial(Material material) {
	}

	public void setPolygonMode(PolygonMode polygonMode) {
	}
}
