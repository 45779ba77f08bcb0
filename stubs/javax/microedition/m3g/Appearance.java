/* Stand-in for the handset's M3G (JSR 184) renderer: it draws nothing. */
package javax.microedition.m3g;

public class Appearance {
	private Material material;
	private PolygonMode polygonMode;

	public void setMaterial(Material material) {
		this.material = material;
	}

	public void setPolygonMode(PolygonMode polygonMode) {
		this.polygonMode = polygonMode;
	}
}
