// Stub of the Wireless Messaging API (JSR 120), which no registry serves: only what the game calls.
package javax.wireless.messaging;

/**
 * Lacks getPayloadText, which JSR 120 declares.
 */
public interface TextMessage extends Message {

    void setPayloadText(String data);
}
