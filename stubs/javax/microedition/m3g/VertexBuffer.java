/* Stand-in for the handset's M3G (JSR 184) renderer: it draws nothing. */
package javax.microedition.m3g;

public class VertexBuffer {
	private VertexArray positions, normals;

	public void setPositions(VertexArray positions, float scale, float[] bias) {
		this.positions = positions;
	}

	public void setNormals(VertexArray normals) {
		this.normals = normals;
	}

	public VertexArray getPositions(float[] scaleBias) {
		return positions;
	}

	public VertexArray getNormals() {
		return normals;
	}
}
