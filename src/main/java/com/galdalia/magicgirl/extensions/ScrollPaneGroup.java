/*
 * Lays out equally sized item groups in a row or a column inside a ScrollPane. It staggers
 * slide-in animations for a window of items around a start index, then scrolls the pane toward
 * that index. space, setRectangle and setIndex must all be called before addList, because addList
 * reads the spacing, the viewport bounds and the begin/end range. After addList, the velocity
 * getters read from the created pane.
 */
package com.galdalia.magicgirl.extensions;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.ArrayList;

public class ScrollPaneGroup extends Group {
    public enum ScrollType {
        horizonta, vertical
    }

    /**
     * The gap is added to each item's step, and the group size subtracts one gap for the last
     * item.
     */
    private float space;
    private float x, y, width, height;
    private ScrollType type;
    private ScrollPane pane;
    private float itemWidth;
    private float itemHeight;
    private Group group = new Group();
    private int begin, end;
    /**
     * Starts as the number of whole items that fit in the viewport. The adjustment loop in addList
     * then enlarges it into the count of animated items.
     */
    private float actionNums;

    public ScrollPaneGroup(ScrollType type) {
        this.type = type;
    }

    public void space(float i) {
        space = i;
    }

    public void setIndex(int begin, int end) {
        this.begin = begin;
        this.end = end;
    }

    public void addList(ArrayList<Group> list) {
        float percent = 0;
        float k = 0, delayTime = 0, desX = 0, desY = 0;
        int j, length = list.size();
        if (type == ScrollType.horizonta) {
            // Every item is assumed to share the first item's size. An empty list throws here.
            itemWidth = list.get(0).getWidth() + space;
            itemHeight = list.get(0).getHeight();
            group.setSize(itemWidth * length - space, itemHeight);
            // Example: a 500 px viewport with 100 px items and a 20 px gap gives itemWidth 120 and
            // actionNums (int) 4.16 = 4.
            actionNums = (int) (width / itemWidth);
        } else if (type == ScrollType.vertical) {
            itemWidth = list.get(0).getWidth();
            itemHeight = list.get(0).getHeight() + space;
            group.setSize(itemWidth, itemHeight * length - space);
            actionNums = (int) (height / itemHeight);
        }
        if (begin < actionNums) {
            begin = 0;
            percent = 0;
        } else if (begin == end) {
            percent = 1f;
        } else {
            // Example: begin 6 and end 10 give a scroll percent of 0.6 + 0.04 = 0.64. This percent
            // is fixed before the loop below changes begin.
            percent = (float) begin / end + 0.04f;
        }
        float temp = actionNums;
        // The loop widens the animated window backward until it ends before end. With temp 4,
        // begin 8 and end 10, it stops at begin 5 with actionNums 7. If begin falls to -1, the
        // loop stops as well.
        while (begin >= 0 && !(begin + temp < end)) {
            begin--;
            actionNums++;
        }
        if (type == ScrollType.horizonta) {
            k = 0.1f;
            j = Math.max(begin, 0);
            Group item;
            for (int i = 0; i < length; i++) {
                item = list.get(i);
                // Consecutive items from j onward, up to actionNums past begin, start just beyond
                // the window. Each waits 0.1 s longer than the one before, slides to 5 px short of
                // its slot, then eases the last 5 px.
                if (i == j && i - begin <= actionNums) {
                    j++;
                    delayTime += k;
                    item.setPosition((actionNums + begin) * itemWidth, 0);
                    desX = i * itemWidth - 5;
                    desY = 0;
                    item.addAction(sequence(
                            delay(delayTime),
                            moveTo(desX, desY, k), Actions.moveBy(5, 0, 0.1f)));
                } else {
                    item.setPosition(i * itemWidth, 0);
                }
                group.addActor(item);
            }
        } else if (type == ScrollType.vertical) {
            k = 0.14f;
            j = end;
            Group item;
            // The column is filled from the last index down, so index 0 ends at the top, at y =
            // (length-1)*itemHeight.
            for (int i = length - 1; i >= 0; i--) {
                item = list.get(i);
                if (i >= begin && i - begin <= actionNums) {
                    j--;
                    delayTime += k;
                    // Animated items start above the column, overshoot their slot by 10 px, then
                    // settle 10 px down over 0.2 s. Higher indexes start first.
                    item.setPosition(0, length * itemHeight);
                    desX = 0;
                    desY = (length - i - 1) * itemHeight + 10;
                    item.addAction(sequence(
                            delay(delayTime),
                            moveTo(desX, desY, k), Actions.moveBy(0, -10, 0.2f)));
                } else {
                    item.setPosition(0, (length - i - 1) * itemHeight);
                }
                item.setZIndex(i);
                group.addActor(item);
            }
        }
        pane = new ScrollPane(group);
        // The pane is laid out once before the percent is applied, because setScrollPercent turns
        // the percent into a scroll amount using the limits that layout computes.
        pane.validate();
        pane.setBounds(x, y, width, height);
        if (type == ScrollType.horizonta) {
            pane.setScrollPercentX(percent);
        } else {
            pane.setScrollPercentY(percent);
        }
        addActor(pane);
    }

    public float getVelocityX() {
        // pane exists only after addList has run.
        return pane.getVelocityX();
    }

    public float getVelocityY() {
        return pane.getVelocityY();
    }

    /**
     * These bounds are read only by the next addList call, so changing them later does not move an
     * existing pane.
     */
    public void setRectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
