/*
 * Bullet drawn as a looping Spine skeleton animation, whose atlas path and animation name both
 * come from the bullet table's image field. Placement puts the table's offset point on the spawn
 * position and pivots about that point. Every transform hook also forwards the change to the
 * skeleton, so the skeleton stays aligned with the actor and the polygon.
 */
package com.galdalia.magicgirl.model.game.bullet;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Polygon;
import com.galdalia.jar.ctrl.BulletCtrlModel;
import com.galdalia.jar.data.BulletMotionData;
import com.galdalia.magicgirl.model.game.SpriteData_G;
import com.galdalia.magicgirl.model.game.sprite.Sprite_G;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.tabledata.Bullet_T;
import com.galdalia.magicgirl.tabledata.Initiative_skill_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.spine.SpineSkel;

public class SkelB extends BaseB {
	protected SpineSkel bullet;

	public SkelB(Game_Screen screen, BulletCtrlModel ctr, Bullet_T bt, Sprite_G fireActor, SpriteData_G data, String bulletName, boolean isSkill, Initiative_skill_T skill, float initRotate, float x, float y, BulletMotionData bulletData, boolean isEnemy) {
		super(screen, ctr, bt, fireActor, data, bulletName, isSkill, skill, initRotate, x, y, bulletData, isEnemy);
	}

	protected void initBullet(Bullet_T bt, float x, float y) {
		String bulletPath = bt.getImage();
		// The skeleton is created first because setBounds below fires positionChanged and
		// sizeChanged, and both forward to it.
		bullet = new SpineSkel(MyAsset.getInstance().getSkeletonData(MyUtil.concat("gameRes/bullet/", bulletPath, ".atlas")));
		bullet.setAnim(bulletPath, true);
		polygon = new Polygon(bt.getBounds());
		float x_ofs = bt.getX_ofs();
		float y_ofs = bt.getY_ofs();
		float height = bt.getHeight();
		float width = bt.getWidth();
		// Puts the point (x_ofs, y_ofs) inside the bullet on the spawn point. For example, x=200,
		// y=300 with offsets (10, 20) places the actor at (190, 280), and the setOrigin call below
		// makes that point the pivot.
		setBounds(x - x_ofs, y - y_ofs, width, height);
		setOrigin(x_ofs,y_ofs);
		originChanged();
	}

	@Override
	public boolean notCheck() {
		return !bullet.isInit();
	}

	@Override
	protected void actB(float delta) {
		bullet.act(delta);
		// The collision point follows the skeleton's position after its animation step.
		collisionP.set(bullet.getSkelX(),bullet.getSkelY());
	}

	@Override
	protected void drawB(Batch batch, float parentAlpha) {
		bullet.draw(batch, parentAlpha);
	}

	@Override
	protected void positionChanged() {
		super.positionChanged();
		bullet.setPosition(getX(), getY());
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		bullet.setSize(getWidth(), getHeight());
	}

	@Override
	protected void rotationChanged() {
		super.rotationChanged();
		bullet.setRotation(getRotation());
	}

	@Override
	protected void scaleChanged() {
		super.scaleChanged();
		bullet.setScale(getScaleX(), getScaleY());
	}

	@Override
	protected void originChanged() {
		super.originChanged();
		bullet.setOrigin(getOriginX(), getOriginY());
	}
}
