/* Stand-in for the handset's M3G (JSR 184) renderer: it draws nothing. */
package javax.microedition.m3g;

/** Holds byte components, the only size its callers use. */
public class VertexArray {
	private int numComponents;
	private byte[] values;

	public VertexArray(int numVertices, int numComponents, int componentSize) {
		this.numComponents = numComponents;
		values = new byte[numVertices * numComponents];
	}

	public int getVertexCount() {
		return values.length / numComponents;
	}

	public void set(int firstVertex, int numVertices, byte[] values) {
		System.arraycopy(values, 0, this.values, firstVertex * numComponents, numVertices * numComponents);
	}

	public void get(int firstVertex, int numVertices, byte[] values) {
		System.arraycopy(this.values, firstVertex * numComponents, values, 0, numVertices * numComponents);
	}
}
