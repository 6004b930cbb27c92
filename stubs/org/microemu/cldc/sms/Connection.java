/*
 * Stand-in for the phone's SMS service, which MicroEmulator does not have. Its Connector opens
 * "sms://<number>" through this class. A number that is empty or is not a phone number (digits,
 * an optional leading +) is refused with an IOException; a sent message is written to standard
 * output as one line with the number and the text.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    private String number;

    public javax.microedition.io.Connection open(String name) throws IOException {
        String address = name.substring(name.indexOf("://") + 3);
        if (!isPhoneNumber(address)) {
            throw new IOException("Not a phone number: \"" + address + "\"");
        }
        Connection connection = new Connection();
        connection.number = address;
        return connection;
    }

    private static boolean isPhoneNumber(String address) {
        int start = address.startsWith("+") ? 1 : 0;
        if (address.length() == start) {
            return false;
        }
        for (int i = start; i < address.length(); i++) {
            char c = address.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * The type is ignored and a text message is always returned, whereas under JSR-120 "binary"
     * gives a binary message.
     */
    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message msg) throws IOException {
        System.out.println("SMS to " + number + ": " + ((Text) msg).payload);
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        private String payload;

        public void setPayloadText(String data) {
            payload = data;
        }
    }
}
