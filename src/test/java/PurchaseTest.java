/*
 * Key 55 (7) offers a life for sale. In the payment menu, -6 sends the premium SMS through
 * Connection, and -7 dismisses it without sending. Each test checks what was sent, and that the
 * game credits a purchase only when sendAllowed lets send return. refuseAgain resets Connection
 * after every test because its fields are static.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/** Buying a life and the next level by premium SMS, refused by the billing stand-in unless a test lets it send. */
public class PurchaseTest {

	@After
	public void refuseAgain() {
		Connection.sendAllowed = false;
		Connection.sent.removeAllElements();
	}

	@Test
	public void buyingALifeInPlayIsRefused() {
		MainCanvas canvas = GameHost.newGame(1);
		GameHost.press(canvas, 55);
		assertTrue(PaymentMenu.getInstance().isShown());
		// A refused send still records one message, and leaves lives at 2 with play running.
		assertEquals("07", PaymentMenu.getInstance().getChannel());
		GameHost.press(canvas, -6);
		assertFalse(PaymentMenu.getInstance().isShown());
		assertEquals(2, canvas.lives);
		assertEquals(3, canvas.state);
		String[] message = (String[]) Connection.sent.elementAt(0);
		assertEquals("sms://66550", message[0]);
		assertTrue(message[1].startsWith("YX") && message[1].endsWith("PM12"));

		GameHost.press(canvas, 55);
		// -7 closes the offer without sending, so the list still holds one message.
		GameHost.press(canvas, -7);
		assertFalse(PaymentMenu.getInstance().isShown());
		assertEquals(1, Connection.sent.size());
	}

	@Test
	public void aBoughtLifeIsAddedWhenSendingSucceeds() {
		MainCanvas canvas = GameHost.newGame(1);
		Connection.sendAllowed = true;
		GameHost.press(canvas, 55);
		GameHost.press(canvas, -6);
		assertEquals(3, canvas.lives);
	}

	@Test
	public void withNoLivesLeftARefusedLifeGoesToTheMainMenu() {
		MainCanvas canvas = lastLifeLost();
		GameHost.press(canvas, -6);
		assertEquals(0, canvas.lives);
		assertEquals(0, canvas.state);
	}

	@Test
	public void withNoLivesLeftABoughtLifeBringsThePlayerBack() {
		MainCanvas canvas = lastLifeLost();
		Connection.sendAllowed = true;
		GameHost.press(canvas, -6);
		assertEquals(1, canvas.lives);
		assertEquals(3, canvas.state);
		assertTrue(canvas.player.visible);
		assertEquals(10, canvas.player.health);
	}

	@Test
	public void theNextLevelIsRefused() {
		MainCanvas canvas = levelCleared();
		// A refused level keeps level 1 and closes the offer. The next frame reopens it, and -7
		// then goes to the main menu.
		GameHost.press(canvas, -6);
		assertFalse(PaymentMenu.getInstance().isShown());
		assertEquals(1, canvas.level);
		assertTrue(((String[]) Connection.sent.elementAt(0))[1].endsWith("PM10"));
		GameHost.frames(canvas, 1);
		assertTrue(PaymentMenu.getInstance().isShown());
		GameHost.press(canvas, -7);
		assertFalse(PaymentMenu.getInstance().isShown());
		assertEquals(0, canvas.state);
	}

	@Test
	public void theNextLevelLoadsWhenSendingSucceeds() {
		MainCanvas canvas = levelCleared();
		Connection.sendAllowed = true;
		// A sent purchase sets level 2 and state 1. The loading (11 frames) and the title (21)
		// then lead to play.
		GameHost.press(canvas, -6);
		assertEquals(2, canvas.level);
		assertEquals(1, canvas.state);
		GameHost.frames(canvas, 11);
		assertEquals(2, canvas.state);
		GameHost.frames(canvas, 21);
		assertEquals(3, canvas.state);
	}

	@Test
	public void aNewGameAfterAClearedLevelShowsItsTitle() {
		MainCanvas canvas = levelCleared();
		// -7 declines and 53 starts a new game. With no story press, 11 + 20 frames reach the
		// title (2), and one more frame reaches play.
		GameHost.press(canvas, -7);
		GameHost.press(canvas, 53);
		assertEquals(1, canvas.state);
		GameHost.frames(canvas, 11 + 20);
		assertEquals(2, canvas.state);
		GameHost.frames(canvas, 1);
		assertEquals(3, canvas.state);
	}

	private static MainCanvas lastLifeLost() {
		MainCanvas canvas = GameHost.emptyLevel();
		canvas.lives = 1;
		canvas.player.health = 1;
		GameHost.shotOnPlayer(canvas, 3);
		// Twenty-three frames run the death sequence until the life offer opens.
		GameHost.frames(canvas, 23);
		assertTrue(PaymentMenu.getInstance().isShown());
		assertEquals("07", PaymentMenu.getInstance().getChannel());
		return canvas;
	}

	private static MainCanvas levelCleared() {
		MainCanvas canvas = GameHost.emptyLevel();
		canvas.obstacleList.addPresetItems();
		canvas.player.x = 2400;
		// Twenty-three frames after reaching the goal, the offer for the next level opens on
		// channel 01.
		GameHost.frames(canvas, 23);
		assertEquals(5, canvas.state);
		assertTrue(PaymentMenu.getInstance().isShown());
		assertEquals("01", PaymentMenu.getInstance().getChannel());
		return canvas;
	}
}
