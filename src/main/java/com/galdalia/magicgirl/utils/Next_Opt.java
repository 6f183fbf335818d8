package com.galdalia.magicgirl.utils;

/**
 * 非常类似于runnable,用于需要回调的地方
 *
 */
public interface Next_Opt {
	
	/**
	 * 执行下一步动作
	 */
	void nextDone();

}
