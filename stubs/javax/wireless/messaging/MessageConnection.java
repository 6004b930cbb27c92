/*
 * Stand-in for the Wireless Messaging API (JSR-120), which no registry serves: only what
 * SmsSender calls. The connection that Connector.open gives for an "sms://" address.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
