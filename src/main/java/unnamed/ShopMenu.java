/*
 * Builds the stock for a shop: the constructor picks one of ten item ID lists by shopType and a
 * title from five strings, then passes both to ShopScene.setData.
 */
package unnamed;

public final class ShopMenu extends ShopScene
{
    public ShopMenu(final SceneManager sceneManager, final int shopType) {
        super(sceneManager);
        // shopType must be 0 to 9; any other value throws ArrayIndexOutOfBoundsException at
        // itemLists[shopType] after the title is chosen.
        final int[][] itemLists = new int[10][];
        itemLists[0] = new int[] { 10, 11, 12, 13, 14, 15 };
        // Index 0 stays at the default 0, so this list holds IDs 0 to 9; list 8 is built the same
        // way.
        final int[] baseIds = new int[10];
        baseIds[1] = 1;
        baseIds[2] = 2;
        baseIds[3] = 3;
        baseIds[4] = 4;
        baseIds[5] = 5;
        baseIds[6] = 6;
        baseIds[7] = 7;
        baseIds[8] = 8;
        baseIds[9] = 9;
        itemLists[1] = baseIds;
        itemLists[2] = new int[] { 22, 29, 41, 47, 53, 59, 65 };
        itemLists[3] = new int[] { 17, 24, 30, 36, 42, 48, 54, 60 };
        itemLists[4] = new int[] { 18, 25, 31, 37, 43, 49, 55, 61 };
        itemLists[5] = new int[] { 19, 26, 32, 38, 44, 50, 56, 62 };
        itemLists[6] = new int[] { 20, 27, 33, 39, 45, 51, 57, 63 };
        itemLists[7] = new int[] { 21, 28, 34, 40, 46, 52, 58, 64 };
        final int[] baseIdsAgain = new int[10];
        baseIdsAgain[1] = 1;
        baseIdsAgain[2] = 2;
        baseIdsAgain[3] = 3;
        baseIdsAgain[4] = 4;
        baseIdsAgain[5] = 5;
        baseIdsAgain[6] = 6;
        baseIdsAgain[7] = 7;
        baseIdsAgain[8] = 8;
        baseIdsAgain[9] = 9;
        itemLists[8] = baseIdsAgain;
        // List 9 is list 3 followed by list 4.
        itemLists[9] = new int[] { 17, 24, 30, 36, 42, 48, 54, 60, 18, 25, 31, 37, 43, 49, 55, 61 };
        final String[] titles = { "<商店>", "<药品商>", "<装备商>", "<随身商店>", "<神器商>" };
        int titleIndex = 0;
        // Type 1 gets title 1; type 2 gets title 4 when sceneManager.artifactShopOpen is set and
        // title 3 otherwise; types 3 to 8 get title 3, type 9 gets title 2, and anything else gets
        // title 0.
        switch (shopType) {
            case 1: {
                titleIndex = 1;
                break;
            }
            case 2: {
                if (sceneManager.artifactShopOpen) {
                    titleIndex = 4;
                    break;
                }
                titleIndex = 3;
                break;
            }
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8: {
                titleIndex = 3;
                break;
            }
            case 9: {
                titleIndex = 2;
                break;
            }
            default: {
                titleIndex = 0;
                break;
            }
        }
        this.setData(titles[titleIndex], itemLists[shopType]);
    }
}
