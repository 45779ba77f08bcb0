/*
 * Builds meshes with Objects3D's static builders into stub VertexBuffers and reads the stored
 * bytes back to check the geometry: how many four-vertex strips there are, where chosen vertices
 * lie, which rings are shared and how the box normals point. Vertices are read as signed bytes,
 * three per vertex.
 */
package alrovio;

import static org.junit.Assert.*;

import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

import org.junit.Test;

public class Objects3DTest {
	private static byte[] bytes(VertexArray array) {
		// Three components per vertex, matching how both positions and normals are read.
		byte[] values = new byte[array.getVertexCount() * 3];
		array.get(0, array.getVertexCount(), values);
		return values;
	}

	/** The vertex's x, y and z. */
	private static int[] vertex(byte[] positions, int index) {
		return new int[] { positions[index * 3], positions[index * 3 + 1], positions[index * 3 + 2] };
	}

	@Test
	public void lathedMeshHasOneBandPerPairOfRings() {
		VertexBuffer mesh = new VertexBuffer();
		// Profile pairs are z then radius, as the vertices below show: three rings give two bands
		// of 8 strips, each strip 4 vertices, 64 in all.
		Objects3D.buildRotateGraf(mesh, 8, new float[] { 10, 50, 20, 60, 30, 40 });
		byte[] positions = bytes(mesh.getPositions(null));
		assertEquals(2 * 8 * 4, positions.length / 3);
		// Band 1, strip 2: lower ring at 90 and 135 degrees, upper ring at the same angles.
		int strip = 8 + 2;
		assertArrayEquals(new int[] { 60, 0, 20 }, vertex(positions, strip * 4));
		// Angles step 360/8 = 45 degrees, with x as sin times radius and y as cos times radius: at
		// 135 degrees with radius 60 that is about 42.4 and -42.4, truncated to 42 and -42.
		assertArrayEquals(new int[] { (int) (Math.sin(Math.PI * 3 / 4) * 60), (int) (Math.cos(Math.PI * 3 / 4) * 60), 20 },
				vertex(positions, strip * 4 + 1));
		assertArrayEquals(new int[] { 40, 0, 30 }, vertex(positions, strip * 4 + 2));

		int[] indices = new int[2 * 8 * 4], lengths = new int[2 * 8];
		// Given 8 as the first strip, only strips 8 to 15 are written: each gets length 4, and
		// index i holds i from 32 on, while the entries before stay 0.
		Objects3D.calcPyramid(new byte[2 * 8 * 12], indices, lengths, 8, 8, 0, 1, 2, 3);
		for (int i = 0; i < 16; i++) assertEquals(i < 8 ? 0 : 4, lengths[i]);
		for (int i = 0; i < 64; i++) assertEquals(i < 32 ? 0 : i, indices[i]);

		// A single ring makes no band and so no vertices; an empty profile throws.
		Objects3D.buildRotateGraf(mesh, 8, new float[] { 10, 50 });
		assertEquals(0, mesh.getPositions(null).getVertexCount());
		try {
			Objects3D.buildRotateGraf(mesh, 8, new float[0]);
			fail();
		} catch (NegativeArraySizeException expected) {
		}
	}

	@Test
	public void pyramidsShareTheirMiddleRingAndCloseToAPoint() {
		VertexBuffer mesh = new VertexBuffer();
		Objects3D.buildPyramid(mesh, 6, 0, 50, 40, 0);
		byte[] positions = bytes(mesh.getPositions(null));
		assertEquals(6 * 4, positions.length / 3);
		for (int strip = 0; strip < 6; strip++) {
			assertEquals(0, vertex(positions, strip * 4)[2]);
			assertArrayEquals(new int[] { 0, 0, 40 }, vertex(positions, strip * 4 + 2));
			assertArrayEquals(new int[] { 0, 0, 40 }, vertex(positions, strip * 4 + 3));
		}

		// Vertex 2 puts the middle ring at radius 30 and z 20, and each upper strip starts with
		// the lower strip's last two vertices, so the two pyramids meet on one ring; the upper one
		// closes at z 40.
		Objects3D.buildDoublePyramid(mesh, 6, 0, 50, 20, 30, 40, 10);
		positions = bytes(mesh.getPositions(null));
		assertEquals(2 * 6 * 4, positions.length / 3);
		assertArrayEquals(new int[] { 0, 30, 20 }, vertex(positions, 2));
		for (int strip = 0; strip < 6; strip++) {
			assertArrayEquals(vertex(positions, strip * 4 + 2), vertex(positions, (6 + strip) * 4));
			assertArrayEquals(vertex(positions, strip * 4 + 3), vertex(positions, (6 + strip) * 4 + 1));
			assertEquals(40, vertex(positions, (6 + strip) * 4 + 2)[2]);
		}
	}

	@Test
	public void boxFacesHaveFourEqualAxisNormals() {
		VertexBuffer mesh = new VertexBuffer();
		Objects3D.buildBox(mesh);
		byte[] normals = bytes(mesh.getNormals());
		assertEquals(24, mesh.getPositions(null).getVertexCount());
		for (int face = 0; face < 6; face++) {
			int[] normal = vertex(normals, face * 4);
			for (int corner = 1; corner < 4; corner++) assertArrayEquals(normal, vertex(normals, face * 4 + corner));
			int nonZero = 0, length = 0;
			for (int component : normal) {
				if (component != 0) nonZero++;
				length += Math.abs(component);
			}
			assertEquals(1, nonZero);
			// Byte normals use 127 for unit length; the tolerance of 1 allows for rounding.
			assertEquals(127, length, 1);
		}
	}
}
