/*
 * Builds the top resource bar for a screen: coin and mjs counters on every screen, plus a stamina
 * counter on Main_Screen or a back button on other screens. Each ResBtn reads its value from
 * UserDataInfo or Stamina_Sys in update() and opens a ShopD tab when tapped. Callers refresh the
 * counters through updateUIData after a balance changes. The back button goes through touchUp to
 * back(), which picks the previous screen from the type of the owning screen. setToTop only raises
 * a flag, and the next act() moves the bar in front of its siblings.
 */
package com.galdalia.magicgirl.model.main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.data.Final_Static;
import com.galdalia.magicgirl.data.TokenType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.DCTimer;
import com.galdalia.magicgirl.model.dialog.GiftD;
import com.galdalia.magicgirl.model.dialog.ShopD;
import com.galdalia.magicgirl.model.dialog.TabCard;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.screen.Biandui_Screen;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.screen.WorldMap_Screen;
import com.galdalia.magicgirl.screen.ZhaohuanTwo_Screen;
import com.galdalia.magicgirl.screen.Zhaohuan_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.Stamina_Sys;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;

public class Top_W extends Group implements Button.InputListenerEx {
    /**
     * The owning screen decides the layout in the constructor, the target of back(), and whether
     * tapping a counter may first show the hidden gift dialog.
     */
    private FatherScreen screen;
    /**
     * Shared text color for the counter labels and the stamina countdown; ResBtn reads it while
     * building its labels.
     */
    private Color color;
    private ResBtn coin;
    private ResBtn mojingshi;
    /**
     * Created only on Main_Screen.
     */
    private ResBtn staBtn;
    /**
     * Created only when the screen is not Main_Screen.
     */
    private Button btnBack;
    private boolean toTop;

    /**
     * Refreshes only the counters named. For example, updateUIData(TokenType.coin, TokenType.mjs)
     * re-reads both balances and leaves any stamina text as it is. Passing tl requires the stamina
     * counter, which exists only on Main_Screen.
     */
    public void updateUIData(TokenType...kinds){
        for (TokenType huobiKind : kinds) {
            switch (huobiKind) {
                case coin:
                    coin.update();
                    break;
                case mjs:
                    mojingshi.update();
                    break;
                case tl:
                    staBtn.update();
                    break;
                // Other token kinds have no counter in this bar and are ignored.
                default:
                    break;
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (toTop) {
            // The flag is cleared before toFront, so each setToTop(true) raises the bar once
            // rather than on every frame.
            toTop = false;
            toFront();
        }
    }

    /**
     * Passing true has the bar moved above its siblings on the next frame instead of immediately.
     */
    public void setToTop(boolean toTop) {
        this.toTop = toTop;
    }


    public Top_W(final FatherScreen screen) {
        this.screen = screen;
        // Must be set before the ResBtn constructors below, which use it for their label styles.
        color = Color.valueOf("46260dff");
        // 金币
        coin = new ResBtn(TokenType.coin);
        addActor(coin);
        // 魔晶石
        mojingshi = new ResBtn(TokenType.mjs);
        addActor(mojingshi);
        // Main_Screen gets three counters and no back button. Other screens shift coin and mjs
        // right, to x 116 and 330 instead of 45 and 266, to leave room for the back button.
        if (screen instanceof Main_Screen) {
            coin.setPosition(45, 494);
            mojingshi.setPosition(266, 494);
            // 体力
            staBtn = new ResBtn(TokenType.tl);
            addActor(staBtn);
            staBtn.setPosition(491, 494);
        } else {
            //返回按钮
            btnBack = new ColorChangeBtn(MyAsset.getInstance().getTexture("screenBackBtn.png"));
            btnBack.setPosition(Final_Static.BACK_BTN_X, Final_Static.BACK_BTN_Y);
            addActor(btnBack);
            // This class handles its own button through Button.InputListenerEx, and touchUp
            // filters by actor.
            btnBack.addListener(this);
            coin.setPosition(116, 494);
            mojingshi.setPosition(330, 494);
        }
    }

    @Override
    public boolean touchDown(Actor actor) {
        // Every press on a registered button plays the click sound; returning true keeps the
        // matching touchUp coming.
        Sound_Util.playSound("click");
        return true;
    }

    @Override
    public void touchUp(Actor actor) {
        // Only a release on the back button triggers navigation.
        if (actor == btnBack) {
            back();
        }
    }

    /**
     * Stops music, then replaces the screen according to the current screen's type.
     * ZhaohuanTwo_Screen goes to Zhaohuan_Screen, and Zhaohuan_Screen goes to Main_Screen.
     * Biandui_Screen goes to WorldMap_Screen when fromChapter is set, or to Main_Screen otherwise.
     * Any other screen type keeps the current screen, but its music is still stopped.
     */
    public void back() {
        Sound_Util.stopMusic();
        if (screen instanceof ZhaohuanTwo_Screen) {
            screen.changeScreen(new Zhaohuan_Screen());
        } else if (screen instanceof Zhaohuan_Screen) {
            screen.changeScreen(new Main_Screen());
        } else if (screen instanceof Biandui_Screen) {
            Biandui_Screen bianduiScreen = (Biandui_Screen) screen;
            if (bianduiScreen.fromChapter) {
                screen.changeScreen(new WorldMap_Screen());
            } else {
                screen.changeScreen(new Main_Screen());
            }
        }
    }

    public Button getBtnBack() {
        // Null when the bar was built for Main_Screen.
        return btnBack;
    }


    // 可变化的资源按钮
    class ResBtn extends Group {
        /**
         * Chooses the icon, the shop tab and the value source; the switches handle only coin, mjs
         * and tl.
         */
        private TokenType kind;
        private TTFLabel num;
        /**
         * Formats the remaining recovery time as MMSS; it is created together with timeL.
         */
        private DCTimer dcDate;
        /**
         * Countdown label under the stamina counter. It is null whenever no recovery is pending,
         * and act() uses that to decide whether to create or remove it.
         */
        private TTFLabel timeL;

        public ResBtn(TokenType kind) {
            this.kind = kind;
            Image bg = new Image(MyAsset.getInstance().getTexture(
                    "xiajiantou.png"));
            addActor(bg);
            // The counter takes its size from the background image, so the whole bar area is part
            // of the group.
            setSize(bg.getWidth(), bg.getHeight());

            Button btn = null;
            num = new TTFLabel("", new TTFLabel.TTFLabelStyle(20, color, 1.5f, Color
                    .valueOf("fffccdff")));
            // Fills the label with the current value and centers it before it is added.
            update();// 更新数据
            addActor(num);// 个数

            Image addImg = new Image(
                    MyAsset.getInstance().getTexture("common/addBtn.png"));
            // The plus sign is shrunk to 20x20 and overlaid on the icon, with a small x offset
            // that depends on the icon.
            addImg.setSize(20, 20);
            switch (kind) {
                case coin:
                    btn = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/coinIcon.png"));
                    addImg.setPosition(17, 1);
                    break;
                case mjs:
                    btn = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/diamondIcon.png"));
                    addImg.setPosition(20, 1);
                    break;
                case tl:
                    btn = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/staIcon.png"));
                    addImg.setPosition(22, 1);
                    // The countdown label is made by act() whenever recovery is needed.
                    break;
                default:
                    break;
            }
            // Requires kind to be coin, mjs or tl, the only cases above that create btn.
            btn.addActor(addImg);
            btn.setPosition(2, 6);
            this.addActor(btn);

            // The listener sits on the whole counter, so tapping anywhere on the bar opens the
            // shop.
            addListener(new InputListener() {
                private TabCard card;

                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    Sound_Util.playSound("click");
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    // Maps the counter kind to the ShopD tab; stamina maps to TabCard.stamina.
                    switch (kind) {
                        case coin:
                            card = TabCard.coin;
                            break;
                        case mjs:
                            card = TabCard.mjs;
                            break;
                        case tl:
                            card = TabCard.stamina;
                            break;
                        default:
                            break;
                    }
                    // On Main_Screen with GameMain.showHide set, HideGiftD is shown first. The
                    // same Next_Opt is passed for both of its callbacks, so whichever one it calls
                    // opens the shop at the chosen tab.
                    if (screen instanceof Main_Screen) {
                        if (GameMain.showHide) {
                            Next_Opt operate = new Next_Opt() {
                                @Override
                                public void nextDone() {
                                    MyDialog.getInst().show(screen, new ShopD(screen, card));
                                }
                            };
                            MyDialog.getInst().show(screen, new HideGiftD(screen, GiftD.GiftKind.cannianGift, operate, operate));
                        } else {
                            MyDialog.getInst().show(screen, new ShopD(screen, card));
                        }
                    } else {
                        MyDialog.getInst().show(screen, new ShopD(screen, card));
                    }
                }
            });

        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Only the stamina counter changes over time; coin and mjs change only through
            // update().
            if (kind == TokenType.tl) {
                if (Stamina_Sys.getInst().needRecover()) {
                    // 判断是否需要回复: the countdown label is made on the first frame recovery is
                    // needed, also when recovery starts while the bar is shown.
                    if (timeL == null) {
                        dcDate = new DCTimer(DCTimer.DateType.MMSS);
                        timeL = new TTFLabel("", new TTFLabel.TTFLabelStyle(12, color, 0.3f, color));
                        timeL.setPosition(0, -12);
                        addActor(timeL);
                    }
                    // Stamina_Sys raises a change flag when stamina moves. Clearing it here
                    // re-reads the counter text once per change instead of on every frame.
                    if (Stamina_Sys.getInst().stamina_change()) {
                        Stamina_Sys.getInst().setStamina_change(false);
                        update();
                    }
                    // Rewritten every frame from the time remaining for one point, formatted by
                    // dcDate.
                    timeL.setText(MyUtil.concat("下一点体力恢复时间：", dcDate.transform(Stamina_Sys.getInst().single_need_time())));
                } else {
                    // When recovery ends while the label exists, any pending change is applied
                    // before the label is removed, so the counter does not keep a stale value.
                    if (timeL != null) {
                        if (Stamina_Sys.getInst().stamina_change()) {
                            Stamina_Sys.getInst().setStamina_change(false);
                            update();
                        }
                        timeL.remove();
                        timeL = null;
                    }
                }
            }
        }

        /**
         * Sizes the label to its preferred size and centers it at (91, 22), so longer numbers grow
         * evenly in both directions. Stamina shows current/limit, for example 45/120.
         */
        public void update() {
            switch (kind) {
                case coin:
                    num.setText(UserDataInfo.getInst().getCoin() + "");
                    break;
                case mjs:
                    num.setText(UserDataInfo.getInst().getMojingshi() + "");
                    break;
                case tl:
                    num.setText(Stamina_Sys.getInst().getCurr_stamina() + "/" + Stamina_Sys.getInst().getStamina_limit());
                    break;
                default:
                    break;
            }
            num.setSize(num.getPrefWidth(), num.getPrefHeight());
            num.setPosition(91, 22, Align.center);
        }
    }


}
