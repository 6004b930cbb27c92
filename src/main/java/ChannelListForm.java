/*
 * Shows the saved drafts from the "ch_sms" record store as a list and acts on the chosen draft.
 * Loading reads each record as three UTF strings and fills two parallel sequences: the list
 * entries, which show the third string, and recordIds, which holds the record id at the same
 * position. Each command maps the current list position to its record through recordIds. Back,
 * edit, send and select then switch the display to another shared screen in SmsTranslitIt. Delete
 * and delete-all change the store and the list together, so the two stay the same length.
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

public final class ChannelListForm extends List implements CommandListener, Choice {
    /**
     * The commands are static, so every instance adds the same Command objects, and commandAction
     * matches them by identity.
     */
    private static Command backCommand = new Command("Назад", Command.OK, 1);
    private static Command sendCommand = new Command("Передать", Command.OK, 1);
    private static Command editCommand = new Command("Редактировать", Command.OK, 2);
    private static Command deleteCommand = new Command("Стереть", Command.OK, 3);
    private static Command deleteAllCommand = new Command("Стереть всё", Command.OK, 4);
    /**
     * Sized to the store's record count at each load.
     */
    public static int[] recordIds = new int[0];
    /**
     * Opened by loadDrafts and replaced by a fresh instance after delete-all.
     */
    private SmsStore store;

    public ChannelListForm(String title) {
        super(title, List.IMPLICIT);
        addCommand(backCommand);
        addCommand(sendCommand);
        addCommand(editCommand);
        addCommand(deleteCommand);
        addCommand(deleteAllCommand);
        setCommandListener(this);
        // loadDrafts returns how many entries it appended, so an empty or unreadable store leaves
        // the list empty and changes only the title.
        if (loadDrafts() <= 0) {
            setTitle("No records found");
        }
    }

    private int loadDrafts() {
        try {
            this.store = new SmsStore("ch_sms");
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        RecordStore store = this.store.recordStore;
        byte[] rec = null;
        int recordIndex = 0;
        try {
            // With no filter and no comparator this enumerates every record in an order the
            // platform chooses, and recordIds follows that order; false means the enumeration does
            // not track later changes.
            RecordEnumeration re = store.enumerateRecords(null, null, false);
            // Sized once before the loop, and recordIndex counts the filled slots.
            recordIds = new int[store.getNumRecords()];
            if (store.getSize() > 0) {
                while (re.hasNextElement()) {
                    int index = re.nextRecordId();
                    recordIds[recordIndex] = index;
                    rec = store.getRecord(index);
                    // record layout: saved date, number, message text
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rec));
                    // The first two strings are read only to move past them, since readUTF
                    // consumes one length-prefixed string per call.
                    dis.readUTF();
                    dis.readUTF();
                    append(dis.readUTF(), null);
                    recordIndex++;
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (RecordStoreException e3) {
            e3.printStackTrace();
        }
        // If an exception stops the loop part way, the count covers only the entries appended
        // before it.
        return recordIndex;
    }

    /**
     * Each branch checks its own command, and at most one matches a given cmd; SELECT_COMMAND is
     * what an IMPLICIT list sends when an entry is chosen.
     */
    public final void commandAction(Command cmd, Displayable d) {
        String text;
        if (cmd == backCommand) {
            Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.maineditor);
        }
        // The size() guard skips delete on an empty list, where there is no selection to map.
        if (cmd == deleteCommand && size() > 0) {
            int selectedIndex = SmsTranslitIt.ch_List.getSelectedIndex();
            try {
                // The record is deleted before the list entry and the id table shift, while
                // recordIds[selectedIndex] still names this entry's record.
                this.store.recordStore.deleteRecord(recordIds[selectedIndex]);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
            delete(selectedIndex);
            // keep the id table aligned with the list entries
            for (int i = selectedIndex; i < recordIds.length - 1; i++) {
                // For example, ids [3,5,8] with position 0 deleted become [5,8,8]; the array keeps
                // its length, and its last slot repeats the previous id.
                recordIds[i] = recordIds[i + 1];
            }
        }
        if (cmd == deleteAllCommand) {
            try {
                // The store is closed before deleteRecordStore, because the record management
                // system refuses to delete a store that is still open.
                this.store.close();
                RecordStore.deleteRecordStore("ch_sms");
                // A new empty store is opened at once, so later commands on this list still have a
                // store to use.
                this.store = new SmsStore("ch_sms");
            } catch (RecordStoreException e2) {
                e2.printStackTrace();
            }
            deleteAll();
        }
        if (cmd == editCommand && size() > 0) {
            int selectedIndex2 = SmsTranslitIt.ch_List.getSelectedIndex();
            SmsTranslitIt.draftViewForm.deleteAll();
            try {
                // The second string goes to numberField and the third to maineditor; the first is
                // skipped.
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(this.store.recordStore.getRecord(recordIds[selectedIndex2])));
                dis.readUTF();
                String number2 = dis.readUTF();
                text = dis.readUTF();
                SmsTranslitIt.maineditor.setString(text);
                SmsTranslitIt.numberField.setString(number2);
            } catch (IOException e22) {
                e22.printStackTrace();
            } catch (RecordStoreException e3) {
                e3.printStackTrace();
            }
            Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.maineditor);
        }
        // Only the message text is copied here; the number is entered on the tel_no screen shown
        // next.
        if (cmd == sendCommand && size() > 0) {
            int selectedIndex3 = SmsTranslitIt.ch_List.getSelectedIndex();
            SmsTranslitIt.draftViewForm.deleteAll();
            try {
                DataInputStream dis2 = new DataInputStream(new ByteArrayInputStream(this.store.recordStore.getRecord(recordIds[selectedIndex3])));
                dis2.readUTF();
                dis2.readUTF();
                text = dis2.readUTF();
                SmsTranslitIt.maineditor.setString(text);
            } catch (IOException e32) {
                e32.printStackTrace();
            } catch (RecordStoreException e4) {
                e4.printStackTrace();
            }
            Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.tel_no);
        }
        if (cmd == SELECT_COMMAND && size() > 0) {
            int selectedIndex4 = SmsTranslitIt.ch_List.getSelectedIndex();
            SmsTranslitIt.draftViewForm.deleteAll();
            String savedAt = null;
            try {
                DataInputStream dis22 = new DataInputStream(new ByteArrayInputStream(this.store.recordStore.getRecord(recordIds[selectedIndex4])));
                // Unlike edit and send, this branch keeps the first string and shows it as the
                // save date under the message.
                savedAt = dis22.readUTF();
                dis22.readUTF();
                text = dis22.readUTF();
                SmsTranslitIt.draftViewForm.append(new StringItem("Сообщение:", text));
                SmsTranslitIt.draftViewForm.append(new StringItem("Дата сохранения:", savedAt));
            } catch (IOException e222) {
                e222.printStackTrace();
            } catch (RecordStoreException e42) {
                e42.printStackTrace();
            }
            Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.draftViewForm);
        }
    }
}
