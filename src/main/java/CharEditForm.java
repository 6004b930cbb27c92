/*
 * Edits the replacement text for one character, the one at position index in the shared
 * transliteration arrays. OK stores the new text and its length, then rewrites that row of
 * chars_Form as "original -> replacement" and returns to that list. Back returns without storing
 * anything.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class CharEditForm extends Form implements CommandListener {
    /**
     * A position in transliticCharArray, smsPartLengthArray, cyrilicCharArray and the chars_Form
     * rows alike.
     */
    private int index;
    public StringItem originalItem;
    public TextField textField;
    private Command okCommand;
    private Command backCommand;

    public CharEditForm(String original, String translit, int charIndex) {
        super("Редактирование");
        try {
            this.index = charIndex;
            // Any exception while building the items is only printed, so the form may show fewer
            // items than usual.
            initItems(original, translit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initItems(String original, String translit) throws Exception {
        setCommandListener(this);
        this.okCommand = new Command("Ок", Command.OK, 1);
        this.backCommand = new Command("Назад", Command.BACK, 2);
        addCommand(this.okCommand);
        addCommand(this.backCommand);
        this.originalItem = new StringItem("", original);
        append(this.originalItem);
        // The maximum size of 5 caps each replacement at five characters.
        this.textField = new TextField("Переводить в:", translit, 5, TextField.ANY);
        append(this.textField);
    }

    public final void commandAction(Command cmd, Displayable d) {
        if (cmd == this.backCommand) {
            Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.chars_Form);
        }
        if (cmd == this.okCommand) {
            SmsTranslitIt.transliticCharArray[this.index] = this.textField.getString();
            // The length is taken from the value just stored, which keeps smsPartLengthArray in
            // step with the string.
            SmsTranslitIt.smsPartLengthArray[this.index] = SmsTranslitIt.transliticCharArray[this.index].length();
            String tmp = SmsTranslitIt.cyrilicCharArray[this.index] + " -> " + SmsTranslitIt.transliticCharArray[this.index];
            // With a replacement of "zh", for example, the row reads the original character, then
            // " -> zh".
            SmsTranslitIt.chars_Form.set(this.index, tmp, null);
            Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.chars_Form);
        }
    }
}
