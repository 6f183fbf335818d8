/*
 * Builds the online-time reward dialog: a progress bar filled by the player's accumulated online
 * time (read from OnlineTime_Util under "newOLTime"), a marker riding the bar's end, and one
 * RewardItem per onlineReward table row, each with a tick mark and label on the bar. The outer
 * group's act refreshes the shared stayTime field every frame, and each RewardItem's act reads it
 * to unlock itself once its time is reached. Claiming stores a per-id boolean in SPUtil, grants
 * the reward and pops GoodsD. The static helpers read the same table and keys so the main screen
 * can show a red point without building the dialog.
 */
package com.galdalia.magicgirl.model.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.magicgirl.data.Final_Static;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.data.TokenType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.model.icon.Fairy_Icon;
import com.galdalia.magicgirl.model.icon.Token_Icon;
import com.galdalia.magicgirl.model.icon.UnKnow_Icon;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.screen.ZhaohuanTwo_Screen;
import com.galdalia.magicgirl.tabledata.Monster_T;
import com.galdalia.magicgirl.tabledata.O_Reward_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.OnlineTime_Util;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.manager.Monster_Manager;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.ui.ImgCut;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.Button.InputListenerEx;
import com.galdalia.ui.button.ColorChangeBtn;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线奖励
 *
 */
public class OnlineReward_D extends Group {
    /**
     * Host screen, used after a claim to refresh the top token bar, move the main button's hint
     * and show the GoodsD popup.
     */
    private Main_Screen screen;
    private ImgCut timeLine;
    private Actor icon;
    /**
     * Clamped in act to the timeline total, and read directly by every RewardItem to pick and
     * update its state.
     */
    private long stayTime; // 当前在线时间

    /**
     * Order matters here: stayTime must be read before the items are built because each RewardItem
     * picks its state from it, and initTimeLine must run first because addSL positions tick marks
     * on timeLine.
     */
    public OnlineReward_D(Main_Screen main_Screen) {
        this.screen = main_Screen;
        setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
        Image img = new Image(MyAsset.getInstance().getTexture("common/b1.png"));
        img.setPosition(167, 43);
        addActor(img);
        img = new Image(MyAsset.getInstance().getTexture("common/kk1.png"));
        img.setPosition(187, 68);
        addActor(img);

        img = new Image(MyAsset.getInstance().getTexture("common/k1.png"));
        img.setPosition(144, 32);
        addActor(img);
        img = new Image(MyAsset.getInstance().getTexture("common/o_r_t.png"));
        img.setPosition(274, 396);
        addActor(img);
        img = new Image(MyAsset.getInstance().getTexture("text_img/zxjl.png"));
        img.setPosition(411, 408);
        addActor(img);
        img = new Image(MyAsset.getInstance().getTexture("common/jd_bg.png"));
        img.setPosition(236, 303);
        addActor(img);
        //关闭按钮
        Button xBtn = new ColorChangeBtn(
                MyAsset.getInstance().getTexture("XBtn.png"));
        xBtn.setBounds(803, 389, 51, 51);
        addActor(xBtn);
        xBtn.addListener(new InputListenerEx() {

            @Override
            public void touchUp(Actor actor) {
                MyDialog.getInst().dismiss();

            }

            @Override
            public boolean touchDown(Actor actor) {
                Sound_Util.playSound("click");
                return true;
            }
        });
        stayTime = OnlineTime_Util.getInst().getStayTime("newOLTime");
        List<O_Reward_T> datas = getDataList();
        // The last table row defines the full length of the bar, so reaching its time fills the
        // bar completely.
        O_Reward_T endData = datas.get(datas.size() - 1);
        initTimeLine(endData.getTime());
        // Tick marks are stored at id - 1, so the array is sized by the last row's id.
        slS = new Image[endData.getId()];
        HorizontalGroup itemGrou = new HorizontalGroup();
        itemGrou.space(5);
        for (int i = 0; i < datas.size(); i++) {
            itemGrou.addActor(new RewardItem(datas.get(i)));
        }
        itemGrou.setSize(itemGrou.getPrefWidth(), itemGrou.getPrefHeight());
        itemGrou.setPosition(499, 181, Align.center);
        addActor(itemGrou);
        // Each RewardItem keeps its own row reference, so the list is no longer needed.
        datas.clear();
        // The tick marks and labels added by addSL go onto this group after the marker, so the
        // marker is pulled back on top of them.
        icon.toFront();
    }

    /**
     * Creates the bar with the last reward's time as its total, cuts it to the current stayTime,
     * and places the marker 20 pixels left of the bar's current right edge.
     */
    private void initTimeLine(long total) {
        timeLine = new ImgCut(MyAsset.getInstance().getTexture("common/jd_front.png"), total, true);
        timeLine.setPosition(238, 306);
        timeLine.initRegion(stayTime);
        addActor(timeLine);
        icon = new Image(MyAsset.getInstance().getTexture("common/jd_icon.png"));
        icon.setPosition(timeLine.getX() + timeLine.getWidth() - 20, 303);
        addActor(icon);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        stayTime = OnlineTime_Util.getInst().getStayTime("newOLTime");
        // Capping at the total keeps the bar and marker from running past the end once the last
        // reward time has passed.
        if (stayTime >= timeLine.getTotalNum()) {
            stayTime = (long) timeLine.getTotalNum();
        }
        timeLine.setRegion(stayTime);
        icon.setX(timeLine.getX() + timeLine.getWidth() - 20);
    }

    /**
     * Tick-mark images on the bar, one per reward, indexed by id - 1 and swapped by changeSl when
     * a reward unlocks.
     */
    private Image[] slS;

    /**
     * Places a tick mark at the bar position of getTime, using the locked image for state 1 and
     * the open image otherwise, and adds a duration label shifted by the given offsets.
     */
    private void addSL(int index, long getTime, int state, float xOfst, float yOfst) {
        Image img;
        if (state == 1) {
            img = new Image(MyAsset.getInstance().getTexture(
                    "common/o_r_sl1.png"));
        } else {
            img = new Image(MyAsset.getInstance().getTexture(
                    "common/o_r_sl0.png"));
        }
        // caculatePos maps a time onto the bar's width, so marks sit in proportion to the last
        // reward's time.
        float x_center = timeLine.getX() + timeLine.caculatePos(getTime);
        img.setPosition(x_center, timeLine.getY() - 3, Align.bottom);
        addActor(img);
        slS[index - 1] = img;

        String text;
        // The largest whole unit is chosen with integer division, so a time worth two and a half
        // hours shows as 2 hours (小时) rather than 150 minutes.
        if (getTime >= Final_Static.ONE_DAY) {
            text = MyUtil.concat(getTime / Final_Static.ONE_DAY, "天");
        } else if (getTime >= Final_Static.ONE_HOUR) {
            text = MyUtil.concat(getTime / Final_Static.ONE_HOUR, "小时");
        } else {
            text = MyUtil.concat(getTime / Final_Static.ONE_MIN, "分钟");
        }
        Label hintLarge = new Label(text,
                new LabelStyle(MyAsset.getInstance().getBitmapFont("font/o_r_fnt1.fnt"), null));
        hintLarge.setSize(hintLarge.getPrefWidth(), hintLarge.getPrefHeight());
        hintLarge.setPosition(x_center + xOfst, timeLine.getY() + yOfst, Align.bottom);
        addActor(hintLarge);
    }

    /**
     * Turns a reward's tick mark to the open image; index is the reward id, so ids start at 1.
     */
    public void changeSl(int index) {
        slS[index - 1].setDrawable(
                new TextureRegionDrawable(new TextureRegion(
                        MyAsset.getInstance().getTexture(
                                "common/o_r_sl0.png"))));
    }

    /**
     * One reward card: background, reward icon, wait-time hint and a claim button whose look and
     * listener follow the state field.
     */
    private class RewardItem extends Group {
        private O_Reward_T data;
        private String recieve_key;
        private Image bg;
        /**
         * An item whose time has passed but is still unclaimed starts at 1 and is promoted to 0 by
         * the first act call, which also attaches the claim listener.
         */
        private int state; // 0 可领取，1 不可领取，-1已领取
        private Button btn;
        private Label hint;
        /**
         * This field shadows the dialog's marker icon inside RewardItem.
         */
        private Group icon;

        public RewardItem(O_Reward_T data) {
            this.data = data;
            setSize(100, 167);
            long getTime = data.getTime();
            int id = data.getId();
            // Same key format that cacuIndexState reads, so claims made here are what the main
            // screen counts.
            recieve_key = MyUtil.concat("o_r_re_", id);
            // Not yet past the reward time: locked unless stayTime equals it exactly, in which
            // case the item is claimable at once.
            if (stayTime <= getTime) {
                bg = new Image(MyAsset.getInstance().getTexture(
                        "common/o_r_itemBg1.png"));
                if (stayTime < getTime) {
                    state = 1;
                    btn = new ColorChangeBtn(MyAsset.getInstance().getTexture(
                            "common/btnFbg1.png"),
                            MyAsset.getInstance().getTexture("text_img/wkq.png"));
                    btn.setTouchable(Touchable.disabled);
                } else {
                    state = 0;
                    btn = new ColorChangeBtn(MyAsset.getInstance().getTexture(
                            "common/btnFbg0.png"),
                            MyAsset.getInstance().getTexture(
                                    "text_img/lq_or.png"));
                }
            } else {
                bg = new Image(MyAsset.getInstance().getTexture(
                        "common/o_r_itemBg0.png"));

                // Past the reward time: the persisted flag decides between already claimed and
                // still to claim.
                boolean isRecieve = SPUtil.getInstance().getData(recieve_key,
                        SPValueType.BOOL, false);
                if (isRecieve) {
                    state = -1;
                    btn = new ColorChangeBtn(MyAsset.getInstance().getTexture(
                            "common/btnFbg1.png"),
                            MyAsset.getInstance().getTexture("text_img/yl.png"));
                    btn.setTouchable(Touchable.disabled);
                } else {
                    state = 1;
                    btn = new ColorChangeBtn(MyAsset.getInstance().getTexture(
                            "common/btnFbg0.png"),
                            MyAsset.getInstance().getTexture(
                                    "text_img/lq_or.png"));
                }
            }
            bg.setPosition(50, 111, Align.center);

            addActor(bg);
            btn.setPosition(50, 19, Align.center);
            addActor(btn);
            // Only a state 0 item gets a listener here; items that unlock later get theirs from
            // act.
            addBtnListenr();

            ResourceData resData = data.getRes();
            // Tokens show their amount on the icon; a monster reward with id 0 shows an unknown
            // icon for its star instead of a specific fairy.
            switch (resData.getType()) {
            case RESOURCE:
                icon = new Token_Icon(resData.getId());
                TTFLabel label = new TTFLabel(resData.getNum() + "", new TTFLabelStyle(20, Color.WHITE, 1, Color.WHITE));
                label.setPosition(48, 5, Align.bottom);
                icon.addActor(label);
                break;
            case MONSTER:
                if (resData.getId() == 0) {
                    icon = new UnKnow_Icon(resData.getStar());
                } else {
                    icon = new Fairy_Icon(resData.getId());
                }
                break;
            default:
                break;
            }
            icon.setSize(78, 75);
            icon.setPosition(11, 83);
            addActor(icon);

            String text;
            // Same unit choice as the bar labels, with the claim-after wording.
            if (getTime >= Final_Static.ONE_DAY) {
                text = MyUtil.concat(getTime / Final_Static.ONE_DAY,
                        "天后领取");
            } else if (getTime >= Final_Static.ONE_HOUR) {
                text = MyUtil.concat(getTime / Final_Static.ONE_HOUR,
                        "小时后领取");
            } else {
                text = MyUtil.concat(getTime / Final_Static.ONE_MIN,
                        "分钟后领取");
            }
            hint = new Label(text,
                    new LabelStyle(MyAsset.getInstance().getBitmapFont("font/o_r_fnt0.fnt"), null));
            hint.setSize(hint.getPrefWidth(), hint.getPrefHeight());
            hint.setPosition(50, 63, Align.bottom);
            addActor(hint);

            if (state == -1) {
                addGray();
            }

            // Ids 1 and 5 nudge their labels inward by 20 pixels and ids 1, 3 and 5 put them 25
            // below the bar; all other ids sit 35 above it.
            if (id == 1) {
                addSL(id, getTime, state, 20, -25);
            } else if (id == 5) {
                addSL(id, getTime, state, -20, -25);
            } else if (id == 3) {
                addSL(id, getTime, state, 0, -25);
            } else {
                addSL(id, getTime, state, 0, 35);
            }

        }

        /**
         * Dims the card to show the reward has been claimed.
         */
        public void addGray() {
            bg.setColor(Color.GRAY);
            icon.setColor(Color.GRAY);
            hint.setColor(Color.GRAY);
        }

        /**
         * Attaches the claim handler only when the item is claimable, so calling it for state 1 or
         * -1 adds nothing.
         */
        private void addBtnListenr() {
            if (state == 0) {
                btn.addListener(new InputListenerEx() {

                    @Override
                    public void touchUp(Actor actor) {
                        // The claim is marked and persisted before anything is granted, and the
                        // button is swapped for a disabled claimed one.
                        state = -1;
                        SPUtil.getInstance().commit(recieve_key,
                                SPValueType.BOOL, true);
                        btn.remove();
                        btn = new ColorChangeBtn(MyAsset.getInstance()
                                .getTexture("common/btnFbg1.png"),
                                MyAsset.getInstance().getTexture(
                                        "text_img/yl.png"));
                        btn.setPosition(50, 19, Align.center);
                        RewardItem.this.addActor(btn);
                        btn.setTouchable(Touchable.disabled);
                        addGray();
                        
                        // Only token id 1 adds coins and id 2 adds mjs; other rewards leave both
                        // amounts at zero.
                        int coinNum = 0;
                        int mjsNum = 0;
                        ResourceData resData = data.getRes();
                        switch (resData.getType()) {
                        case RESOURCE:
                            if (resData.getId() == 1) {
                                coinNum = resData.getNum();
                            } else if (resData.getId() == 2) {
                                mjsNum = resData.getNum();
                            }
                            break;
                        case MONSTER:
                            if (resData.getId() == 0) {
                                // A random monster of the given star is summoned and its id
                                // written back, so GoodsD shows the monster actually received.
                                Monster_T monster = ZhaohuanTwo_Screen.sunmonAndSave(resData.getStar());
                                resData.setId(monster.getId());
                                Monster_Manager.getInstance().addToSpriteArray(monster.getId());
                            } else {
                                // A named fairy joins at its table star rank, as a summoned one does.
                                Monster_T monster = Table_Manager.getInstance().getData("monster", resData.getId());
                                Monster_Manager.getInstance().addOneMonster(monster.getId(), monster.getInit_star(), 1);
                                Monster_Manager.getInstance().addToSpriteArray(monster.getId());
                            }
                            break;
                        default:
                            break;
                        }
                        // 增加代币
                        UserDataInfo.getInst().addMJS(mjsNum);
                        UserDataInfo.getInst().addCoin(coinNum);
                        screen.topShow.updateUIData(TokenType.mjs, TokenType.coin);
                        // Tells the main button which reward index comes next.
                        screen.mainBtn.o_r_hint(data.getId() + 1);
                        MyDialog.getInst().show(screen, new GoodsD(screen, resData),
                                MyDialog.ShowStyle.pop);
                    }

                    @Override
                    public boolean touchDown(Actor actor) {
                        Sound_Util.playSound("click");
                        return true;
                    }
                });
            }
        }

        /**
         * Watches for the moment stayTime reaches this reward's time, then opens the tick mark,
         * swaps background and button to the claimable look, and attaches the claim listener.
         */
        @Override
        public void act(float delta) {
            super.act(delta);
            if (state == 1) {
                if (stayTime >= data.getTime()) {
                    state = 0;
                    changeSl(data.getId());
                    bg.setDrawable(new TextureRegionDrawable(
                            new TextureRegion(MyAsset.getInstance().getTexture(
                                    "common/o_r_itemBg0.png"))));
                    btn.remove();
                    btn = new ColorChangeBtn(MyAsset.getInstance().getTexture(
                            "common/btnFbg0.png"),
                            MyAsset.getInstance().getTexture(
                                    "text_img/lq_or.png"));
                    btn.setPosition(50, 19, Align.center);
                    addActor(btn);
                    addBtnListenr();
                }
            }
        }

    }

    /**
     * Loads rows by consecutive id starting at 1 and stops at the first id with no row, so a gap
     * in ids ends the list.
     */
    public List<O_Reward_T> getDataList() {
        List<O_Reward_T> datas = new ArrayList<O_Reward_T>();
        int index = 1;
        O_Reward_T data = Table_Manager.getInstance().getData("onlineReward", index);
        while (data != null) {
            datas.add(data);
            index++;
            data = Table_Manager.getInstance().getData("onlineReward", index);
        }
        return datas;
    }

    /**
     * 计算可领取的序号
     */
    public static int cacuIndexState(int startIndex) {
        // Walks forward from startIndex over rewards whose claim flag is set: with rewards 1 and 2
        // claimed, a start of 1 returns 3, and with all five claimed it returns 6.
        while (true) {
            String recieveKey = MyUtil.concat("o_r_re_",
                    startIndex);
            boolean isRecieve = SPUtil.getInstance().getData(recieveKey, SPValueType.BOOL, false);
            if (isRecieve) {
                if (++startIndex > 5) {
                    break;
                }
            } else {
                break;
            }
        }
        return startIndex;
    }

    /**
     * 主界面小红点
     *
     * @return -1：可领取，>0：剩余时间
     */
    public static long showRedpoint(int index) {
        // Indices above 5 are rejected; otherwise returns -1 once the reward time is reached or
        // the time still remaining.
        if (index > 5) {
            throw new IllegalArgumentException("index 非法");
        }
        O_Reward_T data = Table_Manager.getInstance().getData("onlineReward",
                index);
        long stayTime = OnlineTime_Util.getInst().getStayTime("newOLTime");
        // With a reward time of 600 and a stay time of 450 this returns 150.
        return stayTime >= data.getTime() ? -1 : data.getTime() - stayTime;
    }
}
