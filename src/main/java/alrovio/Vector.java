package alrovio;

/**
 * A 3D vector of floats. Sub and Unit change it in place.
 */
public class Vector {

    public float x, y, z;

    public Vector(){
    }

    public Vector(float vx, float vy, float vz){
        x = vx;
        y = vy;
        z = vz;
    }

    public Vector(Vector v){
        this(v.x, v.y, v.z);
    }

    public void Sub(Vector v){
        x -= v.x;
        y -= v.y;
        z -= v.z;
    }

    /**
     * Writes a × b into out and returns out.
     */
    public static Vector Cross(Vector a, Vector b, Vector out){
        out.x = a.y*b.z - a.z*b.y;
        out.y = a.z*b.x - a.x*b.z;
        out.z = a.x*b.y - a.y*b.x;
        return out;
    }

    public void Unit(){
        float length = (float)Math.sqrt(x*x + y*y + z*z);
        x /= length;
        y /= length;
        z /= length;
    }
}
