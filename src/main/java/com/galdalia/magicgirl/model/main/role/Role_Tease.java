/*
 * Shows speech bubbles for the main-screen character from roleSay table rows, which are split into
 * an automatic list and a tap list. act() counts time and calls changeShowText(false) to cycle the
 * automatic lines at growing intervals. A tap calls changeShowText(true), which walks the
 * automatic lines and then the shuffled tap lines. Both paths share one showIndex in getShowInfo.
 * Each bubble is a MultiLineWithBg that fades out and removes itself after three seconds unless a
 * tap replaces it.
 */
package com.galdalia.magicgirl.model.main.role;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.TtfUtil;
import com.galdalia.magicgirl.model.task.Task;
import com.galdalia.magicgirl.tabledata.RoleTease_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.NormalBtn;

import java.util.ArrayList;
import java.util.Collections;

/**
 * @describe 角色说话时使用组件
 */
public class Role_Tease extends Group implements Button.InputListenerEx {

    private MultiLineWithBg showText;
    /**
     * Shared cursor for both paths. Values below autoInfos.size() address autoInfos; higher values
     * address clickInfos after that size is subtracted.
     */
    int showIndex = 0;
    /**
     * Seconds since the last automatic change or tap; a tap resets it.
     */
    float autouChangeTimer;
    /**
     * Wait before the next automatic line. It grows by 2 after each change (2, 4, up to 20) and
     * drops to 10 once it passes 20, so it then loops 10, 12, up to 20.
     */
    float delayTimer = 2;
    /**
     * Guards changeShowText against re-entry while a bubble is being chosen and built.
     */
    boolean isChanged;
    /**
     * Holds every row read; only autoInfos and clickInfos are used when choosing text.
     */
    ArrayList<RoleTease_T> sayInfos;
    ArrayList<RoleTease_T> autoInfos;
    ArrayList<String> clickInfos;
    private Button clickBtn;
    /**
     * Automatic changes in act() run only while this is true.
     */
    boolean isShow;
    boolean isExitComp;

    public Role_Tease(float width, float height) {
        setSize(width, height);
        sayInfos = new ArrayList<>();
        autoInfos = new ArrayList<>();
        clickInfos = new ArrayList<>();
        // 初始化文字信息
        initShowIds();
        Image btnBg = new Image();
        btnBg.setSize(width, height);
        clickBtn = new NormalBtn(btnBg, new float[]{
                219, 492, 68, 420, 102, 288, 3, 83, 132, 4, 320, 8, 359, 100, 238, 218, 339, 359});
        // Taps on clickBtn reach touchUp through this listener.
        clickBtn.addListener(this);
        addActor(clickBtn);
        isShow = true;
    }

    /**
     * Reads roleSay rows from id 1 upward until getData returns null, so the first missing id ends
     * the read. Rows with showType "auto" go to autoInfos only if their actived condition holds.
     * For "accept_reward" the condition is that the isShowLogin preference (default true) is
     * false. For "residual_task" it is that Task reports a completed task. Any other value always
     * qualifies. All remaining rows add their text to clickInfos.
     */
    private void initShowIds() {
        int index = 1;
        boolean isShowLogin = SPUtil.getInstance().getData("isShowLogin", SPUtil.SPValueType.BOOL, true);
        RoleTease_T info_T = Table_Manager.getInstance()
                .getData("roleSay", index++);
        while (info_T != null) {
            sayInfos.add(info_T);
            isExitComp = false;
            // 分类显示信息
            if (info_T.getShowType().equals("auto")) {
                if (info_T.getActived().equals("accept_reward")) {
                    if (!isShowLogin) {
                        autoInfos.add(info_T);
                    }
                } else if (info_T.getActived().equals("residual_task")) {
                    if (Task.getInstance().hasComp()) {
                        autoInfos.add(info_T);
                    }
                } else {
                    autoInfos.add(info_T);
                }
            } else {
                clickInfos.add(info_T.getText());
            }
            info_T = Table_Manager.getInstance().getData(
                    "roleSay", index++);
        }
        // Tap lines are shuffled here and again each time the tap cycle wraps.
        if (clickInfos.size() != 0) {
            Collections.shuffle(clickInfos);
        }
        if (autoInfos.size() != 0) {
            SortArray(autoInfos);
        }
    }

    /**
     * 自动显示时排序
     */
    private void SortArray(ArrayList<RoleTease_T> array) {
        // Sorts in place by descending priorityId, swapping whenever a later entry has a higher
        // priority. For example, 1,3,2 becomes 3,1,2 at i=0 and then 3,2,1 at i=1. The caller must
        // pass a non-empty list because of the get(0).
        int size = array.size();
        RoleTease_T t = array.get(0);
        for (int i = 0; i < size; i++) {
            for (int j = i; j < size; j++) {
                if (array.get(i).getPriorityId() < array.get(j).getPriorityId()) {
                    t = array.get(i);
                    array.set(i, array.get(j));
                    array.set(j, t);
                }
            }
        }
    }

    private String getShowInfo(boolean istouched) {
        String text = null;
        if (istouched) {
            if (showIndex < autoInfos.size()) {
                text = autoInfos.get(showIndex).getText();
            } else {
                text = getRandText(showIndex - autoInfos.size());
            }
            showIndex++;
            if (showIndex >= autoInfos.size() + clickInfos.size()) {
                showIndex = 0;
                if (clickInfos.size() != 0) {
                    Collections.shuffle(clickInfos);
                }
            }
        } else {
            if (showIndex < autoInfos.size()) {
                text = autoInfos.get(showIndex).getText();
            }
            showIndex++;
            if (showIndex >= autoInfos.size()) {
                showIndex = 0;
            }
        }
        return text;
    }

    private String getRandText(int index) {
        return clickInfos.get(index);
    }

    /**
     * isShowNext is true for a tap and false for the timer. A null text leaves the current bubble
     * as it is. If a bubble is already shown, a timer call only adds another fade sequence to it
     * and keeps its text. A tap instead cancels the bubble's actions and replaces it with a new
     * one.
     */
    public void changeShowText(boolean isShowNext) {
        if (!isChanged) {
            isChanged = true;
            String text = getShowInfo(isShowNext);
            if (text == null) {
                isChanged = false;
            } else {
                if (showText == null) {
                    showText = new MultiLineWithBg(text, TtfUtil.getInstace().getFontBold(text, 20, Color.BLACK), Color.WHITE);
                    showText.setPosition(60, getHeight() / 2 - showText.getHeight() / 2);
                    showText.setTouchable(Touchable.disabled);
                    // After 3 seconds the bubble fades out over 0.5 s, then removes itself and
                    // clears the field, so the next call builds a new bubble.
                    showText.addAction(Actions.sequence(Actions.delay(3), Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            showText.remove();
                            showText = null;
                        }
                    })));
                    addActor(showText);
                } else {
                    if (!isShowNext) {
                        showText.addAction(Actions.sequence(Actions.delay(3), Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                showText.remove();
                                showText = null;
                            }
                        })));
                    } else {
                        // Dropping the pending fade first stops its removal callback from later
                        // clearing the replacement bubble.
                        showText.clearActions();
                        showText.remove();
                        showText = null;
                        showText = new MultiLineWithBg(text, TtfUtil.getInstace().getFontBold(text, 20, Color.BLACK), Color.WHITE);
                        showText.setPosition(60, getHeight() / 2 - showText.getHeight() / 2);
                        showText.setTouchable(Touchable.disabled);
                        showText.addAction(Actions.sequence(Actions.delay(3), Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                showText.remove();
                                showText = null;
                            }
                        })));
                        addActor(showText);
                    }
                }
                isChanged = false;
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        autouChangeTimer += delta;
        // The timer keeps accumulating while isShow is false, and no change happens until it is
        // true.
        if (autouChangeTimer > delayTimer) {
            if (isShow) {
                autouChangeTimer = 0;
                delayTimer += 2;
                if (delayTimer > 20) {
                    delayTimer = 10;
                }
                changeShowText(false);
            }
        }
    }

    @Override
    public boolean touchDown(Actor actor) {
        return true;
    }

    @Override
    public void touchUp(Actor actor) {
        // A tap restarts the automatic wait, so the timer does not replace the tapped line right
        // away.
        autouChangeTimer = 0;
        changeShowText(true);
    }

    public class MultiLineWithBg extends Group {

        private Image imgBg = new Image(MyAsset.getInstance().getTexture(
                "mainRes/roleSayBg.png"));
        private Label modelLabel;
        private Label label;

        /**
         * The background widens to fit text whose preferred width is between 30 narrower and 20
         * wider than the image. For example, a 200-wide image with 210-wide text gives dis 10 and
         * a width of 240, leaving a 210-wide label. Outside that range the image keeps its size
         * and the label wraps within the width minus 30.
         */
        public MultiLineWithBg(String text, BitmapFont font, Color color) {
            setSize(imgBg.getWidth(), imgBg.getHeight());
            addActor(imgBg);
            // modelLabel is used only to measure the unwrapped text width; it is never added.
            modelLabel = new Label(text, new Label.LabelStyle(font, color));
            float dis = modelLabel.getPrefWidth() - imgBg.getWidth();
            if (dis >= -30 && dis < 20) {
                imgBg.setSize(imgBg.getWidth() + dis + 30, imgBg.getHeight());
                setSize(getWidth() + dis + 30, getHeight());
            }
            label = new Label(text, new Label.LabelStyle(font, color));
            label.setWidth(getWidth() - 30);
            label.setWrap(true);
            // Centers the wrapped label horizontally, with its middle at y 50.
            label.setPosition(getWidth() / 2, 50, Align.center);
            addActor(label);
        }
    }
}
