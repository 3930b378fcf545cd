package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Values kept in the device's record store, one store a key holding the value as its first record,
 * so they outlive the MIDlet.
 */
public final class Settings {

	/**
	 * Returns null where nothing is stored under the key.
	 */
	public static String get(String key) {
		try {
			RecordStore store = RecordStore.openRecordStore(key, false);
			try {
				// The value is always record 1, the first id a new store hands out.
				return store.getNumRecords() == 0 ? null : new String(store.getRecord(1));
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception exception) {
			// Also reached when the key has no store, since it is opened without create.
			return null;
		}
	}

	public static void set(String key, String value) {
		try {
			RecordStore store = RecordStore.openRecordStore(key, true);
			byte[] data = value.getBytes();
			if (store.getNumRecords() == 0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(1, data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
