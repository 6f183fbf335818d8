/*
 * Bullet controller attached to a shooting sprite, firing from the fire point in that sprite's
 * data. The side of each spawned bullet is decided at spawn time from which group holds the
 * shooter. act keeps the controller alive only while the shooter is still firing this same bullet
 * type, and pauses it while firing is stopped.
 */
package com.galdalia.magicgirl.model.game.ctrl;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.jar.ctrl.BulletCtrlModel;
import com.galdalia.jar.data.BulletMotionData;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.magicgirl.model.game.bullet.BaseB;
import com.galdalia.magicgirl.model.game.bullet.ImgB;
import com.galdalia.magicgirl.model.game.bullet.SkelB;
import com.galdalia.magicgirl.model.game.sprite.Hero_G;
import com.galdalia.magicgirl.model.game.sprite.Sprite_G;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.tabledata.Bullet_T;
import com.galdalia.magicgirl.tabledata.Initiative_skill_T;
import com.galdalia.magicgirl.utils.manager.Table_Manager;

public class NormalBCtrl extends BCtrl{
	Sprite_G fireActor;

	String currBullet;
	boolean isSkill;

	public NormalBCtrl(final Game_Screen screen,final Sprite_G fireActor,final SingleData singleData,Origin origin,final String bulletName,final boolean isSkill,final Initiative_skill_T skill) {
		this.fireActor=fireActor;
		currBullet=bulletName;
		this.isSkill=isSkill;
		bulletCtrlModel=new BulletCtrlModel(false,this,origin, singleData, fireActor, fireActor.getData().getFireX(), fireActor.getData().getFireY(), new BulletCtrlModel.AddBullet() {
				@Override
				public void addBullet(float initAngle, float startX, float startY) {
					BulletMotionData bmd = singleData.getBulletData();	
					BaseB bullet = null;
					boolean isEnemy = false;
					Group bulletGroup;
					Group parent = fireActor.getParent();
					if (parent == screen.heroGroup) {
						isEnemy = false;
						bulletGroup = screen.heroBulletGroup;
					} else if (parent == screen.enemyGroup) {
						isEnemy = true;
						bulletGroup = screen.enemyBulletGroup;
					} else {
						// A shooter in neither the hero group nor the enemy group spawns nothing.
						return;
					}
					Bullet_T bt = Table_Manager.getInstance().getData("bullet", bmd.getId());
					switch (bt.getSkel()) {
					case BaseB.Skel:
						bullet = new SkelB(screen,bulletCtrlModel,bt,fireActor, fireActor.getData(), bulletName, isSkill, skill, initAngle, startX + bmd.getOffsetX(), startY + bmd.getOffsetY(), bmd, isEnemy);
						break;
					case BaseB.Img:
						bullet = new ImgB(screen,bulletCtrlModel,bt,fireActor, fireActor.getData(), bulletName, isSkill, skill, initAngle, startX + bmd.getOffsetX(), startY + bmd.getOffsetY(), bmd, isEnemy);
						break;
					}
					bulletGroup.addActor(bullet);
				}

			});
	}

	@Override
	public void act(float delta) {
		boolean stopFire = false, isRemove = false;
		if (bulletCtrlModel.isRemove()) {
			clear();
			remove();
		} else {
			// Heroes skip the death and detach check; any other shooter ends the controller once
			// it is dead or off the stage.
			if (!(fireActor instanceof Hero_G) && (fireActor.isDeath() || !fireActor.hasParent())) {
				isRemove = true;
			} else if (isSkill) {
				// When the sprite switches its current bullet or skill bullet, this controller is
				// retired, because the name given at construction no longer matches. currBullet
				// must not be null.
				isRemove = !currBullet.equals(fireActor.getCurrSkillBullet());
				stopFire = fireActor.isStopFireSkill();
			} else {
				isRemove = !currBullet.equals(fireActor.getCurrBullet());
				stopFire =fireActor.isStopFire();
			}
			if (isRemove) {
				remove();
			} else if (!stopFire) {
				super.act(delta);
				bulletCtrlModel.act();
			}
		}
	}
}
