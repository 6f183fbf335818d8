package com.galdalia.magicgirl.utils;

/**
 * 需要排序的数组必须实现的接口
 */
public interface I_Sort {
	
	/**
	 * 排序时使用的排序算法
	 */
	void sort();

}
