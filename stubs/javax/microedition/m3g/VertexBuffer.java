/* Stand-in for the handset's M3G (JSR 184) renderer: it draws nothing. */
package javax.microedition.m3g;

public class VertexBuffer {
	private VertexArray positions, normals;
	private float scale;
	private float[] bias;

	public void setPositions(VertexArray positions, float scale, float[] bias) {
		this.positions = positions;
		this.scale = scale;
		this.bias = bias;
	}

	public void setNormals(VertexArray normals) {
		this.normals = normals;
	}

	public VertexArray getPositions(float[] scaleBias) {
		if (scaleBias != null) {
			scaleBias[0] = scale;
			if (bias != null) System.arraycopy(bias, 0, scaleBias, 1, 3);
		}
		return positions;
	}

	public VertexArray getNormals() {
		return normals;
	}
}
