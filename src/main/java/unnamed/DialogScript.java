/*
 * Shows one line of game dialog for an event. onEvent picks a handler by map number, and that
 * handler picks a line by choice number. Each show method builds a one-row table of six strings
 * (the text, the speaker's name, then four more fields) and passes it to the inherited
 * showDialogs. Every row whose third field is "0" is preceded by a setCast call with a one-element
 * array. Two shop cases also call setStage after their line. Apart from onChoiceBranch, a choice
 * with no matching case falls through its handler and shows nothing.
 */
package unnamed;

public final class DialogScript extends BaseScene {
    public DialogScript(Game game) {
        super(game);
    }

    /**
     * Reached for map 8. Only choice 0 shows anything; every other value is ignored.
     */
    private void onMenuChoice(int value) {
        switch(value) {
            case 0:
                showFlowerQuestion();
                break;
        }
    }

    /**
     * Reached for map 15. Only choice 100 has a line.
     */
    private void onLeaveChoice(int value) {
        switch(value) {
            case 100:
                showLeaveHint();
                break;
        }
    }

    /**
     * Reached for map 17. Choice 0 shows the treasure speech, and choices 100 and 101 share one
     * hint.
     */
    private void onEventStage(int choice) {
        switch(choice) {
            case 0:
                showThiefTreasure();
                break;
            case 100:
            case 101:
                showPrisonHint();
                break;
        }
    }

    /**
     * The map picks the handler and the choice is passed on to it. Maps not listed here are
     * ignored.
     */
    @Override
    public final void onEvent(int map, int choice) {
        // The same choice value means different things on different maps. For example, choice 100
        // gives showTakeFlower on map 9 but showPrisonBreak on map 14, so keep the map in mind
        // when you trace a choice.
        switch(map) {
            case 4:
                onItemShopStage(choice);
                break;
            case 5:
                onChoiceBranch(choice);
                break;
            case 8:
                onMenuChoice(choice);
                break;
            case 9:
                onThiefEvent(choice);
                break;
            case 10:
                onOutcomeEvent(choice);
                break;
            case 14:
                onSwordEvent(choice);
                break;
            case 15:
                onLeaveChoice(choice);
                break;
            case 17:
                onEventStage(choice);
                break;
            case 20:
                onChargeEvent(choice);
                break;
            case 22:
                onShopStage(choice);
                break;
        }
    }

    private void showTeaTalk() {
        // Every hint spoken by 路云轻 first calls setCast with a one-element array holding 0. The
        // other speakers pass {1}, {2} or {3}. Keep the setCast call before showDialogs, as every
        // method here does.
        setCast(new int[1]);
        showDialogs(new String[][]{
            {"别乱跑了，现在快去+锁剑窟#吧。", "路云轻", "0", "-1", "-1", "6"}
        });
    }

    /**
     * The random index goes straight into the two-line array, so randomInt(0, 2) must return only
     * 0 or 1. A wider range would throw ArrayIndexOutOfBoundsException.
     */
    private void showRandomFriendLine() {
        int idx = GameUtil.randomInt(0, 2);
        String[] lines = {
            "偶尔幽生活一默你会觉得很爽，但生活幽你一默就惨了……",
            "不想当掌柜的伙计不是一个好厨师。"
        };
        showDialogs(new String[][]{
            {lines[idx], "伙计", null, null, "100", "6"}
        });
    }

    private void showCatchLine() {
        showDialogs(new String[][]{
            {"唉，现在公务员也不好混啊。", "捕快", null, null, "101", "6"}
        });
    }

    private void showFlowerQuestion() {
        // The threshold is 70 and it is inclusive. For example, favor 69 picks index 0 (the
        // question line), while 70 or more picks index 1 (the silent line).
        int idx = Player.favor >= 70 ? 1 : 0;
        String[] lines = {
            "还没拿到+展颜花#吗？",
            "…………"
        };
        showDialogs(new String[][]{
            {lines[idx], "南晖玉", null, null, "100", "6"}
        });
    }

    private void showFlowerSaying() {
        // This depends on randomInt(0, 2) staying within 0..1, the same as showRandomFriendLine.
        int idx = GameUtil.randomInt(0, 2);
        String[] lines = {
            "女人一生喜欢两朵花：一是有钱花，二是尽量花！",
            "唉，现在手机游戏也不好做啊。"
        };
        showDialogs(new String[][]{
            {lines[idx], "美女", null, null, "102", "6"}
        });
    }

    private void showMaskedManLine() {
        showDialogs(new String[][]{
            {"看什么看！没见过站在屋顶上蒙着脸的帅哥吗？", "蒙面人", null, null, "103", "6"}
        });
    }

    private void showRoadHint() {
        setCast(new int[1]);
        showDialogs(new String[][]{
            {"现在还是先去+李府#把+展颜花#搞到手吧。", "路云轻", "0", "-1", "-1", "6"}
        });
    }

    private void showMessageHint() {
        setCast(new int[1]);
        showDialogs(new String[][]{
            {"快去+南晖玉#那里打听消息吧，别耽误时间了。", "路云轻", "0", "-1", "-1", "6"}
        });
    }

    /**
     * The line is identical to the one in showChaseHint. On map 4, choices 108–109 come here and
     * 105–107 go there, so editing one method changes the text for only its own choices.
     */
    private void showBlackRobeHint() {
        setCast(new int[1]);
        showDialogs(new String[][]{
            {"现在快去追黑衣人吧！", "路云轻", "0", "-1", "-1", "6"}
        });
    }

    private void showHuoTip() {
        setCast(new int[1]);
        showDialogs(new String[][]{
            {"先去和+赵火莺#汇合吧，得罪了她可没好果子吃！", "路云轻", "0", "-1", "-1", "6"}
        });
    }

    private void showReturnRest() {
        setCast(new int[1]);
        showDialogs(new String[][]{
            {"别乱跑了，先回+客栈#休息下吧。", "路云轻", "0", "-1", "-1", "6"}
        });
    }

    private void showChaseHint() {
        setCast(new int[1]);
        showDialogs(new String[][]{
            {"现在快去追黑衣人吧！", "路云轻", "0", "-1", "-1", "6"}
        });
    }

    private void exploreTieYunShan() {
        setCast(new int[1]);
        showDialogs(new String[][]{
            {"不要在城里多耽搁了，快去+铁雁山庄#探查一番吧。", "路云轻", "0", "-1", "-1", "6"}
        });
    }

    /**
     * Has no setCast call, because the speaker's third field is null like the other non-"0" rows.
     */
    private void showThiefTreasure() {
        showDialogs(new String[][]{
            {"哥不做贼好多年，哥把曾经偷来的宝物都锁在了身边这种宝箱里，分布放在这个世界的各个角落，有能力的话就去取吧！", "盗神", null, null, "100", "6"}
        });
    }

    /**
     * Reached for map 9. Only choice 100 is handled.
     */
    private void onThiefEvent(int choice) {
        switch(choice) {
            case 100:
                showTakeFlower();
                break;
        }
    }

    private void showPrisonHint() {
        setCast(new int[1]);
        showDialogs(new String[][]{
            {"现在还是快去+地牢#救凌烟吧！", "路云轻", "0", "-1", "-1", "6"}
        });
    }

    /**
     * Reached for map 22. Choice 0 shows the seller's line and then calls setStage(2). Choices 200
     * and 201 both show the sword hint.
     */
    private void onShopStage(int choice) {
        switch(choice) {
            case 0:
                showDialogs(new String[][]{
                    {"神器专卖，就是有点贵。", "神器商", null, null, "100", "6"}
                });
                // setStage runs after showDialogs in the same call, which is the same order
                // onItemShopStage uses.
                setStage(2);
                break;
            case 200:
            case 201:
                showSwordHint();
                break;
        }
    }

    private void showTakeFlower() {
        setCast(new int[1]);
        showDialogs(new String[][]{
            {"别乱跑了，快去拿+展颜花#吧。", "路云轻", "0", "-1", "-1", "6"}
        });
    }

    /**
     * Reached for map 20. Choices 200, 201 and 202 all show the same line.
     */
    private void onChargeEvent(int choice) {
        switch(choice) {
            case 200:
            case 201:
            case 202:
                showCharge();
                break;
        }
    }

    private void showSwordHint() {
        setCast(new int[1]);
        showDialogs(new String[][]{
            {"+何铮#和+清翟刀#就在这上面，赶紧去夺刀吧！", "路云轻", "0", "-1", "-1", "6"}
        });
    }

    /**
     * Reached for map 14. Each of the four choices has its own line, and two different speakers
     * cast are involved.
     */
    private void onSwordEvent(int choice) {
        switch(choice) {
            case 100:
                showPrisonBreak();
                break;
            case 101:
                showMountainPath();
                break;
            case 200:
                showExplosion();
                break;
            case 201:
                showKnownOutcome();
                break;
        }
    }

    private void showCharge() {
        setCast(new int[1]);
        showDialogs(new String[][]{
            {"都来到这儿了，还是一鼓作气冲上去吧！", "路云轻", "0", "-1", "-1", "6"}
        });
    }

    /**
     * Reached for map 10. This is an if-chain rather than a switch, and any value other than 100,
     * 200 or 201 does nothing.
     */
    private void onOutcomeEvent(int choice) {
        if(choice == 100) {
            showNoResult();
        } else if(choice == 200) {
            showAlarm();
        } else if(choice == 201) {
            showInvestigate();
        }
    }

    private void showKnownOutcome() {
        // Uses cast {3}, the same speaker and cast as showInvestigate.
        setCast(new int[]{3});
        showDialogs(new String[][]{
            {"既然知道+清翟刀#在这里，还回去做什么？", "赵火莺", "0", "-1", "-3", "6"}
        });
    }

    /**
     * Reached for map 4, the largest table here. Choices 0 and 1 show a seller line and then set
     * stage 9 and stage 1 respectively. Choices 2 and 3 show townsfolk lines. Choices 100–113
     * group into hint lines, and 200 has its own tip.
     */
    private void onItemShopStage(int choice) {
        switch(choice) {
            case 0:
                showDialogs(new String[][]{
                    {"我这儿全是上好的武器和装备，一定有您中意的！", "装备商", null, null, "100", "6"}
                });
                // The stage number depends on the seller: 9 follows this line and 1 follows the
                // next one.
                setStage(9);
                break;
            case 1:
                showDialogs(new String[][]{
                    {"居家旅行，杀人必备。价格公道，童叟无欺。", "药品商", null, null, "101", "6"}
                });
                setStage(1);
                break;
            case 2:
                showFlowerSaying();
                break;
            case 3:
                showMaskedManLine();
                break;
            case 100:
            case 101:
                exploreTieYunShan();
                break;
            case 102:
            case 103:
            case 104:
                showReturnRest();
                break;
            case 105:
            case 106:
            case 107:
                showChaseHint();
                break;
            case 108:
            case 109:
                showBlackRobeHint();
                break;
            case 110:
                showTeaTalk();
                break;
            case 111:
            case 112:
                showMessageHint();
                break;
            case 113:
                showRoadHint();
                break;
            case 200:
                showHuoTip();
                break;
        }
    }

    /**
     * Reached for map 5. Only 0 gives the random line; every other value, including negatives,
     * shows the catch line, so this handler never stays silent.
     */
    private void onChoiceBranch(int choice) {
        if(choice == 0) {
            showRandomFriendLine();
        } else {
            showCatchLine();
        }
    }

    private void showAlarm() {
        // Cast {2} is shared with showLeaveHint and showExplosion, which have the same speaker.
        setCast(new int[]{2});
        showDialogs(new String[][]{
            {"好不容易混了进来，现在出去可就前功尽弃了！", "百里摘星", "0", "-1", "-1", "6"}
        });
    }

    private void showLeaveHint() {
        setCast(new int[]{2});
        showDialogs(new String[][]{
            {"咱们还是快点离开这里比较好。", "百里摘星", "0", "-1", "-3", "6"}
        });
    }

    private void showInvestigate() {
        setCast(new int[]{3});
        showDialogs(new String[][]{
            {"快去查探这+铁雁山庄#里到底发生了什么，别乱跑了。", "赵火莺", "0", "-1", "-3", "6"}
        });
    }

    private void showPrisonBreak() {
        // Cast {1} is used by both this method and showMountainPath.
        setCast(new int[]{1});
        showDialogs(new String[][]{
            {"+清翟刀#的下落不是在+锁剑窟#吗？乱转悠可不是你的风格哟～～", "水凌烟", "0", "-1", "-2", "6"}
        });
    }

    private void showMountainPath() {
        setCast(new int[]{1});
        showDialogs(new String[][]{
            {"+锁剑窟#里是条死路，还是先下山躲一躲吧！", "水凌烟", "0", "-1", "-2", "6"}
        });
    }

    private void showExplosion() {
        setCast(new int[]{2});
        showDialogs(new String[][]{
            {"爆炸声是从山上+锁剑窟#方向传过来的，快去看看吧。", "百里摘星", "0", "-1", "-1", "6"}
        });
    }

    private void showNoResult() {
        setCast(new int[1]);
        showDialogs(new String[][]{
            {"还没有查出什么结果，可不能半途而废。", "路云轻", "0", "-1", "-1", "6"}
        });
    }
}
