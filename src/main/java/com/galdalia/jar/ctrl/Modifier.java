/*
 * Changes one property of a bullet-control, bullet or enemy model step by step over a fixed number
 * of frames, or switches its fire kind. The constructor calls checkKind to record which property
 * is targeted and to read its live value and its value in the model's original data. From these it
 * derives a per-frame step modVal and a final value toModValue that is relative to that original
 * value. The owning MotionModel then calls act once per frame: each call advances timeLine,
 * applies the step on early frames and applies toModValue through the matching to method on the
 * last frame. The call after that only sets the flag that the owner polls through isComplete.
 */
package com.galdalia.jar.ctrl;

import com.galdalia.jar.data.B_Ctrl_M_D;
import com.galdalia.jar.data.B_M_D;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.E_M_D;
import com.galdalia.jar.data.FireKind;

/**
 * 修改器
 * 
 */
public class Modifier {
	/** 开关 */
	private boolean isComplete;
	/** 对应motionModel */
	MotionModel motionModel;
	/** 对应控制字符 */
	CN kind;
	/** 原始值 */
	private float originValue;
	/** 修改到的值 */
	private float toModValue;
	/** 修改器生存时间 */
	int timeLine;
	/** 修改方式 */
	CN way;
	/** 修改方式下修改的值 */
	float modVal;
	/** 修改器存活帧数 */
	int timeLimit;

	/**
	 * 构造函数
	 * 
	 * @param mm
	 *            父moitonModel
	 * @param rstKind
	 *            结果类型
	 * @param way
	 *            方式
	 * @param rstValue
	 *            修改值
	 * @param by
	 *            按(xx时间)
	 */
	public Modifier(MotionModel mm, CN rstKind, CN way, String rstValue, CN by, int frame) {
		this.motionModel = mm;
		// timeLimit is counted in calls to act. With 3, calls one and two apply the step, call
		// three applies the final value and call four marks the modifier complete. With 0, the
		// first call completes it and nothing is applied.
		this.timeLimit = frame;
		// checkKind must run before the arithmetic below because it sets kind and originValue. For
		// FSFS, or a kind the model type does not support, it returns 0 and leaves originValue at
		// its default 0.
		float currValue = checkKind(rstKind);
		if (rstKind != CN.FSFS) {
			this.way = way;
			// Float.parseFloat throws NumberFormatException for text that is not a number, so any
			// event other than a fire-kind switch must carry a numeric value or construction
			// fails.
			float modLimit = Float.parseFloat(rstValue);
			// ZJ adds modLimit to the current value. With current 10, origin 4 and modLimit 6,
			// toModValue is 10 + 6 - 4 = 12, stored relative to the origin. currValue is then
			// zeroed so the step below covers only the added amount.
			if (way == CN.ZJ) {
				toModValue = currValue + modLimit - originValue;
				currValue = 0;
			} else if (way == CN.JS) {
				// JS subtracts instead: current 10, origin 4 and modLimit 6 give toModValue 10 - 6
				// - 4 = 0, and the step is later negated in act.
				toModValue = currValue - modLimit - originValue;
				currValue = 0;
			} else {
				// Any other way, including BHD, treats modLimit as the absolute target. A target
				// of 16 with origin 4 gives toModValue 12, and currValue is kept so the step
				// covers the distance from the current value.
				toModValue = modLimit - originValue;
			}
			// modVal is only computed when by is ZB. Otherwise it keeps its default 0, so the
			// early frames in act pass 0 and only the final to call changes the value.
			if (by == CN.ZB) {
				// For ZJ with modLimit 6 over 3 frames, the step is 6 / 3 = 2. For BHD to 16 from
				// current 10 over 3 frames, it is (16 - 10) / 3 = 2. With a timeLimit of 0 this
				// float division gives infinity or NaN, but act completes such a modifier before
				// modVal is used.
				modVal = (modLimit - currValue) / timeLimit;
			}
		} else {
			// For FSFS the value is the exact text stop or fire, and toModValue holds that
			// FireKind's ordinal. Any other text leaves toModValue at 0, which act turns into
			// FireKind.values()[0].
			if (rstValue.equals("stop")) {
				toModValue = FireKind.stop.ordinal();
			} else if (rstValue.equals("fire")) {
				toModValue = FireKind.fire.ordinal();
			}
		}
	}

	/** 获取是否结束 */
	public boolean isComplete() {
		// Set only inside act, on the call after the one that applies the final value.
		return isComplete;
	}

	/** 检测修改的类型 */
	private float checkKind(CN rstKind) {
		// Records the kind and, for the model's concrete type, reads the property's live value
		// from the runtime data and its original value from the data returned by getCtrlData,
		// getTrackData or getBulletData. Apart from FSFS, which needs no current value, the kinds
		// each type supports here are the ones act applies. A kind added to one method therefore
		// needs the same kind in the other.
		float currValue = 0;
		kind = rstKind;
		// Coordinates are read only for bullet-control and enemy models; for a plain bullet model
		// both values stay 0.
		if (rstKind == CN.XZB) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bcmd = ((BulletCtrlModel) motionModel).bulletCtrlMD;
				currValue = bcmd.getOffsetX();
				originValue = bcmd.getCtrlData().getOffsetX();
			} else if (motionModel instanceof EnemyModel) {
				E_M_D em = ((EnemyModel) motionModel).enemyMD;
				currValue = em.getX();
				originValue = em.getTrackData().getX();
			}
		} else if (rstKind == CN.YZB) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bcmd = ((BulletCtrlModel) motionModel).bulletCtrlMD;
				currValue = bcmd.getOffsetY();
				originValue = bcmd.getCtrlData().getOffsetY();
			} else if (motionModel instanceof EnemyModel) {
				E_M_D em = ((EnemyModel) motionModel).enemyMD;
				currValue = em.getY();
				originValue = em.getTrackData().getY();
			}
		} else if (rstKind == CN.BJ) {
			// BJ, BJFX, TS, FW, JD and ZQ are read only from bullet-control data.
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bcmd = ((BulletCtrlModel) motionModel).bulletCtrlMD;
				currValue = bcmd.getR();
				originValue = bcmd.getCtrlData().getR();
			}

		} else if (rstKind == CN.BJFX) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bcmd = ((BulletCtrlModel) motionModel).bulletCtrlMD;
				currValue = bcmd.getRotate();
				originValue = bcmd.getCtrlData().getRotate();
			}
		} else if (rstKind == CN.TS) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bcmd = ((BulletCtrlModel) motionModel).bulletCtrlMD;
				currValue = bcmd.getFireNum();
				originValue = bcmd.getCtrlData().getFireNum();
			}

		} else if (rstKind == CN.FW) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bcmd = ((BulletCtrlModel) motionModel).bulletCtrlMD;
				currValue = bcmd.getRound();
				originValue = bcmd.getCtrlData().getRound();
			}
		} else if (rstKind == CN.JD) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bcmd = ((BulletCtrlModel) motionModel).bulletCtrlMD;
				currValue = bcmd.getBulletDir();
				originValue = bcmd.getCtrlData().getBulletDir();
			}
		} else if (rstKind == CN.ZQ) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bcmd = ((BulletCtrlModel) motionModel).bulletCtrlMD;
				currValue = bcmd.getInterval();
				originValue = bcmd.getCtrlData().getInterval();
			}
		} else if (rstKind == CN.SD) {
			// SD, SDFX, JSD and JSDFX are read for all three model types.
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bcmd = ((BulletCtrlModel) motionModel).bulletCtrlMD;
				currValue = bcmd.getSpeed();
				originValue = bcmd.getCtrlData().getSpeed();
			} else if (motionModel instanceof BulletModel) {
				B_M_D bmd = (((BulletModel) motionModel).bulletModData);
				currValue = bmd.getSpeed();
				originValue = bmd.getBulletData().getSpeed();
			} else if (motionModel instanceof EnemyModel) {
				E_M_D em = ((EnemyModel) motionModel).enemyMD;
				currValue = em.getSpeed();
				originValue = em.getTrackData().getSpeed();
			}
		} else if (rstKind == CN.SDFX) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bcmd = ((BulletCtrlModel) motionModel).bulletCtrlMD;
				currValue = bcmd.getSpeedDir();
				originValue = bcmd.getCtrlData().getSpeedDir();
			} else if (motionModel instanceof BulletModel) {
				B_M_D bmd = (((BulletModel) motionModel).bulletModData);
				currValue = bmd.getSpeedDir();
				originValue = bmd.getBulletData().getSpeedDir();
			} else if (motionModel instanceof EnemyModel) {
				E_M_D em = ((EnemyModel) motionModel).enemyMD;
				currValue = em.getSpeedDir();
				originValue = em.getTrackData().getSpeedDir();
			}
		} else if (rstKind == CN.JSD) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bcmd = ((BulletCtrlModel) motionModel).bulletCtrlMD;
				currValue = bcmd.getAcc();
				originValue = bcmd.getCtrlData().getAcc();
			} else if (motionModel instanceof BulletModel) {
				B_M_D bmd = (((BulletModel) motionModel).bulletModData);
				currValue = bmd.getAcc();
				originValue = bmd.getBulletData().getAcc();
			} else if (motionModel instanceof EnemyModel) {
				E_M_D em = ((EnemyModel) motionModel).enemyMD;
				currValue = em.getAcc();
				originValue = em.getTrackData().getAcc();
			}
		} else if (rstKind == CN.JSDFX) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bcmd = ((BulletCtrlModel) motionModel).bulletCtrlMD;
				currValue = bcmd.getAccDir();
				originValue = bcmd.getCtrlData().getAccDir();
			} else if (motionModel instanceof BulletModel) {
				B_M_D bmd = (((BulletModel) motionModel).bulletModData);
				currValue = bmd.getAccDir();
				originValue = bmd.getBulletData().getAccDir();
			} else if (motionModel instanceof EnemyModel) {
				E_M_D em = ((EnemyModel) motionModel).enemyMD;
				currValue = em.getAccDir();
				originValue = em.getTrackData().getAccDir();
			}
		} else if (rstKind == CN.SM) {
			// SM is read only for bullet models, while KB and GB are read for bullet and enemy
			// models.
			if (motionModel instanceof BulletModel) {
				B_M_D bmd = ((BulletModel) motionModel).bulletModData;
				currValue = bmd.getLife();
				originValue = bmd.getBulletData().getLife();
			}
		} else if (rstKind == CN.KB) {
			if (motionModel instanceof BulletModel) {
				B_M_D bmd = ((BulletModel) motionModel).bulletModData;
				currValue = bmd.getScaleX();
				originValue = bmd.getBulletData().getScaleX();
			}else if (motionModel instanceof EnemyModel) {
				E_M_D em = ((EnemyModel) motionModel).enemyMD;
				currValue = em.getScaleX();
				originValue = em.getTrackData().getScaleX();
			}

		} else if (rstKind == CN.GB) {
			if (motionModel instanceof BulletModel) {
				B_M_D bmd = ((BulletModel) motionModel).bulletModData;
				currValue = bmd.getScaleY();
				originValue = bmd.getBulletData().getScaleY();
			}else if (motionModel instanceof EnemyModel) {
				E_M_D em = ((EnemyModel) motionModel).enemyMD;
				currValue = em.getScaleY();
				originValue = em.getTrackData().getScaleY();
			}
		}
		// A result of 0 means either a true zero or a kind or model type that matched no branch.
		return currValue;
	}

	/** 修改 */
	public void act() {
		// Once isComplete is set, every later call returns without effect.
		if (!isComplete) {
			timeLine++;
			// The completion check runs before any change. The call after the final frame
			// therefore applies nothing and only sets the flag that MotionModel checks on its next
			// act.
			if (timeLine > timeLimit) {
				isComplete = true;
			} else {
				// Dispatch is on the model's concrete type, tested in the order bullet-control,
				// bullet, enemy. A kind the matched type does not handle makes the call only
				// advance timeLine.
				if (motionModel instanceof BulletCtrlModel) {
					BulletCtrlModel b_Ctrl = (BulletCtrlModel) motionModel;
					if (kind == CN.FSFS) {
						// The fire kind is set on every call within the lifetime, not just the
						// first, using toModValue cast back to an ordinal.
						b_Ctrl.setFireKind(FireKind.values()[(int) toModValue]);
					} else if (kind == CN.BJFX) {
						// Each kind follows the same pattern. Before the last frame the step
						// modVal is passed, negated for JS, and on the frame where timeLine equals
						// timeLimit the to method receives toModValue. Ways other than ZJ, BHD and
						// JS pass nothing until that last frame.
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								b_Ctrl.bulletCtrlMD.setRotate(modVal);
							} else if (way == CN.JS) {
								b_Ctrl.bulletCtrlMD.setRotate(-modVal);
							}
						} else {
							b_Ctrl.bulletCtrlMD.toRotate(toModValue);
						}
					} else if (kind == CN.JD) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								b_Ctrl.bulletCtrlMD.setBulletDir(modVal);
							} else if (way == CN.JS) {
								b_Ctrl.bulletCtrlMD.setBulletDir(-modVal);
							}
						} else {
							b_Ctrl.bulletCtrlMD.toBulletDir(toModValue);
						}
					} else if (kind == CN.BJ) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								b_Ctrl.bulletCtrlMD.setR(modVal);
							} else if (way == CN.JS) {
								b_Ctrl.bulletCtrlMD.setR(-modVal);
							}
						} else {
							b_Ctrl.bulletCtrlMD.toR(toModValue);
						}

					} else if (kind == CN.ZQ) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								b_Ctrl.bulletCtrlMD.setInterval(modVal);
							} else if (way == CN.JS) {
								b_Ctrl.bulletCtrlMD.setInterval(-modVal);
							}
						} else {
							b_Ctrl.bulletCtrlMD.toInterval(toModValue);
						}
					} else if (kind == CN.XZB) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								b_Ctrl.bulletCtrlMD.setOffsetX(modVal);
							} else if (way == CN.JS) {
								b_Ctrl.bulletCtrlMD.setOffsetX(-modVal);
							}
						} else {
							b_Ctrl.bulletCtrlMD.toOffsetX(toModValue);
						}
					} else if (kind == CN.YZB) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								b_Ctrl.bulletCtrlMD.setOffsetY(modVal);
							} else if (way == CN.JS) {
								b_Ctrl.bulletCtrlMD.setOffsetY(-modVal);
							}
						} else {
							b_Ctrl.bulletCtrlMD.toOffsetY(toModValue);
						}
					} else if (kind == CN.SD) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								b_Ctrl.bulletCtrlMD.setSpeed(modVal);
							} else if (way == CN.JS) {
								b_Ctrl.bulletCtrlMD.setSpeed(-modVal);
							}
						} else {
							b_Ctrl.bulletCtrlMD.toSpeed(toModValue);
						}
					} else if (kind == CN.SDFX) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								b_Ctrl.bulletCtrlMD.setSpeedDir(modVal);
							} else if (way == CN.JS) {
								b_Ctrl.bulletCtrlMD.setSpeedDir(-modVal);
							}
						} else {
							b_Ctrl.bulletCtrlMD.toSpeedDir(toModValue);
						}
					} else if (kind == CN.JSDFX) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								b_Ctrl.bulletCtrlMD.setAccDir(modVal);
							} else if (way == CN.JS) {
								b_Ctrl.bulletCtrlMD.setAccDir(-modVal);
							}
						} else {
							b_Ctrl.bulletCtrlMD.toAccDir(toModValue);
						}
					} else if (kind == CN.JSD) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								b_Ctrl.bulletCtrlMD.setAcc(modVal);
							} else if (way == CN.JS) {
								b_Ctrl.bulletCtrlMD.setAcc(-modVal);
							}
						} else {
							b_Ctrl.bulletCtrlMD.toAcc(toModValue);
						}
					} else if (kind == CN.FW) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								b_Ctrl.bulletCtrlMD.setRound(modVal);
							} else if (way == CN.JS) {
								b_Ctrl.bulletCtrlMD.setRound(-modVal);
							}
						} else {
							b_Ctrl.bulletCtrlMD.toRound(toModValue);
						}
					} else if (kind == CN.TS) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								b_Ctrl.bulletCtrlMD.setFireNum(modVal);
							} else if (way == CN.JS) {
								b_Ctrl.bulletCtrlMD.setFireNum(-modVal);
							}
						} else {
							b_Ctrl.bulletCtrlMD.toFireNum(toModValue);
						}
					}
				} else if (motionModel instanceof BulletModel) {
					// Bullet models accept SD, SDFX, JSDFX, JSD, SM, KB and GB, with the same
					// step-then-final pattern.
					BulletModel bullet = (BulletModel) motionModel;
					if (kind == CN.SD) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								bullet.bulletModData.setSpeed(modVal);
							} else if (way == CN.JS) {
								bullet.bulletModData.setSpeed(-modVal);
							}
						} else {
							bullet.bulletModData.toSpeed(toModValue);
						}
					} else if (kind == CN.SDFX) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								bullet.bulletModData.setSpeedDir(modVal);
							} else if (way == CN.JS) {
								bullet.bulletModData.setSpeedDir(-modVal);
							}
						} else {
							bullet.bulletModData.toSpeedDir(toModValue);
						}
					} else if (kind == CN.JSDFX) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								bullet.bulletModData.setAccDir(modVal);
							} else if (way == CN.JS) {
								bullet.bulletModData.setAccDir(-modVal);
							}
						} else {
							bullet.bulletModData.toAccDir(toModValue);
						}
					} else if (kind == CN.JSD) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								bullet.bulletModData.setAcc(modVal);
							} else if (way == CN.JS) {
								bullet.bulletModData.setAcc(-modVal);
							}
						} else {
							bullet.bulletModData.toAcc(toModValue);
						}
					} else if (kind == CN.SM) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								bullet.bulletModData.setLife(modVal);
							} else if (way == CN.JS) {
								bullet.bulletModData.setLife(-modVal);
							}
						} else {
							bullet.bulletModData.toLife(toModValue);
						}
					} else if (kind == CN.KB) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								bullet.bulletModData.setScaleX(modVal);
							} else if (way == CN.JS) {
								bullet.bulletModData.setScaleX(-modVal);
							}
						} else {
							bullet.bulletModData.toScaleX(toModValue);
						}
					} else if (kind == CN.GB) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								bullet.bulletModData.setScaleY(modVal);
							} else if (way == CN.JS) {
								bullet.bulletModData.setScaleY(-modVal);
							}
						} else {
							bullet.bulletModData.toScaleY(toModValue);
						}
					}
				} else if (motionModel instanceof EnemyModel) {
					// Enemy models accept FSFS plus SD, SDFX, JSDFX, JSD, XZB, YZB, KB and GB.
					EnemyModel trackCtrl = (EnemyModel) motionModel;
					if (kind == CN.FSFS) {
						trackCtrl.setFireKind(FireKind.values()[(int) toModValue]);
					} else if (kind == CN.SD) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								trackCtrl.enemyMD.setSpeed(modVal);
							} else if (way == CN.JS) {
								trackCtrl.enemyMD.setSpeed(-modVal);
							}
						} else {
							trackCtrl.enemyMD.toSpeed(toModValue);
						}
					} else if (kind == CN.SDFX) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								trackCtrl.enemyMD.setSpeedDir(modVal);
							} else if (way == CN.JS) {
								trackCtrl.enemyMD.setSpeedDir(-modVal);
							}
						} else {
							trackCtrl.enemyMD.toSpeedDir(toModValue);
						}
					} else if (kind == CN.JSDFX) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								trackCtrl.enemyMD.setAccDir(modVal);
							} else if (way == CN.JS) {
								trackCtrl.enemyMD.setAccDir(-modVal);
							}
						} else {
							trackCtrl.enemyMD.toAccDir(toModValue);
						}
					} else if (kind == CN.JSD) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								trackCtrl.enemyMD.setAcc(modVal);
							} else if (way == CN.JS) {
								trackCtrl.enemyMD.setAcc(-modVal);
							}
						} else {
							trackCtrl.enemyMD.toAcc(toModValue);
						}
					} else if (kind == CN.XZB) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								trackCtrl.enemyMD.setX(modVal);
							} else if (way == CN.JS) {
								trackCtrl.enemyMD.setX(-modVal);
							}
						} else {
							trackCtrl.enemyMD.toX(toModValue);
						}
					} else if (kind == CN.YZB) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								trackCtrl.enemyMD.setY(modVal);
							} else if (way == CN.JS) {
								trackCtrl.enemyMD.setY(-modVal);
							}
						} else {
							trackCtrl.enemyMD.toY(toModValue);
						}
					}else if (kind == CN.KB) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								trackCtrl.enemyMD.setScaleX(modVal);
							} else if (way == CN.JS) {
								trackCtrl.enemyMD.setScaleX(-modVal);
							}
						} else {
							trackCtrl.enemyMD.toScaleX(toModValue);
						}
					} else if (kind == CN.GB) {
						if (timeLine < timeLimit) {
							if (way == CN.ZJ || way == CN.BHD) {
								trackCtrl.enemyMD.setScaleY(modVal);
							} else if (way == CN.JS) {
								trackCtrl.enemyMD.setScaleY(-modVal);
							}
						} else {
							trackCtrl.enemyMD.toScaleY(toModValue);
						}
					}

				}

			}

		}
	}
}
