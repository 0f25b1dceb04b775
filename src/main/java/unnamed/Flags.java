/*
 * Keeps story flags by name as Boolean values in a Hashtable; setting a name again replaces its
 * value.
 */
package unnamed;

import java.util.Hashtable;

// The story's named flags.
public final class Flags {

    public Hashtable table = new Hashtable();

    public final void setFlag(final String name, final boolean value) {
        table.put(name, value ? Boolean.TRUE : Boolean.FALSE);
    }
}
