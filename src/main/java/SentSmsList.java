/*
 * Lists the bodies of stored sent messages and acts on the one selected. The constructor reads
 * each record of the "sended_sms" store through SmsStore, appending its body to the list and its
 * record id to recordIds at the same position, so list index i and recordIds[i] name one message.
 * commandAction then reads or deletes the record at the selected position: it copies number and
 * body back to the editor, opens the number screen, shows all three fields on sentViewForm,
 * deletes one record or drops the whole store.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Implicit list, so pressing select on an entry reaches commandAction as List.SELECT_COMMAND next
 * to the five added commands.
 */
public final class SentSmsList extends List implements CommandListener, Choice 
{

    /**
     * Static, so every instance adds the same Command objects and commandAction tells them apart
     * by identity; the priority values only hint at menu order.
     */
    private static Command backCommand =      new Command("Назад"      ,Command.OK, 1); 
    private static Command sendCommand =      new Command("Передать"   ,Command.OK, 1); 
    private static Command editCommand =      new Command("Редактировать"   ,Command.OK, 2); 
    private static Command deleteCommand =    new Command("Стереть"    ,Command.OK, 3); 
    private static Command deleteAllCommand = new Command("Стереть всё",Command.OK, 4);  
      
    /**
     * Static, shared by all instances, and sized to the store's record count at each load.
     */
    public static int[] recordIds = new int[0];           

    /**
     * Opened in loadSentMessages and recreated by the delete-all command; its recordStore field is
     * the store every command reads from and deletes in.
     */
    private SmsStore store;            

    public SentSmsList(String title) 
    {         
        super(title, List.IMPLICIT);        
        addCommand(backCommand);
        addCommand(sendCommand);
        addCommand(editCommand);
        addCommand(deleteCommand);
        addCommand(deleteAllCommand);
        setCommandListener(this);        

        // A count of zero covers both an empty store and a read that failed with an IOException or
        // RecordStoreException before the first record was counted, since those exceptions are
        // only printed.
        if (loadSentMessages() <= 0) 
        { 
        	this.setTitle("No records found"); 
        }       
    }
    
    /**
     * Returns how many entries were appended, which is also the number of filled slots in
     * recordIds. Each record holds three UTF strings written one after another; only the third,
     * the body, is shown here.
     */
    private int loadSentMessages() 
    {        
        // load sent messages into the list

        try 
        {
            store = new SmsStore("sended_sms");
        } 
        catch (RecordStoreException e) 
        {
            e.printStackTrace();
        }        

        RecordStore recordStore = store.recordStore;        
        int i = 0; 
        try 
        {          
            // With no filter and no comparator the enumeration yields all records in no defined
            // order, so positions must be mapped to ids through recordIds rather than derived from
            // them.
            RecordEnumeration re = recordStore.enumerateRecords(null, null ,false);         
            // Sized once to the record count; the loop fills one slot per enumerated record while
            // i counts them.
            recordIds = new int[recordStore.getNumRecords()];

            if (recordStore.getSize() > 0) 
            {                
                DataInputStream inputStream  = null;
                ByteArrayInputStream byteStream = null;
                byte[] dataBufferIn  = null;
                   
                while (re.hasNextElement()) 
                {                    
                    int recordId = re.nextRecordId();
                    recordIds[i] = recordId;
                    dataBufferIn = recordStore.getRecord(recordId);                                        
                    byteStream   = new ByteArrayInputStream(dataBufferIn);
                    inputStream  = new DataInputStream(byteStream);
                    // Skips the first two fields, the send date and phone number as read in the
                    // select branch, to reach the body.
                    inputStream.readUTF();
                    inputStream.readUTF();
                    String smsbody   =   inputStream.readUTF();
                    append(smsbody,null);
                    i++;                                
                }    
            }
        } 
        catch (IOException e) 
        {            
            e.printStackTrace();
        }
        catch (RecordStoreException e) 
        {
            e.printStackTrace();
        }        
        
        // Example: records enumerated as ids 4, 2, 7 give entries 0 to 2, recordIds {4, 2, 7} and
        // a return value of 3.
        return i;
    }

     public final void commandAction(Command command, Displayable displayable) 
    {
        
    	// Branches are separate ifs, but each Command object matches at most one of them.
    	if (command == backCommand) 
     	{
 	       		Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.maineditor);
    	}
        
        // The size() guard skips the branch when this list has no entries.
        if (command == deleteCommand && size() > 0) 
        {           
            int i; 
            // The position comes from SmsTranslitIt.sms_List, not from this list's own
            // getSelectedIndex; the edit, send and select branches do the same.
            i = SmsTranslitIt.sms_List.getSelectedIndex();
            try 
            {
                RecordStore recordStore = this.store.recordStore; 

                // Removing slot i shifts the later ids one place left to match the list after
                // delete(i), and the last slot keeps its old value. Example: recordIds {4, 2, 7}
                // with i = 1 deletes record 2 and leaves {4, 7, 7}, whose third slot no remaining
                // entry reaches.
                recordStore.deleteRecord(recordIds[i]);                        
                // keep the ids aligned with the remaining list entries
                System.arraycopy(recordIds, i + 1, recordIds, i, recordIds.length - i - 1);
            } 
            catch (RecordStoreException ex) 
            {
                ex.printStackTrace();
            }            
            this.delete(i);                                                                             
        }
        if (command == deleteAllCommand) 
        {
            try
            {
                // The store is closed first because RMS refuses to delete a record store that is
                // still open, then recreated empty so later commands still have a store.
                store.close();                        
                RecordStore.deleteRecordStore("sended_sms");                        
                this.store = new SmsStore("sended_sms");
            } 
            catch (RecordStoreException ex)
            {
                ex.printStackTrace();
            }            
            this.deleteAll();                                                                                             
        }
        if (command == editCommand && size() > 0) 
        {
            int i; 
            i = SmsTranslitIt.sms_List.getSelectedIndex(); 

            SmsTranslitIt.sentViewForm.deleteAll();
             
            try 
            {

            	RecordStore recordStore = this.store.recordStore;                 

                // Same three-field layout as loading.
                byte[] dataBufferIn = recordStore.getRecord(recordIds[i]);

                ByteArrayInputStream byteStream = new ByteArrayInputStream(dataBufferIn); 
                DataInputStream inputStream = new DataInputStream(byteStream);                  
                   
                inputStream.readUTF(); // неактуально здесь
                // Number and body overwrite whatever the main editor and number field held.
                String telnumber =   inputStream.readUTF(); 
                String smsbody   =   inputStream.readUTF(); 

                SmsTranslitIt.maineditor.setString(smsbody); 
                SmsTranslitIt.numberField.setString(telnumber); 
            } 
            catch (IOException e) 
            {
                e.printStackTrace();
            } 
            catch (RecordStoreException e) 
            {
                e.printStackTrace();
            }
       		// The editor is shown even when reading the record failed, keeping its previous text.
       		Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.maineditor);
                                                                                                      
        }
        if (command == sendCommand && size() > 0) 
        {
            int i; 
            i = SmsTranslitIt.sms_List.getSelectedIndex(); 

            SmsTranslitIt.sentViewForm.deleteAll();
             
            try 
            {

            	RecordStore recordStore = this.store.recordStore;                 

                byte[] dataBufferIn = recordStore.getRecord(recordIds[i]);

                ByteArrayInputStream byteStream = new ByteArrayInputStream(dataBufferIn); 
                DataInputStream inputStream = new DataInputStream(byteStream);                  
                   
                inputStream.readUTF(); 
                String telnumber =   inputStream.readUTF();  
                String smsbody   =   inputStream.readUTF();  

                SmsTranslitIt.maineditor.setString(smsbody); 
                SmsTranslitIt.numberField.setString(telnumber); 
            } 
            catch (IOException e) 
            {
                e.printStackTrace();
            } 
            catch (RecordStoreException e) 
            {
                e.printStackTrace();
            } 
       		// Loading matches the edit branch; only the next screen differs, the number screen
       		// tel_no instead of the editor.
       		Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.tel_no);       	
                                                                                                       
        }

        if (command == List.SELECT_COMMAND && size() > 0) 
        {
            int i; 
            i = SmsTranslitIt.sms_List.getSelectedIndex(); 
 
            // Emptying the form first keeps items from earlier selections from piling up, since
            // each selection appends three new ones.
            SmsTranslitIt.sentViewForm.deleteAll();
             
            try 
            {

            	RecordStore recordStore = this.store.recordStore;                 

                byte[] dataBufferIn = recordStore.getRecord(recordIds[i]);

                ByteArrayInputStream byteStream = new ByteArrayInputStream(dataBufferIn); 
                DataInputStream inputStream = new DataInputStream(byteStream);                  
                   
                // Unlike the other branches all three fields are kept, read in stored order: date,
                // number, body.
                String sendDate  =   inputStream.readUTF(); 
                String telnumber =   inputStream.readUTF(); 
                String smsbody   =   inputStream.readUTF(); 
                 
                // Items are appended body, number, date, the reverse of the stored order.
                StringItem smsBody   = new StringItem( "Сообщение:",  smsbody);            
                SmsTranslitIt.sentViewForm.append(smsBody);

                StringItem telNumber = new StringItem("Номер телефона:", telnumber);            
                SmsTranslitIt.sentViewForm.append(telNumber);

                StringItem sendDate1  = new StringItem("Дата отправки:" , sendDate);                
                SmsTranslitIt.sentViewForm.append(sendDate1);

            } 
            catch (IOException e) 
            {
                e.printStackTrace();
            } 
            catch (RecordStoreException e) 
            {
                e.printStackTrace();
            } 
       		Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.sentViewForm);
                                                                                                       
        }


    }
}
