/* Stand-in for the handset's M3G (JSR 184) renderer: it draws nothing. */
package javax.microedition.m3g;

/** A 4x4 matrix, row-major, as M3G's get(float[]) returns it. */
public class Transform {
	private float[] m = new float[16];

	public Transform() {
		setIdentity();
	}

	public Transform(Transform transform) {
		transform.get(m);
	}

	/**
	 * A target shorter than 16 gives ArrayIndexOutOfBoundsException here, whereas M3G throws
	 * IllegalArgumentException.
	 */
	public void get(float[] matrix) {
		System.arraycopy(m, 0, matrix, 0, 16);
	}

	public void setIdentity() {
		m = new float[16];
		m[0] = m[5] = m[10] = m[15] = 1;
	}

	public void postTranslate(float tx, float ty, float tz) {
		postMultiply(new float[] { 1, 0, 0, tx, 0, 1, 0, ty, 0, 0, 1, tz, 0, 0, 0, 1 });
	}

	/** Turns angle degrees about the axis (ax, ay, az). */
	public void postRotate(float angle, float ax, float ay, float az) {
		// A zero axis makes every component NaN here, whereas M3G throws IllegalArgumentException
		// when the angle is nonzero.
		float length = (float) Math.sqrt(ax * ax + ay * ay + az * az);
		float x = ax / length, y = ay / length, z = az / length;
		double radians = Math.toRadians(angle);
		float c = (float) Math.cos(radians), s = (float) Math.sin(radians), t = 1 - c;
		postMultiply(new float[] {
				t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
				t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
				t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
				0, 0, 0, 1 });
	}

	/** Gauss-Jordan elimination with partial pivoting. */
	public void invert() {
		float[] a = m.clone();
		Transform inverse = new Transform();
		float[] b = inverse.m;
		for (int col = 0; col < 4; col++) {
			int pivot = col;
			for (int row = col + 1; row < 4; row++)
				if (Math.abs(a[row * 4 + col]) > Math.abs(a[pivot * 4 + col])) pivot = row;
			if (a[pivot * 4 + col] == 0) throw new ArithmeticException("singular matrix");
			swapRows(a, col, pivot);
			swapRows(b, col, pivot);
			float p = a[col * 4 + col];
			for (int k = 0; k < 4; k++) {
				a[col * 4 + k] /= p;
				b[col * 4 + k] /= p;
			}
			for (int row = 0; row < 4; row++) {
				float f = a[row * 4 + col];
				if (row == col || f == 0) continue;
				for (int k = 0; k < 4; k++) {
					a[row * 4 + k] -= f * a[col * 4 + k];
					b[row * 4 + k] -= f * b[col * 4 + k];
				}
			}
		}
		m = b;
	}

	private static void swapRows(float[] a, int i, int j) {
		for (int k = 0; k < 4; k++) {
			float t = a[i * 4 + k];
			a[i * 4 + k] = a[j * 4 + k];
			a[j * 4 + k] = t;
		}
	}

	private void postMultiply(float[] r) {
		float[] p = new float[16];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				for (int k = 0; k < 4; k++)
					p[i * 4 + j] += m[i * 4 + k] * r[k * 4 + j];
		m = p;
	}
}
