/*
 * Draws a spinning lathed mesh with M3G and overlays frame-rate text. showNotify builds the
 * camera, the lights, the mesh and a timer that repaints every 20 ms, and hideNotify cancels that
 * timer. Each paint renders the mesh twice, advances both rotation angles by the previous frame's
 * length, and prints a smoothed FPS. The key handlers only set flags in keys, which paint reads.
 */
package alrovio;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexBuffer;

public class Game extends Canvas {
	private Graphics3D g3d;
	private Camera camera;
	private Transform cameraTransform;
	private Light light, light2;
	private Transform matrix, lightTransform, lightTransform2;
	private VertexBuffer meshVertexData;
	private TriangleStripArray meshTriangles;
	private Appearance meshAppearance;
        private float angle, angle2, step, time_frame, memory_fps, average_fps;
        private int counter_fps;
        private Font game_font;
        private int fontHeight, anchor, w, h;
        /**
         * Indexed by game action code; written by the key handlers and read by paint.
         */
        boolean[] keys;
	private Timer refreshTimer;

	/**
	 * Rebuilds the whole scene on every show, so a new Timer replaces the cancelled one.
	 */
	public void showNotify() {
		g3d = Graphics3D.getInstance();

		camera = new Camera();
		float aspect = (float) getWidth() / getHeight();
		camera.setPerspective(30.f, aspect, 1.f, 1000.f);

		cameraTransform = new Transform();
		cameraTransform.postTranslate(0, 0, 500);
		g3d.setCamera(camera, cameraTransform);

		light = new Light();
		light.setMode(Light.DIRECTIONAL);
		light.setColor(0x0000FFFF);
		light.setIntensity(1f);
                lightTransform = new Transform();
		lightTransform.postTranslate(0, 0, 3);

		light2 = new Light();
		light2.setMode(Light.OMNI);
		light2.setColor(0x00008800);
		light2.setIntensity(1f);
		lightTransform2 = new Transform();
		lightTransform2.postTranslate(0, 100, 3);

		// Clearing first keeps repeated shows from stacking extra copies of the lights.
		g3d.resetLights();
		g3d.addLight(light, lightTransform);
		g3d.addLight(light2, lightTransform2);

		matrix = new Transform();

                // Ten (z, radius) pairs: z is 20, 30, ... 110 and radius is 70 plus 25 sin k for k
                // = 0..9, so the first pair is (20, 70); every value stays under 128 because
                // positions are stored as bytes.
                float graf[] = new float[20];
                for(int i=0;i<20;i+=2){
                    graf[i] = i*5.0f + 20.0f;
                    graf[i+1] = (float)(Math.sin(i/2.0)*25.0 + 70.0);
                }
		meshVertexData = new VertexBuffer();
		meshTriangles = Objects3D.buildRotateGraf(meshVertexData, 40, graf);

		meshAppearance = new Appearance();
		Material material = new Material();
		material.setColor(Material.SPECULAR, 0);
		material.setShininess(1);
		meshAppearance.setMaterial(material);

		PolygonMode pm = new PolygonMode();
		pm.setCulling(PolygonMode.CULL_FRONT);
		meshAppearance.setPolygonMode(pm);

                angle = 0.0f;
                angle2 = 90.0f;
                step = 0.0f;
                time_frame = 0.0f;
                memory_fps = 0.0f;
                average_fps = 0.0f;
                counter_fps = 0;
                anchor = Graphics.TOP | Graphics.LEFT;
                w = getWidth();
                h = getHeight();
                keys = new boolean[60];
		refreshTimer = new Timer();
		refreshTimer.schedule(new TimerTask() {
			public void run() {
				repaint();
			}
		}, 0, 20);
	}

	protected void hideNotify() {
		refreshTimer.cancel();
	}

	protected void paint(Graphics graphics) {
                long start_time = System.currentTimeMillis();
		g3d.bindTarget(graphics); // Use Graphics object to specify the rendering target
		g3d.clear(null); // Clear the color and depth buffers

		g3d.render(meshVertexData, meshTriangles, meshAppearance, matrix);

                // The second copy takes the first copy's transform, turned 90 degrees about x and
                // then inverted, so it turns against the first.
                matrix.postRotate(90.0f,1,0,0);
                matrix.invert();
		g3d.render(meshVertexData, meshTriangles, meshAppearance, matrix);

                // Left is checked last, so holding both keys spins at -30 degrees per second.
                if(keys[Canvas.LEFT] || keys[Canvas.RIGHT]){
                    if(keys[Canvas.RIGHT])step=30.0f;
                    if(keys[Canvas.LEFT])step=-30.0f;
                } else {
                    step=0.0f;
                }

                // Angles advance by degrees per second times the previous frame's seconds; for
                // example, a time_frame of 0.05 adds 1.5 to angle.
                angle += (30.0f*time_frame);
                angle2 += (step*time_frame);
		// Rebuilt from identity each frame, so the rotate and invert applied for the second copy
		// don't accumulate.
		matrix.setIdentity();
		matrix.postRotate(angle, 0, 0, 1.f);
		matrix.postRotate(angle2, 0, 1.f, 0);
		g3d.releaseTarget();
                graphics.setColor( 0xFFFFFF );
                // Adds the 20 ms timer period to the paint time; a 5 ms paint gives mspf 25 and
                // fps 40.
                long mspf = System.currentTimeMillis() - start_time + 20;
                game_font = graphics.getFont();
                fontHeight = game_font.getHeight();
                float fps = 1000.0f / mspf;
                // After the first frame, each new sample halves the sum with the average, which
                // weights recent frames. On frames 0, 10, 20 and so on, the average is copied to
                // memory_fps for display and restarted from the current fps.
                average_fps+=fps;
                if(counter_fps!=0)average_fps /= 2.0f;
                if(counter_fps % 10 == 0){
                    memory_fps = average_fps;
                    average_fps = fps;
                }
                counter_fps++;
                // Truncates to two decimals: 40.456 becomes 4045, then 40.45.
                graphics.drawString("FPS: "+(int)(memory_fps*100)/100.0f, 0,   0, anchor);
                graphics.drawString("Screen size: "+w+"*"+h+"px",        0,   fontHeight, anchor);
                graphics.drawString("Exit",                              0,   h - fontHeight, anchor);
                String kali_web = "www.author.example";
		graphics.drawString(kali_web, w-game_font.stringWidth(kali_web),         0,   anchor);
		time_frame = mspf / 1000.0f;
	}

        protected void keyPressed(int keyCode) {
            int gameAction = getGameAction(keyCode);
            // The bound check keeps codes beyond the 60 slots of keys out of the array.
            if(gameAction < 60)keys[gameAction] = true;
        }

        protected void keyReleased(int keyCode) {
            int gameAction = getGameAction(keyCode);
            if(gameAction < 60)keys[gameAction] = false;
        }
}
