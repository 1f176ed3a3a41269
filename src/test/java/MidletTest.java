/*
 * Checks the real MIDlet's start: showLogo is set, then cleared after about a second, leaving the
 * main menu with its red bar. Also checks that hiding a running game lands it on the in-game menu,
 * from which key 5 resumes play.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** GameMIDlet as the host starts it, and a game hidden and shown again. */
public class MidletTest {

	@Test
	public void startShowsTheLogoThenTheMainMenu() throws Exception {
		MainCanvas canvas = GameHost.midletCanvas();
		for (int i = 0; i < 50 && !canvas.showLogo; i++)
			Thread.sleep(10);
		assertTrue(canvas.showLogo);
		for (int i = 0; i < 40 && canvas.showLogo; i++)
			Thread.sleep(100);
		assertFalse(canvas.showLogo);
		assertEquals(0, canvas.state);
		GameHost.frames(canvas, 1);
		assertTrue(GameHost.screenHasRed());
	}

	@Test
	public void aHiddenGameComesBackOnTheInGameMenu() {
		MainCanvas canvas = GameHost.newGame(1);
		canvas.hideNotify();
		assertFalse(canvas.visible);
		canvas.showNotify();
		assertTrue(canvas.visible);
		assertEquals(0, canvas.state);
		GameHost.press(canvas, 53);
		assertEquals(3, canvas.state);
	}
}
