/*
 * Screen where the recipient number is confirmed. Send passes the number field and the editor text
 * to a new SmsSender. Unless optionFlags[1] is set, it then saves the number, the text and the
 * current time into the "sended_sms" store. Back returns to the main editor and saves nothing.
 */
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStoreException;

public final class NumberForm extends Form implements CommandListener {
    private Command sendCommand;
    private Command backCommand;
    private SmsSender smsSender;
    /**
     * Static and replaced on every save, so it refers to the store opened by the most recent send.
     */
    public static SmsStore store;

    public NumberForm() {
        super("Номер:");
        try {
            createCommands();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createCommands() throws Exception {
        setCommandListener(this);
        this.sendCommand = new Command("Отправить", Command.OK, 2);
        this.backCommand = new Command("Назад", Command.OK, 1);
        addCommand(this.sendCommand);
        addCommand(this.backCommand);
    }

    private void sendMessage() {
        this.smsSender = new SmsSender();
        // The save below follows this call only when the call returns normally.
        this.smsSender.send(SmsTranslitIt.numberField.getString(), SmsTranslitIt.maineditor.getString());
        // optionFlags[1] set means sent messages are not saved.
        if (!SmsTranslitIt.optionFlags[1]) {
            try {
                Date d = new Date();
                store = new SmsStore("sended_sms");
                // The date text is cut just before "GMT"; a text with another zone is kept whole.
                String sentAt = d.toString();
                // With the usual Date.toString form, the year comes after the zone, so cutting at
                // "GMT" drops both the zone and the year.
                store.saveMessage(SmsTranslitIt.numberField.getString(), SmsTranslitIt.maineditor.getString(), sentAt.indexOf("GMT") < 0 ? sentAt : sentAt.substring(0, sentAt.indexOf("GMT")));
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
    }

    public final void commandAction(Command cmd, Displayable d) {
        if (cmd == this.backCommand) {
            Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.maineditor);
        }
        if (cmd == this.sendCommand) {
            sendMessage();
        }
    }
}
