/*
 * A read-only form whose single Back command returns to the drafts list stored in
 * SmsTranslitIt.ch_List.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class ViewForm
        extends Form
          implements CommandListener {
    
    private Command backCommand;

    public ViewForm() {
        super("Просмотр");
        try {
            createCommands();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
    private void createCommands() throws Exception {
        setCommandListener(this);
        backCommand = new Command("Назад", Command.BACK, 2);
        addCommand(backCommand);   
    }
    
    public final void commandAction(Command command, Displayable displayable) {       
        if (command == backCommand) {
            // ch_List is assigned only when the drafts command in MainEditor runs, so this form
            // must be reached from that list.
            Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.ch_List);
       }
    }
}
