/*
 * Read-only viewing form whose single Back command returns the display to the shared sms_List.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class ViewForm2 extends Form implements CommandListener {
    private Command backCommand;

    public ViewForm2() {
        super("Просмотр");
        try {
            createCommands();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createCommands() throws Exception {
        setCommandListener(this);
        this.backCommand = new Command("Назад", Command.BACK, 2);
        addCommand(this.backCommand);
    }

    public final void commandAction(Command cmd, Displayable d) {
        if (cmd == this.backCommand) {
            // Back always goes to sms_List, whichever screen opened this form.
            Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.sms_List);
        }
    }
}
