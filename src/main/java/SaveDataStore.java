/*
 * Persists the current level and a short high-score table in two MIDP record stores, "Level" and
 * "Highscore". Reads and writes open the named store into the shared recordStore field, work on it
 * and close it. Helpers such as getRecordCount and getScoreAt do their own open and close even
 * inside another operation; MIDP counts opens of one store and closes it only when every open has
 * been closed. Records are built and parsed with Data streams over byte arrays.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class SaveDataStore {

/**
 * Capacity of the high-score table; once it is reached, a new score can only replace the lowest
 * one.
 */
private int maxRecords = 5;
	
	public RecordStore recordStore = null;
	
	private void openStore(String storeName) { 

		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//close the store
	private void closeStore() {
		try {
			if (recordStore != null) {
				recordStore.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			
			e.printStackTrace();
		}
	}
	
	//delete storage
	public final boolean clearHighscores() {  
		boolean isCleared = false; 
		String myStores[] = RecordStore.listRecordStores();
		if (myStores != null){
			try{
				// Returns true only when records existed and the whole store was deleted; an empty
				// or newly created store leaves it false.
				if (getRecordCount("Highscore") > 0) { 
					RecordStore.deleteRecordStore("Highscore");
					isCleared = true;
				} else if (getRecordCount("Highscore") == 0) {
					isCleared = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return(isCleared);
	}

	public final void saveLevel(byte levelNo) {

		ByteArrayOutputStream dbArrayOutputStream;
		DataOutputStream dbDataOutputStream;
		byte[] tmpArray;

		openStore("Level");
		dbDataOutputStream = null;
		dbArrayOutputStream = null;
		try {
			dbArrayOutputStream = new ByteArrayOutputStream();
			dbDataOutputStream = new DataOutputStream(dbArrayOutputStream);
			// write to RMS
			dbDataOutputStream.writeByte(levelNo); 
			dbDataOutputStream.flush();
			tmpArray = dbArrayOutputStream.toByteArray();
			// The level is kept in a single record: the first save adds it as record 1, and later
			// saves overwrite record 1.
			if (getRecordCount("Level") == 0){
				recordStore.addRecord(tmpArray, 0, tmpArray.length);
			}
			else{
				recordStore.setRecord(1, tmpArray, 0, tmpArray.length);
			} 
			dbArrayOutputStream.reset();
			dbArrayOutputStream.close(); 
			dbDataOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeStore();
	}

	public final byte loadLevel() {
		byte levelNo = 0;
		ByteArrayInputStream bais;
		DataInputStream dis;
		byte[] bytrec;
		openStore("Level");
		dis = null;
		bais = null;
		try {
			// With no saved level, openStore creates an empty store, getRecord(1) throws, and the
			// catch leaves the result at 0.
			Valentines_Midlet.debug("getTotalRecords = "+ getRecordCount("Level"));

				bytrec = new byte[50];
				bais = new ByteArrayInputStream(bytrec);
				dis = new DataInputStream(bais);

				// read from RMS 
				recordStore.getRecord(1, bytrec, 0);
				levelNo = dis.readByte();
				dis.reset();
				bais.reset();
				bais.close(); 
				dis.close(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeStore();
		return levelNo;
	}

	/* Saving highscores in Record Store */   
	public final void saveHighscore(String name, int mark) {
		ByteArrayOutputStream dbArrayOutputStream;
		DataOutputStream dbDataOutputStream;
		byte[] tmpArray;

		openStore("Highscore");
		dbDataOutputStream = null;
		dbArrayOutputStream = null;
		try {
			dbArrayOutputStream = new ByteArrayOutputStream();
			dbDataOutputStream = new DataOutputStream(dbArrayOutputStream); 
			// write to RMS
			dbDataOutputStream.writeInt(mark); 
			dbDataOutputStream.writeUTF(name);
			dbDataOutputStream.flush();	
			tmpArray = dbArrayOutputStream.toByteArray();
			if (getRecordCount("Highscore") == 0){
				recordStore.addRecord(tmpArray, 0, tmpArray.length);
			}
			else if (getRecordCount("Highscore") < maxRecords){
				recordStore.addRecord(tmpArray, 0, tmpArray.length); 
			}
			else if (getRecordCount("Highscore") >= maxRecords){
System.out.println("Limit === "+maxRecords+" score === "+mark);
				// Because the test is <=, ties go to the highest record id: scores 50, 30, 80, 30,
				// 60 in records 1 to 5 pick record 4, and a mark of 40 replaces it while 30 does
				// not.
				int lowest = getScoreAt(1), id = 1;
				for (int i=2; i<=getRecordCount("Highscore"); i++) {
					if(getScoreAt(i)<=lowest){
						lowest = getScoreAt(i);
						id = i;
System.out.println("Least Score === "+lowest+" score === "+mark+" record Id === "+id);
					}
				}

				if(mark > lowest)
					recordStore.setRecord(id, tmpArray, 0, tmpArray.length); 

			} 
			dbArrayOutputStream.reset();
			dbArrayOutputStream.close(); 
			dbDataOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeStore();
	}

	/* Gets Lowest Score */
	public final int getLowestScore(){
		// On an empty store getScoreAt(1) fails and returns 0, so 0 is reported as lowest.
		int lowest = getScoreAt(1);
		for (int i=2; i<=getRecordCount("Highscore"); i++) {
			if(getScoreAt(i)<=lowest)
				lowest = getScoreAt(i); 
		} 

		return lowest;
	}

	/* Loading highscores from Record Store */
	public final String[] getHighscoreEntry(int mno) {
		ByteArrayInputStream bais;
		DataInputStream dis;
		byte[] bytrec;
		String[] hi = new String[2];

		openStore("Highscore");
		dis = null;
		bais = null;
		try {
			// The whole record must fit in 100 bytes, which leaves 94 for the encoded name. mno is
			// a 1-based record id; if reading fails, both returned entries stay null.
			bytrec = new byte[100];
			bais = new ByteArrayInputStream(bytrec);
			dis = new DataInputStream(bais);

			// read from RMS 
			recordStore.getRecord(mno, bytrec, 0);
			hi[0] = dis.readInt() + "";	// score
			hi[1] = dis.readUTF();// player name					 
			dis.reset();
			bais.reset();
			bais.close(); 
			dis.close(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeStore();
		return hi;
	}
	
	/* Get Score at Record Id */
	private int getScoreAt(int id) {
		ByteArrayInputStream bais;
		DataInputStream dis;
		byte[] bytrec;
		int score = 0;

		openStore("Highscore");
		dis = null;
		bais = null;
		try {
			// read details
			bytrec = new byte[100];
			bais = new ByteArrayInputStream(bytrec);
			dis = new DataInputStream(bais);

			// read from RMS 
			recordStore.getRecord(id, bytrec, 0);
			score = dis.readInt();	// score
			dis.reset();
			bais.reset();
			bais.close(); 
			dis.close(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeStore();
		return score;
	}
	
	/* Total no. of records in Record Store */
	public final int getRecordCount(String storeName) {
		int count = 0;
		try { 
			openStore(storeName);
			// openStore creates the store if it is absent, so a count of 0 can mean a fresh empty
			// store now exists.
			count =  recordStore.getNumRecords();
   		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		}
		closeStore();
		return count; 
	} 
}
