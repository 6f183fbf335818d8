/*
 * Drives a ring of fire points that emit bullets: each act moves the ring's anchor, lays the
 * points out on a circle, rebuilds them when flagged and adds speed and acceleration into an
 * offset. Its parameters come from a B_Ctrl_M_D built from the same control data given to
 * MotionModel, and the change flags are cleared here once applied. Each FirePoint counts frames
 * and, when its interval is reached, reports a direction and position through the AddBullet
 * callback. condRst tests one comparison of the timeline or a parameter against a number given as
 * text.
 */
package com.galdalia.jar.ctrl;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.galdalia.jar.data.B_Ctrl_M_D;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.FireKind;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;

public class BulletCtrlModel extends MotionModel {

	public interface AddBullet {
		/**
		 * realDir is in degrees, and x, y is the point's position plus pointGroup's position, i.e.
		 * in the space that contains pointGroup.
		 */
		public void addBullet(float realDir, float x, float y);
	}

	/**
	 * Displacement from the anchor built up by speed and acceleration over the active frames.
	 */
	private float moveX;
	private float moveY;

	Actor fireActor;
	float fireX;
	float fireY;
	Group pointGroup;
	AddBullet addBullet;

	B_Ctrl_M_D bulletCtrlMD;

	Origin origin;
	FireKind fireKind;
	boolean isBindStorm;

	private boolean bindFire;

	public BulletCtrlModel(boolean isBindStorm, Group ctrl, Origin origin, SingleData singleData, Actor fireActor, float fireX, float fireY,
			AddBullet addBullet) {
		super(singleData.getCtrlData());
		this.bulletCtrlMD = new B_Ctrl_M_D(singleData.getCtrlData());
		this.fireActor = fireActor;
		this.fireX = fireX;
		this.fireY = fireY;
		this.pointGroup = ctrl;
		this.addBullet = addBullet;
		this.origin = origin;
		this.fireKind = FireKind.fire;
		this.isBindStorm = isBindStorm;
		this.isBirth = true;
		if (isBindStorm) {
			bindFire = origin.isBindFire();
		} else {
			bindFire = origin.isBindFire();
		}
	}

	protected boolean condRst(int intervalAdd, CN cond, CN comp, String value) {
		boolean result = true;
		// value must parse as a float, or NumberFormatException is thrown; for DQZ the threshold
		// is shifted, e.g. value "10" with intervalAdd 5 and DAY holds only once timeLine exceeds
		// 15.
		float condValue = 0, compValue = Float.parseFloat(value);
		switch (cond) {
		case DQZ:
			condValue = timeLine;
			compValue += intervalAdd;
			break;
		case BJ:
			condValue = bulletCtrlMD.getR();
			break;
		case BJFX:
			condValue = bulletCtrlMD.getRotate();
			break;
		case TS:
			condValue = bulletCtrlMD.getFireNum();
			break;
		case FW:
			condValue = bulletCtrlMD.getRound();
			break;
		case ZQ:
			condValue = bulletCtrlMD.getInterval();
			break;
		case SD:
			condValue = bulletCtrlMD.getSpeed();
			break;
		case SDFX:
			condValue = bulletCtrlMD.getSpeedDir();
			break;
		case JSD:
			condValue = bulletCtrlMD.getAcc();
			break;
		case JSDFX:
			condValue = bulletCtrlMD.getAccDir();
			break;
		}
		// Only DAY (greater), DENGY (equal) and XY (less) can succeed; any other comparator gives
		// false.
		switch (comp) {
		case DAY:
			if (!(condValue > compValue))
				result = false;
			break;
		case DENGY:
			if (!(condValue == compValue))
				result = false;
			break;
		case XY:
			if (!(condValue < compValue))
				result = false;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	public void act() {
		super.act();
		if (bindFire) {
			// When bound, the anchor follows the firing actor plus fireX/fireY; otherwise it is
			// the origin's position; moveX/moveY and the data's offset are added either way.
			pointGroup.setPosition(fireActor.getX() + fireX + moveX + bulletCtrlMD.getOffsetX(), fireActor.getY() + fireY + moveY + bulletCtrlMD.getOffsetY());
		} else {
			pointGroup.setPosition(origin.getPosX() + moveX + bulletCtrlMD.getOffsetX(), origin.getPosY() + moveY + bulletCtrlMD.getOffsetY());
		}
		// Points are moved only when the radius or rotation changed: each is centred at radius R
		// on angle initAngle + rotate.
		if (bulletCtrlMD.isrChanged() || bulletCtrlMD.isRotateChanged()) {
			SnapshotArray<Actor> children = pointGroup.getChildren();
			Actor[] actors = children.begin();
			int length = children.size;
			for (int i = 0; i < length; i++) {
				FirePoint point = (FirePoint) actors[i];
				point.setPosition(bulletCtrlMD.getR() * MathUtils.cosDeg(point.initAngle + bulletCtrlMD.getRotate()), bulletCtrlMD.getR()
						* MathUtils.sinDeg(point.initAngle + bulletCtrlMD.getRotate()), Align.center);

			}
			children.end();
			bulletCtrlMD.setrChanged(false);
			bulletCtrlMD.setRotateChanged(false);
		}

		// Before start nothing advances; from start until end, or with no limit when end <= 0, the
		// ring runs, and once end is reached it is marked for removal.
		if (timeLine >= bulletCtrlMD.getStart()) {
			if (bulletCtrlMD.getEnd() <= 0 || timeLine < bulletCtrlMD.getEnd()) {
				if (bulletCtrlMD.isNewPoint()) {
					pointGroup.clear();// 新建出射点
					bulletCtrlMD.setNewPoint(false);
					float startAngle = 0, intervalAngle = 0;
					// The spread is centred on angle 0: fireNum 3 with round 90 gives an interval
					// of 30 and a start of -30, so the points sit at -30, 0 and 30; a single point
					// sits at 0.
					if (bulletCtrlMD.getFireNum() > 1) {
						intervalAngle = bulletCtrlMD.getRound() / bulletCtrlMD.getFireNum();
						startAngle += (bulletCtrlMD.getRound() - intervalAngle) / -2;
					}
					float addAngle = 0;
					for (int i = 0; i < bulletCtrlMD.getFireNum(); i++) {
						float resultAngle = startAngle + addAngle;
						FirePoint point = new FirePoint(resultAngle);
						pointGroup.addActor(point);
						addAngle += intervalAngle;
					}
				}

				if (bulletCtrlMD.isSpeedCha()) {
					speedX = bulletCtrlMD.getSpeed() * MathUtils.cosDeg(bulletCtrlMD.getSpeedDir());
					speedY = bulletCtrlMD.getSpeed() * MathUtils.sinDeg(bulletCtrlMD.getSpeedDir());
					bulletCtrlMD.setSpeedCha(false);
				}
				if (bulletCtrlMD.isAccCha()) {
					// 加速度改变时
					accX = bulletCtrlMD.getAcc() * MathUtils.cosDeg(bulletCtrlMD.getAccDir());
					accY = bulletCtrlMD.getAcc() * MathUtils.sinDeg(bulletCtrlMD.getAccDir());
					bulletCtrlMD.setAccCha(false);
				}
				// Acceleration adds up in allAcc, so each frame moves by speed plus all
				// acceleration so far, e.g. speedX 2 and accX 1 move 3, then 4, then 5.
				allAccX += accX;
				allAccY += accY;
				moveX += speedX + allAccX;
				moveY += speedY + allAccY;
			} else {
				isRemove = true;
			}
		}
	}

	private class FirePoint extends Group {
		float initAngle;
		float frameCount;

		public FirePoint(float initAngle) {
			this.initAngle = initAngle;
			setPosition(bulletCtrlMD.getR() * MathUtils.cosDeg(bulletCtrlMD.getRotate() + initAngle),
					bulletCtrlMD.getR() * MathUtils.sinDeg(bulletCtrlMD.getRotate() + initAngle), Align.center);
			// Starting at the interval means the first act pushes frameCount past it, so a new
			// point fires on its very first frame.
			frameCount = bulletCtrlMD.getInterval(); // 在第一次发射子弹时有效
		}

		public void act(float delta) {
			super.act(delta);
			frameCount++;
			// Resetting to 0 makes the point fire once every interval frames; the direction adds
			// the point's angle on the ring, the ring's rotation and the bullet direction.
			if (frameCount >= bulletCtrlMD.getInterval()) {
				frameCount = 0;
				float initA = initAngle + bulletCtrlMD.getRotate() + bulletCtrlMD.getBulletDir();
				float startX = getX() + getParent().getX() + getWidth() / 2;
				float startY = getY() + getParent().getY() + getHeight() / 2;
				addBullet.addBullet(initA, startX, startY);
			}
		}
	}

	public FireKind getFireKind() {
		return fireKind;
	}

	public void setFireKind(FireKind fireKind) {
		this.fireKind = fireKind;
	}

}
