/*
 * Persists two option flags and the record limit as one record in the "trans_alw" store. Saving
 * first copies the settings form's checkbox states and limit field into SmsTranslitIt.optionFlags
 * and recordLimit, then writes them into a recreated store. Loading reads them back in the same
 * order and always pushes the current values into the form afterwards.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore {
    public RecordStore store;

    public final void saveSettings() {
        try {
            // Deleting the store first leaves the new record as its only one, with id 1, which is
            // the id loadSettings reads.
            RecordStore.deleteRecordStore("trans_alw");
            this.store = RecordStore.openRecordStore("trans_alw", true);
            // getSelectedFlags fills the array with one entry per choice, and the array must be at
            // least as long as the number of choices.
            SmsTranslitIt.settings_Form.translitOptions.getSelectedFlags(SmsTranslitIt.optionFlags);
            try {
                SmsTranslitIt.recordLimit[0] = Integer.parseInt(SmsTranslitIt.settings_Form.sentLimitField.getString());
            } catch (NumberFormatException e) {
                // An empty limit field, or a lone minus sign, keeps the current limit.
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            try {
                // Only flags 0 and 1 are stored, whatever the number of checkboxes.
                for (int i = 0; i < 2; i++) {
                    dos.writeBoolean(SmsTranslitIt.optionFlags[i]);
                }
                // The record is 6 bytes long: one byte for each boolean and four for the int.
                dos.writeInt(SmsTranslitIt.recordLimit[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.store.addRecord(bos.toByteArray(), 0, bos.toByteArray().length);
        } catch (RecordStoreException e2) {
            e2.printStackTrace();
        }
        try {
            this.store.closeRecordStore();
        } catch (RecordStoreException e3) {
            e3.printStackTrace();
        }
    }

    public final void loadSettings() {
        try {
            // A missing store is created empty, so on first run the shared values keep their
            // defaults.
            this.store = RecordStore.openRecordStore("trans_alw", true);
            if (this.store.getNumRecords() > 0) {
                byte[] rec = this.store.getRecord(1);
                ByteArrayInputStream bis = new ByteArrayInputStream(rec);
                DataInputStream dis = new DataInputStream(bis);
                try {
                    for (int i = 0; i < 2; i++) {
                        SmsTranslitIt.optionFlags[i] = dis.readBoolean();
                    }
                    // The fields are read in the order saveSettings writes them: two booleans,
                    // then the int.
                    SmsTranslitIt.recordLimit[0] = dis.readInt();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (RecordStoreException e2) {
            e2.printStackTrace();
        }
        try {
            this.store.closeRecordStore();
        } catch (RecordStoreException e3) {
            e3.printStackTrace();
        }
        // The form's checkboxes and limit are refreshed even when no record was read.
        SmsTranslitIt.settings_Form.translitOptions.setSelectedFlags(SmsTranslitIt.optionFlags);
        // Concatenating with an empty string turns the int into its decimal text, so 10 becomes
        // "10".
        SmsTranslitIt.settings_Form.sentLimitField.setString(SmsTranslitIt.recordLimit[0]+"");
    }
}
