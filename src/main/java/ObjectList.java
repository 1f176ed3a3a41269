/*
 * Base Vector for the actor lists. One static canvas, set by setCanvas, serves every list. save
 * writes the size and then each element's own save, so every element must be an Actor.
 */
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * The lists of actors. Each subclass's load reads what save writes: the count, then each
 * element's Actor.save.
 */
public class ObjectList extends Vector {

	public static MainCanvas canvas;

	public static void setCanvas(MainCanvas canvas){
		ObjectList.canvas = canvas;
	}

	public final void removeAt(int index){
		removeElementAt(index);
	}

	public void save(DataOutputStream outputstream){
		try{
			outputstream.writeInt(size());
		} catch (Exception ex){
			ex.printStackTrace();
		}
		for (int i = 0; i < size(); i++){
			((Actor)elementAt(i)).save(outputstream);
		}
	}
}
