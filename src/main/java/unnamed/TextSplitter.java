/*
 * Holds three marker characters, set once at construction and kept in public fields for the text
 * drawer to compare each character against.
 */
package unnamed;

/**
 * The marks of the texts' markup, as UiScreen.drawRichText reads them: a new line, red from here,
 * white from here. FightPanel keeps one; nothing is drawn through it yet.
 */
public final class TextSplitter {

    public char newLine;
    public char red;
    public char white;

    public TextSplitter(final char newLine, final char red, final char white) {
        this.newLine = newLine;
        this.red = red;
        this.white = white;
    }
}
