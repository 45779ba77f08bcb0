package alrovio;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** Exit ends the MIDlet, so it runs in a handset of its own. */
public class ExitTest {
	@Test
	public void exitCommandEndsTheMidlet() throws InterruptedException {
		Game game = GameTest.start();
		GameTest.display().commandAction(GameTest.exitCommand(), game);
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}
}
