/*
 * Bullet controller anchored to a flying bullet rather than to a sprite; BaseB creates one for
 * each entry of a follow-up pattern. Its BulletCtrlModel decides when and at what angle to fire,
 * and calls back addBullet. addBullet looks up the bullet's table row and builds a SkelB or ImgB
 * at the start point plus the motion data's offset. It then adds the bullet to the enemy or hero
 * bullet group, chosen by isEnemy.
 */
package com.galdalia.magicgirl.model.game.ctrl;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.jar.ctrl.BulletCtrlModel;
import com.galdalia.jar.data.BulletMotionData;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.magicgirl.model.game.SpriteData_G;
import com.galdalia.magicgirl.model.game.bullet.BaseB;
import com.galdalia.magicgirl.model.game.bullet.ImgB;
import com.galdalia.magicgirl.model.game.bullet.SkelB;
import com.galdalia.magicgirl.model.game.sprite.Sprite_G;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.tabledata.Bullet_T;
import com.galdalia.magicgirl.tabledata.Initiative_skill_T;
import com.galdalia.magicgirl.utils.manager.Table_Manager;

public class BindBCtrl extends BCtrl {
	private Actor bullet;
	private Sprite_G fireActor;
	boolean isSkill;
	String currBullet;

	public BindBCtrl(final Game_Screen screen,final Sprite_G fireActor, Actor bullet, float fireX, float fireY, final SpriteData_G spriteData, final boolean isEnemy, final SingleData singleData, Origin origin, final String bulletName, final boolean isSkill, final Initiative_skill_T skill) {
		this.fireActor = fireActor;
		this.isSkill = isSkill;
		currBullet = bulletName;
		this.bullet=bullet;
		// The true flag and the anchor bullet set this apart from NormalBCtrl, which passes false
		// and the firing sprite.
		bulletCtrlModel = new BulletCtrlModel(true, this, origin, singleData, bullet, fireX, fireY, new BulletCtrlModel.AddBullet() {
			@Override
			public void addBullet(float initAngle, float startX, float startY) {
				BulletMotionData bmd = singleData.getBulletData();
				BaseB bullet = null;
				Group bulletGroup;
				if (isEnemy) {
					bulletGroup = screen.enemyBulletGroup;
				} else {
					bulletGroup = screen.heroBulletGroup;
				}
				Bullet_T bt = Table_Manager.getInstance().getData("bullet", bmd.getId());
				switch (bt.getSkel()) {
				case BaseB.Skel:
					// Each new bullet is handed this controller's model as its BulletCtrlModel.
					bullet = new SkelB(screen, bulletCtrlModel, bt, fireActor, spriteData, bulletName, isSkill, skill, initAngle, startX + bmd.getOffsetX(), startY + bmd.getOffsetY(), bmd, isEnemy);
					break;
				case BaseB.Img:
					bullet = new ImgB(screen, bulletCtrlModel, bt,fireActor, spriteData, bulletName, isSkill, skill, initAngle, startX + bmd.getOffsetX(), startY + bmd.getOffsetY(), bmd, isEnemy);
					break;
				}
				bulletGroup.addActor(bullet);
			}

		});
	}

	@Override
	public void act(float delta) {
		if (bulletCtrlModel.isRemove()) {
			// clear drops this group's children and actions before the group leaves the stage.
			clear();
			remove();
		} else {
			super.act(delta);
			bulletCtrlModel.act();
		}
	}
}
