package com.galdalia.magicgirl.data;

/**
 * Entries are lowercase, so name() and valueOf() use these exact spellings.
 */
public enum TokenType {
	coin, //金币
	mjs, //魔晶石
	tl;//体力
}
