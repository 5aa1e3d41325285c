/*
 * Checks the high-score screen twice. With no records it must show the empty message. After three
 * records are written straight into the store, it must list name and score rows in falling score
 * order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class HighScoresTest {

    /** Job 12: "LIST IS EMPTY." with no scores; else NAME/SCORE rows sorted by score. */
    @Test
    public void highScoresAreListedBestFirst() throws Exception {
        Phone.startToMenu();
        Phone.press(-2, -5);
        assertTrue(Phone.screen().shows("LIST IS EMPTY."));
        Phone.press(-7);

        // Each record holds an int score followed by a UTF name, and the records are added
        // unsorted so the expected order proves the screen sorts them.
        RecordStore store = RecordStore.openRecordStore("Highscore", true);
        for (Object[] entry : new Object[][] {{"BEN", 40}, {"ANN", 90}, {"CY", 65}}) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt((Integer) entry[1]);
            out.writeUTF((String) entry[0]);
            store.addRecord(bytes.toByteArray(), 0, bytes.size());
        }
        store.closeRecordStore();

        Phone.press(-5);
        assertEquals(Arrays.asList("NAME", "SCORE", "-------------------", "ANN", "90", "CY", "65", "BEN", "40", " ", "BACK"),
                Phone.screen().texts);
    }
}
