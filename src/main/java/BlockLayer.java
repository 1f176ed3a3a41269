import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class BlockLayer extends ObjectList{
	public BlockLayer(){
		Explosion.loadImages();
	}
	public final void load(DataInputStream inputstream){
		super.clear();
		// Stays 0 if the count cannot be read, which leaves the list empty.
		int i = 0;
		try{
			i = inputstream.readInt();
		} catch (Exception ex){
			ex.printStackTrace();
		}
		for (int j = 0; j < i; j++){
			Explosion ex = new Explosion();
			ex.load(inputstream);
			addBlock(ex);
		}
	}
	public final void draw(Graphics g){
		int i = 0;
	    // The index moves only past drawn items; removeAt(i) shifts the next item into slot i, so
	    // none is skipped.
	    for (; i < super.size(); )
	    {
	    	Explosion localExplosion = (Explosion)super.get(i);
	    	if (localExplosion.visible)
	    	{
	    		localExplosion.render(g);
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
	private final void addBlock(Explosion block){
		super.add(block);
	}

	public final void addFixedBlock(int x, int y){
		addBlock(new Explosion(x, y, 1));
	}

	public final void addMovingBlock(int x, int y){
		addBlock(new Explosion(x, y, 2));
	}
}
