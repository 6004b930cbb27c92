/*
 * Shows a fixed information text on a Form with one OK command. Pressing OK switches the display
 * back to the shared main editor held in SmsTranslitIt, and the form keeps no other state.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class AboutForm
        extends Form
        implements CommandListener {
    
    private Command okCommand;

    public AboutForm() {
        super("О программе");
        try {
            createCommands();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
    /**
     * Registers the form as its own listener before adding the command, then appends the whole
     * text as one item with an empty label.
     */
    private void createCommands() throws Exception {
        setCommandListener(this);
        
        okCommand = new Command ("ОК", Command.OK, 1);  
     
        addCommand(okCommand);
        
        append(new StringItem("", "Приложение производит автоматический перевод СМС-сообщений в транслит.\nАвтор: Example\nICQ: 123456\nДомашняя страничка: http://homepage.example/topic"));
    }
    
    //This method is to process command events
    public final void commandAction(Command command, Displayable displayable) {
        // Commands are matched by identity, so only the instance created in createCommands
        // triggers the switch.
        if (command == okCommand) {
            Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.maineditor);
       } 
    }
}
