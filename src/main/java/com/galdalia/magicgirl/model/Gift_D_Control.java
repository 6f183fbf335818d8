/*
 * Opens the gift dialog and reports whether the new-player gift offer should be shown, based on a
 * stored purchase flag.
 */
package com.galdalia.magicgirl.model;

import com.galdalia.helper.SPUtil;
import com.galdalia.magicgirl.model.dialog.GiftD;
import com.galdalia.magicgirl.model.dialog.TabCard;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.utils.MyDialog;

public class Gift_D_Control {
	public static void showCanNian(FatherScreen screen, TabCard selectCard) {
		MyDialog.getInst().show(screen, new GiftD(screen, GiftD.GiftKind.cannianGift));
	}
	
	public static boolean isShowNew(){
		// The missing key falls back to false, so the offer shows until a purchase has been
		// stored.
		Boolean newIsBuy = (Boolean) SPUtil.getInstance().getData("giftNewIsBuy", SPUtil.SPValueType.BOOL, false);
		if(!newIsBuy){
			//没有购买
			return true;
		}
		return false;
	}
}
