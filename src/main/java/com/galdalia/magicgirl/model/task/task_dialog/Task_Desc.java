/*
 * Builds the scrollable detail panel for one selected task. init stacks these into one Group from
 * the bottom up: the reward icons, a rewards header, a table of completion conditions with
 * progress, an objective header, the wrapped description and the task name. It then wraps that
 * Group in a ScrollPane. Progress for each condition is read from the Task singleton, and whether
 * the Task_Info counts as complete is pushed to the owning Task_D's receive button. The Task_Info
 * passed to init is kept so getAward can return its rewards later, so getAward must not run before
 * init.
 */
package com.galdalia.magicgirl.model.task.task_dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.galdalia.helper.TtfUtil;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.model.icon.Token_Icon;
import com.galdalia.magicgirl.model.task.Comp_Cond;
import com.galdalia.magicgirl.model.task.Task;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;

import java.util.List;

public class Task_Desc extends Group {
    /**
     * Set by init; null until then.
     */
    private Task_Info taskInfo;

    public void init(Task_D task_d, Task_Info info) {
        this.taskInfo = info;
        // scrollHeight is the visible height of the scroll pane and noraml_width its width; the
        // description wraps to noraml_width minus 10.
        final float scrollHeight = 275f, noraml_width = 377f;


        //>>   创建描述用group  ---------------------
        Group group = new Group();
        // Running y offset. The scene2d y axis points up, so each element is placed at the current
        // height and the next one goes above it. This leaves the task name at the top and the
        // reward icons at the bottom.
        float height = 0;
        //>>   获取奖励并拼装
        HorizontalGroup award_group = new HorizontalGroup();
        award_group.space(3);
        List<ResourceData> awardList = info.resList;
        // One icon per reward entry, laid out left to right with 3 units between icons.
        for (int i = 0; i < awardList.size(); i++) {
            ResourceData data = awardList.get(i);
            Token_Icon tIcon = null;
            switch (data.getType()) {
                case RESOURCE:
                    // RESOURCE entries build their icon from the resource id.
                    tIcon = new Token_Icon(data.getId());
                    break;
                default:
                    break;
            }
            //>>   放奖励数量
            TTFLabel num = new TTFLabel(data.getNum() + "", new TTFLabelStyle(22, Color.WHITE));
            // The count label is anchored by its bottom-right corner, 7 units in from the icon's
            // right edge. It uses the icon's width before the icon is resized to 60 by 56 below.
            num.setPosition(tIcon.getWidth() - 7, 1, Align.bottomRight);
            tIcon.setSize(60, 56);
            tIcon.addActor(num);
            //>>   放图片
            award_group.addActor(tIcon);
        }
        // HorizontalGroup lays out by preferred size, so its bounds are set to that size before
        // its height is added to the running offset.
        award_group.setSize(award_group.getPrefWidth(), award_group.getPrefHeight());
        group.addActor(award_group);
        // Leaves 4 units above the icon row; the rewards header is placed at that offset.
        height += award_group.getPrefHeight() + 4;

        TTFLabel awardL = new TTFLabel("任务奖励", new TTFLabelStyle(19, Color.valueOf("ffeea4ff"), true));
        awardL.setPosition(0, height);
        group.addActor(awardL);
        height += awardL.getPrefHeight() + 7;


        //>>   获取完成条件
        Table tab = new Table();
        // Every cell gets 1 unit of padding above and below and 5 to the left and right.
        tab.defaults().pad(1, 5, 1, 5);
        {
            int len = info.completeList.size();
            for (int i = 0; i < len; i++) {
                Comp_Cond con = info.completeList.get(i);
                // cur is the progress count for this condition and str its caption. Both stay 0
                // and empty for condition types or target codes not matched below, and those
                // conditions still produce a row.
                int cur = 0;
                String str = "";
                switch (con.getType()) {
                    case op_monster:
                        // Each recognised type reads its progress the same way; the target code
                        // only picks the caption.
                        cur = Task.getInstance().getCompCondNumFromSp(con, false);
                        if (con.getTarget() == 0)
                            str = "击杀怪物个数";
                        break;
                    case buy:
                        cur = Task.getInstance().getCompCondNumFromSp(con, false);
                        if (con.getTarget() == 0) {
                            str = "购买任意商品次数";
                        } else if (con.getTarget() == 3) {
                            str = "购买体力次数";
                        }
                        break;
                    case monsterUpgrade:
                        cur = Task.getInstance().getCompCondNumFromSp(con, false);
                        if (con.getTarget() == 0) {
                            str = "精灵强化次数";
                        }
                        break;
                    case equipUpgrade:
                        cur = Task.getInstance().getCompCondNumFromSp(con, false);
                        if (con.getTarget() == 0) {
                            str = "装备强化次数";
                        }
                        break;
                    case passNormalInstance:
                        cur = Task.getInstance().getCompCondNumFromSp(con, false);
                        if (con.getTarget() == 0) {
                            str = "完成冒险次数";
                        }
                        break;
                    case summon:
                        cur = Task.getInstance().getCompCondNumFromSp(con, false);
                        if (con.getTarget() == 0) {
                            str = "召唤精灵次数";
                        } else if (con.getTarget() == 1) {
                            str = "远古召唤精灵次数";
                        } else if (con.getTarget() == 2) {
                            str = "通灵召唤精灵次数";
                        }
                        break;
                    case unLock:
                        cur = Task.getInstance().getCompCondNumFromSp(con, false);
                        if (con.getTarget() == 0) {
                            str = "解锁魔女个数";
                        }
                        break;
                    case cost:
                        cur = Task.getInstance().getCompCondNumFromSp(con, false);
                        if (con.getTarget() == 2) {
                            str = "花费魔晶石数量";
                        } else if (con.getTarget() == 1) {
                            str = "花费金币数量";
                        }
                        break;
                    default:
                        break;
                }
                Image starImg = new Image(MyAsset.getInstance().getTexture("common/xingNormal.png"));
                // The font is fetched with the same text the label shows.
                Label target = new Label(str, new LabelStyle(TtfUtil.getInstace().getFont(str, 19), Color.valueOf("fff5c9ff")));
                Actor numOrImg = null;
                // A met condition shows the done image beside a lit star. For example, cur 3 with
                // target 5 instead grays the star and shows the text 3/5.
                if (cur >= con.getTargetNum()) {
                    numOrImg = new Image(MyAsset.getInstance().getTexture("text_img/numDone.png"));
                } else {
                    starImg.setColor(Color.GRAY);
                    numOrImg = new Label(cur + "/" + con.getTargetNum(), new LabelStyle(TtfUtil.getInstace().getFont(cur + "/" + con.getTargetNum(), 19), Color.WHITE));
                }
                // Each condition fills one row of three cells: star, caption, progress.
                tab.add(starImg);
                tab.add(target);
                tab.add(numOrImg);
                tab.row();
            }
        }
        // Sized to its preferred size so the getPrefHeight added below matches the area it
        // occupies.
        tab.setSize(tab.getPrefWidth(), tab.getPrefHeight());
        tab.setPosition(0, height);
        group.addActor(tab);
        height += tab.getPrefHeight() + 4;

        //>>     任务目标
        String target = "任务目标";
        TTFLabel tar2 = new TTFLabel(target, new TTFLabelStyle(19, Color.valueOf("ffeea4ff"), true));
        tar2.setPosition(0, height);
        group.addActor(tar2);
        height += tar2.getPrefHeight() + 7;

        // Wrapping needs a width before the preferred height is read, so setWidth and setWrap come
        // before height is advanced.
        TTFLabel dl = new TTFLabel(info.getDesc(), new TTFLabelStyle(19, Color.valueOf("fff5c9ff")));
        dl.setWidth(noraml_width - 10);
        dl.setWrap(true);
        dl.setPosition(0, height);
        group.addActor(dl);
        height += dl.getPrefHeight() + 4;

        TTFLabel name = new TTFLabel(info.getName(), new TTFLabelStyle(19, Color.valueOf("ffeea4ff"), true));
        name.setPosition(0, height);
        group.addActor(name);
        height += name.getPrefHeight() + 3;
        // The width is fixed to the panel width and the height is the stacked content height, so
        // the pane scrolls only when the content is taller than scrollHeight.
        group.setSize(noraml_width, height);
        //>>   group的高度不够的时候在弄整体位移
        if (height < scrollHeight) {
            float up = scrollHeight - height;
            SnapshotArray<Actor> as = group.getChildren();
            for (int i = 0, len2 = as.size; i < len2; i++) {
                Actor a = as.get(i);
                a.moveBy(0, up);
            }
        }
        ScrollPane propsPane = new ScrollPane(group);
        // The pane sits at x 440, y 80 inside this group and shows a 377 by 275 window onto the
        // content.
        propsPane.setBounds(440, 80, noraml_width, scrollHeight);
        addActor(propsPane);
        // Tells the owning dialog whether this task's completion counter has reached its condition
        // count, so the receive button matches the panel.
        task_d.updateRecieveBtnState(info.isComplete());
    }

    /**
     * Returns the reward list of the Task_Info from init itself, so callers see later changes to
     * that list.
     */
    public List<ResourceData> getAward() {
        return taskInfo.resList;
    }
}
