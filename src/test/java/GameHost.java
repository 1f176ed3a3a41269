import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts MicroEmulator's headless host once per test JVM (it runs GameMIDlet), then drives canvases
 * of the tests' own, made as GameMIDlet makes its one, through keyPressed and paint.
 */
public class GameHost {
	private static boolean started;
	private static Image screen;

	public static synchronized void start() {
		if (started)
			return;
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMIDlet" });
		started = true;
		screen = Image.createImage(176, 220);
	}

	/** A canvas in the main menu, as GameMIDlet leaves its own after the logo. */
	public static MainCanvas newCanvas() {
		start();
		MainCanvas canvas = new MainCanvas();
		canvas.goToScreen("主菜单");
		return canvas;
	}

	public static void frames(MainCanvas canvas, int count) {
		for (int i = 0; i < count; i++)
			canvas.paint(screen.getGraphics());
	}

	public static void press(MainCanvas canvas, int key) {
		canvas.keyPressed(key);
		canvas.keyReleased(key);
	}

	/** A new game played through loading, the story (skipped) and the level title. */
	public static MainCanvas newGame() {
		MainCanvas canvas = newCanvas();
		canvas.goToScreen("新游戏");
		frames(canvas, 11);
		if (canvas.state == 11)
			press(canvas, -6);
		frames(canvas, 21);
		return canvas;
	}

	public static Image screen() {
		return screen;
	}
}
