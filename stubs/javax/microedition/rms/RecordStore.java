/*
 * Stand-in for the emulator's javax.microedition.rms.RecordStore, ahead of it on the class path.
 * MIDP 2.0 keeps a record store open until closeRecordStore has been called as often as
 * openRecordStore; MicroEmulator 2.0.4's store keeps a single open flag, so a nested open and
 * close shuts the outer one. This class counts the opens per store and hands the records on to
 * the emulator's own store (MIDletBridge.getRecordStoreManager()), so they persist as the
 * emulator keeps them. It holds only the members the game calls, and stays the superclass of
 * org.microemu.util.RecordStoreImpl.
 */
package javax.microedition.rms;

import java.util.Hashtable;

import org.microemu.MIDletBridge;

public class RecordStore {

    private static final Hashtable openStores = new Hashtable();

    private String name;
    private int openCount;
    private RecordStore records;

    public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary)
            throws RecordStoreException {
        synchronized (openStores) {
            RecordStore store = (RecordStore) openStores.get(recordStoreName);
            if (store == null) {
                store = new RecordStore();
                store.records = MIDletBridge.getRecordStoreManager().openRecordStore(recordStoreName, createIfNecessary);
                store.name = recordStoreName;
                openStores.put(recordStoreName, store);
            }
            store.openCount++;
            return store;
        }
    }

    public void closeRecordStore() throws RecordStoreException {
        synchronized (openStores) {
            records();
            openCount--;
            if (openCount == 0) {
                openStores.remove(name);
                records.closeRecordStore();
            }
        }
    }

    public static String[] listRecordStores() {
        return MIDletBridge.getRecordStoreManager().listRecordStores();
    }

    public static void deleteRecordStore(String recordStoreName) throws RecordStoreException {
        if (openStores.containsKey(recordStoreName)) {
            throw new RecordStoreException("record store is open: " + recordStoreName);
        }
        MIDletBridge.getRecordStoreManager().deleteRecordStore(recordStoreName);
    }

    public int getNumRecords() throws RecordStoreNotOpenException {
        return records().getNumRecords();
    }

    public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
        return records().addRecord(data, offset, numBytes);
    }

    public void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws RecordStoreException {
        records().setRecord(recordId, newData, offset, numBytes);
    }

    public int getRecord(int recordId, byte[] buffer, int offset) throws RecordStoreException {
        return records().getRecord(recordId, buffer, offset);
    }

    private RecordStore records() throws RecordStoreNotOpenException {
        if (openCount == 0) {
            throw new RecordStoreNotOpenException();
        }
        return records;
    }
}
