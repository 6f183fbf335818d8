/*
 * Confirmation popup for selling one fairy: it shows the fairy, totals the coin and mjs costs of
 * its levels from the monster_lv_star table at its star, offers 80% of each rounded up, and on OK
 * hands that refund list to the AllMonsD that opened it. The popup itself is the single touch
 * listener for both of its buttons.
 */
package com.galdalia.magicgirl.model.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.model.icon.Fairy_Icon;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.tabledata.Monster_Lv_Star_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.Button.InputListenerEx;
import com.galdalia.ui.button.ColorChangeBtn;

import java.util.ArrayList;
import java.util.List;

/**
 * 出售确认弹窗
 *
 */
public class SellConfirmD extends Group implements InputListenerEx {
    private Button btnBack;
    private Button okBtn;
    /**
     * Dialog that opened this popup; it receives the refund list once the sale is confirmed.
     */
    private AllMonsD trigger;
    /**
     * Refund entries, coins as resource id 1 and mjs as id 2, each present only when its total is
     * positive.
     */
    private List<ResourceData> sellList;

    public SellConfirmD(AllMonsD trigger, int id, int index, int star, int lv) {
        setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
        this.trigger = trigger;

        NineImg bg = new NineImg(NineImg.ResName.BG_FLOWER_DARK);
        bg.setSize(438, 287);
        bg.setPosition(480, 270, Align.center);
        addActor(bg);

        Image title = new Image(MyAsset.getInstance().getTexture("text_img/sellornot.png"));
        title.setPosition(409, 361);
        addActor(title);

        btnBack = new ColorChangeBtn(MyAsset.getInstance().getTexture("XBtn.png"));
        btnBack.setPosition(670, 382);
        btnBack.setSize(35, 35);
        btnBack.addListener(this);
        addActor(btnBack);

        okBtn = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/btnBg.png"),
                MyAsset.getInstance().getTexture("text_img/OK.png"));
        okBtn.setPosition(407, 145);
        okBtn.addListener(this);
        addActor(okBtn);

        Fairy_Icon role = new Fairy_Icon(id, index);
        role.setPosition(480, 301, Align.center);
        addActor(role);

        int sellCoin = 0;
        int sellMjs = 0;
        int i = 1;
        // Row i is fetched, i is advanced, then the row's costs are added, so lv 1 or 2 sums row 1
        // only and lv 3 sums rows 1 and 2.
        while (true) {
            Monster_Lv_Star_T lv_Star = Table_Manager.getInstance().getData("monster_lv_star",
                    i);
            if (lv_Star == null) {
                // If the table runs out before the level is reached, the constructor stops here
                // and no refund row is built.
                return;
            } else {
                i++;
            }
            sellCoin += lv_Star.getUse_c(star);
            sellMjs += lv_Star.getUse_d(star);
            if (i >= lv) {
                break;
            }
        }

        sellList = new ArrayList<ResourceData>();
        if (sellCoin > 0) {
            // A coin total of 101 becomes ceil(80.8) = 81.
            sellCoin = MathUtils.ceil(0.8f * sellCoin);
            sellList.add(new ResourceData(ResourceData.ResourceType.RESOURCE, 1, -1, sellCoin));
        }
        if (sellMjs > 0) {
            sellMjs = MathUtils.ceil(0.8f * sellMjs);
            sellList.add(new ResourceData(ResourceData.ResourceType.RESOURCE, 2, -1, sellMjs));
        }

        HorizontalGroup tokenGroup = new HorizontalGroup();
        tokenGroup.space(8);
        TTFLabel huode = new TTFLabel("可以获得：", new TTFLabelStyle(20, Color.valueOf("FFE891FF"), true));
        tokenGroup.addActor(huode);
        for (i = 0; i < sellList.size(); i++) {
            tokenGroup.addActor(token(sellList.get(i)));
        }
        tokenGroup.setSize(tokenGroup.getPrefWidth(), tokenGroup.getPrefHeight());
        tokenGroup.setPosition(480, 225, Align.center);
        addActor(tokenGroup);
    }

    /**
     * Builds one refund entry: coin icon for id 1, diamond icon for id 2, and an "x amount" label
     * to its right.
     */
    private Group token(ResourceData res) {
        Group group = new Group();
        Image icon = null;
        if (res.getId() == 1) {
            icon = new Image(MyAsset.getInstance().getTexture("common/coinIcon.png"));
        } else if (res.getId() == 2) {
            icon = new Image(MyAsset.getInstance().getTexture("common/diamondIcon.png"));
        }
        icon.setSize(30, 30);
        group.addActor(icon);
        TTFLabel numL = new TTFLabel("x " + res.getNum(), new TTFLabelStyle(22, Color.WHITE, true));
        numL.setPosition(35, 0);
        group.addActor(numL);
        // Sizing the group to the label's right edge lets the HorizontalGroup space the entries
        // correctly.
        group.setSize(numL.getX() + numL.getWidth(), icon.getHeight());
        return group;
    }

    @Override
    public boolean touchDown(Actor actor) {
        return true;
    }

    /**
     * Dispatches by which button was released: the close button just dismisses, OK dismisses and
     * passes the refund list to the trigger through the callback given to dismiss.
     */
    @Override
    public void touchUp(Actor actor) {
        if (actor == btnBack) {
            MyDialog.getInst().dismiss();
        } else if (actor == okBtn) {
            MyDialog.getInst().dismiss(new Next_Opt() {

                @Override
                public void nextDone() {
                    trigger.sellDeal(sellList);
                }
            });
        }
    }

}
