/*
 * Holds the current level's Pickup items and draws them. The list is filled in one of two ways.
 * load replaces the contents with items read from a stream. addPresetItems replaces them with the
 * level's hard-coded placements. drawItems draws each visible item and removes invisible ones from
 * the list.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class ObstacleList extends ObjectList {

    private Pickup[] items = new Pickup[2];

    public ObstacleList() {
        for (int i = 0; i < this.items.length; i++) {
            this.items[i] = new Pickup();
        }
    }

    public final void load(DataInputStream inputStream) {
        // Clearing first means a stream that holds zero items still leaves the list empty.
        clear();

        int size = 0;

        // If reading the count throws, size stays 0, no items are read and the list stays empty.
        try {
            size = inputStream.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < size; i++) {
            Pickup item = new Pickup();
            // Each Pickup reads its own fields from the same stream, so items must be read in the
            // order they were written.
            item.load(inputStream);
            add(item);
        }
    }

    public final void addPresetItems() {

        clear();

        // Item images are loaded before any preset Pickup is created.
        Pickup.loadImages();

        // Each row is {x, y, itemType} and is passed straight to addItem. For a level other than 1
        // to 3, positions stays null and the list is left empty.
        int[][] positions = null;

        switch (canvas.level) {
            case 1:
                positions = new int[][] {
                    {1078, 132, 8}, {1086, 132, 8},
						{1159, 132, 8}, {1167, 132, 8},
						{1242, 132, 8}, {1250, 132, 8}, {2424, 94, 5}
                };
                break;
            case 2:
                positions = new int[][] {
                    {745, 132, 8}, {755, 132, 8},
                    {830, 132, 8}, {840, 132, 8},
                    {910, 132, 8}, {920, 132, 8},
                    {1550, 132, 8}, {1560, 132, 8}, {2424, 94, 5}
                };
                break;
            case 3:
                positions = new int[][] {
                    {725, 132, 8}, {735, 132, 8},
                    {777, 132, 8}, {787, 132, 8},
                    {820, 132, 8}, {830, 132, 8},
                    {860, 132, 8}, {870, 132, 8},
                    {905, 132, 8}, {915, 132, 8},
                    {1971, 132, 8}, {1981, 132, 8},
                    {2035, 132, 8}, {2045, 132, 8}
                };
                break;
        }

        if (positions != null) {
            for (int i = 0; i < positions.length; i++) {
                addItem(positions[i][0], positions[i][1], positions[i][2]);
            }
        }
    }

    public final void addItem(int x, int y, int itemType) {
        addItem(new Pickup(x, y, itemType));
    }

    private final void addItem(Pickup item) {
        add(item);
    }

    // draws visible items and drops the rest
    public final void drawItems(Graphics g) {
        int index = 0;

        // size() is read again on every pass. The index only advances when an item is kept:
        // removeAt shifts later items down, so the same index next checks the item that followed
        // the removed one.
        while (index < size()) {
            Pickup item = (Pickup) get(index);

            if (item.visible) {
                item.draw(g);
                ++index;
            } else {
                removeAt( index);
            }
        }
    }

}
