/*
 * Saves and loads a game in two phases through record 1 of a record store. save serializes the
 * whole canvas. load first reads only level, lives and score, so the loading can rebuild that
 * level. restore then replays the full record over it through loadState. readRecord and
 * writeRecord are package-level helpers that SaveData also uses for its own store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps one saved game, the bytes that BaseCanvas.saveState writes, as record 1 of its store.
 */
public class SaveManager {
	private static final String STORE_NAME = "gameSave";

	public void save(MainCanvas canvas){
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		canvas.saveState(new DataOutputStream(bytes));
		writeRecord(STORE_NAME, bytes.toByteArray());
	}

	/**
	 * Reads only the level, lives and score, so the loading steps build the saved level; with no
	 * saved game the load becomes a new game.
	 */
	public void load(MainCanvas canvas){
		byte[] data = readRecord(STORE_NAME);
		if (data == null){
			canvas.startGame(false);
			return;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try{
			// Read in the order saveState writes them. A short record leaves the later fields
			// unchanged.
			canvas.level = in.readInt();
			canvas.lives = in.readInt();
			canvas.score = in.readInt();
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the whole record back, after every reset step of the loading.
	 */
	public void restore(MainCanvas canvas){
		byte[] data = readRecord(STORE_NAME);
		if (data != null) canvas.loadState(new DataInputStream(new ByteArrayInputStream(data)));
	}

	/**
	 * Writes record 1 of the named store, replacing an earlier one.
	 */
	static void writeRecord(String name, byte[] data){
		try{
			// Opening with create set to true makes the store on first use. The first write then
			// adds record 1, and later writes overwrite it.
			RecordStore rs = RecordStore.openRecordStore(name, true);
			if (rs.getNumRecords() > 0)
				rs.setRecord(1, data, 0, data.length);
			else
				rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Record 1 of the named store, or null when there is none.
	 */
	static byte[] readRecord(String name){
		byte[] data = null;
		try{
			RecordStore rs = RecordStore.openRecordStore(name, true);
			if (rs.getNumRecords() > 0) data = rs.getRecord(1);
			rs.closeRecordStore();
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return data;
	}
}
