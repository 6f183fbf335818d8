/*
 * Moves a source actor each frame along a heading that follows a target actor, as set by
 * FollowData. act() finds the target through getNearAcotr, which either picks the nearest valid
 * child of the dst Group or returns dst itself. With style CSZZ it aims straight at the target
 * once and keeps that heading. With style SZZZ it turns toward the target every frame by a limit
 * that grows with each turn. The heading is kept as the actor's rotation or in currAngle,
 * depending on isCanSelfRotate, and cacuSpeed turns heading and accumulated speed into the
 * per-frame move.
 */
package com.galdalia.jar.ctrl;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.FollowData;
import com.galdalia.magicgirl.model.game.sprite.Sprite_G;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.spine.SpineSkel;

public class FollowModify {

	private final Vector2 tmp1 = new Vector2();
	private final Vector2 tmp2 = new Vector2();
	Actor src;
	FollowData followData;
	boolean isCanSelfRotate;
	private Actor dst;
	boolean isGroup;

	private float maxAngle;
	private float stepAngle;
	private float allSpeed;
	private Actor target;
	private float currAngle;
	private float speedX;
	private float speedY;
	private boolean isTrack;
	private boolean useSelfTrack;

	public FollowModify(Actor src, FollowData followData, boolean isCanSelfRotate, Actor dst, boolean isGroup) {
		this.src = src;
		this.followData = followData;
		this.isCanSelfRotate = isCanSelfRotate;
		this.dst = dst;
		this.isGroup = isGroup;
		this.maxAngle = followData.getMaxAngle();
		// Each turn adds 1% of the starting limit, e.g. maxAngle 5 gives stepAngle 0.05, so after
		// 100 turns the limit is 10.
		this.stepAngle = maxAngle * 0.01f;
		// Grows by the acceleration on every cacuSpeed call.
		this.allSpeed = followData.getSpeed();
	}

	public boolean isUseSelfTrack() {
		return useSelfTrack;
	}

	private boolean targetMiss() {
		// A target removed from its parent counts as lost, as does null.
		return target == null || !target.hasParent();
	}

	public void act() {
		if (followData.getStyle() == CN.CSZZ) {
			if (!isTrack) {
				if (targetMiss()) {
					target = getNearAcotr();
					if (targetMiss()) {
						// Set only before tracking starts; the actor is not moved on this frame.
						useSelfTrack = true;
						// 使用自身弹道
						return;
					}
				}
				// A target found after some frames of the shot's own trajectory ends that
				// trajectory.
				useSelfTrack = false;

				float moveAngle = getAngle(src, target);
				moveToTarget(moveAngle);

				// Later frames only recompute speed along this fixed heading, so acceleration
				// still applies but the direction never changes.
				isTrack = true;
			} else {
				if (isCanSelfRotate) {
					cacuSpeed(src.getRotation());
				} else {
					cacuSpeed(currAngle);
				}
			}
		} else if (followData.getStyle() == CN.SZZZ) {
			if (!isTrack) {
				if (targetMiss()) {
					target = getNearAcotr();
					if (targetMiss()) {
						useSelfTrack = true;
						// 使用自身弹道
						return;
					}
					// The heading starts from the current rotation; speeds are still zero, so the
					// actor does not move on this frame.
					currAngle = src.getRotation();
					useSelfTrack = false;
					isTrack = true;
				}
			} else {

				// A target that fails outCheck is replaced by the nearest valid one; if none is
				// left, the actor flies straight on.
				if (outCheck(target) || targetMiss()) {
					target = getNearAcotr();
					if (targetMiss()) {
						if (isCanSelfRotate) {
							cacuSpeed(src.getRotation());
						} else {
							cacuSpeed(currAngle);
						}
						src.moveBy(speedX, speedY);
						return;
					}
				}
				if (isCanSelfRotate) {
					caculateTargetAngle(angleToPositive(src.getRotation()));
				} else {
					caculateTargetAngle(angleToPositive(currAngle));
				}
			}

		}
		src.moveBy(speedX, speedY);
	}

	private float angleToPositive(float angle) {
		if (angle > 360 || angle < -360) {
			angle %= 360;
		}
		// Result lies in 0 to 360, e.g. -725 becomes -5 and then 355.
		return angle < 0 ? angle + 360 : angle;
	}

	private void moveToTarget(float moveAngle) {
		cacuSpeed(moveAngle);

		if (isCanSelfRotate) {
			src.setRotation(moveAngle);
		} else {
			currAngle = moveAngle;
		}
	}

	private void cacuSpeed(float moveAngle) {
		allSpeed += followData.getAcc();
		// E.g. allSpeed 10, acc 0.5 and angle 90 give allSpeed 10.5, speedX about 0 and speedY
		// 10.5.
		speedX = allSpeed * MathUtils.cosDeg(moveAngle);
		speedY = allSpeed * MathUtils.sinDeg(moveAngle);
	}

	private void caculateTargetAngle(float selfAngle) {
		// 计算转向目标应该转的方向
		float targetAngle = getAngle(src, target);
		// The branches turn the shorter way round and clamp so the heading never passes the
		// target.
		if (targetAngle > selfAngle) {
			// 目标角度大于自身角度，逆向跟踪因是(目标角度 - 180)和自身角度之差(或加)
			if (targetAngle - selfAngle > 180) {
				// 差值大于180，优弧，逆向减
				/*
				 * 此处规范angle 为 0-360之间的正角度
				 */
				float resultAngle = selfAngle - maxAngle;
				if (resultAngle >= 0) {
					moveToTarget(resultAngle);
				} else {
					// 小于0，则换算成一周的度数
					float angleToPositive = angleToPositive(resultAngle);
					// E.g. self 10, target 350 and maxAngle 30 give -20, which is 340; that is
					// below 350, so the heading snaps to 350.
					if (angleToPositive < targetAngle) {
						// 如果小于targetAngle，则修正为=targetAngle
						moveToTarget(targetAngle);
					} else {
						// 大于或=则正常应用
						moveToTarget(resultAngle);
					}
				}
			} else {
				// 差值小于180，劣弧，顺向加
				float resultAngle = selfAngle + maxAngle;
				// E.g. self 30, target 60 and maxAngle 40 give 70, which overshoots, so the
				// heading snaps to 60.
				if (resultAngle > targetAngle) {
					// 结果角度大于目标，则修正为=targetAngle
					moveToTarget(targetAngle);
				} else {
					// 小于或=则正常应用
					moveToTarget(resultAngle);
				}
			}
		} else {
			// 目标角度小于自身角度，顺向跟踪因是(自身角度 - 180)和目标角度之差(或加)
			if (selfAngle - targetAngle > 180) {
				// 差值大于180，逆向弧，顺向加
				float resultAngle = angleToPositive(maxAngle + selfAngle);
				// E.g. self 350, target 10 and maxAngle 30 give 20 after wrapping; that is past
				// 10, so the heading snaps to 10.
				if (resultAngle > 180) {
					// 大于180 无论如何都是优弧，所以不用判二是否小于目标
					moveToTarget(resultAngle);
				} else {
					// <=180，则要判结果角度是否大于目标角度
					if (resultAngle > targetAngle) {
						// 大于，修正=targetAngle
						moveToTarget(targetAngle);
					} else {
						// <=180&&<=targetAngle，则正常应用
						moveToTarget(resultAngle);
					}
				}
			} else {
				// 差值小于180，劣弧，逆向减
				float resultAngle = selfAngle - maxAngle;
				if (resultAngle < targetAngle) {
					// 小于目标角度，修正=targetAngle
					moveToTarget(targetAngle);
				} else {
					// 大于或=则正常应用
					moveToTarget(resultAngle);
				}
			}

		}
		// Widens the turn limit so a circling shot ends up closing in.
		maxAngle += stepAngle;
	}

	private Actor getNearAcotr() {
		Actor tmpTarget = null;
		if (isGroup) {
			// Compared against squared distances, so only children closer than 30000 units can be
			// picked.
			float dis = 900000000;
			SnapshotArray<Actor> children = ((Group) dst).getChildren();
			// begin() hands out a snapshot so the children may change during the loop; end() must
			// follow.
			Actor[] childrens = children.begin();
			for (int i = 0; i < children.size; i++) {
				Actor dst = childrens[i];
				if (outCheck(dst)) {
					continue;
				}
				float tmpDis = getA1toA2Dst2(src, dst);
				if (tmpDis < dis) {
					dis = tmpDis;
					tmpTarget = dst;
				}
			}
			children.end();

			return tmpTarget;
		}
		return dst;
	}

	private boolean outCheck(Actor actor) {
		if (actor instanceof Sprite_G) {
		} else {
			// Only Sprite_G actors can be excluded; any other actor always counts as valid.
			return false;
		}
		Sprite_G sprite = (Sprite_G) actor;
		if (!sprite.isInit()) {
			return true;
		}
		if (sprite.notCheck()) {
			return true;
		}
		if (MyUtil.isOut(sprite)) {
			return true;
		}
		return false;
	}

	/**
	 * 返回 0~360°
	 */
	private float getAngle(Actor src, Actor dst) {

		float x1;
		float y1;
		if (src instanceof SpineSkel) {
			SpineSkel tmp = (SpineSkel) src;
			x1 = tmp.getSkelX();
			y1 = tmp.getSkelY();
		} else {
			// Non-skeleton actors are measured from the centre of their bounds.
			x1 = src.getX() + src.getWidth() / 2;
			y1 = src.getY() + src.getHeight() / 2;
		}

		float x2;
		float y2;
		if (dst instanceof SpineSkel) {
			SpineSkel tmp = (SpineSkel) dst;
			x2 = tmp.getSkelX();
			y2 = tmp.getSkelY();
		} else {
			x2 = dst.getX() + dst.getWidth() / 2;
			y2 = dst.getY() + dst.getHeight() / 2;
		}

		tmp1.set(x1, y1);
		tmp2.set(x2, y2);
		// Degrees counterclockwise from the positive x axis, in 0 to 360.
		return tmp2.sub(tmp1).angle();
	}

	private float getA1toA2Dst2(Actor src, Actor dst) {

		float x1;
		float y1;
		if (src instanceof SpineSkel) {
			SpineSkel tmp = (SpineSkel) src;
			x1 = tmp.getSkelX();
			y1 = tmp.getSkelY();
		} else {
			x1 = src.getX() + src.getWidth() / 2;
			y1 = src.getY() + src.getHeight() / 2;
		}

		float x2;
		float y2;
		if (dst instanceof SpineSkel) {
			SpineSkel tmp = (SpineSkel) dst;
			x2 = tmp.getSkelX();
			y2 = tmp.getSkelY();
		} else {
			x2 = dst.getX() + dst.getWidth() / 2;
			y2 = dst.getY() + dst.getHeight() / 2;
		}

		tmp1.set(x1, y1);
		tmp2.set(x2, y2);
		// Squared distance avoids a square root, since it is only compared.
		return tmp1.dst2(tmp2);
	}

	public boolean startFollow(int timeLine) {
		// True only when following is enabled and the frame has reached the start frame.
		return followData.isFollow() ? timeLine >= followData.getStartFrame() : false;
	}

}
