/*
 * Stamina regenerates one point per single_time seconds, up to the limit, and is saved in the user
 * data. init runs from the constructor and calls resume, which credits points earned while away,
 * measured by SysTime_Utils.getDisTime. act then advances recovery each frame and writes the user
 * data to SPUtil when it is dirty. Every change stamps stamina_time and the stored runtime, which
 * the next resume measures from. UserDataInfo, Table_Manager and SysTime_Utils must be ready
 * before getInst is first called.
 */
package com.galdalia.magicgirl.utils;

import com.badlogic.gdx.utils.TimeUtils;
import com.galdalia.helper.SPUtil;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.tabledata.Setting_T;
import com.galdalia.magicgirl.utils.manager.Table_Manager;

public class Stamina_Sys {
	private static Stamina_Sys INSTANCE = new Stamina_Sys();
	
	/** 体力上限 */
	private int stamina_limit;
	/** 体力当前值 */
	private int curr_stamina;
	/** 恢复到体力上限所需的总时间,每次体力更新都重新计算 */
	private float to_limit_time;
	/** 单个体力恢复消耗时间 */
	private int single_time;
	/** 当前体力恢复进度时间 */
	private float recover_time;
	/** 体力是否发生变化*/
	private boolean stamina_change;
	/** 用户数据需要保存的标志位 */
	private boolean dirty;
	
	private Stamina_Sys() {
		init();
	}
	
	public static Stamina_Sys getInst(){
		return INSTANCE;
	}
	
	/**
	 * 读取体力数据和单个体力恢复时间,并按离开时长恢复体力
	 */
	public void init() {
		stamina_limit = 50;
		curr_stamina = UserDataInfo.getInst().getUser().getInt("stamina", stamina_limit);
	    Setting_T setting = Table_Manager.getInstance().getData("setting", "stamina_recovertime");
	    single_time = setting.getValue();
		resume();
	}
	
	/**
	 * 根据距上次记录经过的时长恢复体力
	 */
	public void resume(){
		long currTime = TimeUtils.millis();
		long useTime = SysTime_Utils.getInstance().getDisTime();
		
		if(curr_stamina>=stamina_limit){
        	UserDataInfo.getInst().getUser().put("stamina_time",currTime);
			SysTime_Utils.getInstance().setlastSysRuntimes(TimeUtils.nanoTime());
			dirty = true;
			to_limit_time = 0;
			recover_time = 0;
		}else {
			// Example: single_time 300 s and useTime 1,000,000 ms give 3 points, with a
			// recover_time of 100 s carried toward the next point.
			int recoverNum = (int) (useTime / (single_time*1000));
			if(curr_stamina+recoverNum>=stamina_limit){
				curr_stamina = stamina_limit;
				stamina_change = true;
				UserDataInfo.getInst().getUser().put("stamina",curr_stamina);
				UserDataInfo.getInst().getUser().put("stamina_time",currTime);
				SysTime_Utils.getInstance().setlastSysRuntimes(TimeUtils.nanoTime());
				dirty = true;
				to_limit_time = 0;
				recover_time = 0;
			}else {
				recover_time = useTime/1000f%single_time;
				addStamina(recoverNum);
				// addStamina stamps now; the stamps go back by the progress kept, so that the next
				// resume counts it again.
				UserDataInfo.getInst().getUser().put("stamina_time",currTime-(long)(recover_time*1000));
				SysTime_Utils.getInstance().setlastSysRuntimes(TimeUtils.nanoTime()-(long)(recover_time*1000000000L));
			}
		}
	}
	
	/** 动作 */
	public void act(float delta) {
		// to_limit_time is not counted down here; it only gates recovery, and caculateTime
		// recomputes it on each change. Any time past single_time is dropped when recover_time
		// resets.
		if(to_limit_time>0){
			/** 未到达体力上限时累计恢复进度 */
			recover_time+=delta;
			if(recover_time>=single_time){
				recover_time=0f;
				addStamina(1);
			}
		}
		if(dirty){
			dirty=false;
			SPUtil.getInstance().commit("userData", UserDataInfo.getInst().getUser().toString());
		}
	}
	
	/** 设置当前体力上限 */
	public void setStamina_limit(int stamina_limit) {
		// curr_stamina is not clamped to the new limit. If it is now at or over the limit, both
		// timers drop to zero.
		this.stamina_limit = stamina_limit;
		caculateTime();
	}
	
	/** 增减体力 */
	public void addStamina(int value) {
		// Negative values spend stamina, and no lower bound is checked here, so isEnough is the
		// guard. Spending from full starts recovery with recover_time at 0.
		if(value!=0){
			curr_stamina += value;
			stamina_change = true;
			UserDataInfo.getInst().getUser().put("stamina",curr_stamina);
			UserDataInfo.getInst().getUser().put("stamina_time",TimeUtils.millis());
			SysTime_Utils.getInstance().setlastSysRuntimes(TimeUtils.nanoTime());
			dirty = true;
		}
        caculateTime();
    }
	
	private void caculateTime() {
        if (curr_stamina<stamina_limit) {
        	to_limit_time = (stamina_limit-curr_stamina)*single_time;
		}else {
			to_limit_time = 0;
			recover_time  = 0;
		}
	}
	public int getCurr_stamina() {
		return curr_stamina;
	}
    public int getStamina_limit() {
		return stamina_limit;
	}
    
    /**
     * Example: limit 50, stamina 47, single_time 300 and recover_time 100 give 900 - 100 = 800 s
     * to full, and 200 s to the next point.
     */
    public float needTime(){
    	return to_limit_time-recover_time;
    }
    public float single_need_time(){
    	return single_time-recover_time;
    }
    /**
     * Every change sets this flag, and only setStamina_change clears it, so readers poll it and
     * then reset it.
     */
    public boolean stamina_change() {
		return stamina_change;
	}
    public void setStamina_change(boolean stamina_change) {
		this.stamina_change = stamina_change;
	}
    
	/** 体力是否足够 */
	public boolean isEnough(int value){
		return curr_stamina>=value;
	}
	
	/** 体力是否需要恢复 */
	public boolean needRecover(){
		return curr_stamina<stamina_limit;
	}

}
