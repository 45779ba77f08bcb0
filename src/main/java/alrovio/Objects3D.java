/*
 * Builds M3G geometry as 4-vertex triangle strips: it fills a caller's VertexBuffer with byte
 * positions and computed normals and returns the matching TriangleStripArray. Lathed shapes come
 * from a profile of (z, radius) pairs, and calcPyramid turns each neighbouring pair into one band
 * of quads before prepareObject uploads the result. buildPyramid and buildDoublePyramid are one-
 * and two-band profiles, and buildBox uses the fixed cube tables. No vertex is shared between
 * strips, so each face gets its own normals.
 */
package alrovio;

import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public class Objects3D {

	/**
	 * 24 vertices, four per cube face, each face its own strip so its normals are not blended with
	 * those of neighbouring faces.
	 */
	private static final byte[] VERTEX_POSITIONS = { -1,-1,1, 1,-1,1, -1,1,1, 1,1,1, // Front sides 0,1,2,3
	                                                1,-1,-1, -1,-1,-1, 1,1,-1, -1,1,-1, // Back sides 4,5,6,7
	                                                1,-1,1, 1,-1,-1, 1,1,1, 1,1,-1, // More sides 8,9,10,11
	                                                -1,-1,-1, -1,-1,1, -1,1,-1, -1,1,1, // More sides 12,13,14,15
	                                                -1,1,1, 1,1,1, -1,1,-1, 1,1,-1, // Top sides 16,17,18,19
	                                                -1,-1,-1, 1,-1,-1, -1,-1,1, 1,-1,1 // Bottom sides 20,21,22,23
	}; // Origin is at the center 

	/**
	 * Indices simply count up; the lengths split them into six strips of four.
	 */
	private static final int[] TRIANGLE_INDICES = { 0,1,2,3, 4,5,6,7, 8,9,10,11, 12,13,14,15, 16,17,18,19, 20,21,22,23 };

	private static int[] TRIANGLE_LENGTHS = { 4,4,4,4,4,4 };

	/**
	 * For each triangle ending at strip index j, n comes from Vector.Cross of a and b, with the
	 * operands swapped after the first triangle to follow the strip's alternating winding.
	 * Components are scaled by 127 to fit a byte, so a component of 1 becomes 127.
	 */
	private static byte[] calcNormals(byte[] positions, int[] indices, int[] lengths) {
            byte[] normals = new byte[positions.length];
            int begin = 0;
            for( int i = 0; i < lengths.length; i++ ) {
                    for( int j = 2; j < lengths[i]; j++ ) {
                        int idxA=indices[begin + j];
                        int idxB=indices[begin + j - 1];
                        int idxC=indices[begin + j - 2]; 
                        Vector va = new Vector(positions[idxA*3],positions[idxA*3+1],positions[idxA*3+2]);
                        Vector vb = new Vector(positions[idxB*3],positions[idxB*3+1],positions[idxB*3+2]);
                        Vector vc = new Vector(positions[idxC*3],positions[idxC*3+1],positions[idxC*3+2]);
                        Vector a = new Vector(va);
                        a.Sub(vb);
                        Vector b = new Vector(va);
                        b.Sub(vc);
                        Vector n;
                        if( j == 2 ) n = Vector.Cross(a,b,new Vector());
                        else n = Vector.Cross(b,a,new Vector());
                        n.Unit();
                        byte vx=(byte)(n.x*127.0f), vy=(byte)(n.y*127.0f), vz=(byte)(n.z*127.0f);
                        normals[idxA*3]=vx;
                        normals[idxA*3+1]=vy;
                        normals[idxA*3+2]=vz;
                        // The first triangle writes all three of its vertices, and later ones
                        // write only their newest vertex A, so in a 4-vertex strip vertex 3 takes
                        // the second triangle's normal.
                        if( j == 2 ) {
                            normals[idxB*3]=vx;
                            normals[idxB*3+1]=vy;
                            normals[idxB*3+2]=vz;
                            normals[idxC*3]=vx;
                            normals[idxC*3+1]=vy;
                            normals[idxC*3+2]=vz;
                        }
                    }
                    begin += lengths[i];
            }
            return normals;
	}

	/**
	 * Uploads positions at three bytes per vertex with scale 1 and no bias, then normals from the
	 * same tables; the VertexBuffer is filled in place and the returned strips index into it.
	 */
	private static TriangleStripArray prepareObject(byte[] positions, int[] indices, int[] lengths, VertexBuffer vertexData) {
            VertexArray vertexPositions = new VertexArray(positions.length/3, 3, 1);
            vertexPositions.set(0, positions.length / 3, positions);

            vertexData.setPositions(vertexPositions, 1.0f, null);

            byte[] normalBytes = calcNormals(positions, indices, lengths);

            VertexArray vertexNormals = new VertexArray(normalBytes.length/3, 3, 1);
            vertexNormals.set(0, normalBytes.length/3, normalBytes);

            vertexData.setNormals(vertexNormals);

            return new TriangleStripArray(indices, lengths);
	}

        /**
         * Writes sides quads from quad slot start: quad i spans angles i/sides and (i+1)/sides of
         * a turn, with x = sin*r, y = cos*r and z = down or up, in strip order bottom i, bottom
         * i+1, top i, top i+1. For sides 4 and i 0 the bottom pair is (0, downr, down) and (downr,
         * 0, down), because the tiny cos value truncates to 0. The arrays must already hold
         * start+sides quads.
         */
        public static void calcPyramid(byte[] positions, int[] indices, int[] lengths
                                    , int start, int sides, float down, float downr, float up, float upr){
            int i,start_index;
            double dsides = sides;
            for(i=0;i<sides;i++){
                start_index = (i+start)*12;
                positions[start_index]   = (byte) (Math.sin(i/dsides* Math.PI*2.0)*downr);
                positions[start_index+1] = (byte) (Math.cos(i/dsides* Math.PI*2.0)*downr);
                positions[start_index+2] = (byte) (down);
                positions[start_index+3] = (byte) (Math.sin((i+1.0)/dsides* Math.PI*2.0)*downr);
                positions[start_index+4] = (byte) (Math.cos((i+1.0)/dsides* Math.PI*2.0)*downr);
                positions[start_index+5] = (byte) (down);
                positions[start_index+6] = (byte) (Math.sin(i/dsides* Math.PI*2.0)*upr);
                positions[start_index+7] = (byte) (Math.cos(i/dsides* Math.PI*2.0)*upr);
                positions[start_index+8] = (byte) (up);
                positions[start_index+9] = (byte) (Math.sin((i+1.0)/dsides* Math.PI*2.0)*upr);
                positions[start_index+10] = (byte) (Math.cos((i+1.0)/dsides* Math.PI*2.0)*upr);
                positions[start_index+11] = (byte) (up);
                lengths[start+i] = 4;
            }
            for(i=0;i<(sides*4);i++){
                indices[start*4+i] = start*4+i;
            }
        }

        /**
         * n pairs give n-1 bands; band i runs from pair i-1 to pair i at slot sides*(i-1). Game's
         * 10 pairs and 40 sides give 360 quads, 1440 vertices and 4320 position bytes.
         */
        public static TriangleStripArray buildRotateGraf(VertexBuffer vertexData, int sides, float graf[]) {
            int i;
            int graf_length = graf.length/2;
            byte[] positions = new byte[sides*12*(graf_length-1)];
            int[] indices = new int[sides*4*(graf_length-1)];
            int[] lengths = new int[sides*(graf_length-1)];
            for(i=1;i<graf_length;i++){
                calcPyramid(positions, indices, lengths
                                    , sides*(i-1), sides, graf[(i-1)*2], graf[(i-1)*2+1], graf[i*2], graf[i*2+1]);
            }

            return prepareObject(positions, indices, lengths, vertexData);
        }

	public static TriangleStripArray buildPyramid(VertexBuffer vertexData, int sides
                                                , float down, float downr, float up, float upr) {
            float graf[] = new float[4];
            graf[0] = down;
            graf[1] = downr;
            graf[2] = up;
            graf[3] = upr;

            return buildRotateGraf(vertexData, sides, graf);
	}

	public static TriangleStripArray buildDoublePyramid(VertexBuffer vertexData, int sides
                                                , float down, float downr, float mid, float midr, float up, float upr) {
            float graf[] = new float[6];
            graf[0] = down;
            graf[1] = downr;
            graf[2] = mid;
            graf[3] = midr;
            graf[4] = up;
            graf[5] = upr;

            return buildRotateGraf(vertexData, sides, graf);
	}

	/**
	 * A cube of half-size 1, centred on the origin.
	 */
	public static TriangleStripArray buildBox(VertexBuffer vertexData) {
            return prepareObject(VERTEX_POSITIONS, TRIANGLE_INDICES, TRIANGLE_LENGTHS, vertexData);
	}
}
