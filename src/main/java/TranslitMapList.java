/*
 * Shows the character substitution table as one entry per pair, built from the two arrays in
 * SmsTranslitIt. Choosing an entry, directly or through the change command, opens a CharEditForm
 * for that pair and its index; the save command persists the arrays through charsStore and returns
 * to the main editor.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Shows the Cyrillic-to-Latin table; list index i is the same index into cyrilicCharArray and
 * transliticCharArray.
 */
public final class TranslitMapList extends List implements CommandListener, Choice 
{
	    /**
	     * Static commands shared by all instances; commandAction compares them by identity.
	     */
	    private static Command saveCommand   = new Command("Сохранить"  , Command.OK, 1); 
	    private static Command changeCommand = new Command("Изменить"   , Command.OK, 2); 

	    public TranslitMapList(String title) 
	    {
	        super(title, List.IMPLICIT);

	    	addCommand(saveCommand);
	        addCommand(changeCommand);
	        setCommandListener(this);
	        fillMappingList();
	    } 

	    private void fillMappingList()
	    {
	    	// The count is fixed at 66, so both arrays need at least 66 entries or this throws
	    	// ArrayIndexOutOfBoundsException.
	    	for (int i = 0; i < 66; i++)
	    	{
	    		append(SmsTranslitIt.cyrilicCharArray[i] + " -> " + SmsTranslitIt.transliticCharArray[i], null);    			
	    	}	    		
	    }
	    
	    public final void commandAction(Command command, Displayable displayable) 
	    {
	        
	    	
	    	if (command == saveCommand) 
	     	{
 	       			SmsTranslitIt.charsStore.saveChars();
 	       			Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.maineditor);
	        }

	        if (command == changeCommand) 
	        {
	            int i = getSelectedIndex();

	            // Appending an empty string turns the array element into a String for
	            // CharEditForm.
	            String cyrillic = SmsTranslitIt.cyrilicCharArray[i] + "";
	            String latin = SmsTranslitIt.transliticCharArray[i];

	            // The index is passed along so the form can address the same slot in both arrays.
	            CharEditForm charEditForm = new CharEditForm(cyrillic, latin, i); 

	            Display.getDisplay(SmsTranslitIt.instance).setCurrent(charEditForm);
	            
	                                                                                                         
	       	}

	        // Select on the implicit list repeats the change command, so one key press opens the
	        // editor for an entry.
	        if (command == List.SELECT_COMMAND) 
	        {
	            int i = getSelectedIndex();

	            String cyrillic = SmsTranslitIt.cyrilicCharArray[i] + "";
	            String latin = SmsTranslitIt.transliticCharArray[i];

	            CharEditForm charEditForm = new CharEditForm(cyrillic, latin, i); 

	            Display.getDisplay(SmsTranslitIt.instance).setCurrent(charEditForm);
	                                                                                                         
	        }

	    }
	    
}
