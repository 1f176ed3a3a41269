import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GraphicsUtil
{
	private GraphicsUtil()
	{
	}

	/**
	 * Returns null when the image cannot be created. A path containing "/images" loses its first 7
	 * characters, so "/images/over.png" is looked up as "/over.png".
	 */
	public static Image loadImage(String paramString)
	{
		Image localImage = null;
		if (paramString.indexOf("/images") != -1)
			paramString = paramString.substring(7);
		try
		{
			localImage = Image.createImage(paramString);
		}
		catch (Exception localException)
		{
		}
		return localImage;
	}

	/**
	 * Draws lines paramInt1 (inclusive) to paramInt2 (exclusive), spread over the 208-pixel height
	 * with a margin of paramInt3 above and below. paramInt2 must exceed paramInt1. Lines
	 * containing "T" drop their first character and are centered on their own. The other lines
	 * share one left edge.
	 */
	public static void drawCenteredLines(Graphics paramGraphics, String[] paramArrayOfString, int paramInt1, int paramInt2, int paramInt3)
	{
		int i = (176 - maxLineWidth(paramArrayOfString, paramInt1, paramInt2, smallFont)) / 2;
		// Row spacing. For example, a margin of 20 with 4 lines gives (208 - 40) / 4 = 42 pixels.
		int j = (208 - paramInt3 * 2) / (paramInt2 - paramInt1);
		paramGraphics.setColor(16777215);
		paramGraphics.setFont(smallFont);
		int k = 0;
		for (int m = paramInt1; (m < paramInt2) && (m < paramArrayOfString.length); m++)
		{
			if (paramArrayOfString[m].indexOf("T") != -1)
			{
				String str = paramArrayOfString[m].substring(1, paramArrayOfString[m].length());
				paramGraphics.drawString(str, (176 - smallFont.stringWidth(str)) / 2, paramInt3 + k * j, 0);
			}
			else
			{
				paramGraphics.drawString(paramArrayOfString[m], i, paramInt3 + k * j, 0);
			}
			k++;
		}
	}

	/**
	 * Rows are one font height apart. All rows share a left edge that centers the widest line.
	 */
	public static void drawLines(Graphics paramGraphics, String[] paramArrayOfString, int paramInt)
	{
		int i = smallFont.getHeight();
		paramGraphics.setColor(16777215);
		paramGraphics.setFont(smallFont);
		int j = (176 - maxLineWidth(paramArrayOfString, 0, paramArrayOfString.length, smallFont)) / 2;
		int k = 0;
		for (int m = 0; m < paramArrayOfString.length; m++)
		{
			paramGraphics.drawString(paramArrayOfString[m], j, paramInt + k * i, 0);
			k++;
		}
	}

	/**
	 * Width of the widest line in the range that has no "T". Returns 0 when there is no such line.
	 */
	public static int maxLineWidth(String[] paramArrayOfString, int paramInt1, int paramInt2, Font paramFont)
	{
		int i = 0;
		for (int j = paramInt1; (j < paramInt2) && (j < paramArrayOfString.length); j++)
			if ((paramArrayOfString[j].indexOf("T") == -1) && (i < paramFont.stringWidth(paramArrayOfString[j])))
				i = paramFont.stringWidth(paramArrayOfString[j]);
		return i;
	}

	/**
	 * Shows the paramInt5 by paramInt6 part of the image starting at (paramInt3, paramInt4) at
	 * screen point (paramInt1, paramInt2). Afterwards the clip becomes the full screen, not the
	 * clip that was set before.
	 */
	public static void drawImageClip(Graphics paramGraphics, Image paramImage, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6)
	{
		paramGraphics.setClip(paramInt1, paramInt2, paramInt5, paramInt6);
		paramGraphics.drawImage(paramImage, paramInt1 - paramInt3, paramInt2 - paramInt4, 0);
		paramGraphics.setClip(0, 0, 176, 208);
	}

	public static void drawImageRegion(Graphics paramGraphics, Image paramImage, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6)
	{
		int i = paramImage.getWidth() - paramInt3 - paramInt5;
		paramGraphics.setClip(paramInt1, paramInt2, paramInt5, paramInt6);
		// Transform 2 mirrors the image horizontally, so the source column is counted from the
		// right edge. For example, width 100, paramInt3 10 and paramInt5 30 give an offset of 60.
		// Anchor 20 is top-left.
		paramGraphics.drawRegion(paramImage, 0, 0, paramImage.getWidth(), paramImage.getHeight(), 2, paramInt1 - i, paramInt2 - paramInt4, 20);
		paramGraphics.setClip(0, 0, 176, 208);
	}

	/**
	 * The result lies in [paramInt1, paramInt2] inclusive. For example, 3 and 5 take the remainder
	 * mod 3 and yield 3, 4 or 5.
	 */
	public static int randomInt(int paramInt1, int paramInt2)
	{
		return Math.abs(random.nextInt() % (paramInt2 - paramInt1 + 1)) + paramInt1;
	}

	/**
	 * System face, plain style, small size.
	 */
	public static final Font smallFont = Font.getFont(0, 0, 8);
	private static final Random random = new Random();

	public static final String[] contactInfo = { "发行商:示例公司", "客服电话:", "000-00000000", "客服邮箱:", "game@publisher.example", "网址:wap.publisher.example" };
}
