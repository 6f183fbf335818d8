package com.dravora;

import android.app.Activity;

/**
 * Entry point for purchases: hands each one on to the Egame SDK through EgameUtil.
 */
public class PayUtil {
	/**
	 * The packs on sale. EgameUtil picks each pack's SDK alias by ordinal, so the order here is
	 * the order of EgameUtil.PROP_ALIAS: by price, with gift10_login sharing gift10's alias.
	 */
	public enum PayType {
		giftNew, mjs2, mjs4, mjs6, gift8, gift10, gift15, gift20, gift30, gift10_login
	}

	public interface IPayCallback {
		void onPayFinish(boolean isPayOk);
	}

	public static void pay(Activity act, PayType type, IPayCallback callback) {
		EgameUtil.pay(act, type, callback);
	}
}
