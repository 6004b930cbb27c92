/*
 * Serves as the MIDlet entry point and as a shared registry. Static fields hold the long-lived
 * screens, the two settings stores, option values and the lookup tables, and the other classes
 * reach each other through them. startApp fills in the prompt texts, shows the editor, builds the
 * character tables, sets the record limit and only then starts the counter thread that reads those
 * tables. quitApp clears instance, which ends the counter thread's loop.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class SmsTranslitIt extends MIDlet {

    /**
     * Guards the one-time setup in startApp, which the platform may call again after a pause.
     */
    public boolean started;

    /**
     * Set in the constructor. The counter thread keeps running only while this is non-null, and
     * screens use it to look up the Display.
     */
    public static SmsTranslitIt instance;
    /**
     * These screens are built when the class loads, before the constructor sets instance, so their
     * constructors must not need it.
     */
    public static MainEditor maineditor=new MainEditor();
    public static AlertForm alert_me=new AlertForm();
    public static ErrorForm repeatForm=new ErrorForm();
    public static StatusForm sentForm=new StatusForm();
    public static CharsStore charsStore=new CharsStore();
    public static SettingsStore settingsStore=new SettingsStore();
    public static TranslitMapList chars_Form;
    public static ViewForm2 sentViewForm=new ViewForm2();
    public static ViewForm draftViewForm=new ViewForm();
    public static SentSmsList sms_List;
    public static ChannelListForm ch_List;
    public static SettingsForm settings_Form;    
    /**
     * Element 0 makes MainEditor ask before sending any transliterated text.
     */
    public static boolean[] optionFlags=new boolean[2];
    /**
     * Held in a one-element array. SmsStore compares its record count against element 0, which is
     * set to 50 in startApp.
     */
    public static int[] recordLimit=new int[1];
    public static NumberForm tel_no=new NumberForm();
    /**
     * Created in startApp and holds the destination number; its value is also saved with drafts.
     */
    public static TextField numberField;
    public static StringItem retryMessage;
    public static SmsCounter sms_counter=new SmsCounter();

    /**
     * The three arrays are parallel. For each character, SmsCounter scans all 66 entries of this
     * one and, on the first match, takes the text and weight at the same index.
     */
    public static char [] cyrilicCharArray=new char[66];// The array holds all Cyrillic characters
    public static String [] transliticCharArray=new String[66];// The array holds all Latin characters which are transliteration of Cyrillic
    public static int [] smsPartLengthArray=new int[66];// The array holds the length of each transliteration
    
/**
 * Fills the tables with upper-case letters at indices 0 to 32 and their lower-case forms at the
 * same positions plus 33, so entry 6 pairs with entry 39. Each weight equals the length of its
 * replacement, so the counted size matches the produced text.
 */
public static void initCharTable(){//Init the arrays     
    cyrilicCharArray[0]='\u0410';
    smsPartLengthArray[0]=1;
    transliticCharArray[0]="A";
     
    cyrilicCharArray[1]='\u0411';
    smsPartLengthArray[1]=1;
    transliticCharArray[1]="B";
    
    cyrilicCharArray[2]='\u0412';
    smsPartLengthArray[2]=1;
    transliticCharArray[2]="V"; 
    
    cyrilicCharArray[3]='\u0413';
    smsPartLengthArray[3]=1;
    transliticCharArray[3]="G";
    
    cyrilicCharArray[4]='\u0414';
    smsPartLengthArray[4]=1;
    transliticCharArray[4]="D";
    
    cyrilicCharArray[5]='\u0415';
    smsPartLengthArray[5]=1;
    transliticCharArray[5]="E";
    
    cyrilicCharArray[6]='\u0401';
    smsPartLengthArray[6]=2;
    transliticCharArray[6]="Yo";
    
    cyrilicCharArray[7]='\u0416';
    smsPartLengthArray[7]=1;
    transliticCharArray[7]="J";
    
    cyrilicCharArray[8]='\u0417';
    smsPartLengthArray[8]=1;
    transliticCharArray[8]="Z";
    
    cyrilicCharArray[9]='\u0418';
    smsPartLengthArray[9]=1;
    transliticCharArray[9]="I";
    
    cyrilicCharArray[10]='\u0419';
    smsPartLengthArray[10]=1;
    transliticCharArray[10]="Y";

    cyrilicCharArray[11]='\u041A';
    smsPartLengthArray[11]=1;
    transliticCharArray[11]="K";
    
    cyrilicCharArray[12]='\u041B';
    smsPartLengthArray[12]=1;
    transliticCharArray[12]="L";
    
    cyrilicCharArray[13]='\u041C';
    smsPartLengthArray[13]=1;
    transliticCharArray[13]="M";
    
    cyrilicCharArray[14]='\u041D';
    smsPartLengthArray[14]=1;
    transliticCharArray[14]="N";
    
    cyrilicCharArray[15]='\u041E';
    smsPartLengthArray[15]=1;
    transliticCharArray[15]="O";

    cyrilicCharArray[16]='\u041F';
    smsPartLengthArray[16]=1;
    transliticCharArray[16]="P";
    
    cyrilicCharArray[17]='\u0420';
    smsPartLengthArray[17]=1;
    transliticCharArray[17]="R";
    
    cyrilicCharArray[18]='\u0421';
    smsPartLengthArray[18]=1;
    transliticCharArray[18]="S";
    
    cyrilicCharArray[19]='\u0422';
    smsPartLengthArray[19]=1;
    transliticCharArray[19]="T";
    
    cyrilicCharArray[20]='\u0423';
    smsPartLengthArray[20]=1;
    transliticCharArray[20]="U";
    
    cyrilicCharArray[21]='\u0424';
    smsPartLengthArray[21]=1;
    transliticCharArray[21]="F";
    
    cyrilicCharArray[22]='\u0425';
    smsPartLengthArray[22]=1;
    transliticCharArray[22]="H";
    
    cyrilicCharArray[23]='\u0426';
    smsPartLengthArray[23]=1;
    transliticCharArray[23]="C";
    
    // The replacement is a digit, counted as one character.
    cyrilicCharArray[24]='\u0427';
    smsPartLengthArray[24]=1;
    transliticCharArray[24]="4";
    
    // This entry and the next map two different letters to the same W, so transliteration cannot
    // be reversed for them.
    cyrilicCharArray[25]='\u0428';
    smsPartLengthArray[25]=1;
    transliticCharArray[25]="W";
    
    cyrilicCharArray[26]='\u0429';
    smsPartLengthArray[26]=1;
    transliticCharArray[26]="W";
    
    // Entries 27 and 29 both become an apostrophe. The order here does not follow code points,
    // which would matter to the first-match scan only if a character were listed twice.
    cyrilicCharArray[27]='\u042C';
    smsPartLengthArray[27]=1;
    transliticCharArray[27]="'";
    
    cyrilicCharArray[28]='\u042B';
    smsPartLengthArray[28]=1;
    transliticCharArray[28]="I";
    
    cyrilicCharArray[29]='\u042A';
    smsPartLengthArray[29]=1;
    transliticCharArray[29]="'";
    
    cyrilicCharArray[30]='\u042D';
    smsPartLengthArray[30]=1;
    transliticCharArray[30]="E";
    
    cyrilicCharArray[31]='\u042E';
    smsPartLengthArray[31]=2;
    transliticCharArray[31]="Yu";
    
    cyrilicCharArray[32]='\u042F';
    smsPartLengthArray[32]=2;
    transliticCharArray[32]="Ya";
    
    // The lower-case half starts here, mirroring indices 0 to 32.
    cyrilicCharArray[33]='\u0430';    
    smsPartLengthArray[33]=1;
    transliticCharArray[33]="a";
    
    cyrilicCharArray[34]='\u0431';    
    smsPartLengthArray[34]=1;
    transliticCharArray[34]="b";
    
    cyrilicCharArray[35]='\u0432';
    smsPartLengthArray[35]=1;
    transliticCharArray[35]="v";
    
    cyrilicCharArray[36]='\u0433';
    smsPartLengthArray[36]=1;
    transliticCharArray[36]="g";

    cyrilicCharArray[37]='\u0434';
    smsPartLengthArray[37]=1;
    transliticCharArray[37]="d";
    
    cyrilicCharArray[38]='\u0435';
    smsPartLengthArray[38]=1;
    transliticCharArray[38]="e";
    
    // The same two-character case as entry 6.
    cyrilicCharArray[39]='\u0451';
    smsPartLengthArray[39]=2;
    transliticCharArray[39]="yo";
    
    cyrilicCharArray[40]='\u0436';
    smsPartLengthArray[40]=1;
    transliticCharArray[40]="j";
    
    cyrilicCharArray[41]='\u0437';
    smsPartLengthArray[41]=1;
    transliticCharArray[41]="z";
    
    cyrilicCharArray[42]='\u0438';
    smsPartLengthArray[42]=1;
    transliticCharArray[42]="i";
    
    cyrilicCharArray[43]='\u0439';
    smsPartLengthArray[43]=1;
    transliticCharArray[43]="y";
    
    cyrilicCharArray[44]='\u043A';
    smsPartLengthArray[44]=1;
    transliticCharArray[44]="k";
    
    cyrilicCharArray[45]='\u043B';
    smsPartLengthArray[45]=1;
    transliticCharArray[45]="l";
    
    cyrilicCharArray[46]='\u043C';
    smsPartLengthArray[46]=1;
    transliticCharArray[46]="m";
    
    cyrilicCharArray[47]='\u043D';
    smsPartLengthArray[47]=1;
    transliticCharArray[47]="n";
    
    cyrilicCharArray[48]='\u043E';
    smsPartLengthArray[48]=1;
    transliticCharArray[48]="o";
    
    cyrilicCharArray[49]='\u043F';
    smsPartLengthArray[49]=1;
    transliticCharArray[49]="p";
    
    cyrilicCharArray[50]='\u0440';
    smsPartLengthArray[50]=1;
    transliticCharArray[50]="r";
    
    cyrilicCharArray[51]='\u0441';
    smsPartLengthArray[51]=1;
    transliticCharArray[51]="s";
    
    cyrilicCharArray[52]='\u0442';
    smsPartLengthArray[52]=1;
    transliticCharArray[52]="t";
    
    cyrilicCharArray[53]='\u0443';
    smsPartLengthArray[53]=1;
    transliticCharArray[53]="u";
    
    cyrilicCharArray[54]='\u0444';
    smsPartLengthArray[54]=1;
    transliticCharArray[54]="f";
    
    cyrilicCharArray[55]='\u0445';
    smsPartLengthArray[55]=1;
    transliticCharArray[55]="h";
    
    cyrilicCharArray[56]='\u0446';
    smsPartLengthArray[56]=1;
    transliticCharArray[56]="c";
    
    cyrilicCharArray[57]='\u0447';
    smsPartLengthArray[57]=1;
    transliticCharArray[57]="4";
    
    cyrilicCharArray[58]='\u0448';
    smsPartLengthArray[58]=1;
    transliticCharArray[58]="w";
    
    cyrilicCharArray[59]='\u0449';
    smsPartLengthArray[59]=1;
    transliticCharArray[59]="w";
    
    cyrilicCharArray[60]='\u044C';
    smsPartLengthArray[60]=1;
    transliticCharArray[60]="'";
    
    cyrilicCharArray[61]='\u044B';
    smsPartLengthArray[61]=1;
    transliticCharArray[61]="i";
    
    cyrilicCharArray[62]='\u044A';
    smsPartLengthArray[62]=1;
    transliticCharArray[62]="'";
    
    cyrilicCharArray[63]='\u044D';
    smsPartLengthArray[63]=1;
    transliticCharArray[63]="e";
    
    cyrilicCharArray[64]='\u044E';
    smsPartLengthArray[64]=2;
    transliticCharArray[64]="yu";
    
    cyrilicCharArray[65]='\u044F';
    smsPartLengthArray[65]=2;
    transliticCharArray[65]="ya";
   }
   
   /**
    * Runs before startApp, and the static screens already exist at this point.
    */
   public SmsTranslitIt ()
    {
        // Getting itself as MIDlet reference
        instance = this;
        started = false;
    }
    
    public void startApp ()
    {         
        if (!started){
          StringItem message=new StringItem("","Перевести текст в транслит?");
          // Prompt texts are appended here rather than in the form constructors, so running this
          // block a second time would show them twice.
          alert_me.append(message);
          retryMessage=new StringItem("","Сообщение не отправлено. Повторить попытку?");
          repeatForm.append(retryMessage);
          StringItem message3=new StringItem("","Сообщение отправлено");
          sentForm.append(message3);
          numberField=new TextField("","",120,TextField.PHONENUMBER);
          tel_no.append(numberField);
          Display display=Display.getDisplay(SmsTranslitIt.this); //Taking the display object
          // The editor is shown before the tables are built. The counter thread starts only below,
          // so no transliteration runs against empty tables.
          display.setCurrent(maineditor); 
          
          initCharTable();
          // Must be set before any save, because SmsStore compares against this value; a zero
          // limit would make every save delete the oldest record, if any, first.
          recordLimit[0]=50;
          //This is the thread of checking text for transliterating and counting SMS parts
          sms_counter.start();
         }
        started = true;
    }

    // Pausing MIDlet
    public void pauseApp () 
    {
        // Only tells the platform the MIDlet is paused; the counter thread keeps running.
        notifyPaused();
    }

    // Destroying MIDlet
    public void destroyApp (boolean unconditional) 
    {
        notifyDestroyed();
    }

    // Quit MIDlet
    public static void quitApp () 
    {
        // Clearing instance afterwards stops SmsCounter.run at its next loop check.
        instance.destroyApp (true);
        instance.notifyDestroyed();
        instance = null;
    }
}
