/*
 * Plays for a few frames, then adds an item, a moving shot and an explosion, and saves with key 35
 * (#). It then loads from a fresh canvas through 载入进度 and compares a text snapshot of every field
 * that saveState covers.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** Saving in play, loading after a restart, and the best score. */
public class SaveTest {

	@Test
	public void aSavedGameLoadsBackAfterARestart() {
		MainCanvas canvas = GameHost.newGame(1);
		canvas.keyPressed(54);
		GameHost.frames(canvas, 5);
		canvas.keyReleased(54);
		canvas.score = 1234;
		canvas.lives = 3;
		canvas.player.health = 7;
		canvas.obstacleList.addItem(200, 132, 4);
		Projectile shot = new Projectile();
		shot.kind = 5;
		shot.dx = -6;
		shot.x = 300;
		shot.y = 100;
		canvas.enemyManager.addEntity(shot);
		GameHost.frames(canvas, 1);
		canvas.blockLayer.addDeathExplosion(100, 100);

		GameHost.press(canvas, 35);
		// Key # saves and shows state 6. The snapshot is taken there, before key 5 resumes play.
		assertEquals(6, canvas.state);
		String saved = describe(canvas);
		GameHost.press(canvas, 53);
		assertEquals(3, canvas.state);

		MainCanvas restarted = GameHost.newCanvas();
		GameHost.press(restarted, 56);
		GameHost.press(restarted, 53);
		// The reload needs only the 11 loading frames, with no story or title, to be back in play.
		GameHost.frames(restarted, 11);
		assertEquals(3, restarted.state);
		assertEquals(saved, describe(restarted));
		for (int i = 0; i < restarted.levelLayer.size(); i++) {
			Enemy enemy = (Enemy) restarted.levelLayer.elementAt(i);
			// Each loaded enemy's movement range must equal its spawn range.
			assertEquals(enemy.spawnRangeLeft + "-" + enemy.spawnRangeRight, enemy.movRangeLeft + "-" + enemy.movRangeRight);
		}
	}

	@Test
	public void theBestScoreIsKeptOnlyWhenHigher() {
		MainCanvas canvas = GameHost.newCanvas();
		// Returning to the main menu stores the score in slot 4 only when it beats the stored
		// value: 5000 is kept, and 100 then leaves it unchanged.
		canvas.score = 5000;
		canvas.goToScreen("主菜单");
		assertEquals(5000, new SaveData().getData()[4]);
		canvas.score = 100;
		canvas.goToScreen("主菜单");
		assertEquals(5000, new SaveData().getData()[4]);
	}

	private static String describe(MainCanvas canvas) {
		Player p = canvas.player;
		return canvas.level + " " + canvas.lives + " " + canvas.score + " player " + p.x + "," + p.y + "," + p.health + "," + p.facing
				+ " scroll " + canvas.stageRenderer.scrollX + " enemies " + actors(canvas.levelLayer) + " shots "
				+ actors(canvas.enemyManager) + " explosions " + actors(canvas.blockLayer) + " items " + actors(canvas.obstacleList);
	}

	private static String actors(Vector list) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			Actor a = (Actor) list.elementAt(i);
			text.append(a.kind).append('@').append(a.x).append(',').append(a.y).append(a.visible ? ' ' : '-');
		}
		return text.toString();
	}
}
