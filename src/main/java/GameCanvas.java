/*
 * Runs the game screen as a state machine keyed on `state`: `paint` both draws and advances timed
 * states, and `keyPressed` and `handleCommand` switch between them. Loading is spread over frames,
 * one step per `paint`, and `firstEntry` decides whether each game object is built or only reset.
 * When the payment menu is shown it takes priority over both drawing and input. A successful
 * payment on channel "01" moves to the next stage, and one on "07" adds a life. Hiding and showing
 * the canvas pause and resume play and music.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends GameCanvas2
{
	public GameCanvas()
	{
		// The music is loaded before anything else. `firstEntry` is set so that the first loading
		// pass builds every game object.
		loadMusic();
		hud = new Hud(this);

		Entity.setup(this);
		ObjectList.setup(this);
		firstEntry = true;
	}

	private void loadMusic()
	{
		music = new MusicPlayer();
		music.load("/start.mid");
		music.setLoopCount(-1);
	}

	private void playMusic()
	{
		// Music plays only while the HUD reports sound as started. The `isPlaying` check stops
		// repeated calls from restarting the track.
		if (!started)
		{
			return;
		}

		if (!music.isPlaying())
		{
			music.play();
		}
	}

	private final void stopMusic()
	{
		if (!started)
		{
			return;
		}

		music.stop();
	}

	public final void updateAudio()
	{
		// Re-reads the HUD flag first. When sound is off it stops the music directly, because
		// `stopMusic` returns early whenever `started` is false.
		refreshSoundState();

		if (!started)
		{
			music.stop();
		}
		else
		{
			playMusic();
		}
	}

	private void refreshSoundState()
	{
		started = hud.isStarted();
	}

	/**
	 * Draws the progress bar and runs exactly one load step per call. The bar width is `loadStep *
	 * 96 / 10`, so step 5 fills 48 of 96 pixels.
	 */
	private void drawLoadingBar(Graphics g, int loadingY)
	{
		g.setColor(0);
		g.fillRect(0, 0, 176, 208);
		g.setColor(16777215);
		g.fillRect(40, loadingY, 96, 5);
		g.setColor(16711680);
		g.fillRect(40, loadingY, loadStep * 96 / 10, 5);
		g.setFont(font);
		g.drawString("装载中...", (176 - font.stringWidth("装载中...")) / 2, loadingY - font.getHeight(), 0);

		// 每次调用处理一个加载步骤
		switch (loadStep)
		{
			case 0:
				// On the first pass each object is constructed; on later passes the existing
				// objects are reused and only reset.
				if (firstEntry) tutorial = new StoryScreen(this);
				break;
			case 1:
				// The saved game is loaded here, before the level data is loaded at step 2.
				if (loadFromSave) new SaveLoadHelper().load(this);
				break;
			case 2:
				if (firstEntry) levelData = new Level(this);
				levelData.load();
				break;
			case 3:
				if (firstEntry) player = new Player();
				player.reset();
				break;
			case 4:
				if (firstEntry) bulletList = new ProjectileList();
				bulletList.reset();
				break;
			case 5:
				if (firstEntry) mapData = new HotspotList();
				mapData.loadStageLayout();
				break;
			case 7:
				if (firstEntry) effects = new EffectManager();
				effects.reset();
				break;
			case 8:
				refreshSoundState();
				break;
			case 9:
				if (firstEntry) gameStatus = new GameStatus();
				gameStatus.reset();
				break;
			case 10:
				loadStep = -1; // +1 后变 0
				tick = 0;
				if (loadFromSave)
				{
					// The restore runs after every reset step, so those resets cannot overwrite
					// what it restores.
					new SaveLoadHelper().restore(this);
					loadFromSave = false;
					state = 3;
				}
				else
				{
					// A first entry with no save goes to tutorial screen 3 (`state` 11). Later
					// entries show the stage title first (`state` 2).
					if (firstEntry)
					{
						tutorial.setScreen((byte) 3);
						state = 11;
					}
					else
					{
						state = 2;
					}
				}
				firstEntry = false;
				playMusic();
				break;
		}

		loadStep++;
	}

	private void resetGameState()
	{
		// Repeats the reset sequence of loading steps 2 to 9 without showing the loading screen.
		player.reset();
		levelData.load();
		bulletList.reset();
		mapData.loadStageLayout();
		effects.reset();
		gameStatus.reset();
	}

	private final void drawStageTitle(Graphics g)
	{
		String stageName = "第一关";
		// Any stage outside 1 to 3 keeps the first-stage name. The text is drawn in red with its
		// bottom at the vertical middle of the screen.
		switch (stage)
		{
			case 1:
				stageName = "第一关";
				break;
			case 2:
				stageName = "第二关";
				break;
			case 3:
				stageName = "第三关";
				break;
		}
		g.setColor(16711680);
		g.drawString(stageName, (176 - font.stringWidth(stageName)) / 2, 104 - font.getHeight(), 0);
	}

	public void paint(Graphics g)
	{
		// The logo is drawn centred on the screen (anchor 3 is horizontal and vertical centre).
		if (waiting)
		{
			Image logo1 = GraphicsUtil.loadImage("/logo1.png");
			g.setColor(16777215);
			g.fillRect(0, 0, 176, 208);
			g.drawImage(logo1, 88, 104, 3);
			return;
		}
		// 支付页面最优先显示
		if (PaymentMenu.getInstance().isShown())
		{
			PaymentMenu.getInstance().draw(g);
			return;
		}

		// Resets the clip to the full 176x208 screen before the state's drawing.
		g.setClip(0, 0, 176, 208);

		switch (state)
		{
			case 0:
				hud.paintMenu(g);
				break;
			case 1:
				drawLoadingBar(g, 178);
				break;
			case 2:
				levelData.render(g);
				gameStatus.render(g);
				mapData.paintHotspots(g);
				player.draw(g);
				levelData.renderForeground(g);
				drawStageTitle(g);
				// `tick` is incremented before the check, so the title shows for 21 frames and
				// then play begins.
				tick++;
				if (tick > 20)
				{
					state = 3;
					tick = 0;
				}
				break;
			case 3:
				levelData.render(g);
				gameStatus.render(g);
				mapData.paintHotspots(g);
				player.draw(g);
				bulletList.render(g);
				effects.render(g);
				levelData.renderForeground(g);
				// 绘制延续功能菜单层
				if (!PaymentMenu.getInstance().isShown())
				{
					PaymentMenu.getInstance().drawLifeMenu(g);
				}
				break;
			case 5:
				levelData.render(g);
				gameStatus.render(g);
				mapData.paintHotspots(g);
				player.draw(g);
				bulletList.render(g);
				effects.render(g);
				levelData.renderForeground(g);
				g.setColor(16777215);
				g.setFont(font);
				g.drawString("恭喜过关", (176 - font.stringWidth("恭喜过关")) / 2, 94, 0);
				// Once `tick` reaches 21 it stops counting. The branch then repeats every frame
				// until the state changes.
				if (tick > 20)
				{
					if (stage >= 3)
					{
						state = 8;
						tick = 0;
					}
					else
					{
						// A successful payment on channel "01" advances the stage and reloads;
						// the reload resets the tick.
						PaymentMenu.getInstance().setChannel("01");
					}
				}
				else
				{
					tick++;
				}
				break;
			case 6:
				tutorial.renderScreen(g);
				break;
			case 7:
				levelData.render(g);
				gameStatus.render(g);
				mapData.paintHotspots(g);
				player.draw(g);
				bulletList.render(g);
				effects.render(g);
				levelData.renderForeground(g);
				if (tick > 20)
				{
					// With no lives left, play waits on the revive payment menu. Otherwise the
					// player returns to the checkpoint and play resumes.
					if (lives <= 0)
					{
						PaymentMenu.getInstance().setChannel("07");
					}
					else
					{
						player.restoreCheckpoint();
						state = 3;
						tick = 0;
					}
				}
				else
				{
					tick++;
				}
				break;
			case 8:
				if (gameOverImage == null)
				{
					gameOverImage = GraphicsUtil.loadImage("/images/over.png");
				}
				levelData.render(g);
				gameStatus.render(g);
				mapData.paintHotspots(g);
				player.draw(g);
				bulletList.render(g);
				effects.render(g);
				levelData.renderForeground(g);
				// The upper half of the over image is drawn, centred on that half's height. For a
				// height of 80 this gives y = (208 - 40) / 2 = 84.
				GraphicsUtil.drawImageClip(g, gameOverImage, (176 - gameOverImage.getWidth()) / 2, (208 - gameOverImage.getHeight() / 2) / 2, 0, 0, gameOverImage.getWidth(),
					gameOverImage.getHeight() / 2);
				tick++;
				// After 26 frames it returns to the main menu.
				if (tick > 25)
				{
					tick = 0;
					handleCommand("主菜单");
				}
				break;
			case 9:
				if (gameOverImage == null)
				{
					gameOverImage = GraphicsUtil.loadImage("/images/over.png");
				}
				levelData.render(g);
				gameStatus.render(g);
				mapData.paintHotspots(g);
				bulletList.render(g);
				effects.render(g);
				levelData.renderForeground(g);
				// Draws the lower half of the same image, and the player is left out. The same
				// timing and exit as `state` 8 apply.
				GraphicsUtil.drawImageClip(g, gameOverImage, (176 - gameOverImage.getWidth()) / 2, (208 - gameOverImage.getHeight() / 2) / 2, 0, gameOverImage.getHeight() / 2,
					gameOverImage.getWidth(), gameOverImage.getHeight() / 2);
				tick++;
				if (tick > 25)
				{
					tick = 0;
					handleCommand("主菜单");
				}
				break;
			case 11:
				levelData.render(g);
				tutorial.renderScreen(g);
				g.setColor(0);
				// A black strip across the bottom holds the white skip label.
				g.fillRect(0, 208 - font.getHeight(), 176, font.getHeight());
				g.setColor(16777215);
				g.drawString("跳过", 5, 208 - font.getHeight(), 0);
				break;
		}
	}

	private void saveBestStage()
	{
		SaveData saveData = new SaveData();
		int[] scores = saveData.readScores();
		// Slot 4 of the score array holds the best score. It is written only when the current
		// score beats it.
		if (scores[4] < score)
		{
			scores[4] = score;
			saveData.writeScores(scores);
		}
	}

	public void keyPressed(int key)
	{
		int act = mapKey(key);
		if (PaymentMenu.getInstance().isShown())
		{
			// 支付弹窗打开时，只允许响应左右软键，其他按键直接丢弃
			if (act != -6 && act != -7)
			{
				return;
			}
			// The left soft key sends the payment, and the channel decides the result. For "01"
			// the next stage starts loading; for "07" a life is added.
			if (act == -6)
			{
				if (PaymentMenu.getInstance().sendPayment())
				{
					String channel = PaymentMenu.getInstance().getChannel();
					if (channel != null && channel.equals("01"))
					{
						// 过关支付成功后继续游戏
						stage++;
						state = 1;
					}
					else if (channel != null && channel.equals("07"))
					{
						// 复活支付成功，增加一条命
						lives++;
					}
				}
			}

			if (act == -7)
			{
				String channel = PaymentMenu.getInstance().getChannel();
				// The right soft key on the stage-clear channel leaves for the main menu before
				// the key is passed to the menu.
				if (channel != null && channel.equals("01"))
				{
					handleCommand("主菜单");
					PaymentMenu.getInstance().onKey(act);
					return;
				}
			}

			PaymentMenu.getInstance().onKey(act);
			// 复活后状态恢复
			if (state == 7)
			{
				if (lives <= 0)
				{
					handleCommand("主菜单");
				}
				else
				{
					player.restoreCheckpoint();
					state = 3;
					tick = 0;
				}
			}
			return;
		}

		switch (state)
		{
			case 0:
				hud.onKey(act);
				break;
			case 3:
				switch (act)
				{
					// In play, the left soft key opens the game menu, '#' saves, '7' goes to the
					// payment menu and '9' is ignored. All other actions go to the player.
					case -6:
						handleCommand("游戏菜单");
						break;
					case 35:
						handleCommand("保存进度");
						break;
					case 55:
						if (!PaymentMenu.getInstance().isShown())
						{
							PaymentMenu.getInstance().onKey(act);
						}
						break;
					case 57:
						break;
					default:
						player.onKeyPressed(act);
						break;
				}
				break;
			case 6: // story scenes
				tutorial.onKeyPress(act);
				break;
			case 10:
				handleCommand("退出游戏");
				break;
			case 11: // tutorial screen
				tutorial.onKeyPress(act);

		}
	}

	public void keyReleased(int key)
	{
		int act = mapKey(key);
		// Key releases reach the player only during play.
		if (state == 3)
		{
			player.onKeyReleased(act);
		}
	}

	private final int mapKey(int key)
	{
		// Digit keys and '#' keep their raw codes, and so do the soft key codes -6 and -7. Every
		// other key is turned into a game action.
		if ((key >= '0' && key <= '9') || key == '#')
		{
			return key;
		}
		return (key == -6 || key == -7) ? key : getGameAction(key);
	}

	public final void handleCommand(String cmd)
	{
		if (cmd.equals("主菜单"))
		{
			// Returning to the main menu records the best score, then unloads the level if one
			// exists.
			saveBestStage();
			if (levelData != null) levelData.unload();
			state = 0;
			hud.selectOption("主菜单");
		}
		else if (cmd.equals("游戏菜单"))
		{
			state = 0;
			if (levelData != null) levelData.unload();
			hud.selectOption("游戏菜单");
		}
		else if (cmd.equals("保存进度"))
		{
			openSaveScreen();
		}
		else if (cmd.equals("保存进度返回"))
		{
			state = returnState;
		}
		else if (cmd.equals("新游戏"))
		{
			setPaused(false);
		}
		else if (cmd.equals("继续游戏"))
		{
			refreshSoundState();
			playMusic();
			state = 3;
		}
		else if (cmd.equals("主角死亡继续"))
		{
			resetGameState();
			state = 3;
		}
		else if (cmd.equals("开始游戏"))
		{
			// Starting from the tutorial goes through the stage title first; otherwise play starts
			// directly.
			if (state == 11)
			{
				state = 2;
			}
			else
			{
				state = 3;
			}
		}
		else if (cmd.equals("保存进度"))
		{
			openSaveScreen();
		}
		else if (cmd.equals("载入进度"))
		{
			setPaused(true);
		}
		else if (cmd.equals("游戏结束"))
		{
			state = 9;
		}
		else if (cmd.equals("退出游戏"))
		{
			stopMusic();
			stop();
		}
	}

	public void triggerStageEnd()
	{
		// `State` 7 is the death sequence in `paint`, which ends in a checkpoint return or the
		// revive payment menu.
		state = 7;
	}

	private final void openSaveScreen()
	{
		// The game is saved before `returnState` is taken, and story screen 2 is shown. "保存进度返回"
		// then returns to the state that was saved.
		new SaveLoadHelper().save(this);
		tutorial.setScreen((byte) 2);
		returnState = state;
		state = 6;
	}

	private StoryScreen tutorial;
	private Image gameOverImage;
	private MusicPlayer music;
	private int loadStep = 0; // 0-10 加载步骤，每次绘制完成一个
	/**
	 * Stays true until the first loading pass finishes at step 10.
	 */
	private boolean firstEntry;
	private byte returnState;

	public boolean isReady = false;

	public void hideNotify()
	{
		pauseGame();
	}

	public void showNotify()
	{
		resumeGame();
	}

	private void pauseGame()
	{
		if (state == 3)
		{
			// Releases the player's keys so that movement does not carry on while the game is
			// hidden.
			player.onKeyReleased(0);
		}
		stopMusic();
		running = false;
	}

	private void resumeGame()
	{
		// Only a real pause triggers this. Play resumes through the game menu rather than
		// directly, and the music is restarted.
		if (!running)
		{
			if (state == 3)
			{
				handleCommand("游戏菜单");
			}
			updateAudio();
		}
		running = true;
	}
}
