/*
 * Reads the device's IMEI and IMSI through TelephonyManager and keeps each in a static field after
 * the first read. Later calls return the kept value without asking the system again.
 */
package com.galdalia.magicgirl.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class AndroidUtil {
	
    private static String mImsi = null;
    private static String mImei = null;
    
    public static String getImei(Context ctx) {
        String imei = null;
        try {
        	// A null result is not kept. A read that returns null, or that throws and is
        	// swallowed, is tried again on the next call.
        	if(mImei == null){
        		TelephonyManager tm = (TelephonyManager)
        				ctx.getSystemService(Context.TELEPHONY_SERVICE);
                        imei = tm.getDeviceId();
                        mImei=imei;
        	}else{
        		return mImei;
        	}
        } catch (Exception e) {
            // 获取失败时返回null
        }
        return imei;
    }
    
    public static String getImsi(Context ctx) {
        String imsi = null;
        try {
        	if(mImsi == null){
        		TelephonyManager mTelephonyMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE); 
        		imsi = mTelephonyMgr.getSubscriberId(); 
        		mImsi=imsi;
        	}else{
        		return mImsi;
        	}
        } catch (Exception e) {
            // 获取失败时返回null
        }
        return imsi;
    }
    
}
