/*
 * Connects game purchases to the EgamePay SDK. init passes the activity to both EgamePay and
 * OBilling. pay turns a PayUtil.PayType into a tool alias, starts OBilling billing and submits the
 * alias to EgamePay, and the listener reports the outcome to the caller's callback as a boolean.
 */
package com.dravora;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.lylib.OBilling;

import java.util.HashMap;
import java.util.Map;

public class EgameUtil {
	/**
	 * Looked up by PayType ordinal, so the entries must follow the enum's declaration order; an
	 * ordinal of 10 or more throws ArrayIndexOutOfBoundsException.
	 */
	private static String [] PROP_ALIAS = {"TOOL1","TOOL2","TOOL3","TOOL4","TOOL5","TOOL6","TOOL7","TOOL8","TOOL9","TOOL6"};
	public static void init(Activity act){
		EgamePay.init(act);
		OBilling.init(act);
	}
	public static void pay(final Activity act,PayUtil.PayType type,final PayUtil.IPayCallback callback){
		LogS.e("MyTag", "EgameUtil pay");
		String alias = PROP_ALIAS[type.ordinal()];
		LogS.e("MyTag", "alias="+alias);
		final HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("toolsAlias", alias);
		
		// Cancel and failure both report false, so the callback cannot tell them apart; only
		// paySuccess reports true.
		EgamePayListener payResultListener = new EgamePayListener() {
			
			// 支付取消
			@Override
			public void payCancel(Map<String, String> arg0) {
				LogS.e("MyTag", "payCancel");
				callback.onPayFinish(false);
			}
			// 支付失败
			@Override
			public void payFailed(Map<String, String> arg0, int arg1) {
				LogS.e("MyTag", "payFaild=");
				LogS.e("MyTag", "arg0="+arg0);
				LogS.e("MyTag", "arg1="+arg1);
				callback.onPayFinish(false);
			}
			// 支付成功
			@Override
			public void paySuccess(Map<String, String> arg0) {
				LogS.e("MyTag", "paySuccess=");
				LogS.e("MyTag", "arg0="+arg0);
				callback.onPayFinish(true);
			}
		};
		OBilling.startBilling(act);
		EgamePay.pay(act, paramsMap, payResultListener);
	}
}
