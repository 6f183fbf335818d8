/*
 * Base scene2d actor for one bullet. A subclass builds its graphics and its polygon hitbox in
 * initBullet, and the constructor then wires a BulletModel that drives the motion each frame. The
 * model can also spawn a follow-up bullet pattern through the addNewStorm callback. The libGDX
 * transform hooks copy every position, rotation and scale change into the polygon, but subclasses
 * must call originChanged themselves. Each act runs the model before the subclass hook actB, and
 * draw tints the batch before handing off to drawB.
 */
package com.galdalia.magicgirl.model.game.bullet;

import android.graphics.PointF;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.jar.ctrl.BulletCtrlModel;
import com.galdalia.jar.ctrl.BulletModel;
import com.galdalia.jar.ctrl.FollowModify;
import com.galdalia.jar.data.BulletMotionData;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.magicgirl.model.game.SpriteData_G;
import com.galdalia.magicgirl.model.game.ctrl.BindBCtrl;
import com.galdalia.magicgirl.model.game.sprite.Sprite_G;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.tabledata.Bullet_T;
import com.galdalia.magicgirl.tabledata.Initiative_skill_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyUtil;

import java.util.List;

public abstract class BaseB extends Actor {
	protected Polygon polygon;
	/**
	 * Render-type codes compared with Bullet_T.getSkel(); the controllers build a SkelB for Skel
	 * and an ImgB for Img.
	 */
	public static final int Skel = 0;
	public static final int Img = 1;
	public static final int Anim = 2;
	public static final int Anim_Atlas = 3;

	protected String hitEffect;
	protected SpriteData_G data;
	protected BulletModel bulletModel;
	protected Game_Screen screen;
	protected boolean isSkill;
	protected Initiative_skill_T skill;

	public BaseB(Game_Screen screen, final BulletCtrlModel ctr, Bullet_T bt, final Sprite_G fireActor, final SpriteData_G data, final String bulletName, final boolean isSkill, final Initiative_skill_T skill, float initRotate, float x, float y, final BulletMotionData bulletData, final boolean isEnemy) {
		this.screen = screen;
		this.data = data;
		this.isSkill = isSkill;
		this.skill = skill;
		hitEffect = bt.getHit_effect();
		// The subclass setup runs inside this constructor, before any subclass field initializer.
		// It must create polygon before calling setPosition or setSize, because those fire the
		// hooks below that touch it.
		initBullet(bt, x, y);
		BulletModel.AddNewStorm addNewStorm = new BulletModel.AddNewStorm() {
			@Override
			public void addNewStorm() {// 负责生成暴风雨
				if (MyUtil.isOut(BaseB.this)) {
					return;
				}
				// Only the last segment of the backslash-separated path is kept, and the pattern
				// is loaded from that name under data/MFSV/.
				String[] splits = bulletModel.getBulletModData().getBulletData().getBindData().getFileName().split("\\\\");
				DanmuData danmu = MyAsset.getInstance().getBullet(MyUtil.concat("data/MFSV/", splits[splits.length - 1]));
				Origin or= danmu.getOrigin();
				List<SingleData> sdl= danmu.getSingleDataList();
				// One BindBCtrl is created per SingleData in the pattern, each firing from this
				// bullet and added to gameControl.
				for (int i = 0; i <sdl.size(); i++) {
					SingleData s= sdl.get(i);
					BindBCtrl b_Ctrl = new BindBCtrl(BaseB.this.screen, fireActor, BaseB.this, getOriginX(), getOriginY(), data, isEnemy, s, or, bulletName, isSkill, skill);
					BaseB.this.screen.gameControl.addActor(b_Ctrl);
				}
			}
		};
		// Enemy bullets follow the hero, and hero bullets follow the enemy group.
		if (isEnemy) {
			bulletModel = new BulletModel(ctr, this, initRotate, bulletData, new FollowModify(this, bulletData.getFollowData(), true, screen.hero, false), addNewStorm);
		} else {
			bulletModel = new BulletModel(ctr, this, initRotate, bulletData, new FollowModify(this, bulletData.getFollowData(), true, screen.enemyGroup, true), addNewStorm);
		}

		collisionP = new PointF(x, y);
	}

	@Override
	public void act(float delta) {
		if (bulletModel.isRemove()) {
			remove();
		} else {
			// Model motion runs before actB, so the collision point that the subclass sets matches
			// this frame's position.
			super.act(delta);
			bulletModel.act();
			actB(delta);
		}
	}
	public PointF getCollisionP() {
		return collisionP;
	}
	protected PointF collisionP;

	@Override
	protected void positionChanged() {
		polygon.setPosition(getX(), getY());
	}

	@Override
	protected void rotationChanged() {
		polygon.setRotation(getRotation());
	}

	@Override
	protected void scaleChanged() {
		polygon.setScale(getScaleX(), getScaleY());
	}

	/** libGDX has no origin hook: the subclasses call this after their setOrigin. */
	protected void originChanged() {
		polygon.setOrigin(getOriginX(), getOriginY());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (MyUtil.isOut(this)) {
			return;
		}
		// parentAlpha is folded into the batch color, which stays set for the drawB call below.
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		drawB(batch, parentAlpha);
	}

	public Polygon getPolygon() {
		return polygon;
	}

	public String getEffectPath() {
		return hitEffect;
	}


	public int getAtk() {
		// Skill bullets deal the shooter's magic attack; other bullets use its plain attack.
		return isSkill ? data.getMag_atk() : data.getAtk();
	}

	public Initiative_skill_T getSkill() {
		return skill;
	}

	/**
	 * Subclasses return true while their graphics are not ready.
	 */
	public abstract boolean notCheck();

	public boolean isSkill() {
		return isSkill;
	}



	protected abstract void actB(float delta);

	protected abstract void drawB(Batch batch, float parentAlpha);

	protected abstract void initBullet(Bullet_T bt, float x, float y);
}
