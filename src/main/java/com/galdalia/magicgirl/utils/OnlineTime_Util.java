/*
 * init registers keys and loads each stored total, defaulting to 0. updateTime, fed frame deltas,
 * then drives the one-second ticks. getStayTime reads a total in milliseconds, or -1 for a key
 * that was never registered.
 */
package com.galdalia.magicgirl.utils;

import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.helper.SPUtil;

/**
 * 在线时长计时工具：每秒为每个键累加1000毫秒并存储到本地
 */
public class OnlineTime_Util {
	private static final OnlineTime_Util INST = new OnlineTime_Util();
	private float interval;
	private ObjectMap<String,OnlineTime> objs = new ObjectMap<String,OnlineTime>();
	
	private OnlineTime_Util() {
		
	}
	
	public static OnlineTime_Util getInst() {
		return INST;
	}
	
	public void init(String ... keys){
		for (String key : keys) {
			// A repeated key replaces its entry and reloads that key's total from storage.
			objs.put(key, new OnlineTime(key));
		}
	}
	
	public void updateTime(float delta){
		interval+=delta;
		// There is at most one tick per call: a delta of 2.5 leaves interval at 1.5, and the
		// second tick waits for the next call.
		if(interval>=1){
			interval-=1;
		}else{
			return;
		}
		
		ObjectMap.Values<OnlineTime> values = objs.values();
		for (OnlineTime tmp : values) {
			tmp.update();
		}
		
	}
	
	public long getStayTime(String key){
		OnlineTime onlineTime = objs.get(key);
		return onlineTime==null ? -1 : onlineTime.getStayTime();
	}
	
	private class OnlineTime{
		private String key;
		private long stayTime;
		public OnlineTime(String key) {
			super();
			this.key = key;
			this.stayTime = SPUtil.getInstance().getData(key, SPUtil.SPValueType.LONG, 0L);
		}
		
		public void update(){
			stayTime+=1000;
			SPUtil.getInstance().commit(key, stayTime);
		}

		public long getStayTime() {
			return stayTime;
		}
	}
	
}
