import javax.microedition.lcdui.Display;

/**
 * Background thread that, about every 300 ms while the editor is shown, transliterates the text
 * and writes the counts into the editor title.
 */
public final class SmsCounter
  extends Thread { 
    public boolean settingsLoaded=false;
    public boolean charsLoaded=false;
    public int smsUnits;
    public String translitText;
    public String lastPart;
    public boolean transliterated;

    /**
     * The method translitericate the text 
     */            

    private int transliterate(String mainText, int mesSize){
        // Settings and character table are each loaded only on the first call, not on every pass.
        if (settingsLoaded==false)
              {         
                settingsLoaded=true;
                // Loading the settings
                SmsTranslitIt.settingsStore.loadSettings();
              }  // We check the loading flag flag (being loaded once)    
              
            if (charsLoaded==false)
              {         
                charsLoaded=true;
                SmsTranslitIt.charsStore.loadChars();
              }  // We check the loading flag flag (being loaded once)
             
          
          String sourceMessage=new String(mainText);
          char[] c=new char[mesSize];          
          
          transliterated=false;
          
            smsUnits=0;
            boolean cyrillic=false;
            translitText="";
            lastPart="";
                
            if(mesSize>0){   
             sourceMessage.getChars(0, mesSize, c, 0);
            
             for(int i=0; i<mesSize; i++){
               int weight=1;
               cyrillic=false;
                char currentChar=c[i];
                lastPart=String.valueOf(currentChar);
                
                //We look at our charArray to check whether currentChar exists in it
                for(int bb=0; bb< 66; bb++){
                    if(currentChar==SmsTranslitIt.cyrilicCharArray[bb])
                     {
                       cyrillic=true;
                       
                       weight=SmsTranslitIt.smsPartLengthArray[bb]; // If yes - getting its value
                       transliterated=true;
                       lastPart=SmsTranslitIt.transliticCharArray[bb];

                       break;
                     }
                   }

                if(cyrillic==true){
                       translitText+=lastPart;
                       
                }
                if(cyrillic==false){
                       translitText+=currentChar;
                      
                }
                
                smsUnits=smsUnits+weight;               
            }
          }
         return smsUnits;        
    }

    public final void run() {
    while(SmsTranslitIt.instance!=null){  // The main task - checking the text on MainEditor
        try {                
            // Throws NullPointerException while no screen is set; the catch below absorbs this and
            // the loop tries again.
            if(Display.getDisplay(SmsTranslitIt.instance).getCurrent().equals(SmsTranslitIt.maineditor))  // in case if MainEditor is displayed (if it is not,why input the text? ;-)
            {
        String textToCheck="";
        String tformat="";
        System.out.print("Running");
        textToCheck=SmsTranslitIt.maineditor.getString(); //getting text from editor
        int mesSize=textToCheck.length();
        int translitLength=transliterate(textToCheck, mesSize);
        // Number of 160-character SMS parts for the transliterated text; for 161 characters
        // (160)/160+1 = 2. An empty text gives (-1)/160+1 = 1.
        int textParts=(translitLength-1)/160+1;
        String countSMS=Integer.toString(translitLength);
        countSMS ="t:"+countSMS;
        String countLen=Integer.toString(textParts);
        String countOrig=Integer.toString(mesSize);
        // Cyrillic text is counted in 70-character parts; text with no table letter is counted in
        // 160-character parts.
        int wtLen=(mesSize-1)/70+1;
        if(transliterated==false){wtLen=(mesSize-1)/160+1;}
        String countOrigParts=Integer.toString(wtLen);
  

        // Title format "t:<transliterated length>:<parts>-o:<original length>:<parts for the
        // current encoding>".
        tformat=countSMS+":"+ countLen + "-o:" + countOrig +":"+ countOrigParts;
        SmsTranslitIt.maineditor.setTitle(tformat);
           
                }
             Thread.sleep(300);
            }catch (Exception e){ e.printStackTrace();}   
    }
     
    }
}
