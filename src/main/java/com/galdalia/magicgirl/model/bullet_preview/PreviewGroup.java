/*
 * Shows a dialog panel that previews a monster's bullet pattern, with a close button that
 * dismisses the current dialog. Type 2 loads the monster by id, places its skeleton at 150,270 and
 * adds one controller per entry in its .mfsv bullet file. Other types show only the panel. Spawned
 * bullets go to a clip child, so they draw only inside its 830x388 rectangle, while controllers
 * stay in this group.
 */
package com.galdalia.magicgirl.model.bullet_preview;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.tabledata.Monster_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.ClipGroup;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;

import java.util.List;

public class PreviewGroup extends Group implements Button.InputListenerEx{
	private Button btnBack;
	private NineImg bg;
	private ClipGroup bulletGroup;
	public PreviewGroup(int type, int id) {
		setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
		bg = new NineImg(NineImg.ResName.BG_FLOWER_DARK);
		bg.setSize(845,400);
		// Align.center makes 480,270 the panel's centre, so for the 845x400 size its corner lands
		// at 57.5,70.
		bg.setPosition(480, 270,Align.center);
		addActor(bg);
		btnBack = new ColorChangeBtn(MyAsset.getInstance().getTexture(
				"XBtn.png"));
		btnBack.setPosition(861, 427);
		btnBack.addListener(this);
		addActor(btnBack);
		bulletGroup = new ClipGroup(new Rectangle[] { new Rectangle(65, 77,
				830, 388) });
		// Only the bullet layer ignores touch, so bullets cannot block the close button while the
		// group itself stays touchable.
		bulletGroup.setTouchable(Touchable.disabled);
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
		Monster_T monster = Table_Manager.getInstance().getData(
				"monster", id);
		String elf = monster.getIcon();
		SpineSkel actor = new SpineSkel(MyAsset.getInstance().getSkeletonData(
				MyUtil.concat("elfRes/gameAnim/", elf, ".atlas")), MyUtil
				.concat(elf, "_gongji"), true, 150, 270);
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
			Preview_B_Ctrl b_Ctrl = new Preview_B_Ctrl(this, false,
					fireActor, bulletGroup, fireX, fireY, singleData, oringin);
			addActor(b_Ctrl);
		}
	}
	
	public boolean touchDown(Actor actor) {
		// Every press is accepted; only a release reported for btnBack has any effect.
		return true;
	}

	public void touchUp(Actor actor) {
		if (actor == btnBack) {
			MyDialog.getInst().dismiss();
		}
	}
}
