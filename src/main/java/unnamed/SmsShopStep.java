/*
 * Sells one in-game offer by SMS and then grants its reward. setupSmsMenu registers the dialog
 * texts, then sendSms picks the offer row for index and shows it with its price.
 * applyPurchaseEffect gives the reward that matches the same index, adds 2 to fightPanel.tick and
 * passes control to a PanelStep. The order of the rows in setupSmsMenu must match the case numbers
 * in applyPurchaseEffect.
 */
package unnamed;

public final class SmsShopStep extends GameStep {

    public SmsShopStep(final SceneManager ctx, final Object pendingStep,
                       final int smsMenuId, final int index) {
        super(ctx, pendingStep, smsMenuId, index);
    }

    private void sendSms(final String[][] smsData) {
        // Each row holds a code, the prompt, the success text and the price as the prompt's amount
        // times 100. For example, row 0 asks 5 and stores "500". An index outside 0 to 8 fails
        // here.
        price = smsData[index][3];
        smsNumber = "10086";
        showMessage(smsData[index], 3, "", 1, 9);
    }

    private void advance() {
        // Control continues in a new PanelStep built on the same fightPanel.
        new PanelStep(fightPanel).run();
    }

    @Override
    public final void setupSmsMenu() {
        // Registers the dialog texts under this key before the offer is shown.
        setData("smsData12", new String[]{
                "<服务>", "状态", "共需发送", "已成功发送", "条，还需发送",
                "条。", "(=^_^=)*发送成功！*", "%>_<%*发送失败！",
                "╮(－_－)╭*发送已取消！",
                "+请您及时存档，以免发生丢失。#", "发送中..."});
        // Nine rows, at indexes 0 to 8, and each row's index is the case that applyPurchaseEffect
        // switches on.
        sendSms(new String[][]{
                {"3", "突然发现钱不够花？一次兑换十万银两，行走江湖更加轻松！只需支付5元，请您确认是否购买？",
                        "获得十万银两。", "500"},
                {"1", "上古神石，内服可直接增加五万魂力！并且一次购买就能获得三个，共计十五万魂力任您随意分配！只需支付6元，请您确认是否购买？",
                        "获得三个朱雀石。", "600"},
                {"1", "西域神物，装备后即可翱翔天际。飞行时移动速度加快一倍，无视地图阻挡并且不会遇敌！只需支付8元，请您确认是否购买？",
                        "翔天翼购买成功！*请按B键使用。*重新开始游戏此功能默认开通，不再需要付费。", "800"},
                {"2", "学习妙手空空即可开启全部宝箱！只需支付4.9元，请您确认是否购买？",
                        "妙手空空学习成功！*双倍经验开启成功！*重新开始游戏此功能默认开通，不再需要付费。", "490"},
                {"2", "怎么能够倒在这里？重新起来战斗吧！所有人物原地复活，体力内力全部加满，并立刻获得当前战斗的胜利！只需支付3元，请您确认是否购买？",
                        "原地复活成功！", "300"},
                {"2", "特殊技能“双倍经验”可以使您在战斗胜利后获得双倍的经验奖励！并且赠送妙手空空！(可开启全部宝箱)只需支付7元，请您确认是否购买？",
                        "双倍经验开启成功！*妙手空空学习成功！*重新开始游戏此功能默认开通，不再需要付费。", "700"},
                {"2", "想要体验瞬间提升等级的快感吗？来试试特殊技能“连升5级”吧！当前队伍中所有人物同时连升5级！(提示:65级为满级，满级后不能再升级。)只需支付4元，请您确认是否付费？",
                        "连升5级成功！", "400"},
                {"2", "使用至尊秘法灭魂九天，立刻秒杀一切敌人！只需支付2元，请您确认是否购买？",
                        "灭魂九天使用成功！", "200"},
                {"4", "是否忽略她无力的求饶，揭露她薄纱下掩盖的一切阴谋？后续剧情全部开启，纵意花丛，盗取绝世神兵。成就一番只属于你的武林霸业！笑傲江湖君临天下！只需支付3.9元，请您确认是否付费？",
                        "剧情开启成功!*灭魂九天功能开放！*重新开始游戏此功能默认开通，不再需要付费。", "390"}
        });
    }

    @Override
    public final void applyPurchaseEffect() {
        switch (index) {
            case 0:
                Player.money += 100000;
                break;
            case 1:
                // Adds three copies of whichever item is last in Config.itemData, so that item
                // has to stay at the end of the array.
                Inventory.addItem(new StringBuffer()
                        .append(Config.itemData.length - 1).toString());
                Inventory.addItem(new StringBuffer()
                        .append(Config.itemData.length - 1).toString());
                Inventory.addItem(new StringBuffer()
                        .append(Config.itemData.length - 1).toString());
                break;
            case 2:
                fightPanel.wings = true;
                break;
            // Cases 3 and 5 set the same two flags, because both offers grant both perks.
            case 3:
                fightPanel.chestSkill = true;
                fightPanel.doubleExp = true;
                break;
            case 4: {
                // Revival resets the battle selection and state and revives each hero. It then
                // ends the fight as a forced win, as case 7 does: every enemy is marked dead with
                // its target pinned to its current position.
                fightPanel.battle.selectedIndex = 0;
                fightPanel.battle.battleState = 0;
                for (int i = 0; i < fightPanel.battle.heroes.length; i++) {
                    fightPanel.battle.heroes[i].revive();
                }
                fightPanel.battle.forceWin = true;
                fightPanel.battle.battleState = 0;
                for (int i = 0; i < fightPanel.battle.enemies.length; i++) {
                    fightPanel.battle.enemies[i].targetY = fightPanel.battle.enemies[i].posY;
                    fightPanel.battle.enemies[i].dead = true;
                }
                fightPanel.battle.finished = true;
                break;
            }
            case 5:
                fightPanel.chestSkill = true;
                fightPanel.doubleExp = true;
                break;
            case 6: {
                // Five rounds, each raising a member one level only while below Player.limit,
                // so a member at limit - 2 gains just 2 levels. The second and third members count
                // only when the team is that large.
                for (int i = 0; i < 5; i++) {
                    if (Player.getLevel(fightPanel.hero.firstType) < Player.limit) {
                        Player.levelUp(fightPanel.hero.firstType);
                    }
                    if (fightPanel.hero.getTypeCount() > 1 && Player.getLevel(fightPanel.hero.secondType) < Player.limit) {
                        Player.levelUp(fightPanel.hero.secondType);
                    }
                    if (fightPanel.hero.getTypeCount() > 2 && Player.getLevel(fightPanel.hero.thirdType) < Player.limit) {
                        Player.levelUp(fightPanel.hero.thirdType);
                    }
                }
                break;
            }
            case 7: {
                // Unlike case 4, this leaves the heroes as they are.
                fightPanel.battle.forceWin = true;
                fightPanel.battle.battleState = 0;
                for (int i = 0; i < fightPanel.battle.enemies.length; i++) {
                    fightPanel.battle.enemies[i].targetY = fightPanel.battle.enemies[i].posY;
                    fightPanel.battle.enemies[i].dead = true;
                }
                fightPanel.battle.finished = true;
                break;
            }
            case 8:
                // One chained assignment sets the global Config flag and the panel flag together.
                Config.ultimateUnlocked = fightPanel.upgradesUnlocked = true;
                break;
        }
        // Runs for every index, so an index outside 0 to 8 grants nothing but still bumps tick and
        // moves on.
        fightPanel.tick += 2;
        advance();
    }
}
