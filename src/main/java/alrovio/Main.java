/*
 * Creates the Game canvas and an Exit command, shows the canvas full-screen on start, and ends the
 * MIDlet when Exit is chosen; pause and destroy do nothing.
 */
package alrovio;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet implements CommandListener {
	private Game game;
	private Command exitCommand;

	public Main() {
		game = new Game();
		exitCommand = new Command("Exit", Command.EXIT, 1);
	}

	public void startApp() {
		game.addCommand(exitCommand);
		game.setCommandListener(this);
		game.setFullScreenMode(true);

		Display.getDisplay(this).setCurrent(game);
	}

	public void pauseApp() {}

	public void destroyApp(boolean unconditional) {}

	/**
	 * Compared by identity with the one command made in the constructor.
	 */
	public void commandAction( Command command, Displayable displayable ) {
		if (command == exitCommand) {
			destroyApp(true);
			notifyDestroyed();
		}
	}
}
