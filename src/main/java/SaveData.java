import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Five ints kept as record 1 of their own store; slot 4 holds the best score.
 */
public class SaveData {
	private static final String STORE_NAME = "gameData";

	/**
	 * Zeros when nothing has been saved or the record cannot be read.
	 */
	public int[] getData(){
		int[] data = new int[5];
		try{
			RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
			if (rs.getNumRecords() > 0){
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				for (int i = 0; i < data.length; i++) data[i] = in.readInt();
			}
			rs.closeRecordStore();
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return data;
	}

	public void save(int[] data){
		try{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < data.length; i++) out.writeInt(data[i]);
			byte[] record = bytes.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
			if (rs.getNumRecords() > 0)
				rs.setRecord(1, record, 0, record.length);
			else
				rs.addRecord(record, 0, record.length);
			rs.closeRecordStore();
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
}
