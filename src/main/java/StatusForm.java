/*
 * Status screen offering two commands: New clears the main editor's text and returns to it, and
 * Exit calls SmsTranslitIt.quitApp. Both act on the shared state in SmsTranslitIt.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class StatusForm extends Form implements CommandListener {
    private Command newCommand;
    private Command exitCommand;

    public StatusForm() {
        super("Статус");
        try {
            createCommands();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createCommands() throws Exception {
        setCommandListener(this);
        this.newCommand = new Command("Новое", Command.OK, 1);
        this.exitCommand = new Command("Выход", Command.OK, 2);
        addCommand(this.newCommand);
        addCommand(this.exitCommand);
    }

    public final void commandAction(Command cmd, Displayable d) {
        if (cmd == this.exitCommand) {
            SmsTranslitIt.quitApp();
        }
        if (cmd == this.newCommand) {
            // Only the text is cleared; the number field keeps its value for the next message.
            SmsTranslitIt.maineditor.setString("");
            Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.maineditor);
        }
    }
}
