/*
 * Wraps one named record store, created if absent, and appends messages to it. Once the record
 * count reaches the limit in SmsTranslitIt.recordLimit, it drops the record with the lowest ID
 * before adding.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class SmsStore {
    
    public RecordStore recordStore;
    
    public SmsStore(String recordStoreName) throws RecordStoreException {
        recordStore =  RecordStore.openRecordStore(recordStoreName, true);
    }
    
    public final void close() throws RecordStoreException {
        try {
            recordStore.closeRecordStore();
        } catch (RecordStoreNotOpenException e) {
        }
    }
    
    public final int saveMessage(String number, String messageText, String date) throws RecordStoreException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DataOutputStream outputDataStream = new DataOutputStream(outputStream);
        try {
            // Each record is three modified-UTF-8 strings in fixed order: date, number, text.
            // Readers must use the same order.
            outputDataStream.writeUTF(date);
            outputDataStream.writeUTF(number);
            outputDataStream.writeUTF(messageText);
        } catch (IOException e) {
            e.printStackTrace();
        }
  // With the limit of 50 and 50 records present, the lowest ID is deleted before the add, so the
  // store stays at 50.
  if (recordStore.getNumRecords() >= SmsTranslitIt.recordLimit[0]) {
            // Remove the oldest record to keep the store within the limit
            RecordEnumeration records = recordStore.enumerateRecords(null, null, false);
            int r_id = -1;
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                // Record IDs grow with each add, so the smallest live ID is the oldest record.
                if (r_id < 0 || id < r_id) {
                    r_id = id;
                }
            }
            records.destroy();
            if (r_id >= 0) {
                recordStore.deleteRecord(r_id);
            }
        }
        // Returns the ID the store assigns to the new record.
        return recordStore.addRecord(outputStream.toByteArray(), 0, outputStream.toByteArray().length);
    }    
}
