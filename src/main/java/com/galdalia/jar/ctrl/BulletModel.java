/*
 * Moves one bullet actor per frame. After the base act step it checks the optional bind
 * conditions, which can call the AddNewStorm callback. It then removes the bullet when its life
 * runs out, or, when life is not positive, once it is fully off screen. Otherwise it hands the
 * frame to FollowModify or moves the actor by velocity plus accumulated acceleration and turns it
 * to face its travel.
 */
package com.galdalia.jar.ctrl;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.jar.data.B_M_D;
import com.galdalia.jar.data.BindCheck;
import com.galdalia.jar.data.BindData;
import com.galdalia.jar.data.BulletMotionData;
import com.galdalia.jar.data.CN;
import com.galdalia.magicgirl.screen.FatherScreen;

public class BulletModel extends MotionModel{

	BulletCtrlModel ctrl;
	Actor bulletActor;
	B_M_D bulletModData;
	float initRotate;
	//曲线行走  跟随玩家或固定点
	FollowModify fm;
	AddNewStorm addNewStorm;
	private boolean bind;
	BindCheck bindCheck;
	
	/**
	 * bindCheck is only created when binding is on, and bindDeal tests bind before touching it.
	 */
	public BulletModel(BulletCtrlModel ctr,Actor bulletActor,float initRotate,BulletMotionData bulletData,FollowModify fm,AddNewStorm addNewStorm) {
		super(bulletData);
		this.ctrl = ctr;
		this.bulletActor = bulletActor;
		this.bulletModData = new B_M_D(bulletData);
		this.initRotate = initRotate;
		this.fm = fm;
		this.addNewStorm = addNewStorm;
		isBirth = true;
		bulletActor.setRotation(bulletModData.getSpeedDir()+initRotate);		
		bulletActor.setScale(bulletModData.getScaleX(),bulletModData.getScaleY());
		bind = bulletModData.getBulletData().getBindData().isBind();
		if(bind)
			bindCheck = new BindCheck(bulletModData.getBulletData().getBindData().getInterval());
	}
/**
 * 条件判断	
 *  参数：帧间隔补偿动态时间轴判断
 * @param cond 条件
 * @param comp 比较符
 * @param value 比较值
 * @return
 */
	@Override
	protected boolean condRst(int intervalAdd,CN cond,CN comp,String value){
		boolean rst = true;		
		float condValue = 0;     //相应事件触发的类型 如帧数跟动态时间轴比较    速度大小跟某个值比较
		// Throws if value is not a number. For DQZ the threshold is shifted by intervalAdd: value
		// 30 with intervalAdd 60 and DAY is true only once timeLine exceeds 90. An unlisted cond
		// leaves condValue at 0, and an unlisted comp always yields false.
		float compValue = Float.parseFloat(value);
		
		switch(cond){
		case DQZ:condValue = timeLine;compValue+=intervalAdd;break;		
		case SD:condValue = bulletModData.getSpeed();break;
		case SDFX:condValue = bulletModData.getSpeedDir();break;
		case JSD:condValue = bulletModData.getAcc();break;
		case JSDFX:condValue = bulletModData.getAccDir();break;
		case KB:condValue = bulletActor.getScaleX();break;
		case GB:condValue = bulletActor.getScaleY();break;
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
	
	
	/**
	 * 子弹行动
	 */
	@Override
	public void act() {
		// When the controller's point group is attached and fireKind is stop, the whole frame is
		// skipped, including the base act step and the bind checks.
		if(ctrl.pointGroup.hasParent())
			switch(ctrl.fireKind){
			case stop:return;
			default:
				break;
			}
		super.act();
		bindDeal();
		if(isRemove==false){
			if(bulletModData.getLife()<=0){
				// Non-positive life means no time limit, so the bullet is removed only once it is
				// entirely outside the screen rectangle.
				if(bulletActor.getX()+bulletActor.getWidth()<0||bulletActor.getX()>FatherScreen.SCREEN_WIDTH
						||bulletActor.getY()>FatherScreen.SCREEN_HEIGHT||bulletActor.getY()+bulletActor.getHeight()<0){
					isRemove = true;
					return;
				}
			}else{
				if(timeLine>= bulletModData.getLife()){
					isRemove = true;
					return;
				}
			}
			
			
			bulletActor.setScale(bulletModData.getScaleX(),bulletModData.getScaleY());
			
			//确定跟随固定点 或玩家   还是 自己运动  
			if(fm.startFollow(timeLine)){			
				fm.act();
				if(!fm.isUseSelfTrack())
					return;
			}
			if(bulletModData.isSpeedCha()){
				// Angles are relative to initRotate: speed 2, direction 0 and initRotate 90 give
				// speedX about 0 and speedY 2.
				speedX = bulletModData.getSpeed()*MathUtils.cosDeg(initRotate+bulletModData.getSpeedDir());
				speedY = bulletModData.getSpeed()*MathUtils.sinDeg(initRotate+bulletModData.getSpeedDir());
				bulletModData.setSpeedCha(false);
			}
			if(bulletModData.isAccCha()){
				accX = bulletModData.getAcc()*MathUtils.cosDeg(initRotate+bulletModData.getAccDir());
				accY = bulletModData.getAcc()*MathUtils.sinDeg(initRotate+bulletModData.getAccDir());
				bulletModData.setAccCha(false);
			}
			// Acceleration accumulates every frame, so after n frames the step is the speed plus n
			// times the acceleration.
			allAccX+=accX;
			allAccY+=accY;			
			bulletActor.moveBy(speedX+allAccX,speedY+allAccY);
			// A zero vector has no heading, so a stopped bullet keeps its configured direction.
			if(speedX+allAccX==0&&speedY+allAccY==0)
				bulletActor.setRotation(initRotate+bulletModData.getSpeedDir());
			else
				//弧度转角度
				bulletActor.setRotation(MathUtils.radiansToDegrees*MathUtils.atan2(speedY+allAccY,speedX+allAccX));
			
		}
		
	}
		
	/**
	 * Runs before the removal checks, so it also runs on the frame a bullet expires, and it fires
	 * again on every frame the conditions hold. With isOtherCond, QIE needs both conditions and
	 * any other link needs either one.
	 */
	private void bindDeal(){
		BindData bindData = bulletModData.getBulletData().getBindData();
		if(bind){
			bindCheck.check();
			boolean condRst1=condRst(bindCheck.getAllAdd(), bindData.getCond(), bindData.getComp(),bindData.getValue());
			if(bindData.isOtherCond()){
				
				if(bindData.getLink()==CN.QIE){
					if (condRst1 && condRst(bindCheck.getAllAdd(), bindData.getCond2(), bindData.getComp2(),bindData.getValue2())) {
	            		addNewStorm.addNewStorm();
					}
				}else{
					if (condRst1 || condRst(bindCheck.getAllAdd(), bindData.getCond2(), bindData.getComp2(),bindData.getValue2())) {
						addNewStorm.addNewStorm();
					}
				}
			
			} else if (condRst1) {
				addNewStorm.addNewStorm();
			}
		}
		
	}
	
	/**
	 * Invoked by bindDeal whenever the bind conditions hold.
	 */
	public interface AddNewStorm{
		public void addNewStorm();
	}

	public B_M_D getBulletModData() {return bulletModData;}
	
	
}
