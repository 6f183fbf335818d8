/*
 * A clickable list entry for one task in the task dialog. The constructor draws the item
 * background, the task name, a done or notDone status image and a hidden selection highlight.
 * Releasing a touch passes the item to the Task_D's choosenItem, and choose shows or hides the
 * highlight.
 */
package com.galdalia.magicgirl.model.task.task_dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.TtfUtil;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.NormalBtn;

public class Task_Item extends NormalBtn implements Button.InputListenerEx {
    private Task_Info taskInfo;
    private Task_D dialog;
    private Image choosenImg;


    public Task_Item(Task_D task_d, Task_Info info) {
        super(MyAsset.getInstance().getTexture("taskRes/itemBg.png"));
        this.dialog = task_d;
        this.taskInfo = info;
        Image itemBg = new Image(MyAsset.getInstance().getTexture("taskRes/itemBg.png"));
        addActor(itemBg);
        setPosition(6, 0);
        // The item takes its size from the background image; this must happen before the highlight
        // is centred with getWidth and getHeight.
        setSize(itemBg.getWidth(), itemBg.getHeight());
        //>>   任务名
        Label name = new Label(info.getName(), new LabelStyle(TtfUtil.getInstace().getFont(info.getName(), 21), Color.valueOf("ffeea4ff")));
        name.setPosition(11, 11);
        addActor(name);

        //>>     任务状态
        Image go = null;
        String un = null;
        // Status is picked once here from isComplete; the image does not change if the task
        // completes later.
        if (info.isComplete()) {
            un = "done";
        } else {
            un = "notDone";
        }
        go = new Image(MyAsset.getInstance().getTexture("text_img/" + un + ".png"));
        go.setPosition(183, 14);
        addActor(go);
        //>>   已经被选择
        choosenImg = new Image(MyAsset.getInstance().getTexture("taskRes/choosen.png"));
        choosenImg.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        choosenImg.setVisible(false);
        addActor(choosenImg);

        addListener(this);
    }


    @Override
    public boolean touchDown(Actor actor) {
        return true;
    }

    @Override
    public void touchUp(Actor actor) {
        // Selection happens on release, handing this item to the dialog.
        dialog.choosenItem(this);
    }

    public Task_Info getTaskInfo() {
        return taskInfo;
    }

    public void choose(boolean b) {
        if (b) {
            choosenImg.setVisible(true);
        } else {
            choosenImg.setVisible(false);
        }
    }
}
