/*
 * Shared constants: millisecond lengths of a minute, hour and day, and the back button position.
 */
package com.galdalia.magicgirl.data;

/**
 * @类说明：常用的一些变量
 */
public class Final_Static {
	public static final int ONE_MIN  = 1000*60;//一分钟的毫秒数
	public static final int ONE_HOUR = 1000*60*60;//一小时的毫秒数
	public static final int ONE_DAY  = 1000*60*60*24;//一天的毫秒数
	
	//返回按钮的坐标
	public static final int BACK_BTN_X = 6;
	public static final int BACK_BTN_Y = 478;
	
}
