/*
 * Screen titled as an error that offers two choices. Back returns to the number entry screen
 * tel_no. Yes shows a new StatusForm and then passes the number field and the editor text to a new
 * SmsSender.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class ErrorForm extends Form implements CommandListener {
    private Command yesCommand;
    private Command backCommand;
    private SmsSender smsSender;

    public ErrorForm() {
        super("Ошибка");
        try {
            createCommands();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createCommands() throws Exception {
        setCommandListener(this);
        this.yesCommand = new Command("Да", Command.OK, 1);
        this.backCommand = new Command("Назад", Command.OK, 2);
        addCommand(this.yesCommand);
        addCommand(this.backCommand);
    }

    public final void commandAction(Command cmd, Displayable d) {
        if (cmd == this.backCommand) {
            Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.tel_no);
        }
        if (cmd == this.yesCommand) {
            // The status screen is shown before send is called, so it is already in place when the
            // send starts.
            Display.getDisplay(SmsTranslitIt.instance).setCurrent(new StatusForm());
            this.smsSender = new SmsSender();
            this.smsSender.send(SmsTranslitIt.numberField.getString(), SmsTranslitIt.maineditor.getString());
        }
    }
}
