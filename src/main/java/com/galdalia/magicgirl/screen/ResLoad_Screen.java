/*
 * Shows a loading screen in front of a target screen. show() builds a looping spinner, a progress
 * bar and a percentage label, then starts loading either the level resources of a Game_Screen
 * target or the lobby resources. Each act() call polls MyAsset.updateRes and mirrors proc() on the
 * bar and label. When loading reports done, it shows 100% and switches to the target after 0.2
 * seconds.
 */
package com.galdalia.magicgirl.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.ImgCut;
import com.galdalia.ui.TTFLabel;

public class ResLoad_Screen extends FatherScreen {
    private FatherScreen toScreen;
    /**
     * Latches true on completion, so updateRes stops being polled and the delayed screen change is
     * queued only once.
     */
    private boolean isLoadComp;
    private ImgCut processTop;
    private TTFLabel processL;

    public ResLoad_Screen(FatherScreen toScreen) {
        this.toScreen = toScreen;
    }


    /**
     * Unlike Main_Screen, the stage is not added to input here.
     */
    @Override
    protected void initStage() {
        mainStage = new Stage(new StretchViewport(SCREEN_WIDTH, SCREEN_HEIGHT), new PolygonSpriteBatch());
    }

    @Override
    public void show() {
        super.show();
        //mogu
        LoadActor mogu = new LoadActor(this, 437, 302);
        mainStage.addActor(mogu);

        Image processBg = new Image(MyAsset.getInstance().getTexture("common/exp_sl.png"));
        processBg.setPosition(300, 70);
        mainStage.addActor(processBg);

        // The bar is driven in whole percent, from 0 to 100, through setRegion.
        processTop = new ImgCut(MyAsset.getInstance().getTexture("common/exp1_sl.png"), 100, true);
        processTop.setPosition(303, 73);
        mainStage.addActor(processTop);

        processL = new TTFLabel("", new TTFLabel.TTFLabelStyle(20, Color.WHITE));
        processL.setPosition(458, 43);
        mainStage.addActor(processL);
        if (toScreen instanceof Game_Screen) {
            MyAsset.getInstance().loadGameRes(((Game_Screen) toScreen).levelId);
        } else {
            MyAsset.getInstance().loadLobbyRes();
        }

    }

    @Override
    protected void act() {
        super.act();
        if (!isLoadComp) {
            isLoadComp = MyAsset.getInstance().updateRes();
            if (isLoadComp) {
                processTop.setRegion(100);
                processL.setText("100%");
                // The 0.2 second delay keeps the full bar and "100%" visible before changeScreen
                // replaces the screen.
                mainStage.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        changeScreen(toScreen);
                    }
                })));
            } else {
                // Scales the loaded fraction to a truncated percent; for example, 0.456 becomes
                // 45.
                int proc = (int) (MyAsset.getInstance().proc() * 100);
                processTop.setRegion(proc);
                processL.setText(proc + "%");

            }
        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    /**
     * Plays the "animation" track of loding.atlas in a loop at the given position.
     */
    class LoadActor extends SpineSkel {
        public LoadActor(FatherScreen screen, float x, float y) {
            super(MyAsset.getInstance().getSkeletonData("loding.atlas"), "animation", true, x, y);

        }

        @Override
        public void act(float delta) {
            super.act(delta);
        }
    }

}
