/*
 * Builds and drives a summon screen with two summon kinds, each a button whose look depends on a
 * stored free flag, plus a pulsing gift button. show() lays out the stage and calls the two init
 * methods. Those methods load the free flags and the per-kind counters into fields, and for a paid
 * button they also load its cost from the setting table. touchUp() then routes taps: a free summon
 * clears its stored flag, a paid one with enough balance runs yuanguDeal() or tonglingDeal(), and
 * a short balance goes to lack_deal(). Each summon reports task progress, switches to
 * ZhaohuanTwo_Screen with the current counter, then decrements and stores that counter.
 */
package com.galdalia.magicgirl.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.SPUtil;
import com.galdalia.magicgirl.data.TokenType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.Gift_D_Control;
import com.galdalia.magicgirl.model.dialog.GiftD;
import com.galdalia.magicgirl.model.dialog.TabCard;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.model.main.Top_W;
import com.galdalia.magicgirl.model.task.Comp_Cond;
import com.galdalia.magicgirl.model.task.Task;
import com.galdalia.magicgirl.tabledata.Setting_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.debug.ToastUtil;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.NormalBtn;

/**
 * The screen is the input listener for its own buttons, so touchDown and touchUp receive taps on
 * baozouBtn, yuanguBtn and tonglingBtn and tell them apart by identity.
 */
public class Zhaohuan_Screen extends FatherScreen implements Button.InputListenerEx {
    private Button btnBack;
    private Button tonglingBtn;
    public Button yuanguBtn, baozouBtn;
    public Top_W topShow;

    /**
     * Costs are read from the setting table only when the matching button is built in its paid
     * state. While a summon is free they stay 0 and go unused, because touchUp tests the free flag
     * first. The counters are loaded from storage with a default of 5.
     */
    private int coinUse, diamondUse, coinZHTime, diaZHTime;

    /**
     * Both flags start false and are read from storage only outside the guide, so during the guide
     * each button is built and handled as paid. A stored flag defaults to true, which makes the
     * first summon of each kind free.
     */
    private boolean isCoinFree, isMjsFree;

    @Override
    public void show() {
        super.show();
        //大众背景
        Image bg = new Image(MyAsset.getInstance().getTexture("zhaohuanRes/zhaohuanBg.jpg"));
        mainStage.addActor(bg);
        // The deal methods call updateUIData on topShow after spending, so it has to exist before
        // any tap is handled.
        topShow = new Top_W(this);
        mainStage.addActor(topShow);
        Image roleImg = new Image(MyAsset.getInstance().getTexture("zhaohuanRes/mainRole.png"));
        roleImg.setPosition(-3 + 42, -110);

        // Disabling touch lets taps pass through the role art to the actors drawn under it.
        roleImg.setTouchable(Touchable.disabled);
        mainStage.addActor(roleImg);

        //魔晶商城底板
        Image imgBg1 = new Image(MyAsset.getInstance().getTexture("common/mojingshigoumaiBg.png"));
        imgBg1.setPosition(510, 17);
        // The size works out to 394 by 462.
        imgBg1.setSize(515 - 121, 478 - 16);
        mainStage.addActor(imgBg1);

        Image title = new Image(MyAsset.getInstance().getTexture("text_img/zhaohuan.png"));
        title.setPosition(676, 429);
        mainStage.addActor(title);

        Image imgSijinghuang = new Image(MyAsset.getInstance().getTexture("zhaohuanRes/sijinghuang.jpg"));
        imgSijinghuang.setPosition(541, 249);
        mainStage.addActor(imgSijinghuang);

        // Both init methods add their buttons to mainStage after the panel and title, so the
        // buttons draw on top of them.
        initCoinSummonUi();
        initMJSSummonUi();

        //礼包按钮
        Image giftImg = new Image(MyAsset.getInstance().getTexture("buyRes/baozouBtn.png"));
        // The centre origin makes the pulse grow about the middle. Scale goes 0.8 to
        // 1.0 and back twice, then pauses 3 s, for a 7 s loop.
        giftImg.setOrigin(Align.center);
        giftImg.setScale(0.8f);
        // Each scaleBy is relative, so the two up-down pairs cancel out and every loop returns to
        // exactly 0.8 without drift.
        giftImg.addAction(Actions.forever(Actions.sequence(
                Actions.scaleBy(0.2f, 0.2f, 1), Actions.scaleBy(-0.2f, -0.2f, 1),
                Actions.scaleBy(0.2f, 0.2f, 1), Actions.scaleBy(-0.2f, -0.2f, 1),
                Actions.delay(3))));

        baozouBtn = new NormalBtn(giftImg);
        baozouBtn.setPosition(401, 405);

        baozouBtn.addListener(this);
        mainStage.addActor(baozouBtn);

        Sound_Util.playMusic("zhaohuanBg");
    }

    private void initCoinSummonUi() {
        //元谷召唤
        yuanguBtn = new NormalBtn(MyAsset.getInstance().getTexture("zhaohuanRes/pfzhBg.png"));
        Image img = new Image(MyAsset.getInstance().getTexture("zhaohuanRes/buyTime.png"));
        img.setPosition(105, 56);
        yuanguBtn.addActor(img);

        //次数
        coinZHTime = SPUtil.getInstance().getData("coinZHTime", SPUtil.SPValueType.INT_EN, 5);
        Label label = new Label("" + coinZHTime, new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/zhCount.fnt"), Color.WHITE));
        label.setPosition(154, 67, Align.center);
        yuanguBtn.addActor(label);

        if (!Guide.getInstance().isGuide()) {
            isCoinFree = SPUtil.getInstance().getData("coinZhaoHuanFree", SPUtil.SPValueType.BOOL, true);
        }

        if (isCoinFree) {
            //免费召唤按钮
            Image btnBg = new Image(MyAsset.getInstance().getTexture("zhaohuanRes/pfzhBtn.png"));
            // The free background sits at y 25, 20 higher than in the paid state, where the coin
            // icon and cost label are also drawn.
            btnBg.setPosition(216, 25);
            yuanguBtn.addActor(btnBg);
            Image btnText = new Image(MyAsset.getInstance().getTexture("zhaohuanRes/mfzh.png"));
            // Centres the text on its background. With a 120-wide background at x 216 and 80-wide
            // text, x is 216 + (120 - 80) / 2 = 236; y is centred the same way.
            btnText.setPosition(btnBg.getX() + (btnBg.getWidth() - btnText.getWidth()) / 2,
                    btnBg.getY() + (btnBg.getHeight() - btnText.getHeight()) / 2);
            yuanguBtn.addActor(btnText);
        } else {
            //召唤按钮
            Image btnBg = new Image(MyAsset.getInstance().getTexture("zhaohuanRes/pfzhBtn.png"));
            btnBg.setPosition(216, 5);
            yuanguBtn.addActor(btnBg);
            Image btnText = new Image(MyAsset.getInstance().getTexture("zhaohuanRes/pfzh.png"));
            btnText.setPosition(btnBg.getX() + (btnBg.getWidth() - btnText.getWidth()) / 2,
                    btnBg.getY() + (btnBg.getHeight() - btnText.getHeight()) / 2);
            yuanguBtn.addActor(btnText);
            //金币图标
            img = new Image(MyAsset.getInstance().getTexture("common/coinIcon.png"));
            img.setBounds(208, 52, 30, 30);
            yuanguBtn.addActor(img);
            //消耗数量
            Setting_T setting = Table_Manager.getInstance().getData("setting", "yuanguzhaohuan");
            // Only this branch sets coinUse; touchUp and lack_deal compare the coin balance
            // against it.
            coinUse = setting.getValue();
            label = new Label("X" + coinUse, new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/zhCostL.fnt"), Color.WHITE));
            label.setPosition(242, 54);
            yuanguBtn.addActor(label);
        }
        // Resolves to (545, 152), directly above tonglingBtn at (545, 60).
        yuanguBtn.setPosition(829 - 284, 197 - 45);
        mainStage.addActor(yuanguBtn);
        yuanguBtn.addListener(this);
    }

    /**
     * 魔晶石召唤模块
     */
    private void initMJSSummonUi() {
        tonglingBtn = new NormalBtn(MyAsset.getInstance().getTexture("zhaohuanRes/qczhBg.png"));
        Image img = new Image(MyAsset.getInstance().getTexture("zhaohuanRes/buyTime.png"));
        img.setPosition(117, 57);
        tonglingBtn.addActor(img);
        //次数
        diaZHTime = SPUtil.getInstance().getData("diaZHTime", SPUtil.SPValueType.INT_EN, 5);
        Label label = new Label("" + diaZHTime, new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/zhCount.fnt"), Color.WHITE));
        label.setPosition(166, 67, Align.center);
        tonglingBtn.addActor(label);

        if (!Guide.getInstance().isGuide()) {
            isMjsFree = SPUtil.getInstance().getData("mjsZhaoHuanFree", SPUtil.SPValueType.BOOL, true);
        }

        if (isMjsFree) {
            //免费召唤按钮
            Image btnBg = new Image(MyAsset.getInstance().getTexture("zhaohuanRes/qczhBtn.png"));
            btnBg.setPosition(218, 15);
            tonglingBtn.addActor(btnBg);
            Image btnText = new Image(MyAsset.getInstance().getTexture("zhaohuanRes/mfzh.png"));
            // Uses the same centring as the coin button, moved 8 lower.
            btnText.setPosition(btnBg.getX() + (btnBg.getWidth() - btnText.getWidth()) / 2,
                    btnBg.getY() + (btnBg.getHeight() - btnText.getHeight()) / 2 - 8);
            tonglingBtn.addActor(btnText);
        } else {
            //召唤按钮
            Image btnBg = new Image(MyAsset.getInstance().getTexture("zhaohuanRes/qczhBtn.png"));
            btnBg.setPosition(218, 1);
            tonglingBtn.addActor(btnBg);
            Image btnText = new Image(MyAsset.getInstance().getTexture("zhaohuanRes/qczh.png"));
            btnText.setPosition(btnBg.getX() + (btnBg.getWidth() - btnText.getWidth()) / 2,
                    btnBg.getY() + (btnBg.getHeight() - btnText.getHeight()) / 2 - 8);
            tonglingBtn.addActor(btnText);
            //魔晶石图标
            img = new Image(MyAsset.getInstance().getTexture("common/diamondIcon.png"));
            img.setBounds(206, 52, 33, 33);
            tonglingBtn.addActor(img);
            //消耗数量
            Setting_T setting = Table_Manager.getInstance().getData("setting", "tonglingzhaohuan");
            // Only this branch sets diamondUse, which the mojingshi balance checks compare
            // against.
            diamondUse = setting.getValue();
            label = new Label("X" + diamondUse, new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/zhCostZ.fnt"), Color.WHITE));
            label.setPosition(240, 56);
            tonglingBtn.addActor(label);
        }
        tonglingBtn.setPosition(829 - 284, 150 - 90);
        tonglingBtn.addListener(this);
        mainStage.addActor(tonglingBtn);
    }

    @Override
    public boolean touchDown(Actor actor) {
        // Plays the click sound on press for every listened actor and returns true for all of
        // them; the action itself waits for touchUp.
        Sound_Util.playSound("click");
        return true;
    }

    @Override
    public void touchUp(Actor actor) {
        if (actor == btnBack) {
            Sound_Util.stopMusic();
            changeScreen(new Main_Screen());
        } else if (actor == baozouBtn) {
            // Opens the gift dialog of kind baozouGift over this screen.
            MyDialog.getInst().show(this, new GiftD(this, GiftD.GiftKind.baozouGift));
        } else if (actor == tonglingBtn) {
            //检测任务
            if (isMjsFree) {
                //统领召唤
                Task.getInstance().completeCheck(new Task.CheckObj(Comp_Cond.CompType.summon, 0), new Task.CheckObj(Comp_Cond.CompType.summon, 2));

                // Clearing the stored flag makes the next build of this screen show the paid
                // button, while the field here stays true.
                SPUtil.getInstance().commit("mjsZhaoHuanFree", false);
                // The new screen receives the counter before it is decremented, so a stored 5
                // passes 5 and then stores 4.
                changeScreen(new ZhaohuanTwo_Screen(ZhaohuanTwo_Screen.ZhaohuanType.tongling, diaZHTime));
                //次数
                diaZHTime--;
                // The counter wraps: 1 becomes 0, which resets to 5, so from the default the
                // stored values cycle 4, 3, 2, 1, 5.
                if (diaZHTime <= 0) {
                    diaZHTime = 5;
                }
                SPUtil.getInstance().commit("diaZHTime", diaZHTime);
            } else if (UserDataInfo.getInst().getMojingshi() >= diamondUse) {
                tonglingDeal();
            } else {
                // On a short balance, lack_deal gets the card kind and the hint text to show.
                lack_deal(TabCard.mjs, "请补充魔晶石！！");
            }
        } else if (actor == yuanguBtn) {
            if (isCoinFree) {
                //任务检测
                Task.getInstance().completeCheck(new Task.CheckObj(Comp_Cond.CompType.summon, 0), new Task.CheckObj(Comp_Cond.CompType.summon, 1));
                SPUtil.getInstance().commit("coinZhaoHuanFree", false);
                changeScreen(new ZhaohuanTwo_Screen(ZhaohuanTwo_Screen.ZhaohuanType.yuangu, coinZHTime));
                //次数
                coinZHTime--;
                if (coinZHTime <= 0) {
                    coinZHTime = 5;
                }
                SPUtil.getInstance().commit("coinZHTime", coinZHTime);
            } else if (UserDataInfo.getInst().getCoin() >= coinUse) {
                yuanguDeal();
            } else {
                lack_deal(TabCard.coin, "请补充金币！！");
            }
        }
    }

    /**
     * Handles a short balance. When GameMain.showHide is set, it opens HideGiftD with two
     * callbacks. The first rechecks the balance for the given card against coinUse or diamondUse
     * and runs the matching deal if it now suffices, otherwise it shows the hint. The second only
     * shows the hint. When showHide is not set, it shows the hint and calls
     * Gift_D_Control.showCanNian with the card.
     */
    private void lack_deal(final TabCard card, final String hintText) {
        if(GameMain.showHide){
            MyDialog.getInst().show(this, new HideGiftD(this, GiftD.GiftKind.yuannian, new Next_Opt() {
                @Override
                public void nextDone() {
                    // Only coin and mjs are handled; for any other card the callback does nothing.
                    switch (card) {
                        case coin:
                            if (UserDataInfo.getInst().getCoin() >= coinUse) {
                                yuanguDeal();
                            } else {
                                ToastUtil.show(hintText);
                            }
                            break;
                        case mjs:
                            if (UserDataInfo.getInst().getMojingshi() >= diamondUse) {
                                tonglingDeal();
                            } else {
                                ToastUtil.show(hintText);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }, new Next_Opt() {
                @Override
                public void nextDone() {
                    ToastUtil.show(hintText);
                }
            }));
        } else {
            ToastUtil.show(hintText);
            Gift_D_Control.showCanNian(this, card);
        }
    }

    /**
     * Paid tongling summon. It reports task progress, spends diamondUse through addMJS with a
     * negative amount, refreshes the mjs display on the top bar, then switches screens and
     * advances the counter like the free path. It is reached only after a balance check in touchUp
     * or in the lack_deal callback.
     */
    private void tonglingDeal() {
        //统领召唤
        Task.getInstance().completeCheck(new Task.CheckObj(Comp_Cond.CompType.summon, 0), new Task.CheckObj(Comp_Cond.CompType.summon, 2));
        UserDataInfo.getInst().addMJS(-diamondUse);
        topShow.updateUIData(TokenType.mjs);

        changeScreen(new ZhaohuanTwo_Screen(ZhaohuanTwo_Screen.ZhaohuanType.tongling, diaZHTime));
        //次数
        diaZHTime--;
        if (diaZHTime <= 0) {
            diaZHTime = 5;
        }
        SPUtil.getInstance().commit("diaZHTime", diaZHTime);
    }

    /**
     * Coin counterpart of tonglingDeal, using task condition 1, addCoin with -coinUse, the coin
     * top-bar display and the coinZHTime counter, which wraps from 0 back to 5 the same way.
     */
    private void yuanguDeal() {
        //任务检测
        Task.getInstance().completeCheck(new Task.CheckObj(Comp_Cond.CompType.summon, 0), new Task.CheckObj(Comp_Cond.CompType.summon, 1));

        UserDataInfo.getInst().addCoin(-coinUse);
        topShow.updateUIData(TokenType.coin);
        changeScreen(new ZhaohuanTwo_Screen(ZhaohuanTwo_Screen.ZhaohuanType.yuangu, coinZHTime));
        //次数
        coinZHTime--;
        if (coinZHTime <= 0) {
            coinZHTime = 5;
        }
        SPUtil.getInstance().commit("coinZHTime", coinZHTime);
    }

}
