/*
 * Builds the main lobby screen. show() stacks a background, the top bar, the button panel and the
 * role display on mainStage and starts the lobby music. It then tries to register tutorial guides
 * in a fixed order, and only when none of them takes does it decide between a hidden gift dialog
 * and the login dialog. That choice is steered by flags stored through SPUtil ("notFirst",
 * "showNotFirst", "isShowLogin", "currInsId") and by the static GameMain.showHide, which
 * Start_Screen sets. initStage supplies a polygon-batch stage and routes input to it.
 */
package com.galdalia.magicgirl.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.helper.SPUtil;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.dialog.GiftD;
import com.galdalia.magicgirl.model.dialog.LoginD;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.model.main.Main_Btn;
import com.galdalia.magicgirl.model.main.Top_W;
import com.galdalia.magicgirl.model.main.role.Front_Show;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.ui.TTFLabel;

/**
 * @描述 主界面
 */
public class Main_Screen extends FatherScreen {

    public Front_Show frontShow;

    public Top_W topShow;
    public Main_Btn mainBtn;

    public boolean isShowRank = false;

    public Main_Screen() {
        super(BackType.MainScreen);

    }

    @Override
    public void show() {
        super.show();

        // The background is added first so every later actor draws above it.
        Image bgImg = new Image(MyAsset.getInstance().getTexture("mainRes/mainScreenBg.jpg"));
        mainStage.addActor(bgImg);

        topShow = new Top_W(this);
        mainStage.addActor(topShow);
        mainBtn = new Main_Btn(this);
        mainStage.addActor(mainBtn);

        frontShow = new Front_Show(this);
        mainStage.addActor(frontShow);
        frontShow.addRoleGroup();


        TTFLabel label = new TTFLabel("唯一官方客服：4001234567", new TTFLabel.TTFLabelStyle(16, Color.RED));
        label.setPosition(220, 466);
        mainStage.addActor(label);

        Sound_Util.playMusic("mainBg");
        // Each regist call reports whether its guide took, and the next guide is tried only when
        // the previous one failed.
        boolean isSucc = Guide.getInstance().regist(this, Guide.TeachKind.teach_zhaohuan);
        if (!isSucc) {
            isSucc = Guide.getInstance().regist(this, Guide.TeachKind.teach_biandui);
        }
        // Ends true only when every guide actually attempted returned false; any successful guide
        // suppresses all dialogs.
        boolean judgeShowDialog = false;
        if (!isSucc) {
            isSucc = Guide.getInstance().regist(this, Guide.TeachKind.teach_zhandou);
            if (!isSucc) {
                // An absent value defaults to 1001, which skips the strengthen and experience
                // guides and goes straight to the dialog decision.
                int currInsId = SPUtil.getInstance().getData("currInsId", SPUtil.SPValueType.INT, 1001);
                if (currInsId > 1001) {
                    if (!Guide.getInstance().regist(this, Guide.TeachKind.strengthen)) {
                        // Example: currInsId 1003 with strengthen not registering sets the flag
                        // without trying experience; 1006 must also fail the experience guide
                        // first.
                        if (currInsId > 1005) {
                            if (!Guide.getInstance().regist(this, Guide.TeachKind.experience)) {
                                judgeShowDialog = true;
                            }
                        } else {
                            judgeShowDialog = true;
                        }
                    }
                } else {
                    judgeShowDialog = true;
                }
            }
        }
        if (judgeShowDialog) {
            // On the very first entry this is unset, so the else branch runs and records both
            // flags.
            boolean notFirst = SPUtil.getInstance().getData("notFirst");
            if (notFirst) {
                boolean showNotFirst = SPUtil.getInstance().getData("showNotFirst", SPUtil.SPValueType.BOOL, false);
                if (showNotFirst) {
                    showLoginDialog(GameMain.showHide);
                } else {
                    // "showNotFirst" is committed before the gift dialog opens, so later entries
                    // take the direct showLoginDialog(GameMain.showHide) path instead of showing
                    // the gift again.
                    if (GameMain.showHide) {
                        SPUtil.getInstance().commit("showNotFirst", true);
                        Next_Opt opt = new Next_Opt() {
                            @Override
                            public void nextDone() {
                                showLoginDialog(true);
                            }
                        };
                        // The same callback is passed in both callback slots, so either way the
                        // gift dialog ends, the login dialog follows with isHide true.
                        MyDialog.getInst().show(this, new HideGiftD(this, GiftD.GiftKind.yuannian, opt, opt));
                    } else {
                        showLoginDialog(false);
                    }
                }

            } else {
                // Marking both flags here means later entries reach the showNotFirst check already
                // true and never show the hidden gift dialog.
                SPUtil.getInstance().commit("notFirst", true);
                SPUtil.getInstance().commit("showNotFirst", SPUtil.SPValueType.BOOL, true);
                showLoginDialog(GameMain.showHide);
            }
        }

    }

    /**
     * Opens LoginD only when "isShowLogin" is true, and treats a missing value as true.
     */
    private void showLoginDialog(boolean isHide) {
        boolean isShow = SPUtil.getInstance().getData("isShowLogin", SPUtil.SPValueType.BOOL, true);
        if (isShow) {
            MyDialog.getInst().show(this, new LoginD(this, isHide));
        }
    }


    @Override
    protected void initStage() {
        mainStage = new Stage(new StretchViewport(SCREEN_WIDTH, SCREEN_HEIGHT), new PolygonSpriteBatch());
        // Adding the stage to the input processor is what lets the lobby widgets receive touches.
        input.addProcessor(mainStage);
    }

}
