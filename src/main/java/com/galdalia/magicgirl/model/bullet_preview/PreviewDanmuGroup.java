/*
 * Draws a bullet-pattern preview over the whole screen. For type 2 it places a monster's skeleton
 * and attaches one controller per pattern entry from that monster's bullet file. Type 1 and other
 * values leave only the empty clip area. Controllers sit in this group, while the bullets they
 * spawn go into the clipped child, so bullets show only inside its 570x197 rectangle.
 */
package com.galdalia.magicgirl.model.bullet_preview;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.tabledata.Monster_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.ClipGroup;

import java.util.List;

public class PreviewDanmuGroup extends Group{

	private ClipGroup bulletGroup;

	public PreviewDanmuGroup(int type, int id) {
		setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
		// Touch is disabled for the group and all its children, so the preview never takes input
		// away from what lies beneath.
		setTouchable(Touchable.disabled);
		bulletGroup = new ClipGroup(new Rectangle[] { new Rectangle(291, 219,
				570, 197) });
		addActor(bulletGroup);
		switch (type) {
		case 1:

			break;
		case 2:
			initFairy(id);
			break;
		default:
			break;
		}

	}

	private void initFairy(int id) {
		// Looks the monster up by id. Its icon name picks both the atlas and the animation name:
		// icon "x" loads elfRes/gameAnim/x.atlas with animation x_gongji at 371,317.
		Monster_T monster = Table_Manager.getInstance().getData(
				"monster", id);
		String elf = monster.getIcon();
		SpineSkel actor = new SpineSkel(MyAsset.getInstance().getSkeletonData(
				MyUtil.concat("elfRes/gameAnim/", elf, ".atlas")), MyUtil
				.concat(elf, "_gongji"), true, 371, 317);
		addActor(actor);
		addBulletCtrl(monster.getBullet(), actor, monster.getFireX(),
				monster.getFireY());
	}

	private void addBulletCtrl(String bulletName, Actor fireActor, float fireX,
			float fireY) {
		DanmuData parseBulletData = MyAsset.getInstance().getBullet(
				MyUtil.concat("data/MFSV/", bulletName, ".mfsv"));
		Origin oringin = parseBulletData.getOrigin();
		List<SingleData> singleDataList = parseBulletData.getSingleDataList();
		for (int i = 0; i < singleDataList.size(); i++) {
			SingleData singleData = singleDataList.get(i);
			Preview_B_Ctrl b_Ctrl = new Preview_B_Ctrl(this, false, fireActor,
					bulletGroup, fireX, fireY, singleData, oringin);
			addActor(b_Ctrl);
		}
	}
}
