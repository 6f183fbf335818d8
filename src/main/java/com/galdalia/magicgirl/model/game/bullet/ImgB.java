/*
 * Bullet drawn from one texture region of the shared bullet atlas. Its hitbox comes from the table
 * bounds or, when none are given, a rectangle of the region's size. The actor is centred on the
 * spawn point and rotates about its centre, and each frame it sets collisionP to that centre.
 */
package com.galdalia.magicgirl.model.game.bullet;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.Align;
import com.galdalia.jar.ctrl.BulletCtrlModel;
import com.galdalia.jar.data.BulletMotionData;
import com.galdalia.magicgirl.model.game.SpriteData_G;
import com.galdalia.magicgirl.model.game.sprite.Sprite_G;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.tabledata.Bullet_T;
import com.galdalia.magicgirl.tabledata.Initiative_skill_T;
import com.galdalia.magicgirl.utils.MyAsset;

public class ImgB extends BaseB {

	/**
	 * This field has no initializer, so the true that initBullet sets during the BaseB constructor
	 * survives; an initializer would run later and reset it to false.
	 */
	private boolean isInit;
	private TextureRegion res;

	public ImgB(Game_Screen screen, BulletCtrlModel ctr, Bullet_T bt, Sprite_G fireActor, SpriteData_G data, String bulletName, boolean isSkill, Initiative_skill_T skill, float initRotate, float x, float y, BulletMotionData bulletData, boolean isEnemy) {
		super(screen, ctr, bt, fireActor, data, bulletName, isSkill, skill, initRotate, x, y, bulletData, isEnemy);
	}

	@Override
	protected void initBullet(Bullet_T bt, float x, float y) {
		isInit = true;
		// The image key is a region name and an index joined by an underscore, e.g. "star_3" gives
		// region "star" and index 3.
		String[] result = bt.getImage().split("_");
		res = MyAsset.getInstance().getTexture("gameRes/bullet/bullet.txt",result[0], Integer.parseInt(result[1]));
		if (bt.getBounds() == null) {
			polygon = new Polygon(new float[] { 0, 0, res.getRegionWidth(), 0, res.getRegionWidth(), res.getRegionHeight(), 0, res.getRegionHeight() });
		} else {
			polygon = new Polygon(bt.getBounds());
		}
		setSize(res.getRegionWidth(), res.getRegionHeight());
		// Centres the actor on (x, y): a 16x8 region at (100, 50) sits at (92, 46) with origin (8,
		// 4).
		setPosition(x, y, Align.center);
		setOrigin(Align.center);
		originChanged();
	}

	@Override
	public boolean notCheck() {
		return ! isInit;
	}

	@Override
	protected void actB(float delta) {
		// Actor corner plus origin gives the centre, which is (100, 50) in that example.
		collisionP.set(getX() + getOriginX(),getY() + getOriginY());
	}

	@Override
	protected void drawB(Batch batch, float parentAlpha) {
		batch.draw(res, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}

	@Override
	protected void positionChanged() {
		super.positionChanged();
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
	}

	@Override
	protected void rotationChanged() {
		super.rotationChanged();
	}

	@Override
	protected void scaleChanged() {
		super.scaleChanged();
	}

	@Override
	protected void originChanged() {
		super.originChanged();
	}
}
