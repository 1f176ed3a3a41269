/*
 * Keeps five ints as one record through SaveManager's helpers, in a store apart from the saved
 * game, so neither overwrites the other.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Five ints kept as record 1 of their own store; slot 4 holds the best score.
 */
public class SaveData {
	private static final String STORE_NAME = "gameData";

	/**
	 * Zeros when nothing has been saved or the record cannot be read.
	 */
	public int[] getData(){
		// Always five slots. A short record fills the first slots and leaves the rest zero,
		// because the exception stops the loop.
		int[] data = new int[5];
		byte[] record = SaveManager.readRecord(STORE_NAME);
		if (record != null){
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
			try{
				for (int i = 0; i < data.length; i++) data[i] = in.readInt();
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}
		return data;
	}

	public void save(int[] data){
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try{
			for (int i = 0; i < data.length; i++) out.writeInt(data[i]);
		} catch (Exception ex){
			ex.printStackTrace();
		}
		SaveManager.writeRecord(STORE_NAME, bytes.toByteArray());
	}
}
