import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Every entry in this list is a Projectile.
 */
public class EnemyManager extends ObjectList {
	
	public EnemyManager() {
		Projectile.loadImages();
	}
	
	public final void load(DataInputStream in) {
		// The list is cleared first so that a load replaces it. If the count cannot be read, it
		// stays 0 and the list ends up empty.
		clear();
		int count = 0;
		try {
		count = in.readInt();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < count; i++) {
			Projectile e = new Projectile();
			e.load(in);
			addEntity(e);
		}
	}
	
	public final void addEntity(Projectile e) {
		add(e);
	}

	public final void renderEntities(Graphics g) {
		
		// i advances only when an entry is kept, because removeAt shifts the later entries down.
		// Kind 1, the player's fire, is tested against the enemies and kinds 3-7 against the player;
		// other kinds hit nothing here.
		for (int i = 0; i < size(); ) {
			Projectile e = (Projectile)get(i);
			if (e.visible) {
				e.draw(g);
				
				switch (e.kind){
					case 1:
						e.hitEnemies(canvas.levelLayer);
						break;
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
						e.collide(canvas.player);
						break;
				}
				++i;
			}
			else {
				removeAt(i);
			}
			
		}
	}
	
	public final void reset() {
		clear();
	}

}
