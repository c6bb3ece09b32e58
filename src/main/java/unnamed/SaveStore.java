package unnamed;

import javax.microedition.rms.RecordStore;

public final class SaveStore {
	
	public static RecordStore store;
	
	public static void open(String name) {
		try {
			if (store != null && store.getName().equals(name)) {
				return;
			}
			
			store = RecordStore.openRecordStore(name, true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void close() {
		if (store != null) {
			try {
				store.closeRecordStore();
				store = null;
				System.gc();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public static byte[] readRecord(int start) {
		try {
			if (store == null || store.getNumRecords() <= 0) {
				return null;
			}
			
			int recordId = 1;
			return store.getRecord(recordId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
