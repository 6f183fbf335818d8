/*
 * Fills the main screen's foreground with two looping Spine mushroom animations, built in the
 * constructor. On request it also adds the character animation and a Role_Tease touch zone that
 * shows her speech bubbles. Each addRoleGroup call adds another role and another touch zone.
 */
package com.galdalia.magicgirl.model.main.role;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.spine.SpineSkel;

/**
 * @describe 主界面前方道具显示
 */
public class Front_Show extends Group {

    private SpineSkel imgRole;
    private Main_Screen screen;

    public Front_Show(Main_Screen screen) {
        this.screen = screen;
        SpineSkel darkMushroomImg = new SpineSkel(MyAsset.getInstance().getSkeletonData("MainAniRes/boundary_10.atlas"), "boundary_11", true, 71, 69, 29, 5);
        darkMushroomImg.setPosition(335, 38);
        addActor(darkMushroomImg);
        SpineSkel lightMushroomImg = new SpineSkel(MyAsset.getInstance().getSkeletonData("MainAniRes/boundary_11.atlas"), "animation", true, 67, 74, 38, 8);
        lightMushroomImg.setPosition(856, 111);
        addActor(lightMushroomImg);

    }

    public void addRoleGroup() {
        Group roleGroup = new Group();

        // The role animation ignores touches, so taps reach the Role_Tease zone added after it.
        imgRole = new SpineSkel(MyAsset.getInstance().getSkeletonData("MainAniRes/zhujiemian_meizi.atlas"),
                "zhujiemian_meizi", true, 0, 0, 371, 437, 178, 171);
        // The Role_Tease zone below uses the same 371x437 size and x offset, but sits 10 units
        // lower (y -35 against -25).
        roleGroup.setPosition(-55, -25);
        roleGroup.setSize(imgRole.getWidth(), imgRole.getHeight());
        imgRole.setTouchable(Touchable.disabled);
        roleGroup.addActor(imgRole);
        addActor(roleGroup);

        Role_Tease touchEvent = new Role_Tease(371, 437);
        touchEvent.setPosition(-55, -35);
        addActor(touchEvent);
    }

}
