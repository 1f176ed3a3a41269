import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** 退出游戏 ends the loop and the MIDlet. */
public class ExitTest {

	@Test
	public void exitEndsTheLoopAndDestroysTheMidlet() throws Exception {
		MainCanvas canvas = GameHost.midletCanvas();
		assertSame(GameMIDlet.instance, MIDletBridge.getCurrentMIDlet());
		canvas.goToScreen("退出游戏");
		for (int i = 0; i < 30 && MIDletBridge.getCurrentMIDlet() == GameMIDlet.instance; i++)
			Thread.sleep(100);
		assertNotSame(GameMIDlet.instance, MIDletBridge.getCurrentMIDlet());
	}
}
