/*
 * Acts as the main text editor and menu hub. Each command either replaces the current screen with
 * one built fresh on every press, rewrites the editor text, saves a draft record or starts
 * sending. Screens that other forms return to are parked in SmsTranslitIt's static fields, and the
 * transliterated text and flag come from the SmsCounter thread, which watches this editor's
 * contents in the background.
 */
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;

public final class MainEditor
  extends TextBox
        implements CommandListener{
    private Command sendCommand;
    private Command exitCommand;
    private Command sentCommand;
    private Command saveCommand;
    private Command draftsCommand;
    private Command settingsCommand;
    private Command translitCommand;
    private Command layoutCommand;
    private Command aboutCommand; 
    
    /**
     * Reassigned to a newly opened store named ch_sms on every save.
     */
    public static SmsStore smsStore;
    
  public MainEditor() {
     // Holds up to 1000 characters of unrestricted input.
     super("SMS", "", 1000, TextField.ANY);         
        try {
            createCommands();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
    private void createCommands() throws Exception {
        setCommandListener(this);
        
        sendCommand = new Command("Передать", Command.OK, 1);
        translitCommand = new Command("Транслит", Command.OK, 2);
        sentCommand = new Command("Отправленные", Command.OK, 3);      
        saveCommand = new Command("Сохранить", Command.OK, 4);
        draftsCommand = new Command("Черновики", Command.OK, 5);
        layoutCommand= new Command("Раскладка", Command.OK, 6);
        settingsCommand = new Command("Настройки", Command.OK, 7);
        aboutCommand = new Command("О программе", Command.OK, 8);        
        exitCommand = new Command("Выход", Command.EXIT, 9);
        addCommand(sendCommand);
        addCommand(translitCommand);
        addCommand(sentCommand);
        addCommand(saveCommand);
        addCommand(draftsCommand);
        addCommand(layoutCommand);
        addCommand(aboutCommand);
        addCommand(settingsCommand);
        addCommand(exitCommand);
    }
  
  public final void commandAction(Command command, Displayable displayable) {
           
          if (command == exitCommand) {
              SmsTranslitIt.quitApp();
          }
          
           if (command == sentCommand) {
              // Every press builds a new list, and the static field is updated so other screens
              // reach the current instance.
              SmsTranslitIt.sms_List=new SentSmsList("Отправленные");
            Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.sms_List);
          }

           if (command == settingsCommand) {
               SmsTranslitIt.settings_Form=new SettingsForm();
               Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.settings_Form);
            }

            if (command == layoutCommand) {
               SmsTranslitIt.chars_Form=new TranslitMapList("Раскладка");
               Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.chars_Form); 
              }

              if (command == translitCommand) {
               // Uses the text the counter thread last computed, which can trail the editor by up
               // to one 300 ms polling pass.
               SmsTranslitIt.maineditor.setString(SmsTranslitIt.sms_counter.translitText);
             }

            if (command == aboutCommand) {
               AboutForm m = new AboutForm();
               Display.getDisplay(SmsTranslitIt.instance).setCurrent(m);
             }

            if (command == saveCommand){
            try{
                Date when = new Date();
                smsStore=new SmsStore("ch_sms");
                // The timestamp is the Date text cut just before "GMT"; a text with another zone
                // is kept whole.
                int indx=when.toString().indexOf("GMT");
                if(indx<0){indx=when.toString().length();}
                String messageTime = when.toString().substring(0,indx);
                // The record pairs the number currently in the shared number field with the editor
                // text, so a number typed earlier is kept with the draft.
                smsStore.saveMessage(SmsTranslitIt.numberField.getString(), SmsTranslitIt.maineditor.getString(), messageTime);
              }catch(RecordStoreException ex){
              ex.printStackTrace();}
            }

            if (command == draftsCommand) {
               SmsTranslitIt.ch_List=new ChannelListForm("Черновики");
               Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.ch_List);
             }

            if (command == sendCommand) {
            // The confirmation form is shown when the text contains table characters and either
            // option flag 0 is set or the text is longer than 70 characters. For example, with the
            // flag off, a transliterated 50-character text goes straight to the number form, while
            // a 71-character one asks first.
            if ((SmsTranslitIt.optionFlags[0]==true)&&(SmsTranslitIt.sms_counter.transliterated==true)){
                Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.alert_me);
               }else{
                if((SmsTranslitIt.sms_counter.transliterated==true)&&(SmsTranslitIt.maineditor.size()>70)){
                    Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.alert_me);
                }
                else
                {
                // Text with no table characters always skips the confirmation.
                Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.tel_no);
                   }
                }
              }
  }  
}
