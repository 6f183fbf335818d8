/*
 * Drives one enemy actor along its timeline: nothing happens before the start frame, and reaching
 * a positive end frame marks it for removal. On the first active frame the EnemyInit callback runs
 * and fireKind is reset to stop. Each active frame applies any pending position change and the
 * current scale. Only actors whose name equals CN.MOVE.getValue() then move, either through
 * FollowModify or by velocity plus accumulated acceleration.
 */
package com.galdalia.jar.ctrl;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.E_M_D;
import com.galdalia.jar.data.EnemyMotionData;
import com.galdalia.jar.data.FireKind;
import com.galdalia.spine.SpineSkel;

public class EnemyModel extends MotionModel{
	
	FireKind fireKind;	
	Actor enemyActor;
	E_M_D enemyMD;
	EnemyInit enemyInit;
	FollowModify fm;
	

	
	public EnemyModel(Actor enemyActor,EnemyMotionData emd,FollowModify followModify,EnemyInit enemyInit) {
		super(emd);
		this.enemyActor = enemyActor;
		this.enemyMD = new E_M_D(emd);
		this.enemyInit = enemyInit;
		fm = followModify;
	}

	/**
	 * 条件结果
	 * @param cond      条件
	 * @param comp   比较符   
	 * @param value     比较值
	 * @return
	 */
	@Override
	protected boolean condRst(int intervalAdd,CN cond,CN comp,String value){
		boolean rst = true;		
		float condValue = 0;     //相应事件触发的类型 如帧数跟动态时间轴比较    速度大小跟某个值比较
		// Follows the same comparison rules as the bullet model, with XZB and YZB reading the
		// actor's position. A value that cannot be parsed throws.
		float compValue = Float.parseFloat(value);
		
		switch(cond){
		case DQZ:condValue = timeLine;compValue+=intervalAdd;break;
		case XZB:condValue = enemyActor.getX();break;
		case YZB:condValue = enemyActor.getY();break;
		case SD:condValue = enemyMD.getSpeed();break;
		case SDFX:condValue = enemyMD.getSpeedDir();break;
		case JSD:condValue = enemyMD.getAcc();break;
		case JSDFX:condValue = enemyMD.getAccDir();break;
		case KB:condValue = enemyActor.getScaleX();break;
		case GB:condValue = enemyActor.getScaleY();break;
		default:break;
		}
		
		switch(comp){
		case DENGY:rst = (condValue==compValue);break;
		case DAY:rst = (condValue>compValue);break;
		case XY:rst = (condValue<compValue);break;
		default:rst = false;break;
		}
		
		return rst;
	}
	
	@Override
	public void act() {
		super.act();
		if(isRemove==false){			
			if(timeLine>=enemyMD.getStart()){
				// An end of zero or less never triggers removal here.
				if(enemyMD.getEnd()>0&&timeLine>=enemyMD.getEnd()){
					isRemove=true;
				}else {
					if(enemyMD.isBirth()){
						// The flag is cleared before init, so the callback runs only once per
						// enemy.
						enemyMD.setBirth(false);
						enemyInit.init(enemyMD);
						fireKind = FireKind.stop;
					}
					if(enemyMD.isPositionCha()){
						if(enemyActor instanceof SpineSkel){
							// Spine skeletons are placed so their origin lands on the target:
							// target (100, 50) with origin (20, 10) gives setPosition(80, 40).
							SpineSkel enemy = (SpineSkel) enemyActor;
							enemy.setPosition(enemyMD.getX()-enemy.getOriginX(),enemyMD.getY()-enemy.getOriginY());
						}else
							enemyActor.setPosition(enemyMD.getX(), enemyMD.getY());
						enemyMD.setPositionCha(false);
					}
					enemyActor.setScale(enemyMD.getScaleX(),enemyMD.getScaleY());
					// The null check must come first, because equals is called on the name.
					if (enemyActor.getName()!=null&&enemyActor.getName().equals(CN.MOVE.getValue())) {
						
						if(fm.startFollow(timeLine)){
							fm.act();
							if(!fm.isUseSelfTrack())
								return;
						}
												
						if(enemyMD.isSpeedCha()){
							// Unlike bullets, these angles are absolute, and the actor is not
							// rotated to face its travel.
							speedX = enemyMD.getSpeed()*MathUtils.cosDeg(enemyMD.getSpeedDir());
							speedY = enemyMD.getSpeed()*MathUtils.sinDeg(enemyMD.getSpeedDir());
							enemyMD.setSpeedCha(false);
						}
						if(enemyMD.isAccCha()){
							accX = enemyMD.getAcc()*MathUtils.cosDeg(enemyMD.getAccDir());
							accY = enemyMD.getAcc()*MathUtils.sinDeg(enemyMD.getAccDir());
							enemyMD.setAccCha(false);
						}
						// Accumulated acceleration makes each step grow by accX and accY per frame
						// until a change resets the vectors.
						allAccX+=accX;
						allAccY+=accY;		
						enemyActor.moveBy(speedX+allAccX,speedY+allAccY);
					}
				}
				
			}			
		}		
	}	
	
	public FireKind getFireKind() {return fireKind;}
	public void setFireKind(FireKind fireKind) {this.fireKind = fireKind;}
	
	public E_M_D getEnemyModifyData(){return enemyMD;}
	
	public interface EnemyInit{
		public void init(E_M_D enemyMD);
	}

	

}
