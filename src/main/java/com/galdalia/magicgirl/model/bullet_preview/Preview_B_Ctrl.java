/*
 * Wraps a BulletCtrlModel as a scene actor, and the model decides when to fire. Each shot creates
 * a Preview_Bullet placed at the fire point plus the bullet's offset, then adds it to the given
 * bullet group. The actor clears its children and removes itself once the model reports it is
 * finished.
 */
package com.galdalia.magicgirl.model.bullet_preview;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.galdalia.jar.ctrl.BulletCtrlModel;
import com.galdalia.jar.data.BulletMotionData;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;

public class Preview_B_Ctrl extends Group{

	BulletCtrlModel bcm;

	public Preview_B_Ctrl(final Group showGroup, boolean isBindStorm,
			Actor fireActor, final Group bulletGroup, float fireX, float fireY,
			final SingleData singleData, Origin origin) {
		bcm = new BulletCtrlModel(isBindStorm, this, origin, singleData,
				fireActor, fireX, fireY, new BulletCtrlModel.AddBullet() {

					// bcm is read from the field when the model fires, so each bullet receives
					// this controller's model.
					public void addBullet(float initRotate, float fireX,
							float fireY) {
						BulletMotionData bulletData = singleData.getBulletData();
						Preview_Bullet bullet = new Preview_Bullet(showGroup, bcm,
								initRotate, bulletData);
						bullet.setPosition(bulletData.getOffsetX() + fireX,
								bulletData.getOffsetY() + fireY, Align.center);
						bulletGroup.addActor(bullet);
					}
				});
	}
	
	@Override
	public void act(float delta) {
		if (bcm.isRemove()) {
			clear();
			remove();
		} else {
			super.act(delta);
			bcm.act();
		}
	}

}
