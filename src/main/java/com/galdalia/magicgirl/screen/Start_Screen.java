/*
 * Runs the title screen. show() layers three film backgrounds and fades in the logo, and only
 * after the logo fade does it create the start button; the version label and the health advisory
 * fade in later. It also requests a flag from HttpConn and sets GameMain.showHide when the reply
 * is "2", which Main_Screen reads later. The button plays "in" while untouchable, then loops
 * "idel" and accepts taps. A tap plays "out", and when that finishes startGame picks the next
 * screen.
 */
package com.galdalia.magicgirl.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.extensions.FilmBg;
import com.galdalia.magicgirl.model.HttpConn;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.NormalBtn;

/**
 * @描述 开始界面
 */
public class Start_Screen extends FatherScreen implements Button.InputListenerEx {
    public Start_Screen() {
        super(BackType.EXITGAME);
    }
    /**
     * This stays null until the logo fade completes about 2 seconds in.
     */
    public StartBtn startBtn;
    @Override
    public void show() {
        super.show();
        FilmBg yuan = new FilmBg("startRes/startRoll.txt", "yuan", 0.5f, true);
        mainStage.addActor(yuan);
        FilmBg jin = new FilmBg("startRes/startRoll.txt", "jin", 0.8f, true);
        mainStage.addActor(jin);
        SpineSkel actor = new SpineSkel(MyAsset.getInstance().getSkeletonData("startRes/LOGO.atlas"), "LOGO", true, 480, 298);
        mainStage.addActor(actor);
        // fadeOut(0) followed by fadeIn(2) makes the logo start invisible and fade in over 2
        // seconds. The start button is built in the trailing run, so it cannot appear earlier.
        actor.addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(2), Actions.run(new Runnable() {
            @Override
            public void run() {
                startBtn = new StartBtn(new SpineSkel(MyAsset.getInstance().getSkeletonData("startRes/start.atlas"), "in", false, 205, 53, 101, 24));
                startBtn.setPosition(480, 55, Align.bottom);
                startBtn.setOrigin(Align.center);
                startBtn.addListener(Start_Screen.this);
                mainStage.addActor(startBtn);
            }
        })));
        FilmBg qian = new FilmBg("startRes/startRoll.txt", "qian", 1, false);
        // After a 1 second delay this layer snaps to full alpha.
        qian.addAction(Actions.sequence(Actions.delay(1), Actions.fadeIn(0)));
        mainStage.addActor(qian);


        Label version = new Label(GameMain.getVersion(),new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("default"), Color.BLACK));
        version.setPosition(950, 10, Align.bottomRight);
        // The label is hidden at once, then fades in from 2 to 3 seconds.
        version.addAction(Actions.fadeOut(0));
        version.addAction(Actions.sequence(Actions.delay(2), Actions.fadeIn(1)));
        mainStage.addActor(version);
        TTFLabel jianKangZG = new TTFLabel("         《健康游戏忠告》\n" +
                "抵制不良游戏，拒绝盗版游戏。\n" +
                "注意自我保护，谨防受骗上当。\n" +
                "适度游戏益脑，沉迷游戏伤身。\n" +
                "合理安排时间，享受健康生活。", new TTFLabel.TTFLabelStyle(16, Color.BLACK));
        jianKangZG.setPosition(10, 5);
        // Alpha starts at 0, and the advisory fades in from 3 to 4 seconds, after the logo and
        // version.
        jianKangZG.setColor(1, 1, 1, 0);
        jianKangZG.addAction(Actions.sequence(Actions.delay(3), Actions.fadeIn(1)));
        mainStage.addActor(jianKangZG);
        Sound_Util.playMusic("loginBg");
        // showHide becomes true only for the exact reply "2", and calling equals on the literal
        // also gives false for a null reply.
        HttpConn.showHideDialog(this, data -> GameMain.showHide = "2".equals(data));

    }


    @Override
    public boolean touchDown(Actor actor) {
        Sound_Util.playSound("click");
        return true;
    }

    @Override
    public void touchUp(Actor actor) {
        // Only the start button reacts to a release.
        if (actor == startBtn) {
            startBtn.click();
        }
    }

    public class StartBtn extends NormalBtn {
        SpineSkel actor;

        public StartBtn(SpineSkel actor) {
            super(actor);
            this.actor = actor;
            setTouchable(Touchable.disabled);
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // When "in" finishes, the button switches to looping "idel", enables touch and
            // registers the naming guide.
            if (actor.skelIsComplete("in")) {
                actor.setAnim("idel", true, 2);
                setTouchable(Touchable.enabled);
                Guide.getInstance().regist(Start_Screen.this, Guide.TeachKind.teach_quming);
            } else if (actor.skelIsComplete("out")) {
                startGame();
            }
        }

        public void click() {
            // Touch is disabled before "out" starts, so further taps cannot restart the animation.
            setTouchable(Touchable.disabled);
            actor.setAnim("out", false, 2);
        }
    }

    public void startGame() {
        // Stops the title music before leaving; Main_Screen starts its own.
        Sound_Util.stopMusic();
        // When the game guide registers, the game resources load through ResLoad_Screen before
        // Game_Screen is shown. Otherwise Main_Screen opens directly, without a loading screen.
        if (Guide.getInstance().registNotShow(this, Guide.TeachKind.game)) {
            changeScreen(new ResLoad_Screen(new Game_Screen()));
        } else {
            changeScreen(new Main_Screen());
        }
    }
}
