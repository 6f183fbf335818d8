/*
 * Names the tabs a shop dialog can open on; TeamD opens ShopD on stamina.
 */
package com.galdalia.magicgirl.model.dialog;

public enum TabCard {
	all(), stamina(), coin(), mjs(), achievement(), dayTask()
}
