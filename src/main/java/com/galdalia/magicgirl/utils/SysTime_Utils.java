/*
 * Holds the clocks used to judge daily logins and to measure stamina recovery. init reloads the
 * values saved in SPUtil and the user data, and getCurTime runs it on every call before it starts
 * an asynchronous request for network time. isNewDay and getDisTime both call getCurTime first.
 * They then compare network or local wall-clock time with the stored nanoTime runtime counter to
 * catch a changed device clock. setlastSysRuntimes writes only to storage, so the
 * lastSystemRuntimes field picks the new value up at the next init.
 */
package com.galdalia.magicgirl.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.TimeUtils;
import com.galdalia.helper.SPUtil;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.utils.debug.MyLog;
import com.galdalia.magicgirl.utils.debug.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SysTime_Utils {
	
	/** Its Date header gives the network time; the system property magicgirl.timeServer points it elsewhere. */
	private static final String TIME_SERVER = System.getProperty("magicgirl.timeServer", "http://www.baidu.com");
	private static SysTime_Utils INSTANCE = new SysTime_Utils();
	/** 上次记录的系统运行纳秒数 */
	public long lastSystemRuntimes;

	/** 上次登陆时的系统运行纳秒数 */
	public long lastLoginSysRuntimes;
	
	/** 上次登录时间 */
	public long lastLoginTime;
	
	/** 上次联网时间 */
	public long lastInternetTime;
	
	public long curInternetTime;
	
	public boolean isConectInternet;
	
	public boolean isFisrtIntoGame;
	
	public long stamina_time;
	
	public void init() {
		lastSystemRuntimes = SPUtil.getInstance().getData("lastSystemRuntimes", SPUtil.SPValueType.LONG, 0L);
		lastLoginSysRuntimes = SPUtil.getInstance().getData("lastLoginSysRuntimes", SPUtil.SPValueType.LONG, 0L);
		lastLoginTime = SPUtil.getInstance().getData("lastLoginTime", SPUtil.SPValueType.LONG, 0L);
		lastInternetTime = SPUtil.getInstance().getData("lastInternetTime", SPUtil.SPValueType.LONG, 0L);
		isFisrtIntoGame = SPUtil.getInstance().getData("isFisrtIntoGame", SPUtil.SPValueType.BOOL, true);
		stamina_time = UserDataInfo.getInst().getUser().getLong("stamina_time", 0L);
	}
	
	public static SysTime_Utils getInstance() {
		return INSTANCE;
	}
	
	/**
	 * 记录上次系统运行纳秒数 在体力生效时候,记录当前系统运行的纳秒数
	 */
	public void setlastSysRuntimes(long time) {
		SPUtil.getInstance().commit("lastSystemRuntimes", time);
	}

	/**
	 * @param lastTime
	 * @return 0为与lastTime同一天,2为lastTime的次日,1为其他
	 */
	public int isGetGift(long lastTime) {
		// Days are compared as date strings in the default time zone. If lastTime falls on day D,
		// then today being D+1 gives 2, today being D gives 0, and any other day, earlier or
		// later, gives 1.
		int result = 1;

		SimpleDateFormat dataFomat = new SimpleDateFormat("yyyy年MM月dd日");
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(lastTime));
		String lastDate = dataFomat.format(cal.getTime());
		cal.add(Calendar.DATE, 1);
		String shouldAddDate = dataFomat.format(cal.getTime());
		String currDate = dataFomat.format(new Date(System.currentTimeMillis()));

		if (currDate.equals(shouldAddDate)) {
			result = 2;
		} else if (currDate.equals(lastDate)) {
			result = 0;
		}

		return result;
	}

	
	/**
	 * 异步请求网络时间,返回当前已知的联网状态
	 */
	public boolean getCurTime() {
		init();//初始化各种数值
		Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
		httpRequest.setUrl(TIME_SERVER);
		// The request completes later, off the calling thread. The value returned is whatever
		// earlier responses left behind, which stays false until one of them has succeeded.
		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String strDate = httpResponse.getHeader("Date").toString();
				Date date = new Date(strDate);
				isConectInternet = true;
				curInternetTime = date.getTime();
				// Only the first network time ever seen is stored here; isNewDay updates it after
				// that.
				if(lastInternetTime==0){
					SPUtil.getInstance().commit("lastInternetTime", curInternetTime);
				}
			}

			@Override
			public void failed(Throwable t) {
				isConectInternet = false;
			}

			@Override
			public void cancelled() {
				isConectInternet = false;
			}
		});
		
		return isConectInternet;
	}

	/**
	 * 判断是否为当天首次进入游戏<br>
     * 方案包含 首次进入游戏判定 ；非首次游戏在线判定 ；(非首次)游戏不在线判定
	 * @return true 为当天首次进入游戏 反之 则不是
	 */
	public boolean isNewDay() {
		getCurTime();
		SimpleDateFormat dataFomat = new SimpleDateFormat("yyyy年MM月dd日");

		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(lastLoginTime));
		long lastLoginSysRuntimes = this.lastLoginSysRuntimes;
		// Read once: the network callback may set the field while this method runs.
		boolean isConectInternet = this.isConectInternet;
		long curSysRuntime = System.nanoTime();
		MyLog.e("isNewDay","0000");

		/** 判定时间是否修改标记 */
		boolean isChangeTime = false;
		/** 与最后登录时间是否不在同一天 */
		boolean isChangeDay = false;
		/** 当前日期的String */
		String currDate = null;

		String lastDate = dataFomat.format(cal.getTime());
		/** 联网时以网络时间为准,并检查本地时间是否正确 */
		if (isConectInternet) {
			if(!dataFomat.format(new Date(curInternetTime)).equals(dataFomat.format(new Date(System.currentTimeMillis()))))
				ToastUtil.show("本地时间不对!");
			currDate = dataFomat.format(new Date(curInternetTime));
		}
		// The first launch counts as a new day and records the login baseline that later offline
		// checks use.
		if (isFisrtIntoGame) {
			SPUtil.getInstance().commit("isFisrtIntoGame", false);
			SPUtil.getInstance().commit("lastLoginTime", TimeUtils.millis());
			SPUtil.getInstance().commit("lastLoginSysRuntimes", TimeUtils.nanoTime());
			if (isConectInternet) {
				SPUtil.getInstance().commit("lastInternetTime", curInternetTime);
				lastInternetTime = curInternetTime;
			}
			return true;
		} else {
			if (isConectInternet) {
				// Online, the day is judged against the date of the last stored network time, not
				// lastLoginTime. A stored 0 formats to an epoch-era date, so the first online
				// check returns true.
				if (!currDate.equals(dataFomat.format(new Date(lastInternetTime)))) {
					SPUtil.getInstance().commit("lastInternetTime", curInternetTime);
					lastInternetTime = curInternetTime;
					SPUtil.getInstance().commit("lastLoginTime", TimeUtils.millis());
					SPUtil.getInstance().commit("lastLoginSysRuntimes", TimeUtils.nanoTime());
					return true;
				}
				return false;
			} else {
				currDate = dataFomat.format(new Date(TimeUtils.millis()));
				// Offline, a new day counts only if the runtime counter is below the stored one,
				// meaning its origin has changed since that login, or if runtime and wall-clock
				// elapsed time agree within 10,000,000 ms. Example: a login at 23:00 checked at
				// 01:00 next day, with 2 h on both clocks, gives a gap near 0 and returns true.
				// Moving the clock a day ahead gives a gap near 86,400,000 and returns false.
				if (curSysRuntime < lastLoginSysRuntimes && !currDate.equals(lastDate)) {
					isChangeTime = true;
				} else if (Math.abs((TimeUtils.nanosToMillis(curSysRuntime - lastLoginSysRuntimes)
						- (TimeUtils.millis() - lastLoginTime))) < 10000000L && !currDate.equals(lastDate)) {
					isChangeTime = true;
				} else {
					isChangeTime = false;
				}
				isChangeDay = !currDate.equals(lastDate);
				if( isChangeTime && isChangeDay ){
					SPUtil.getInstance().commit("lastLoginSysRuntimes", TimeUtils.nanoTime());
					SPUtil.getInstance().commit("lastLoginTime", TimeUtils.millis());
					return true;
				}
				return false;
			}
		}
	}
	
	/**间隔时间*/
	public long getDisTime(){
		getCurTime();
		long curSysRuntime = TimeUtils.nanoTime();
		long timeCha;
		// Elapsed time is measured from stamina_time, using network time when the last request
		// succeeded and the local clock otherwise.
		if(isConectInternet)
			timeCha = curInternetTime-stamina_time;
		else
			timeCha = TimeUtils.millis()-stamina_time;
		
		// If the runtime counter has not gone back and differs from that figure by 10,000 ms or
		// more, the runtime figure is used. Example offline: a stamp made one hour ago, with the
		// clock since moved five hours ahead, reads 6 h by clock but 1 h by runtime, so 1 h is
		// returned.
		if (curSysRuntime>=lastSystemRuntimes && Math.abs((curSysRuntime - lastSystemRuntimes)/1000000 - timeCha)>=10000) {
			timeCha = (curSysRuntime - lastSystemRuntimes)/1000000;
			
		}
		return timeCha;
	}

}
