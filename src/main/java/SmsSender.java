/*
 * Sends one text message. send opens an sms connection to the given number and posts the text
 * through sendText. It then shows either the success screen or, on any exception, the retry screen
 * held in SmsTranslitIt. The connection is stored in a public field and is closed before send
 * returns.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender  {
    
    public MessageConnection messageConnection; //MessageConnection is used to create a text SMS message 
    
    /**
     * Builds a text-type message on the open connection, sets its body and sends it, leaving
     * failures to the caller.
     */
    private static void sendText(MessageConnection messageConnection, String messageText) throws IOException {
        //send the message here using the MessageConnection
         TextMessage textMessage = (TextMessage) messageConnection.newMessage(MessageConnection.TEXT_MESSAGE);
         textMessage.setPayloadText(messageText);
         messageConnection.send(textMessage);
    }
    
    public final void send(String number, String messageText) {
        String messageURL = "sms://" + number;
        // open a MessageConnection
        messageConnection = null;
        try {
            messageConnection= (MessageConnection)Connector.open(messageURL);
            sendText(messageConnection, messageText);
            Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.sentForm);
        } catch (Exception e) {
               Display.getDisplay(SmsTranslitIt.instance).setCurrent(SmsTranslitIt.repeatForm);
                if(messageConnection != null) {
            // Close messageConnection
                try {
                    messageConnection.close();
                } catch(Exception e1) {
                }
                }
               
        }
        // Close messageConnection
        if(messageConnection != null) {
            try {
                messageConnection.close();
            } catch(Exception e1) {
                               
            }
        }
    }
}
