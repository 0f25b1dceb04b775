// Stand-in for the carrier's SMS billing, which cannot be had here: MicroEmulator's Connector opens
// "sms://..." with this class. It bills nothing and sends nothing: every message answers unpaid
// (send throws), unless a test has set paid.
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

    // Set by tests alone.
    public static boolean paid;

    public javax.microedition.io.Connection open(final String name) {
        return this;
    }

    /**
     * Returns a text message for any type, unlike JSR 120, which rejects unknown types.
     */
    public Message newMessage(final String type) {
        return new TextMessage() {
            public void setPayloadText(final String data) {
            }
        };
    }

    public void send(final Message message) throws IOException {
        if (!paid) {
            throw new IOException("unpaid");
        }
    }

    public void close() {
    }
}
