import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Settings screen; values are read from SmsTranslitIt when the form is built and written back by
 * settingsStore.saveSettings.
 */
public final class SettingsForm extends Form implements CommandListener
{	
	private Command saveCommand;
	private Command backCommand;
	        
	public ChoiceGroup  translitOptions;
	public TextField    sentLimitField;
		
	public SettingsForm() 
	{
		super("Настройки");
		buildForm();	        
	}
		 		
	private void buildForm()
	{
        this.setCommandListener(this);        
        
        saveCommand = new Command("Сохранить" , Command.OK     , 1); 
        backCommand = new Command("Назад"     , Command.BACK   , 2); 
        
        this.addCommand(saveCommand);
        this.addCommand(backCommand); 
		
		translitOptions = new ChoiceGroup("", Choice.MULTIPLE);
		
		translitOptions.append("Всегда переводить в транслит", null);		
		translitOptions.append("Не сохранять отправленные СМС", null);		
		this.append(translitOptions);
        // optionFlags must have exactly one entry per appended option, two here, in the order appended.
        translitOptions.setSelectedFlags(SmsTranslitIt.optionFlags);

        // Numeric field for the sent-message limit, max 10 characters, seeded from recordLimit[0].
        sentLimitField = new TextField("Сохранять в отправленных:", "", 10, TextField.NUMERIC);        
        this.append(sentLimitField);
        sentLimitField.setString(SmsTranslitIt.recordLimit[0]+"");
                       
	}
    
    public final void commandAction(Command command, Displayable displayable) 
    {    	      	
    	if (command == backCommand) 
    	{    		    		    		
 	       		Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.maineditor);

    	}         
    	if (command == saveCommand) 
    	{    		
    		// Saving goes through settingsStore; this form itself does not copy field values into
    		// SmsTranslitIt before the save.
    		SmsTranslitIt.settingsStore.saveSettings();
 	       		Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.maineditor);
    	}

    }
}
