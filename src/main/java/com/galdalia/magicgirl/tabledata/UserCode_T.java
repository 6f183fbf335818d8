package com.galdalia.magicgirl.tabledata;

import com.badlogic.gdx.utils.JsonValue;

/**
 * A redeem code and its award entries, kept as read.
 */
public class UserCode_T
{
	String code;
	JsonValue award;
	public void setCode(String code) {
		this.code = code;
	}
	public JsonValue getAward() {
		return award;
	}
	public void setAward(JsonValue award) {
		this.award = award;
	}
}
