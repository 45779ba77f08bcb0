/* Stand-in for the handset's M3G (JSR 184) renderer: it draws nothing. */
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {
	public TriangleStripArray(int[] indices, int[] stripLengths) {
	}
}
