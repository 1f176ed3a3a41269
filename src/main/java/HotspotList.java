/*
 * Holds the stage's enemy hotspots as `Enemy` objects. The list is filled either from a data
 * stream or from a built-in table for the current level. Each frame, `paintHotspots` updates and
 * draws the visible entries and drops the invisible ones.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class HotspotList extends ObjectList
{
	public HotspotList()
	{
		Enemy.loadImages();
	}

	public final void readHotspots(DataInputStream dis)
	{
		// The list is cleared first. If reading the count fails, `count` stays 0 and the list ends
		// up empty.
		resetHotspots();
		int count = 0;
		try
		{
			count = dis.readInt();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		for (int i = 0; i < count; i++)
		{
			Enemy h = new Enemy();
			// Each record is read in stream order by Enemy.load.
			h.load(dis);
			add(h);
		}
	}

	public final void resetHotspots()
	{
		clear();
	}

	// 载入热点关卡数据
	public final void loadStageLayout()
	{
		// Each table row supplies the four `Enemy` constructor arguments in column order. Any
		// level other than 1 to 3 leaves the list empty.
		resetHotspots();
		int[][] hotspotData = null;

		switch (canvas.level)
		{
			case 1:
				hotspotData = new int[][] { { 125, 6, 100, 190 }, { 125, 6, 200, 290 }, { 76, 1, 140, 230 }, { 163, 4, 255, 332 }, { 92, 3, 350, 430 },
					{ 163, 1, 460, 540 }, { 163, 1, 590, 660 }, { 125, 6, 720, 980 }, { 163, 1, 1122, 1300 }, { 125, 6, 1345, 1450 }, { 92, 3, 1480, 1560 },
					{ 163, 5, 1570, 1717 }, { 103, 3, 1918, 2055 }, { 163, 5, 1925, 2000 }, { 163, 5, 2177, 2340 }, { 163, 2, 2390, 2390 } };
				break;
			case 2:
				hotspotData = new int[][] { { 163, 4, 85, 120 }, { 163, 4, 153, 210 }, { 84, 1, 408, 462 }, { 84, 1, 522, 576 }, { 100, 6, 636, 708 },
					{ 70, 6, 860, 930 }, { 105, 3, 940, 1050 }, { 163, 5, 950, 1155 }, { 163, 1, 1110, 1180 }, { 100, 6, 1280, 1380 },
					{ 100, 3, 1400, 1536 }, { 115, 3, 1600, 1700 }, { 163, 5, 1565, 1745 }, { 100, 6, 1888, 1950 }, { 90, 3, 2000, 2090 }, { 163, 4, 1896, 2040 },
					{ 163, 4, 2154, 2230 }, { 163, 2, 2390, 2390 } };
				break;
			case 3:
				hotspotData = new int[][] { { 110, 6, 90, 150 }, { 50, 6, 165, 208 }, { 66, 3, 290, 390 }, { 133, 4, 350, 380 }, { 50, 6, 414, 474 },
					{ 123, 1, 544, 584 }, { 80, 6, 700, 800 }, { 114, 6, 820, 900 }, { 163, 1, 1000, 1072 }, { 163, 1, 1126, 1180 }, { 100, 6, 1300, 1360 },
					{ 80, 3, 1440, 1500 }, { 130, 6, 1633, 1722 }, { 163, 5, 1537, 1700 }, { 163, 2, 1747, 1747 }, { 50, 6, 1886, 1936 }, { 80, 3, 2040, 2086 },
					{ 163, 4, 2177, 2263 }, { 163, 4, 2303, 2370 }, { 95, 8, 2464 - 176, 2412 } };
				break;
		}

		if (hotspotData != null && hotspotData.length > 0)
		{
			for (int i = 0; i < hotspotData.length; i++)
			{
				add(new Enemy(hotspotData[i][0], hotspotData[i][1], hotspotData[i][2], hotspotData[i][3]));
			}
		}
	}

	// 绘制所有热点敌人
	public final void paintHotspots(Graphics g)
	{
		// `i` advances only when an entry is kept, because `removeAt` shifts later entries down.
		// Removed hotspots are neither updated nor drawn in that frame.
		for (int i = 0; i < this.size();)
		{
			Enemy hotspot = (Enemy) get(i);
			if (!hotspot.visible)
			{
				removeAt(i);
			}
			else
			{
				hotspot.update();
				hotspot.render(g);
				i++;
			}
		}
	}
}
