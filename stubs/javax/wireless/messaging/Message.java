/*
 * Stand-in for the Wireless Messaging API (JSR-120), which no registry serves: only what
 * SmsSender calls. A message that a MessageConnection sends.
 */
package javax.wireless.messaging;

public interface Message {
}
