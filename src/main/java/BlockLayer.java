/*
 * Holds the explosion effects in a list: load rebuilds it from a saved count followed by that many
 * records, the add methods append new ones, and draw renders the visible ones while dropping the
 * finished ones.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class BlockLayer extends ObjectList{
	public BlockLayer(){
		Explosion.loadImages();
	}
	public final void load(DataInputStream inputstream){
		super.clear();
		int i = 0;
		try{
			i = inputstream.readInt();
		} catch (Exception ex){
			ex.printStackTrace();
		}
		for (int j = 0; j < i; j++){
			Explosion ex = new Explosion();
			ex.load(inputstream);
			addExplosion(ex);
		}
	}
	public final void draw(Graphics g){
		int i = 0;
	    // The index advances only when an item is kept, since removeAt shifts the next item into
	    // slot i.
	    for (; i < super.size(); )
	    {
	    	Explosion explosion = (Explosion)super.get(i);
	    	if (explosion.visible)
	    	{
	    		explosion.render(g);
	    		i++;
	    	}
	    	else{
	    		super.removeAt(i);
	    	}
	    }
	}
	public final void reset(){
		super.clear();
	}
	private final void addExplosion(Explosion explosion){
		super.add(explosion);
	}

	public final void addDeathExplosion(int x, int y){
		addExplosion(new Explosion(x, y, 1));
	}

	public final void addHitExplosion(int x, int y){
		addExplosion(new Explosion(x, y, 2));
	}
}
