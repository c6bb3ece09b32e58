/*
 * Keeps a single static record store open by name and reads or writes its first record as the save
 * slot. open must run before the read and write calls. Errors are printed and turned into null or
 * no action.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class SaveStore {
	
	public static RecordStore store;
	
	public static void open(String name) {
		try {
			// Reopening the store that is already open does nothing. Any other name closes the
			// current store first.
			if (store != null && store.getName().equals(name)) {
				return;
			}
			close();
			// The true flag creates the store if it does not exist yet.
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
			// Returns null when no store is open or the store is empty; otherwise returns record
			// 1.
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
	
	// writes record 1: sets it if it exists, else adds it
	public static void writeRecord(byte[] data) {
		try {
			// If no store is open, the resulting exception is caught and printed, and nothing is
			// written.
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
