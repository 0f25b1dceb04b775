/*
 * Serialises the game into one record and restores it in the same order. The order is: position
 * and money, nine ints per character, the party slots, the flags, both inventory lists and five
 * unlock flags. load must read exactly what run writes, field for field, so any change to one
 * needs the same change to the other, and records saved before such a change would be misread.
 * Both methods wrap any failure in a RuntimeException.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * The save: run() writes the game's state (with the inventory and the purchases) to the record
 * store, load() reads it back.
 */
public final class PanelStep {

    public SceneManager sceneManager;

    public PanelStep(final SceneManager sceneManager) {
        this.sceneManager = sceneManager;
    }

    public final void run() {
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final DataOutputStream out = new DataOutputStream(bytes);
            // The seven header ints take 28 bytes, and each character adds 36.
            out.writeInt(Player.sceneId);
            out.writeInt(Player.mapId);
            out.writeInt(Player.x);
            out.writeInt(Player.y);
            out.writeInt(Player.money);
            out.writeInt(Player.soul);
            out.writeInt(Player.favor);
            // Player.characters must be the same at save and at load, since it fixes how many
            // character blocks follow.
            for (int i = 0; i < Player.characters; i++) {
                out.writeInt(Player.levels[i]);
                out.writeInt(Player.hp[i]);
                out.writeInt(Player.mp[i]);
                out.writeInt(Player.maxHp[i]);
                out.writeInt(Player.maxMp[i]);
                out.writeInt(Player.attack[i]);
                out.writeInt(Player.defense[i]);
                out.writeInt(Player.luck[i]);
                out.writeInt(Player.exp[i]);
            }
            final Hero hero = sceneManager.hero;
            out.writeInt(hero.firstType);
            out.writeInt(hero.secondType);
            out.writeInt(hero.thirdType);
            // Flags are written as a count and then name and value pairs, in the order the table
            // enumerates them.
            out.writeInt(sceneManager.flags.table.size());
            for (final Enumeration names = sceneManager.flags.table.keys(); names.hasMoreElements();) {
                final String name = (String) names.nextElement();
                out.writeUTF(name);
                out.writeBoolean(((Boolean) sceneManager.flags.table.get(name)).booleanValue());
            }
            write(out, Inventory.items);
            write(out, Inventory.equipment);
            // The five unlock flags close the record, in the order load reads them.
            out.writeBoolean(sceneManager.upgradesUnlocked);
            out.writeBoolean(Config.ultimateUnlocked);
            out.writeBoolean(sceneManager.wings);
            out.writeBoolean(sceneManager.chestSkill);
            out.writeBoolean(sceneManager.doubleExp);
            final byte[] data = bytes.toByteArray();
            final RecordStore store = RecordStore.openRecordStore(SceneManager.saveName, true);
            // The first record added to an empty store gets id 1, so the save always lives in
            // record 1 and later saves overwrite it.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (final Exception e) {
            throw new RuntimeException("save: " + e);
        }
    }

    public static void load(final SceneManager sceneManager) {
        try {
            // With false, a missing store throws instead of being created, and the catch rethrows
            // it.
            final RecordStore store = RecordStore.openRecordStore(SceneManager.saveName, false);
            final DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            // getRecord returns a copy of the bytes, so the store can be closed before reading.
            store.closeRecordStore();
            Player.sceneId = in.readInt();
            Player.mapId = in.readInt();
            Player.x = in.readInt();
            Player.y = in.readInt();
            Player.money = in.readInt();
            Player.soul = in.readInt();
            Player.favor = in.readInt();
            for (int i = 0; i < Player.characters; i++) {
                Player.levels[i] = in.readInt();
                Player.hp[i] = in.readInt();
                Player.mp[i] = in.readInt();
                Player.maxHp[i] = in.readInt();
                Player.maxMp[i] = in.readInt();
                Player.attack[i] = in.readInt();
                Player.defense[i] = in.readInt();
                Player.luck[i] = in.readInt();
                Player.exp[i] = in.readInt();
            }
            final Hero hero = sceneManager.hero;
            hero.firstType = in.readInt();
            hero.secondType = in.readInt();
            hero.thirdType = in.readInt();
            // A fresh Flags is filled, so flags set before loading are dropped, not merged.
            sceneManager.flags = new Flags();
            for (int i = in.readInt(); i > 0; i--) {
                sceneManager.flags.setFlag(in.readUTF(), in.readBoolean());
            }
            read(in, Inventory.items);
            read(in, Inventory.equipment);
            sceneManager.upgradesUnlocked = in.readBoolean();
            Config.ultimateUnlocked = in.readBoolean();
            sceneManager.wings = in.readBoolean();
            sceneManager.chestSkill = in.readBoolean();
            sceneManager.doubleExp = in.readBoolean();
        } catch (final Exception e) {
            throw new RuntimeException("load: " + e);
        }
    }

    // A list of the inventory: its size, then each id and count.
    private static void write(final DataOutputStream out, final Vector[] list) throws IOException {
        // Ids and counts are both stored as strings, as the lists hold them.
        out.writeInt(list[0].size());
        for (int i = 0; i < list[0].size(); i++) {
            out.writeUTF(list[0].elementAt(i).toString());
            out.writeUTF(list[1].elementAt(i).toString());
        }
    }

    private static void read(final DataInputStream in, final Vector[] list) throws IOException {
        // The lists are emptied first, so the loaded inventory replaces the one in memory.
        list[0].removeAllElements();
        list[1].removeAllElements();
        for (int i = in.readInt(); i > 0; i--) {
            list[0].addElement(in.readUTF());
            list[1].addElement(in.readUTF());
        }
    }
}
