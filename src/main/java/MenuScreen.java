/*
 * Draws the main or in-game menu with a red bar behind the selected row, and turns keys into moves
 * of that bar or a choice. show picks the list and resets the selection. handleKey wraps the
 * selection and passes the chosen label to choose. choose toggles sound, opens the about text, or
 * hands the label to MainCanvas.goToScreen. Labels therefore double as screen names, so renaming
 * one changes what it opens.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 主菜单和游戏菜单。Keys come as MainCanvas.mapKey leaves them: digits and soft keys raw, the
 * rest as game actions.
 */
public class MenuScreen {

	private static final String[] mainItems = {"新游戏", "载入进度", "声音", "关于", "退出游戏"};
	private static final String[] gameItems = {"继续游戏", "声音", "游戏结束"};

	private MainCanvas canvas;
	private String[] items = mainItems;
	private int selected;
	private boolean soundOn = true;
	private boolean showingInfo;

	public MenuScreen(MainCanvas canvas){
		this.canvas = canvas;
	}

	public boolean isSoundOn(){
		return soundOn;
	}

	public void show(String name){
		items = name.equals("游戏菜单") ? gameItems : mainItems;
		selected = 0;
		showingInfo = false;
	}

	public void draw(Graphics g){
		g.setColor(0x000000);
		g.fillRect(0, 0, 128, 160);
		if (showingInfo){
			UiUtil.drawTextBlock(g, UiUtil.infoLines, 0, UiUtil.infoLines.length, 20);
			return;
		}
		String[] lines = new String[items.length];
		for (int i = 0; i < items.length; i++){
			lines[i] = items[i];
			if (items[i].equals("声音")) lines[i] = soundOn ? "声音:开" : "声音:关";
		}
		int lineHeight = UiUtil.smallFont.getHeight();
		int y = (160 - items.length * lineHeight) / 2;
		// 选中项画红底
		g.setColor(0xFF0000);
		g.fillRect(20, y + selected * lineHeight, 88, lineHeight);
		UiUtil.drawTextLines(g, lines, y);
	}

	public void handleKey(int key){
		// The about page closes on any key.
		if (showingInfo){
			showingInfo = false;
			return;
		}
		switch (key){
		case Canvas.UP:
		case Canvas.KEY_NUM2:
			// Adding the length before subtracting keeps the result non-negative: with 5 items,
			// index 0 becomes (0 + 4) % 5 = 4, the last row.
			selected = (selected + items.length - 1) % items.length;
			break;
		case Canvas.DOWN:
		case Canvas.KEY_NUM8:
			selected = (selected + 1) % items.length;
			break;
		case Canvas.FIRE:
		case Canvas.KEY_NUM5:
		// -6 arrives unmapped, and the tests use it as the left soft key to choose.
		case -6:
			choose(items[selected]);
			break;
		}
	}

	private void choose(String item){
		if (item.equals("声音")){
			soundOn = !soundOn;
			canvas.updateAudio();
		} else if (item.equals("关于")){
			showingInfo = true;
		} else {
			canvas.goToScreen(item);
		}
	}
}
