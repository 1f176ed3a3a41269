/*
 * Drives MenuScreen through MainCanvas with raw key codes: 50, 53 and 56 are the digits 2, 5 and 8
 * (up, choose, down), and -6 is the left soft key.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The main menu, the in-game menu, a new game and a load with no save. */
public class MenuTest {

	@Test
	public void newGameRunsLoadingStoryAndTitleToPlay() {
		MainCanvas canvas = GameHost.newCanvas();
		canvas.score = 500;
		GameHost.press(canvas, 53);
		assertEquals(1, canvas.state);
		// The 500 set above shows that startGame(false) overwrote the score.
		assertEquals(0, canvas.score);
		assertEquals(2, canvas.lives);
		assertEquals(1, canvas.level);
		GameHost.frames(canvas, 11);
		assertEquals(11, canvas.state);
		// -6 skips the story (11) into the title (2), which reaches play (3) after 21 frames.
		GameHost.press(canvas, -6);
		assertEquals(2, canvas.state);
		GameHost.frames(canvas, 21);
		assertEquals(3, canvas.state);
		assertTrue(canvas.player.visible);
	}

	@Test
	public void inGameMenuContinuesOrEndsTheGame() {
		MainCanvas canvas = GameHost.newGame(1);
		GameHost.press(canvas, -6);
		assertEquals(0, canvas.state);
		GameHost.press(canvas, 53);
		assertEquals(3, canvas.state);

		GameHost.press(canvas, -6);
		// In the in-game menu, two downs reach 游戏结束. Its state 9 runs for 26 frames and then
		// returns to the main menu.
		GameHost.press(canvas, 56);
		GameHost.press(canvas, 56);
		GameHost.press(canvas, 53);
		assertEquals(9, canvas.state);
		GameHost.frames(canvas, 26);
		assertEquals(0, canvas.state);
		// Back on the main menu, whose first item is 新游戏.
		GameHost.press(canvas, 53);
		assertEquals(1, canvas.state);
	}

	@Test
	public void soundItemSwitchesTheSound() {
		MainCanvas canvas = GameHost.newCanvas();
		assertTrue(canvas.soundOn);
		// Two downs reach 声音 at index 2, and choosing it again with -6 switches the sound back.
		GameHost.press(canvas, 56);
		GameHost.press(canvas, 56);
		GameHost.press(canvas, 53);
		assertFalse(canvas.soundOn);
		GameHost.press(canvas, -6);
		assertTrue(canvas.soundOn);
	}

	@Test
	public void aboutPageShowsUntilTheNextKey() {
		MainCanvas canvas = GameHost.newCanvas();
		GameHost.frames(canvas, 1);
		assertTrue(GameHost.screenHasRed());
		// Two ups wrap from 新游戏 to 关于 at index 3. The about page draws no red bar, and any key
		// closes it.
		GameHost.press(canvas, 50);
		GameHost.press(canvas, 50);
		GameHost.press(canvas, 53);
		GameHost.frames(canvas, 1);
		assertFalse(GameHost.screenHasRed());
		GameHost.press(canvas, 56);
		GameHost.frames(canvas, 1);
		assertTrue(GameHost.screenHasRed());
		assertEquals(0, canvas.state);
	}

	@Test
	public void loadWithNoSaveStartsANewGame() {
		MainCanvas canvas = GameHost.newCanvas();
		// One down is 载入进度. With no save, the loading clears loadFromSave and starts level 1.
		GameHost.press(canvas, 56);
		GameHost.press(canvas, 53);
		assertTrue(canvas.loadFromSave);
		GameHost.frames(canvas, 11);
		assertFalse(canvas.loadFromSave);
		assertEquals(1, canvas.level);
		assertEquals(2, canvas.lives);
		assertEquals(11, canvas.state);
	}
}
