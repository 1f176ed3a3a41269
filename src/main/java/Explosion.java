import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Explosion extends Actor {

	// 爆炸的图片
	private static Image deathExplosionImage;
	private static Image bulletExplosionImage;
	
	/**情况说明
	 * 1  --  the explosion image of death
	 * 2  --  bullet explode
	 */
	public Explosion() {}
	
	/**
	 * The third argument is the kind (1 for death, 2 for bullet). Other kinds
	 * get no size and draw nothing.
	 */
	public Explosion(int x, int y, int kind) {
		show();
		this.x = x;
		this.y = y;
		this.kind = kind;
		switch (this.kind) {
		case 1:
			width = 29;
			height = 35;
			resetTimer();
			break;
		case 2:
			width = 28;
			height = 29;
			resetTimer();
			break;
		default:
			break;

		}
		
		
	}
	
	/**
	 * loads the explosion images
	 */
	public static void loadImages() {

		if (deathExplosionImage == null) {
			deathExplosionImage = UiUtil.loadImage("/images/deathExplode.png");
		}
		if (bulletExplosionImage == null) {
			bulletExplosionImage = UiUtil.loadImage("/images/bulletExplode.png");
		}
	}
	
	public void render(Graphics g) {
		switch (this.kind) {
		case 1:
			UiUtil.drawClippedImage(g, deathExplosionImage, stageRenderer.toScreenX(x), y - height, width * timer, 0, width, height);
			break;
		case 2:
			UiUtil.drawClippedImage(g, bulletExplosionImage, stageRenderer.toScreenX(x), y - height, width * timer, 0, width, height);
			break;
		default:
			break;
		}
		// The frame advances inside render, so frames 0-3 each show for one render call. After
		// frame 3 has been drawn, the explosion hides itself.
		updateFrame();
			
	}
	private void updateFrame() {
		switch (kind) {
		case 1:
		case 2:
			if(timer >= 3)
				hide();
			else
				countUp();
			break;
		}
	}
}
