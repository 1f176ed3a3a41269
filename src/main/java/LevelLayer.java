/*
 * Builds and drives the enemies of the current level: loadLevel fills the list from a fixed table
 * chosen by the canvas's level, load rebuilds it from a saved count and records, and draw both
 * updates and renders each visible enemy while removing the rest. Because update runs inside draw,
 * enemies move only while this layer is being drawn.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class LevelLayer extends ObjectList{
	public LevelLayer(){
		Enemy.loadImages();
	}
	public final void load(DataInputStream inputstream){
		super.clear();
		// If reading the count fails, i stays 0 and no enemy records are read.
		int i = 0;
		try{
			i = inputstream.readInt();
		} catch (Exception ex){
			ex.printStackTrace();
		}
		for (int j = 0; j < i; j++){
			Enemy enemy = new Enemy();
			enemy.load(inputstream);
			add(enemy);
		}
	}
	
	public final void reset(){
		super.clear();
	}

	public final void loadLevel(){
		super.clear();
		// Stays null for any level other than 1 to 3, so the layer is left empty.
		int enemyList[][] = null;

		switch (canvas.level) {
		default:
			break;
		case 1:
			// Each row supplies the four Enemy constructor arguments in column order.
			int[][] enemyList1 =
			{
				{78, 6, 100, 190},
				{78, 6, 200, 290},

				{45, 1, 140, 180},

				{132, 4, 255, 332},
				{56, 3, 350, 430},

				{132, 1, 460, 540},
				{132, 1, 590, 660},

				{64, 6, 720, 980},
				{132, 1, 1122, 1300},
				{64, 6, 1345, 1450},

				{74, 3, 1480, 1560},

				{132, 5, 1570, 1717},

				{63, 3, 1918, 2055},
				{132, 5, 1925, 2000},

				{132, 5, 2177, 2340},
				{132, 2, 2390, 2390}

			};
			enemyList = enemyList1;
			break;

		case 2:
			{
			int[][] enemyList2 =
			{
				{132, 4, 85, 120},
				{132, 4, 153, 210},
				{50, 1, 408, 462},
				{50, 1, 482, 526},

				{50, 6, 636, 708},
				{50, 6, 860, 930},

				{50, 3, 940, 1050},
				{132, 5, 950, 1155},
				{132, 1, 1110, 1180},

				{50, 6, 1280, 1380},
				{50, 3, 1400, 1536},
				{50, 3, 1600, 1700},
				{132, 5, 1565, 1745},

				{50, 6, 1888, 1950},
				{50, 3, 2000, 2090},
				{132, 4, 1896, 2040},
				{132, 4, 2154, 2230},
				{132, 2, 2390, 2390}
			};
			enemyList = enemyList2;
			break;
		}
		case 3:
			int[][] enemyList3 =
			{
				{70, 6, 90, 150},
				{40, 6, 165, 208},
				{40, 3, 290, 390},
				{80, 4, 350, 380},

				{50, 6, 414, 474},
				{74, 1, 544, 564},
				{61, 6, 700, 800},
				{50, 6, 820, 900},
				{132, 1, 1000, 1072},
				{132, 1, 1126, 1180},

				{50, 6, 1300, 1360},
				{50, 3, 1440, 1500},
				{50, 6, 1633, 1722},
				{132, 5, 1537, 1700},
				{132, 2, 1747, 1747},

				{50, 6, 1886, 1936},
				{50, 3, 2040, 2086},
				{132, 4, 2177, 2263},
				{132, 4, 2303, 2370},
				{82, 8, 2464-128, 2429}
			};
			enemyList = enemyList3;
			break;
		}

		if (enemyList != null && enemyList.length>0) {
			for (int i=0; i<enemyList.length;i++){
			  add(new Enemy(enemyList[i][0], enemyList[i][1], enemyList[i][2], enemyList[i][3]));
			}
		}

	}
	public final void draw(Graphics g){
        int i = 0;
        // Removal keeps i in place because the following enemy moves into that slot: with enemy 0
        // hidden and enemy 1 visible, the first pass removes 0 and the second updates and draws
        // the former 1.
        for (;i < super.size();)
        {
          Enemy enemy = (Enemy)super.get(i);
          if (enemy.visible)
          {
            enemy.update();
            enemy.render(g);
            i++;
          }
          else
          {
        	  super.removeAt(i);
          }
        }
    }
}
