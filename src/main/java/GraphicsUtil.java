import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GraphicsUtil
{
	private GraphicsUtil()
	{
	}

	/**
	 * Returns null when the image cannot be created. A path containing "/images" loses its first 7
	 * characters, so "/images/over.png" is looked up as "/over.png".
	 */
	public static Image loadImage(String path)
	{
		Image image = null;
		if (path.indexOf("/images") != -1)
			path = path.substring(7);
		try
		{
			image = Image.createImage(path);
		}
		catch (Exception e)
		{
		}
		return image;
	}

	/**
	 * Draws lines start (inclusive) to end (exclusive), spread over the 208-pixel height with a
	 * margin above and below. end must exceed start. Lines containing "T" drop their first
	 * character and are centered on their own. The other lines share one left edge.
	 */
	public static void drawCenteredLines(Graphics g, String[] lines, int start, int end, int margin)
	{
		int x = (176 - maxLineWidth(lines, start, end, smallFont)) / 2;
		// Row spacing. For example, a margin of 20 with 4 lines gives (208 - 40) / 4 = 42 pixels.
		int lineHeight = (208 - margin * 2) / (end - start);
		g.setColor(0xFFFFFF);
		g.setFont(smallFont);
		int row = 0;
		for (int i = start; (i < end) && (i < lines.length); i++)
		{
			if (lines[i].indexOf("T") != -1)
			{
				String title = lines[i].substring(1, lines[i].length());
				g.drawString(title, (176 - smallFont.stringWidth(title)) / 2, margin + row * lineHeight, 0);
			}
			else
			{
				g.drawString(lines[i], x, margin + row * lineHeight, 0);
			}
			row++;
		}
	}

	/**
	 * Rows are one font height apart. All rows share a left edge that centers the widest line.
	 */
	public static void drawLines(Graphics g, String[] lines, int y)
	{
		int lineHeight = smallFont.getHeight();
		g.setColor(0xFFFFFF);
		g.setFont(smallFont);
		int x = (176 - maxLineWidth(lines, 0, lines.length, smallFont)) / 2;
		int row = 0;
		for (int i = 0; i < lines.length; i++)
		{
			g.drawString(lines[i], x, y + row * lineHeight, 0);
			row++;
		}
	}

	/**
	 * Width of the widest line in the range that has no "T". Returns 0 when there is no such line.
	 */
	public static int maxLineWidth(String[] lines, int start, int end, Font font)
	{
		int width = 0;
		for (int i = start; (i < end) && (i < lines.length); i++)
			if ((lines[i].indexOf("T") == -1) && (width < font.stringWidth(lines[i])))
				width = font.stringWidth(lines[i]);
		return width;
	}

	/**
	 * Shows the w by h part of the image starting at (x0, y0) at screen point (x, y). Afterwards
	 * the clip becomes the full screen, not the clip that was set before.
	 */
	public static void drawImageClip(Graphics g, Image image, int x, int y, int x0, int y0, int w, int h)
	{
		g.setClip(x, y, w, h);
		g.drawImage(image, x - x0, y - y0, 0);
		g.setClip(0, 0, 176, 208);
	}

	public static void drawImageRegion(Graphics g, Image image, int x, int y, int x0, int y0, int w, int h)
	{
		int mirroredX0 = image.getWidth() - x0 - w;
		g.setClip(x, y, w, h);
		// TRANS_MIRROR mirrors the image horizontally, so the source column is counted from the
		// right edge. For example, width 100, x0 10 and w 30 give an offset of 60.
		g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_MIRROR, x - mirroredX0, y - y0, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 176, 208);
	}

	/**
	 * The result lies in [min, max] inclusive. For example, 3 and 5 take the remainder mod 3 and
	 * yield 3, 4 or 5.
	 */
	public static int randomInt(int min, int max)
	{
		return Math.abs(random.nextInt() % (max - min + 1)) + min;
	}

	/**
	 * System face, plain style, small size.
	 */
	public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static final Random random = new Random();

	public static final String[] contactInfo = { "发行商:示例公司", "客服电话:", "000-00000000", "客服邮箱:", "game@publisher.example", "网址:wap.publisher.example" };
}
