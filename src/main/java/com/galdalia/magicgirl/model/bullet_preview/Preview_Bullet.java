/*
 * Builds one preview bullet, picking a skeleton or an atlas image from the bullet table, then lets
 * a BulletModel move it and remove it. When the model asks for a new storm, it loads the bound
 * pattern file. It then spawns controllers that fire from this bullet, so patterns can nest inside
 * bullets.
 */
package com.galdalia.magicgirl.model.bullet_preview;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.jar.ctrl.BulletCtrlModel;
import com.galdalia.jar.ctrl.BulletModel;
import com.galdalia.jar.ctrl.FollowModify;
import com.galdalia.jar.data.BulletMotionData;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.magicgirl.model.game.bullet.BaseB;
import com.galdalia.magicgirl.tabledata.Bullet_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.spine.SpineSkel;

import java.util.List;

public class Preview_Bullet extends Group{

	BulletModel bm;
	DanmuData danmu = null;

	public Preview_Bullet(final Group showGroup, BulletCtrlModel ctr, float initRotate, final BulletMotionData bulletData) {

		Bullet_T bt = Table_Manager.getInstance().getData(
				"bullet", bulletData.getId());
		if (bt.getSkel() == BaseB.Skel) {// 用动画
			String bulletPath = bt.getImage();
			SpineSkel actor = new SpineSkel(MyAsset.getInstance()
					.getSkeletonData(
							MyUtil.concat("gameRes/bullet/", bulletPath,
									".atlas")), bulletPath, true, 0, 0);
			addActor(actor);
		} else if (bt.getSkel() == BaseB.Img) {// 用图片
			// Image names hold a region and an index joined by an underscore. For example,
			// "star_2" reads region star, index 2 from gameRes/bullet/bullet.txt.
			String[] result = bt.getImage().split("_");
			Image actor = new Image(MyAsset.getInstance().getTexture("gameRes/bullet/bullet.txt",
					result[0], Integer.parseInt(result[1])));
			actor.setPosition(0, 0, Align.center);// 子弹图片中心点为旋转点
			addActor(actor);
		}

		bm = new BulletModel(ctr, Preview_Bullet.this, initRotate, bulletData,
				new FollowModify(Preview_Bullet.this, bulletData.getFollowData(), true, null, false),
				new BulletModel.AddNewStorm() {

					@Override
					public void addNewStorm() {
						// The regex matches one backslash, so only the last path segment is kept:
						// dir\sub\storm.mfsv becomes storm.mfsv. Unlike the monster loader, no
						// extension is appended.
						String[] splits = bm.getBulletModData().getBulletData().getBindData().getFileName().split("\\\\");
						danmu = MyAsset.getInstance()
								.getBullet(MyUtil.concat("data/MFSV/", splits[splits.length-1]));
						Origin origin = Preview_Bullet.this.danmu.getOrigin();
						List<SingleData> singleDataList = danmu
								.getSingleDataList();
						for (int i = 0; i < singleDataList.size(); i++) {
							SingleData singleData = singleDataList.get(i);
							// Passing true binds the new controller to this bullet as its fire
							// actor at offset 0,0, and its bullets join this bullet's parent.
							Preview_B_Ctrl b_Ctrl = new Preview_B_Ctrl(showGroup,
									true, Preview_Bullet.this, getParent(),0,0, singleData, origin);
							showGroup.addActor(b_Ctrl);
						}
					}
				});
	}

	@Override
	public void act(float delta) {
		if (bm.isRemove()) {
			remove();
		} else {
			super.act(delta);
			bm.act();
		}
	}
}
