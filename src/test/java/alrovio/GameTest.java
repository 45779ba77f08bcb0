/*
 * Starts alrovio.Main once in MicroEmulator's headless handset and tests the Game canvas it shows,
 * and all tests share that one canvas and its state. Frames are painted by calling paint directly
 * on the handset's event thread, into a RecordingGraphics whose log of fills and strings the tests
 * compare as text. The 3D side is read from the Graphics3D stub, whose rendered list holds copies
 * of the transforms handed to render since the last bindTarget, and turns are recovered from those
 * matrices by angle. The repaint timer is seen only by counting threads named Timer-.
 */
package alrovio;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** The MIDlet's jobs, with Main started in MicroEmulator's headless handset. */
public class GameTest {
	/**
	 * Set once by startMain before any test, so later tests see the spin and other state left by
	 * earlier ones.
	 */
	static Game game;

	/** Records what is filled and drawn on a 176x220 target. */
	static class RecordingGraphics extends Graphics {
		final List<String> drawn = new ArrayList<String>();
		/**
		 * fillMillis is slept inside every fillRect, so a test can stretch a frame by a chosen
		 * number of milliseconds; color starts at 0 unless a test sets it.
		 */
		int color, fillMillis;

		public void setColor(int RGB) { color = RGB; }
		public int getColor() { return color; }
		public Font getFont() { return Font.getDefaultFont(); }
		/**
		 * The clip is the whole 176x220 screen, so the stub's clear logs exactly fill 0
		 * 0,0,176,220.
		 */
		public int getClipX() { return 0; }
		public int getClipY() { return 0; }
		public int getClipWidth() { return 176; }
		public int getClipHeight() { return 220; }

		public void fillRect(int x, int y, int width, int height) {
			// Entries read as fill, color, then x,y,width,height, and tests compare them
			// literally.
			drawn.add("fill " + color + " " + x + "," + y + "," + width + "," + height);
			// An interrupted sleep just ends the delay early.
			try { Thread.sleep(fillMillis); } catch (InterruptedException e) { }
		}

		public void drawString(String str, int x, int y, int anchor) {
			// The anchor is not logged, so positions are checked as they were passed in.
			drawn.add(str + " at " + x + "," + y + " color " + color);
		}
	}

	/**
	 * Usable only once a MIDlet is running, that is after start.
	 */
	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Starts Main as the handset does and returns the canvas it shows. */
	static Game start() throws InterruptedException {
		// Set before the launcher runs so that AWT opens no window.
		System.setProperty("java.awt.headless", "true");
		// The options keep record stores in memory and name the system class loader for the
		// MIDlet's classes.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "alrovio.Main" });
		// Polls at most 100 times at 100 ms, about ten seconds, for Main to make a screen current.
		for (int i = 0; i < 100 && display().getCurrentUI() == null; i++) Thread.sleep(100);
		return (Game) display().getCurrent();
	}

	static Command exitCommand() {
		// Assumes Exit is the first command on the current screen.
		return ((CommandUI) display().getCurrentUI().getCommandsUI().get(0)).getCommand();
	}

	/** Runs the work on the handset's event thread, between its own repaints, and rethrows its failure. */
	static void onEventThread(final Runnable work) throws Throwable {
		// The one-element array and the latch let the lambda hand its failure back and signal
		// completion to the test thread.
		final Throwable[] failure = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		display().getDisplay().callSerially(() -> {
			try { work.run(); } catch (Throwable t) { failure[0] = t; } finally { done.countDown(); }
		});
		// Fails the test if the work has not finished within ten seconds.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// Rethrown here so that assertion errors raised on the event thread fail the JUnit test.
		if (failure[0] != null) throw failure[0];
	}

	/** Counts the timer threads once they have settled. */
	static int timers() throws InterruptedException {
		// Half a second lets a timer that is starting or stopping do so before the count.
		Thread.sleep(500);
		int timers = 0;
		// java.util.Timer threads are named Timer- followed by a number by default.
		for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread.getName().startsWith("Timer-")) timers++;
		return timers;
	}

	/** Shows the displayable and counts the timer threads once it is current. */
	static int timersWhileShowing(Displayable displayable) throws InterruptedException {
		display().getDisplay().setCurrent(displayable);
		// The same ten-second poll as start, because setCurrent takes effect later.
		for (int i = 0; i < 100 && display().getCurrent() != displayable; i++) Thread.sleep(100);
		return timers();
	}

	static float[] matrix(Transform transform) {
		float[] m = new float[16];
		transform.get(m);
		return m;
	}

	/**
	 * A turn in degrees read off the game's Rz(spin)·Ry(turn) matrix: entries 1 and 5 give the
	 * spin about z, entries 8 and 10 the turn about y.
	 */
	static float angle(Transform transform, int sine, int cosine) {
		float[] m = matrix(transform);
		// For Rz·Ry, row 2 is Ry's, so entry 8 is -sin(turn) and entry 10 is cos(turn); entry 1 is
		// -sin(spin) and entry 5 is cos(spin). A turn of 90 gives entries -1 and 0, and atan2(1,
		// 0) is 90. Results lie between -180 and 180.
		return (float) Math.toDegrees(Math.atan2(-m[sine], m[cosine]));
	}

	/** The turn about y of two frames drawn while the keys are held; they are released after. */
	static float[] turnWhileHeld(final int... keyCodes) throws Throwable {
		final float[] turn = new float[2];
		// Keys are pressed, both frames painted and the keys released in one event-thread task, so
		// no repaint falls between them and no key stays held afterwards.
		onEventThread(() -> {
			for (int keyCode : keyCodes) game.keyPressed(keyCode);
			for (int i = 0; i < 2; i++) {
				game.paint(new RecordingGraphics());
				// The first rendered copy carries the turn; the frame test shows how the second
				// relates to it.
				turn[i] = angle(Graphics3D.getInstance().rendered.get(0), 8, 10);
			}
			for (int keyCode : keyCodes) game.keyReleased(keyCode);
		});
		return turn;
	}

	@BeforeClass
	public static void startMain() throws InterruptedException {
		game = start();
	}

	@Test
	public void startShowsTheSceneFullScreenWithExit() {
		assertTrue(display().isFullScreenMode());
		assertEquals(Command.EXIT, exitCommand().getCommandType());
		// The stub returns whatever camera was last set and ignores the transform argument.
		assertNotNull(Graphics3D.getInstance().getCamera(null));
		assertEquals(2, Graphics3D.getInstance().getLightCount());
	}

	@Test
	public void hidingStopsTheRepaintTimerAndShowingStartsItAgain() throws InterruptedException {
		int shown = timers();
		int hidden = timersWhileShowing(new Canvas() { protected void paint(Graphics g) { } });
		int again = timersWhileShowing(game);
		// Showing another canvas should end exactly one timer thread, and showing the game again
		// should restore it.
		assertEquals(shown - 1, hidden);
		assertEquals(shown, again);
	}

	@Test
	public void frameClearsBlackAndDrawsTwoCopiesThatSpin() throws Throwable {
		onEventThread(() -> {
			float[] spin = new float[2];
			for (int i = 0; i < 2; i++) {
				RecordingGraphics graphics = new RecordingGraphics();
				// Starting with white checks that the clear fills with black rather than with the
				// current color.
				graphics.color = 0xFFFFFF;
				game.paint(graphics);
				assertEquals("fill 0 0,0,176,220", graphics.drawn.get(0));
				List<Transform> rendered = Graphics3D.getInstance().rendered;
				assertEquals(2, rendered.size());
				// The second copy must be the inverse of the first after a 90-degree turn about x,
				// compared entry by entry to within 1e-5.
				Transform second = new Transform(rendered.get(0));
				second.postRotate(90, 1, 0, 0);
				second.invert();
				assertArrayEquals(matrix(second), matrix(rendered.get(1)), 1e-5f);
				spin[i] = angle(rendered.get(0), 1, 5);
			}
			// Adding 360 before the remainder keeps the step positive across the wrap: spins of
			// 178 then -179 give (-179 - 178 + 360) % 360 = 3.
			float grown = (spin[1] - spin[0] + 360) % 360;
			assertTrue(grown > 0 && grown < 10);
		});
	}

	@Test
	public void steeringTurnsAboutYOnlyWhileAKeyIsHeld() throws Throwable {
		int left = game.getKeyCode(Canvas.LEFT), right = game.getKeyCode(Canvas.RIGHT);
		float[] turn = turnWhileHeld();
		// With no key held the turn reads 90 degrees and stays the same between frames.
		assertEquals(90, turn[0], 1e-3);
		assertEquals(turn[0], turn[1], 1e-3);
		turn = turnWhileHeld(right);
		assertTrue(turn[1] > turn[0]);
		turn = turnWhileHeld(left);
		assertTrue(turn[1] < turn[0]);
		// With both keys held the scene still turns as it does with left alone.
		turn = turnWhileHeld(left, right);
		assertTrue(turn[1] < turn[0]);
		turn = turnWhileHeld();
		// After release the turn holds still again.
		assertEquals(turn[0], turn[1], 1e-3);
	}

	@Test
	public void overlayShowsFpsEveryTenthFrameSizeExitAndAddress() throws Throwable {
		final List<String> fps = new ArrayList<String>();
		final RecordingGraphics graphics = new RecordingGraphics();
		onEventThread(() -> {
			// Frame i sleeps i ms per fill, so frame times grow and the shown rate has to change
			// when it is next computed.
			for (int i = 0; i < 21; i++) {
				graphics.drawn.clear();
				graphics.fillMillis = i;
				game.paint(graphics);
				// Entry 1 follows the clear at entry 0 and is taken as the FPS line.
				fps.add(graphics.drawn.get(1));
			}
		});
		Font font = Font.getDefaultFont();
		String address = "www.author.example";
		// After the loop, graphics holds the last frame: the size sits one font height down, Exit
		// one font height above the bottom, and the address right-aligned by its width; 16777215
		// is 0xFFFFFF.
		assertEquals("Screen size: 176*220px at 0," + font.getHeight() + " color 16777215", graphics.drawn.get(2));
		assertEquals("Exit at 0," + (220 - font.getHeight()) + " color 16777215", graphics.drawn.get(3));
		assertEquals(address + " at " + (176 - font.stringWidth(address)) + ",0 color 16777215", graphics.drawn.get(4));
		List<Integer> changes = new ArrayList<Integer>();
		// Starting at 1 leaves the first frame's text unchecked; it serves only as the first value
		// to compare against.
		for (int i = 1; i < fps.size(); i++) {
			assertTrue(fps.get(i), Pattern.matches("FPS: \\d+\\.\\d{1,2} at 0,0 color 16777215", fps.get(i)));
			if (!fps.get(i).equals(fps.get(i - 1))) changes.add(i);
		}
		// Exactly two changes ten frames apart, such as at frames 5 and 15, show that the rate is
		// recomputed every tenth frame.
		assertEquals(2, changes.size());
		assertEquals(10, changes.get(1) - changes.get(0));
	}
}
