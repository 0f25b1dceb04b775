/*
 * Drives a paid offer through three states. offerState waits for a confirm or a refusal; sendState
 * sends one text message every sendFrames paints, from paint itself; endState shows the outcome
 * until a key or tap sets fightPanel.screen back to pendingStep. The constructor calls
 * setupSmsMenu, so a subclass sets price and smsNumber there, and through setData and showMessage
 * the texts and offer, before anything is painted. Every message carries name as its text, and
 * applyPurchaseEffect runs only after the last send succeeds.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * A paid offer, shown in place of the screen that opened it (pendingStep), which it goes back to
 * at the end. The offer's text ('*' a new line, '+' red, '#' white) asks to confirm; confirming
 * sends the messages the price needs to smsNumber, one every sendFrames frames (about a second),
 * telling how many are sent and still to send. Once all are sent the purchase takes effect
 * (applyPurchaseEffect, which saves); a message that fails ends the offer as failed, a refusal as
 * cancelled.
 */
public abstract class GameStep {

    public static final int offerState = 0;
    public static final int sendState = 1;
    public static final int endState = 2;
    // One message for each 元 (100 fen) the price begins.
    public static final int messagePrice = 100;
    /**
     * Paints between sends: the first send comes on the 16th paint after confirming.
     */
    public static final int sendFrames = 16;

    // The running game, whose flags the purchases set.
    public SceneManager fightPanel;
    public Object pendingStep;
    public int index;
    // Set by the subclass: the price in fen and the number the messages go to.
    public String price;
    public String smsNumber;
    // The messages' text; the screen's texts: title, status, the count's words, success, failure,
    // cancel, the save reminder and 发送中...
    public String name;
    public String[] texts;
    public String[] offer;
    public int state;
    public int count;
    public int sent;
    public int frames;
    // What the screen shows.
    public String title;
    public String message;

    // smsMenuId, like the numbers the callers hand changeScene, is the caller's own mark: nothing
    // here needs it.
    public GameStep(final SceneManager sceneManager, final Object pendingStep, final int smsMenuId, final int index) {
        fightPanel = sceneManager;
        this.pendingStep = pendingStep;
        this.index = index;
        // This runs before any subclass field initialisers, as Java orders construction, so
        // setupSmsMenu must not rely on them.
        setupSmsMenu();
    }

    public abstract void setupSmsMenu();

    public abstract void applyPurchaseEffect();

    public final void setData(final String name, final String[] texts) {
        this.name = name;
        this.texts = texts;
    }

    // The offer's row: its text at textColumn, followed by note. The price's column (price holds
    // it already) and the number of offers are not needed here.
    public final void showMessage(final String[] offer, final int priceColumn, final String note, final int textColumn,
            final int offers) {
        this.offer = offer;
        title = texts[0];
        // texts[0] becomes the offer's title, and note is appended to the text column.
        message = offer[textColumn] + note;
    }

    public static int messageCount(final String price) {
        // Rounds up: a price of 250 needs (250+99)/100 = 3 messages and 100 needs 1. A price that
        // is not a number throws NumberFormatException.
        return (Integer.parseInt(price) + messagePrice - 1) / messagePrice;
    }

    private void confirm() {
        count = messageCount(price);
        // The counters restart on every confirm, so frames counts from here to the first send.
        sent = 0;
        frames = 0;
        state = sendState;
        title = texts[1];
        status();
    }

    private void status() {
        // The '*' marks line breaks, which paint turns into '/' for drawRichText. With count 3 and
        // sent 1, it reports 3 in all, 1 sent and 2 left, framed by texts[2] to texts[5].
        message = texts[10] + "*" + texts[2] + count + texts[5] + "*" + texts[3] + sent + texts[4] + (count - sent) + texts[5];
    }

    private void end(final String outcome) {
        state = endState;
        title = texts[1];
        message = outcome;
    }

    // One message; the last one pays for the purchase.
    private void sendOne() {
        // The connection is closed in finally even when send throws. Any IOException ends the
        // offer with texts[7] and applies nothing.
        try {
            final MessageConnection connection = (MessageConnection) Connector.open("sms://" + smsNumber);
            try {
                final TextMessage text = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                text.setPayloadText(name);
                connection.send(text);
            } finally {
                connection.close();
            }
        } catch (final IOException e) {
            end(texts[7]);
            return;
        }
        // The purchase applies on the count-th success, and the end message then joins texts[6],
        // offer column 2 and texts[9].
        if (++sent < count) {
            status();
        } else {
            applyPurchaseEffect();
            end(texts[6] + offer[2] + "*" + texts[9]);
        }
    }

    public final void paint(final Graphics g) {
        // frames advances only in sendState, and sending happens inside paint, so it waits
        // whenever the screen is not painted.
        if (state == sendState && ++frames % sendFrames == 0) {
            sendOne();
        }
        // drawRichText wraps its lines at the screen's width: the panel spans it.
        Painter.drawWindow(g);
        Painter.drawPanel(g, 0, Config.originY, Config.screenWidth, 320, true);
        g.setColor(0xFFFFFF);
        UiScreen.drawRichText(g, title, message.replace('*', '/'), 4, Config.originY + 6);
        Painter.drawPanel(g, 0, Config.originY, Config.screenWidth, 320, false);
        if (state != sendState) {
            Painter.drawLeftSoftKey(g, 4);
        }
        if (state == offerState) {
            Painter.drawRightSoftKey(g, 0);
        }
    }

    public final void onKeyPressed(final int key) {
        // The left soft key counts as fire: it confirms an offer and, like the right soft key,
        // closes the end screen. Keys are ignored while sending.
        final boolean fire = key == Config.keyFire || key == Config.keyNum5 || key == Config.keySoftLeft;
        if (state == offerState && fire) {
            confirm();
        } else if (state == offerState && key == Config.keySoftRight) {
            end(texts[8]);
        } else if (state == endState && (fire || key == Config.keySoftRight)) {
            fightPanel.screen = pendingStep;
        }
    }

    public final void onPointerPressed(final int x, final int y) {
        if (state == offerState && (GameUtil.inArea(x, y, Config.confirmArea, true) || GameUtil.inArea(x, y, Config.fireArea, true))) {
            confirm();
        } else if (state == offerState && GameUtil.inArea(x, y, Config.backArea, true)) {
            end(texts[8]);
        } else if (state == endState) {
            fightPanel.screen = pendingStep;
        }
    }
}
