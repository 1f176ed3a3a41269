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
		byte[] data = bytes.toByteArray();
		try{
			RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
			// An earlier save is replaced.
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
	 * Reads only the level, lives and score, so the loading steps build the saved level; with no
	 * saved game the load becomes a new game.
	 */
	public void load(MainCanvas canvas){
		DataInputStream in = read();
		if (in == null){
			canvas.startGame(false);
			return;
		}
		try{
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
		DataInputStream in = read();
		if (in != null) canvas.loadState(in);
	}

	private DataInputStream read(){
		try{
			RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
			byte[] data = rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
			rs.closeRecordStore();
			if (data != null) return new DataInputStream(new ByteArrayInputStream(data));
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
}
