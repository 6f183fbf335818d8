package com.galdalia.magicgirl.model;

import android.annotation.SuppressLint;

import com.badlogic.gdx.math.MathUtils;

/**
 * Countdown timer. The formatted text is cached in result and is only recomputed by reduce, or by
 * the first getTime call after construction or resumeTime.
 */
public class DCTimer {
	
	public enum DateType{
		HHMMSS, MMSS
	}
	private DateType type;
	private float time;
	private boolean is2zero;
	private String result;

	/**
	 * @param type
	 *            时间的显示格式
	 * @param initTime
	 *            初始时间
	 */
	public DCTimer(DateType type, float initTime) {
		if (initTime < 0.f) {
			throw new IllegalArgumentException("请传入一个大于0的时间");
		}
		this.type = type;
		this.time = initTime;
	}

	/**
	 * 时间设为零
	 * 
	 * @param type
	 *            时间的显示格式
	 */
	public DCTimer(DateType type) {
		this.type = type;
	}

	/**
	 * 重新开始计时
	 * 
	 * @param initTime
	 *            初始时间
	 */
	public void resumeTime(float initTime) {
		this.time = initTime;
		is2zero = false;
		result = null;
	}

	/**
	 * @return 时间的格式化文字内容
	 */
	public String getTime() {
		if (result == null)
			result = transform(MathUtils.ceil(time));
		return result;
	}

	/**
	 * @return 剩余的时间
	 */
	public int getTimeInt() {
		// Truncates, while the text rounds up: 2.7 seconds gives 2 here but shows as 3.
		return (int) time;
	}

	/**
	 * 执行计时
	 * 
	 * @param delta
	 * @return 格式话后的时间内容
	 */
	public String reduce(float delta) {
		// Once zero is reached, the cached text is returned unchanged. Only resumeTime clears
		// is2zero.
		if (is2zero) {
			time = 0;
		} else {
			time -= delta;
			if (time <= 0) {
				time = 0;
				is2zero = true;
			}
			// ceil keeps 0.2 seconds left showing as 00:01 until time really reaches 0.
			result = transform(MathUtils.ceil(time));
		}
		return result;
	}

	/**
	 * @return 时间是否已为0
	 */
	public boolean isIs2zero() {
		return is2zero;
	}

	@SuppressLint("DefaultLocale")
	/**把输入时间转换为对应string显示
	 * @param time 传整数
	 * @return 转换后时间
	 */
	public String transform(int time) {
		String info = null;
		switch (type) {
		case HHMMSS:
			// Example: 3725 gives 01:02:05.
			int hh = time / 60 / 60;
			int mm = time % 3600 / 60;
			int ss = time % 3600 % 60;
			info = String.format("%02d:%02d:%02d", hh, mm, ss);
			break;
		case MMSS:
			// Minutes are not capped here: 3725 gives 62:05.
			mm = time / 60;
			ss = time % 3600 % 60;
			info = String.format("%02d:%02d", mm, ss);
			break;
		}
		return info;
	}

	@SuppressLint("DefaultLocale")
	/**把输入时间转换为对应string显示
	 * @param timeF 传浮点数
	 * @return 转换后时间string
	 */
	public String transform(float timeF) {
		// Rounds up before formatting, so 59.3 shows as 01:00 in MMSS.
		int time = MathUtils.ceil(timeF);
		String info = null;
		switch (type) {
		case HHMMSS:
			int hh = time / 60 / 60;
			int mm = time % 3600 / 60;
			int ss = time % 3600 % 60;
			info = String.format("%02d:%02d:%02d", hh, mm, ss);
			break;
		case MMSS:
			mm = time / 60;
			ss = time % 3600 % 60;
			info = String.format("%02d:%02d", mm, ss);
			break;
		}
		return info;
	}
}
