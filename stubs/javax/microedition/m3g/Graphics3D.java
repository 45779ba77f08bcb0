/* Stand-in for the handset's M3G (JSR 184) renderer: it draws nothing. */
package javax.microedition.m3g;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;

/**
 * One shared instance that keeps its camera and lights, not their transforms. render draws no
 * mesh: it keeps a copy of each transform it is handed since bindTarget, in rendered.
 */
public class Graphics3D {
	private static final Graphics3D instance = new Graphics3D();

	public final List<Transform> rendered = new ArrayList<Transform>();

	private Camera camera;
	private final List<Light> lights = new ArrayList<Light>();
	private Graphics target;

	public static Graphics3D getInstance() {
		return instance;
	}

	public void setCamera(Camera camera, Transform transform) {
		this.camera = camera;
	}

	public Camera getCamera(Transform transform) {
		return camera;
	}

	public void resetLights() {
		lights.clear();
	}

	public int addLight(Light light, Transform transform) {
		lights.add(light);
		return lights.size() - 1;
	}

	public int getLightCount() {
		return lights.size();
	}

	public void bindTarget(Object target) {
		this.target = (Graphics) target;
		rendered.clear();
	}

	/** Fills the target black, as M3G's default background does. */
	public void clear(Background background) {
		int color = target.getColor();
		target.setColor(0);
		target.fillRect(target.getClipX(), target.getClipY(), target.getClipWidth(), target.getClipHeight());
		target.setColor(color);
	}

	public void render(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance, Transform transform) {
		rendered.add(new Transform(transform));
	}

	public void releaseTarget() {
		target = null;
	}
}
