/*
 * Maps short codes to display labels: Chinese words for motion properties, "and"/"or", the
 * comparison signs ">", "=" and "<", change modes, tracking modes, and "1" for MOVE. byValue does
 * the reverse lookup with a linear scan over values().
 */
package com.galdalia.jar.data;

public enum CN {
	DQZ("当前帧"),
	XZB("X坐标"),
	YZB("Y坐标"),
	BJ("半径"),
	BJFX("半径方向"),
	TS("条数"),
	FW("范围"),
	JD("角度"),
	ZQ("周期"),
	SD("速度"),
	SDFX("速度方向"),
	JSD("加速度"),
	JSDFX("加速度方向"),
	FSFS("发射方式"),
	SM("生命"),
	KB("宽比"),
	GB("高比"),
	QIE("且"),
	HUO("或"),
	DAY(">"),
	DENGY("="),
	XY("<"),
	
	BHD("变化到"),
	ZJ("增加"),
	JS("减少"),
	ZB("正比"),
	
	MOVE("1"),
	
	CSZZ("初始追踪"),
	SZZZ("始终追踪");
	
	private final String value;
	
	private CN(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
			
	/**
	 * Matching uses exact String.equals. An unknown label, or null, finds nothing and throws an
	 * IllegalArgumentException with no message.
	 */
	public static CN byValue(String eName) {
		// 遍历enum的所有常量值
		for (CN tmp : CN.values()) {
			// 比较枚举里字段的值 和 "参数"eName的值
			if (tmp.value.equals(eName))
				return tmp;
		}
		throw new IllegalArgumentException();
	}
}
