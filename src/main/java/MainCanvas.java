/*
 * Runs the game screen as a state machine: the constructor starts the music player, creates the
 * menu and registers itself as the canvas shared by Actor and ObjectList. paint draws according to
 * state and advances timed transitions, while keyPressed, goToScreen and the payment dialog change
 * that state. Entering state 1 builds or resets the game objects one step per paint, so loading
 * spreads over several frames. When the payment menu is shown, it takes over both drawing and key
 * handling.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends BaseCanvas {

	
	public MainCanvas () {
		initMusic();
		menuScreen = new MenuScreen(this);
		Actor.setCanvas(this);
		ObjectList.setCanvas(this);
		firstRun = true;
	}
	private void initMusic(){
		musicPlayer = new MusicPlayer();
		musicPlayer.open("/start.mid");
		musicPlayer.setLoopCount(-1);	
	}
	private void playMusic(){
		// Both helpers do nothing while sound is off, so the player is neither started nor stopped
		// then.
		if (!soundOn) return;
		if (!musicPlayer.isPlaying()) musicPlayer.play();
	}
	private final void stopMusic(){
		if (!soundOn) return;
		musicPlayer.stop();
	}

	public final void updateAudio(){
		refreshSoundState();
		// Stops the player directly because stopMusic returns early once soundOn is false, which
		// refreshSoundState has just set.
		if (!soundOn)
			musicPlayer.stop();
		else playMusic();
	}

	private void refreshSoundState(){
		soundOn = menuScreen.isSoundOn();
	}

	private void drawLoadingBar(Graphics g, int y){
		g.setColor(0x000000);
		g.fillRect(0, 0, 128, 160);
		g.setColor(0xFFFFFF);
		g.fillRect(40, y, 48, 5);
		g.setColor(0xFF0000);
		// The red fill grows with loadStep out of 10: at step 5 it is 5*48/10 = 24 pixels, half of
		// the white bar.
		g.fillRect(40, y, loadStep * 48 / 10, 5);
		g.setFont(font);
		g.drawString("装载中...", (128-font.stringWidth("装载中..."))/2, y-font.getHeight(), 0);
		// Each call runs the step for the current loadStep and then increments it. Objects are
		// created only on the first run and are reset on later loads. Saved data is read at step
		// 1, before the objects are reset, and applied at step 10, after they exist.
		switch(loadStep){
		case 0:
			if (firstRun) storyScreen = new StoryScreen(this);
			break;
		case 1:
			if (loadFromSave){
				SaveManager manager = new SaveManager();
				manager.load(this);
			}
			break;
		case 2:
			if (firstRun) stageRenderer = new StageRenderer(this);
			stageRenderer.reset();
			break;
		case 3:
			if (firstRun) player = new Player();
			player.init();
			break;
		case 4:
			if (firstRun) enemyManager = new EnemyManager();
			enemyManager.reset();
			break;
		case 5:
			if (firstRun) levelLayer = new LevelLayer();
			levelLayer.loadLevel();
			break;
		case 7:
			if (firstRun) blockLayer = new BlockLayer();
			blockLayer.reset();
			break;
		case 8:
			refreshSoundState();
			break;
		case 9:
			if (firstRun) obstacleList = new ObstacleList();
			obstacleList.addPresetItems();
			break;
		case 10:
			// Set to -1 so that the increment at the end leaves 0 for the next load.
			loadStep = -1;
			frameCounter = 0;
			if (loadFromSave){
				SaveManager manager = new SaveManager();
				manager.restore(this);
				loadFromSave = false;
				state = 3;
			} else {
				// A first new game shows the story before play, while later new games go straight
				// to the level title.
				if (firstRun){
					storyScreen.setState((byte) 3);
					state = 11;
				} else {
					state = 2;
				}
			}
			firstRun = false;
			playMusic();
			break;
		}
		loadStep++;
	}

	/**
	 * Resets the player, stage, enemies, level, explosions and obstacles as the loading steps do,
	 * but in one call and without touching saved data or sound.
	 */
	private void restoreAfterDeath(){
		player.init();
		stageRenderer.reset();
		enemyManager.reset();
		levelLayer.loadLevel();
		blockLayer.reset();
		obstacleList.addPresetItems();
	}

	private final void drawLevelTitle(Graphics g){
		String message = "第一关";
		switch(level){
		case 1:
			message = "第一关";
			break;
		case 2:
			message = "第二关";
			break;
		case 3:
			message = "第三关";
			break;			
		}
		g.setColor(0xff0000);
		g.drawString(message, (128-font.stringWidth(message))/2, 80-font.getHeight(), 0);
	}

	// 以下为画个函数 并根据各个状态修改动作
	/*===================================================*/
	public void paint(Graphics g){
		// While showLogo is set, the logo is loaded and drawn on every call and nothing else is
		// drawn.
		if (showLogo){
			Image image = UiUtil.loadImage("/logo1.png");
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, 128, 160);
			g.drawImage(image,64, 80,Graphics.HCENTER | Graphics.VCENTER);
			return;
		} 
		if (PaymentMenu.getInstance().isShown()){
			PaymentMenu.getInstance().draw(g);

			return;
		}
		g.setClip(0, 0, 128, 160);
		switch (state) {
		case 0: // 菜单
			menuScreen.draw(g);
			break;
		case 1: // 装载
			drawLoadingBar(g, 135);
			break;
		case 2: // 关卡标题
			stageRenderer.render(g);
			obstacleList.drawItems(g);
			levelLayer.draw(g);
			player.render(g);
			stageRenderer.drawHud(g);
			drawLevelTitle(g);
			// The title shows for 21 paints: the counter is incremented first, and play starts
			// once it exceeds 20.
			frameCounter++;
			if (frameCounter>20){
				state = 3;
				frameCounter = 0;
			}
			break;
		case 3: // 游戏中
			stageRenderer.render(g);
			obstacleList.drawItems(g);
			levelLayer.draw(g);
			player.render(g);
			enemyManager.renderEntities(g);
			
			blockLayer.draw(g);
			stageRenderer.drawHud(g);
			if (!PaymentMenu.getInstance().isShown()) PaymentMenu.getInstance().drawLifeMenu(g);
			break;
		case 5: // 过关
			stageRenderer.render(g);
			obstacleList.drawItems(g);
			levelLayer.draw(g);
			player.render(g);
			enemyManager.renderEntities(g);
			blockLayer.draw(g);
			stageRenderer.drawHud(g);
			g.setColor(0xffffff);
			g.setFont(font);
			g.drawString("恭喜过关",(128-font.stringWidth("恭喜过关"))/2, 70, 0);
			// After the wait, the last level leads to the ending picture. Earlier levels set
			// payment channel "01", which keyPressed reads back when the dialog is answered in
			// order to move to the next level.
			if (frameCounter>20) {
				if (level >= 3) {
					state = 8;
					frameCounter = 0;
				} else {
					PaymentMenu.getInstance().setChannel("01");
				}
			} else {
				frameCounter++;
			}
			break;
		case 6:
			storyScreen.render(g);
			break;
		case 7: // 主角死亡
			stageRenderer.render(g);
			obstacleList.drawItems(g);
			levelLayer.draw(g);
			player.render(g);
			enemyManager.renderEntities(g);
			blockLayer.draw(g);
			stageRenderer.drawHud(g);
			if (frameCounter>20){
				// With lives left, the player revives automatically; with none, channel "07" is
				// set, and confirming that dialog adds a life.
				if (lives<=0){
					PaymentMenu.getInstance().setChannel("07");
				} else {
					player.revive();
					state = 3;
					frameCounter = 0;
				}
			} else {
				frameCounter++;
			}
			break;
		case 8: // 通关，显示图片上半部分
			if (gameOverImage == null)
				gameOverImage = UiUtil.loadImage("/images/over.png");
			stageRenderer.render(g);
			obstacleList.drawItems(g);
			levelLayer.draw(g);
			player.render(g);
			enemyManager.renderEntities(g);
			blockLayer.draw(g);
			stageRenderer.drawHud(g);
			// The top half of the picture is centred on the screen: for an image 100 high, the
			// half is 50 high, so y = (160 - 50) / 2 = 55.
			UiUtil.drawClippedImage(g, gameOverImage, 
				(128 - gameOverImage.getWidth()) / 2, (160 - gameOverImage.getHeight() / 2) / 2,
				0, 0, gameOverImage.getWidth(), gameOverImage.getHeight() / 2);		
			frameCounter++;
			if (frameCounter > 25){
				frameCounter = 0;
				goToScreen("主菜单");
			}
			break;
		case 9: // 游戏结束，显示图片下半部分
			if (gameOverImage == null)
				gameOverImage = UiUtil.loadImage("/images/over.png");
			stageRenderer.render(g);
			obstacleList.drawItems(g);
			levelLayer.draw(g);
			enemyManager.renderEntities(g);
			blockLayer.draw(g);
			stageRenderer.drawHud(g);
			// Uses the same placement as state 8, but the source offset starts at half the height
			// so that the lower half shows.
			UiUtil.drawClippedImage(g, gameOverImage, 
				(128 - gameOverImage.getWidth()) / 2, (160 - gameOverImage.getHeight() / 2) / 2,
				0, gameOverImage.getHeight() / 2, gameOverImage.getWidth(), gameOverImage.getHeight() / 2);		
			frameCounter++;
			if (frameCounter > 25){
				frameCounter = 0;
				goToScreen("主菜单");
			}
			break;
		case 11: // 剧情
			stageRenderer.render(g);
			storyScreen.render(g);
			g.setColor(0);
			g.fillRect(0, 160-font.getHeight(), 128, font.getHeight());
			g.setColor(0xFFFFFF);
			g.drawString("跳过", 5, 160-font.getHeight(), 0);
			break;
		}
	}

	private void saveBestScore(){
		SaveData sd = new SaveData();
		int[] data = sd.getData();
		// Slot 4 of the save data holds the best score; it is written only when the new value is
		// higher.
		if (data[4] < score){
			data[4] = score;
			sd.save(data);
		}
	}

	public void keyPressed(int keyCode){
		int key = mapKey(keyCode);
		if (PaymentMenu.getInstance().isShown()){
			// 对话框只响应左右软键
			if (key == -6||key == -7){
				// The left soft key confirms: a successful sendPayment on channel "01" moves to
				// the next level and reloads through state 1, and on channel "07" it adds a life.
				if (key == -6 && PaymentMenu.getInstance().sendPayment()){
					String reply = PaymentMenu.getInstance().getChannel();
					if (reply!=null && reply.equals("01")){
						level++;
						state = 1;
					} else if(reply!=null && reply.equals("07")){
						lives++;
					}
				}
				// The right soft key on channel "01" returns to the main menu and passes the key
				// to the dialog before leaving, so the death check below is skipped.
				if (key == -7){
					String reply = PaymentMenu.getInstance().getChannel();
					if (reply!=null && reply.equals("01")){
						goToScreen("主菜单");
						PaymentMenu.getInstance().onKey(key);
						return;
					}
				}
				PaymentMenu.getInstance().onKey(key);
				// Runs after the dialog handles the key, so a life bought just above already
				// counts: lives at 0 plus 1 revives the player instead of going to the menu.
				if (state == 7){
					if (lives<=0){
						goToScreen("主菜单");
					}else{
						player.revive();
						state = 3;
						frameCounter = 0;
					}
				}
			}
			return;
		}
		switch (state) {
		// During play, key 55 is passed to the payment menu, the left soft key opens the game
		// menu, the # key saves, key 57 is ignored, and any other key goes to the player.
		case 3:
			switch (key) {
			case 55:
				if (!PaymentMenu.getInstance().isShown()) PaymentMenu.getInstance().onKey(key);
				break;
			case 57:
				break;
			case -6:
				goToScreen("游戏菜单");
				break;
			case 35:
				goToScreen("保存进度");
				break;
			default:
				player.keyDown(key);
				break;
			}
			break;
		case 0:
			menuScreen.handleKey(key);
			break;
		case 11:
			storyScreen.onAction(key);
			break;
		case 6:
			storyScreen.onAction(key);
			break;
		case 10:
			goToScreen("退出游戏");
			break;
		}
	}

	public void keyReleased(int keyCode){
		int key = mapKey(keyCode);
		if (state == 3){
			player.keyUp(key);
		}
	}

	// 数字键、#键和左右软键保留原键值，其余转换为游戏动作
	private final int mapKey( int keyCode ){
		int key = keyCode;
		if ( keyCode >= 48 && keyCode <= 57 || keyCode==35)
			return keyCode;
		else if (keyCode == -6 || keyCode == -7)
			key = keyCode;
		else
			key = this.getGameAction( keyCode );
		return key;
	}
	public final void goToScreen(String name){
		if (name.equals("主菜单")){
			saveBestScore();
			if (stageRenderer!=null) stageRenderer.update();
			state = 0;
			menuScreen.show("主菜单");
		} else if (name.equals("游戏菜单")){
			state = 0;
			if (stageRenderer!=null) stageRenderer.update();
			menuScreen.show("游戏菜单");
		} else if (name.equals("保存进度")){
			saveGame();
		} else if (name.equals("保存进度返回")){
			state = savedState;
		} else if (name.equals("新游戏")){
			startGame(false);
		} else if (name.equals("继续游戏")){
			refreshSoundState();
			playMusic();
			state = 3;
		} else if (name.equals("主角死亡继续")){
			restoreAfterDeath();
			state = 3;
		} else if (name.equals("开始游戏")){
			// Coming from the story leads to the level title first; otherwise play resumes
			// directly.
			if (state == 11) state = 2;
			else state = 3;
		} else if (name.equals("保存进度")){
			saveGame();
		} else if (name.equals("载入进度")){
			startGame(true);
		} else if (name.equals("游戏结束")){
			state = 9;
		} else if (name.equals("退出游戏")){
			stopMusic();
			destroy();
		} 
	}

	public void onPlayerDeath(){
		state = 7;
	}

	/**
	 * Records the current state before switching to the story screen in state 6, so that "保存进度返回"
	 * can return to it.
	 */
	private final void saveGame(){
		SaveManager manager = new SaveManager();
		manager.save(this);
		storyScreen.setState((byte) 2);
		savedState = state;
		state = 6;
	}

	public void hideNotify(){
		pauseGame();
	}
	public void showNotify(){
		resumeGame();
	}
	
	private void pauseGame(){
		if (state == 3){
			player.keyUp(0);
		}
		stopMusic();
		super.visible = false;
	}
	private void resumeGame(){
		// Acts only on a return from hiding: an interrupted game opens the game menu instead of
		// resuming play, and audio is re-synced with the menu's sound setting.
		if (!super.visible) {
			if (state == 3){
				goToScreen("游戏菜单");
			}
			updateAudio();
		}
		super.visible = true;
	}

	public boolean loaded = false;
	private int loadStep = 0;
	/**
	 * True until the first load completes; it decides whether loading creates objects or only
	 * resets them.
	 */
	private boolean firstRun;
	private StoryScreen storyScreen;
	private Image gameOverImage;
	private byte savedState;
	private MusicPlayer musicPlayer;
}
