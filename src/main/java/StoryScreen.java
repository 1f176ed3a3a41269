/*
 * Shows either the scrolling story text (state 3) or a save-progress image (state 2). setState
 * chooses the mode and resets the page and scroll, and render draws one frame of that mode.
 * onAction hands control back to the MainCanvas through goToScreen. In state 3, render calls
 * onAction(-6) itself once the text has scrolled far enough.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 显示游戏背景故事和保存进度的画面
 */
public class StoryScreen {

    /**
     * Only states 2 and 3 draw anything or react to keys.
     */
    private byte state;

    /**
     * Index into storyText. setState resets it to 0, and state 3 has a single page.
     */
    private byte pageIndex;

    private String[][] storyText;

    private Font font = UiUtil.smallFont;

    private MainCanvas listener;

    private int scrollY;

    private Image saveImage;

    /**
     * 设置相应参数，记录
     */
    public StoryScreen(MainCanvas listener) {
        this.listener = listener;

        // 导入图片
        saveImage = UiUtil.loadImage("/images/save.png");
    }

    /**
     * 设置相应状态
     */
    public void setState(byte state) {
        this.state = state;
        this.pageIndex = 0;
        switch (this.state) {
        case 3:
            // Text starts three quarters of the way down the screen, for example at 120 for a 160
            // px high screen.
            this.scrollY = listener.SCREEN_HEIGHT - listener.SCREEN_HEIGHT / 4;
            this.storyText = new String[][] { new String[] {
                    "T游戏背景介绍",
                    "殷朝纣王时期社稷不",
                    "宁，凡间妖孽乘机四",
                    "处活动，为祸一方，",
                    "民众困苦不堪。妖妃",
                    "妲己惑乱帝心，紊乱",
                    "朝纲，铸炮烙、杀忠",
                    "臣、施苛政，为了拯",
                    "救处于水深火热中的",
        			"殷朝百姓。闻仲作为",
        			"殷朝三朝元老，是否",
        			"能与妖妃妲己抗衡，",
        			"将此等妖孽击败并封","印呢？"} };
            break;
        default:
            break;
            }
    }

    /**
     * 渲染，
     */
    public void render(Graphics g) {
        switch (state) {
        case 3:
            // numLines is length + 1, but drawLines also stops at text.length, so every line is
            // drawn.
            drawLines(g, storyText[pageIndex], 0, storyText[pageIndex].length + 1,
                    scrollY);
            scrollY -= 2;
            // Once the text's bottom moves above y 150, a left soft key press is simulated and the
            // story ends.
            if (scrollY + storyText[pageIndex].length * font.getHeight() < 150)
            {
                onAction(-6);// left soft key
            }
            break;
        case 2:
            // Centres the save image horizontally, 40 px from the top.
            g.drawImage(saveImage, (listener.SCREEN_WIDTH - saveImage.getWidth())/2, 40, 0);
            break;
        default:
            break;
        }
    }

    /**
     * 根据按键作出相应动作
     */
    public void onAction(int keyCode) {
        switch (state) {
        case 2:
            // In state 2 any key returns through the listener.
            listener.goToScreen("保存进度返回");
            break;
        case 3:
            // In state 3 only -6 acts; other keys are ignored.
            switch (keyCode) {
            case -6:
                listener.goToScreen("开始游戏");
                break;
            default:
                break;
            }
        default:
            break;
        }
    }


    public final void drawLines(Graphics g, String[] text, int offset, int numLines,
            int y) {

        // The widest line sets a shared left margin inside a 128 px width, so ordinary lines start
        // together.
        int x = (128 - UiUtil.maxLineWidth(text, offset, numLines,
                UiUtil.smallFont)) / 2;

        // Lines are spaced one pixel more than the font height.
        int lineInc = UiUtil.smallFont.getHeight() + 1;// 下一句话语的间距；
        int lineNum = 0;
        g.setColor(0xFFFFFF);
        g.setFont(UiUtil.smallFont); // 小字体

        for (int i = offset; (i < numLines) && (i < text.length); ++i, lineNum += 1)
        {
            // 含T的行去掉首字符后居中显示
            if (text[i].indexOf("T") != -1) {
                String title = text[i].substring(1, text[i].length());
                g.drawString(title, (128 - UiUtil.smallFont.stringWidth(title)) / 2,
                        y + (lineNum * lineInc), 0);
            } else {
                g.drawString(text[i], x, y + (lineNum * lineInc),
                        0);
            }

        }
    }
}
