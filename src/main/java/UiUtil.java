/*
 * Static helpers for a 128 by 160 screen: loading images, drawing centred text, drawing a
 * rectangle cut from an image with an optional horizontal flip, and producing random integers.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UiUtil {
	public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private static final Random random = new Random();

	private UiUtil()
	{
	}

	public static Image loadImage(String s){
		Image image = null;
		// Paths containing "/images" lose their first seven characters, so "/images/over.png"
		// loads as "/over.png". A failed load returns null.
		if(s.indexOf("/images") != -1)
			s = s.substring(7);
		try{
			image = Image.createImage(s);
		}
		catch(Exception exception){ }
		return image;
	}

	public static void drawTextBlock(Graphics g, String[] s, int start, int end, int y){
		int x = (128  - maxLineWidth(s, start, end, smallFont)) / 2;
		// Rows share the height left after a top and bottom margin of y: y = 20 with 7 rows gives
		// (160 - 40) / 7 = 17 pixels. end must exceed start.
		int lineheight = (160 - y * 2) / (end - start);
		int row = 0;
		g.setColor(0xffffff);
		g.setFont(smallFont);
		for(int i = start; i < end && i < s.length; i++){
			// A line containing "T" is centred by itself and drawn without its first character;
			// other lines share the left edge that centres the widest of them.
			if(s[i].indexOf("T") != -1){
				String s1 = s[i].substring(1, s[i].length());
				g.drawString(s1, (128 - smallFont.stringWidth(s1)) / 2, y + row * lineheight, 0);
			}
			else{
				g.drawString(s[i], x, y + row * lineheight, 0);
			}
			row++;
		}
	}

	public static void drawTextLines(Graphics g, String[] s, int y){
		int lineheight = smallFont.getHeight();
		int row = 0;
		g.setColor(0xffffff);
		g.setFont(smallFont);
		int x = (128  - maxLineWidth(s, 0, s.length, smallFont)) / 2;
		for(int i = 0; i < s.length; i++){
			g.drawString(s[i], x, y + row * lineheight, 0);
			row++;
		}
	}

	public static int maxLineWidth(String[] s, int start, int end, Font font){
		int w = 0;
		for(int i = start; i < end && i < s.length; i++){
			if(s[i].indexOf("T") == -1 && w < font.stringWidth(s[i]))
				w = font.stringWidth(s[i]);
		}
		return w;
	}

	public static void drawClippedImage(Graphics g, Image image, int x, int y, int x0, int y0, int w, int h){
		g.setClip(x, y, w, h);
		g.drawImage(image, x - x0, y - y0, 0);
		g.setClip(0, 0, 128, 160);
	}

	public static void drawClippedImageDirect(Graphics g, Image image, int x, int y, int x0, int y0, int w, int h){
		// With the image mirrored, the source rectangle is measured from the right edge: width 64,
		// x0 0 and w 16 give x0 = 48.
		x0 = image.getWidth() - x0 - w;
		g.setClip(x, y, w, h);
		DirectUtils.getDirectGraphics(g).drawImage(image, x - x0, y - y0, 0, DirectGraphics.FLIP_HORIZONTAL);
		g.setClip(0, 0, 128, 160);
	}
	public static final String[] infoLines = {"发行商:示例公司", "客服电话:", "000-00000000", "客服邮箱:", "support@publisher.example", "网址:wap.publisher.example"};
	
	public static int randomInt(int a, int b){
		// Returns a value from a to b inclusive.
		return Math.abs(random.nextInt() % (b - a + 1)) + a;
	}
}
