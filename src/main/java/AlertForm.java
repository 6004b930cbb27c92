/*
 * Asks whether to transliterate before sending. Yes replaces the main editor text with the counter
 * thread's latest transliteration and returns to the editor, and No goes straight on to the phone
 * number form with the text unchanged.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class AlertForm
        extends Form
        implements CommandListener {
    
    private Command createCommandsYes;
    private Command noCommand;
    
    public AlertForm() {
        // The question text itself is appended by SmsTranslitIt at startup, not by this
        // constructor.
        super("Предупреждение");  
        try {
            createCommands();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
    private void createCommands() throws Exception {
        setCommandListener(this);
        
        createCommandsYes = new Command("Да", Command.OK, 1);
        noCommand = new Command("Нет", Command.OK, 2);
        addCommand(createCommandsYes);
        addCommand(noCommand);
    }
    
   /**
    * Both commands share this listener and are told apart by identity.
    */
   public final void commandAction(Command command, Displayable displayable) {
        if (command == noCommand) {
        
        Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.tel_no);
        
        }
        if (command == createCommandsYes) {
        SmsTranslitIt.maineditor.setString(SmsTranslitIt.sms_counter.translitText);
        Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.maineditor);
       } 
    }
}
