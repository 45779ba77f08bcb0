/*
 * Holds two Vector references, stored as given, and an int id.
 */
package alrovio;

public class Sprite {

    public Vector p, v;
    public int id;

    public Sprite(Vector vp, Vector vv, int vid){
        p = vp;
        v = vv;
        id = vid;
    }
}
