/*
 * Shared test driver. start is synchronized and returns early once screen exists, so the emulator
 * and the 176x220 target image are made once per JVM. The other helpers step a canvas
 * synchronously, with no frame loop, so a test controls exactly how many frames pass.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts MicroEmulator's headless host once per test JVM (it runs GameMIDlet), then drives canvases
 * of the tests' own, made as GameMIDlet makes its one, through keyPressed and paint: a paint onto
 * an Image's Graphics is one frame.
 */
public class GameHost {
	private static Image screen;

	public static synchronized void start() {
		if (screen != null)
			return;
		System.setProperty("java.awt.headless", "true");
		// --rms memory keeps record stores in memory for the life of the JVM, so a save made
		// earlier in a test can be loaded later. --appclassloader system loads the MIDlet with the
		// tests' classes, so GameMIDlet.instance and Connection's static fields are the ones the
		// tests read.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMIDlet" });
		screen = Image.createImage(176, 220);
	}

	/** GameMIDlet's own canvas, once the host has made it current. */
	public static MainCanvas midletCanvas() throws InterruptedException {
		start();
		Display display = Display.getDisplay(GameMIDlet.instance);
		for (int i = 0; i < 100 && display.getCurrent() == null; i++)
			Thread.sleep(20);
		return (MainCanvas) display.getCurrent();
	}

	/** A canvas in the main menu, as GameMIDlet's one is after the logo. */
	public static MainCanvas newCanvas() {
		start();
		// PaymentMenu is one shared instance. A menu that an earlier test left open is dismissed
		// with -7 before the new canvas starts.
		if (PaymentMenu.getInstance().isShown())
			PaymentMenu.getInstance().onKey(-7);
		MainCanvas canvas = new MainCanvas();
		canvas.goToScreen("主菜单");
		return canvas;
	}

	/** A new game through loading, the story (skipped with the left soft key) and the title. */
	public static MainCanvas newGame(int level) {
		MainCanvas canvas = newCanvas();
		canvas.goToScreen("新游戏");
		canvas.level = level;
		// Eleven frames run the loading. A level with a story then waits in state 11 until -6
		// skips it, and 21 more frames take the title to play (state 3).
		frames(canvas, 11);
		if (canvas.state == 11)
			press(canvas, -6);
		frames(canvas, 21);
		return canvas;
	}

	/** A new game on level 1 with no enemies, shots or items left in it. */
	public static MainCanvas emptyLevel() {
		MainCanvas canvas = newGame(1);
		canvas.levelLayer.clear();
		canvas.enemyManager.clear();
		canvas.obstacleList.clear();
		canvas.player.invincibleTimer = 0;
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

	/** An enemy shot of the given kind on the player. */
	public static Projectile shotOnPlayer(MainCanvas canvas, int kind) {
		Projectile shot = new Projectile();
		shot.kind = kind;
		shot.x = canvas.player.x + 20;
		shot.y = canvas.player.y;
		canvas.enemyManager.addEntity(shot);
		return shot;
	}

	/** Whether the last frame drew any pure red pixel (the menu's selection bar). */
	public static boolean screenHasRed() {
		int[] rgb = new int[176 * 220];
		screen.getRGB(rgb, 0, 176, 0, 0, 176, 220);
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xFFFFFF) == 0xFF0000)
				return true;
		return false;
	}
}
