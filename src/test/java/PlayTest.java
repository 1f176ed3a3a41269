/*
 * Each test builds a level through GameHost, places actors or keys by hand, and steps frames one
 * call at a time. It then checks positions, health, score and the state code (3 play, 5 cleared, 7
 * a lost life, 8 the all-clear picture).
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Play in a level: moving, fighting, damage, health, lives, the goal and the boss. */
public class PlayTest {

	@Test
	public void walksScrollsAndJumps() {
		MainCanvas canvas = GameHost.emptyLevel();
		assertEquals(132, canvas.player.y);
		canvas.keyPressed(54);
		GameHost.frames(canvas, 10);
		canvas.keyReleased(54);
		assertEquals(70, canvas.player.x);
		assertTrue(canvas.stageRenderer.scrollX > 0);

		// Two frames of key 52 (4) move x from 70 to 58, which is 6 pixels a frame.
		canvas.keyPressed(52);
		GameHost.frames(canvas, 2);
		canvas.keyReleased(52);
		assertEquals(58, canvas.player.x);

		// Key 50 (2) jumps. After 8 frames y is 76, which is 56 above the ground at 132, and 12
		// frames later it is back at 132.
		GameHost.press(canvas, 50);
		GameHost.frames(canvas, 8);
		assertEquals(132 - 56, canvas.player.y);
		GameHost.frames(canvas, 12);
		assertEquals(132, canvas.player.y);
	}

	@Test
	public void lowObstacleStopsTheWalk() {
		MainCanvas canvas = GameHost.emptyLevel();
		// The first road block of level 1 stands at x 388.
		canvas.player.x = 346;
		// scrollX moves with x to keep the view in step. Five walking frames must leave x at 346,
		// which is 42 short of the block.
		canvas.stageRenderer.scrollX = 334;
		canvas.keyPressed(54);
		GameHost.frames(canvas, 5);
		assertEquals(346, canvas.player.x);
	}

	@Test
	public void attackHurtsPushesAndKillsAnEnemy() {
		MainCanvas canvas = GameHost.emptyLevel();
		Enemy enemy = new Enemy(132, 1, 65, 65);
		canvas.levelLayer.addElement(enemy);

		// Key 53 (5) attacks. The second frame hits, leaving HP at 2, turning the enemy to facing
		// 1 and pushing it at least 4 pixels right.
		GameHost.press(canvas, 53);
		GameHost.frames(canvas, 1);
		int before = enemy.x;
		GameHost.frames(canvas, 1);
		assertEquals(2, enemy.enemyHP);
		assertTrue(enemy.hit);
		assertEquals(1, enemy.facing);
		assertTrue(enemy.x >= before + 4);

		GameHost.frames(canvas, 2);
		// Two frames later a second attack kills the enemy: it is hidden, the score is 750, and a
		// kind 1 explosion is in blockLayer.
		GameHost.press(canvas, 53);
		GameHost.frames(canvas, 3);
		assertFalse(enemy.visible);
		assertEquals(750, canvas.score);
		assertTrue(hasExplosion(canvas, 1));
	}

	@Test
	public void aFireHurtsAnEnemyOnce() {
		MainCanvas canvas = GameHost.emptyLevel();
		Enemy enemy = new Enemy(132, 2, 60, 60);
		canvas.levelLayer.addElement(enemy);
		Projectile fire = new Projectile();
		fire.kind = 1;
		fire.facing = 2;
		fire.x = 50;
		fire.y = 124;
		fire.width = 39;
		fire.height = 28;
		// A second hitEnemies call with the same fire must not hit again, so HP drops only once,
		// to 7.
		fire.hitEnemies(canvas.levelLayer);
		fire.hitEnemies(canvas.levelLayer);
		assertEquals(7, enemy.enemyHP);
	}

	@Test
	public void anEnemyShotTakesHealth() {
		MainCanvas canvas = GameHost.emptyLevel();
		Projectile shot = GameHost.shotOnPlayer(canvas, 3);
		// A kind 3 shot takes 1 of 10 health, hides the shot and starts invincibility. On the
		// following frame enemyManager is empty.
		GameHost.frames(canvas, 1);
		assertEquals(9, canvas.player.health);
		assertFalse(shot.visible);
		assertTrue(canvas.player.invincibleTimer > 0);
		GameHost.frames(canvas, 1);
		assertEquals(0, canvas.enemyManager.size());
	}

	@Test
	public void anInvinciblePlayerTakesNoShotDamage() {
		MainCanvas canvas = GameHost.emptyLevel();
		canvas.player.invincibleTimer = 10;
		Projectile shot = GameHost.shotOnPlayer(canvas, 5);
		GameHost.frames(canvas, 1);
		assertEquals(10, canvas.player.health);
		assertFalse(shot.visible);
	}

	@Test
	public void enemyContactTakesHealth() {
		MainCanvas canvas = GameHost.emptyLevel();
		canvas.levelLayer.addElement(new Enemy(132, 2, 20, 20));
		// Contact takes 4 health (10 to 6), and ten more frames of contact take nothing more.
		GameHost.frames(canvas, 1);
		assertEquals(6, canvas.player.health);
		GameHost.frames(canvas, 10);
		assertEquals(6, canvas.player.health);
	}

	@Test
	public void healthItemsGiveOneOrTwo() {
		MainCanvas canvas = GameHost.emptyLevel();
		canvas.player.health = 5;
		// Type 4 adds 2 and type 3 adds 1, so health goes 5 to 7 to 8. Taken items are gone from
		// obstacleList a frame later.
		pickUp(canvas, 4);
		assertEquals(7, canvas.player.health);
		pickUp(canvas, 3);
		assertEquals(8, canvas.player.health);
		GameHost.frames(canvas, 1);
		assertEquals(0, canvas.obstacleList.size());
	}

	@Test
	public void healthNeverPassesTen() {
		MainCanvas canvas = GameHost.emptyLevel();
		canvas.player.health = 9;
		pickUp(canvas, 4);
		assertEquals(10, canvas.player.health);
		pickUp(canvas, 3);
		assertEquals(10, canvas.player.health);
	}

	@Test
	public void theBladeTakesHealth() {
		MainCanvas canvas = GameHost.emptyLevel();
		// Item type 8 takes 5 health (10 to 5) within 3 frames.
		canvas.obstacleList.addItem(canvas.player.x + 20, 132, 8);
		GameHost.frames(canvas, 3);
		assertEquals(5, canvas.player.health);
	}

	@Test
	public void deathCostsALifeAndThePlayerComesBack() {
		MainCanvas canvas = GameHost.emptyLevel();
		canvas.player.health = 1;
		GameHost.shotOnPlayer(canvas, 3);
		// Health 1 plus a kind 3 shot kills the player. After 22 frames play resumes at health 10,
		// with x equal to scrollX.
		GameHost.frames(canvas, 1);
		assertEquals(7, canvas.state);
		assertEquals(1, canvas.lives);
		assertFalse(canvas.player.visible);
		assertTrue(hasExplosion(canvas, 1));

		GameHost.frames(canvas, 22);
		assertEquals(3, canvas.state);
		assertTrue(canvas.player.visible);
		assertEquals(10, canvas.player.health);
		assertEquals(canvas.stageRenderer.scrollX, canvas.player.x);
	}

	@Test
	public void aPitCostsALife() {
		MainCanvas canvas = GameHost.emptyLevel();
		// The first pit of level 1 spans x 155 to 179; the player's middle is x + 27.
		canvas.player.x = 140;
		GameHost.frames(canvas, 1);
		assertEquals(7, canvas.state);
		assertEquals(1, canvas.lives);
		assertFalse(canvas.player.visible);
	}

	@Test
	public void theGoalItemClearsTheLevel() {
		MainCanvas canvas = GameHost.emptyLevel();
		canvas.obstacleList.addPresetItems();
		// x 2400 puts the player on the goal among the preset items, so one frame gives state 5.
		canvas.player.x = 2400;
		GameHost.frames(canvas, 1);
		assertEquals(5, canvas.state);
	}

	@Test
	public void theBossAtZeroEndsTheGameWithTheAllClearPicture() {
		// Level 3 holds a kind 8 boss. Setting its HP to 0 gives state 8 and a score of 10000, and
		// 26 frames later the main menu (0).
		MainCanvas canvas = GameHost.newGame(3);
		assertEquals(3, canvas.state);
		Enemy boss = null;
		for (int i = 0; i < canvas.levelLayer.size(); i++)
			if (((Enemy) canvas.levelLayer.elementAt(i)).kind == 8)
				boss = (Enemy) canvas.levelLayer.elementAt(i);
		boss.enemyHP = 0;
		GameHost.frames(canvas, 1);
		assertEquals(8, canvas.state);
		assertEquals(10000, canvas.score);
		assertFalse(canvas.player.visible);
		GameHost.frames(canvas, 26);
		assertEquals(0, canvas.state);
	}

	private static void pickUp(MainCanvas canvas, int type) {
		canvas.obstacleList.addItem(canvas.player.x + 20, 132, type);
		GameHost.frames(canvas, 1);
	}

	private static boolean hasExplosion(MainCanvas canvas, int kind) {
		for (int i = 0; i < canvas.blockLayer.size(); i++)
			if (((Explosion) canvas.blockLayer.elementAt(i)).kind == kind)
				return true;
		return false;
	}
}
