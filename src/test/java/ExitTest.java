/*
 * Runs the real MIDlet past its one-second logo, then hides and shows its canvas. It then picks
 * 退出游戏 and polls for up to three seconds for the host to drop GameMIDlet as the current MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** 退出游戏 ends the loop and the MIDlet, also after the game was hidden and shown again. */
public class ExitTest {

	@Test
	public void exitEndsTheLoopAndDestroysTheMidlet() throws Exception {
		MainCanvas canvas = GameHost.midletCanvas();
		Thread.sleep(1200);
		canvas.hideNotify();
		Thread.sleep(300);
		canvas.showNotify();
		assertSame(GameMIDlet.instance, MIDletBridge.getCurrentMIDlet());
		canvas.goToScreen("退出游戏");
		for (int i = 0; i < 30 && MIDletBridge.getCurrentMIDlet() == GameMIDlet.instance; i++)
			Thread.sleep(100);
		assertNotSame(GameMIDlet.instance, MIDletBridge.getCurrentMIDlet());
	}
}
