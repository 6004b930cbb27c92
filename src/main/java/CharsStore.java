/*
 * Persists the 66 replacement strings of SmsTranslitIt.transliticCharArray as a single record in
 * the "chars_tr" store. Saving deletes the whole store and writes the record into a new one.
 * Loading reads record id 1 back into the array and also sets the matching smsPartLengthArray
 * entry from each string's length.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class CharsStore {
    public RecordStore store = null;

    /**
     * Any failure while closing or deleting is only printed, so saving continues even when no
     * store existed yet.
     */
    private void resetStore() {
        if (this.store != null) {
            try {
                this.store.closeRecordStore();
                this.store = null;
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
        try {
            RecordStore.deleteRecordStore("chars_tr");
        } catch (RecordStoreException e2) {
            e2.printStackTrace();
        }
    }

    public final void saveChars() {
        resetStore();
        try {
            this.store = RecordStore.openRecordStore("chars_tr", true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            try {
                // Exactly 66 strings are written, in array order, and loadChars reads the same
                // count in the same order.
                for (int i = 0; i < 66; i++) {
                    dos.writeUTF(SmsTranslitIt.transliticCharArray[i]);
                }
                // All strings go into one record; in the store just recreated, the record
                // management system numbers the first record 1, which is the id loadChars reads.
                this.store.addRecord(bos.toByteArray(), 0, bos.toByteArray().length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (RecordStoreException e2) {
            e2.printStackTrace();
        }
        try {
            this.store.closeRecordStore();
        } catch (RecordStoreException e3) {
            e3.printStackTrace();
        }
    }

    public final void loadChars() {
        try {
            // With create set to true, a missing store is created empty, its record count is 0,
            // and both arrays keep their current values.
            this.store = RecordStore.openRecordStore("chars_tr", true);
            if (this.store.getNumRecords() > 0) {
                byte[] rec = this.store.getRecord(1);
                ByteArrayInputStream bis = new ByteArrayInputStream(rec);
                DataInputStream dis = new DataInputStream(bis);
                try {
                    for (int i = 0; i < 66; i++) {
                        String temp = dis.readUTF();
                        SmsTranslitIt.transliticCharArray[i] = temp;
                        SmsTranslitIt.smsPartLengthArray[i] = temp.length();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (RecordStoreException e2) {
            e2.printStackTrace();
        }
        try {
            // Closing sits in its own try, so it still runs after a read error inside the first
            // block.
            this.store.closeRecordStore();
        } catch (RecordStoreException e3) {
            e3.printStackTrace();
        }
    }
}
