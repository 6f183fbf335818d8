package com.dravora;

import com.galdalia.magicgirl.utils.debug.MyLog;

/** The same log as MyLog, under the name the pay code uses. */
public class LogS
{
	public static void e(String tag, String msg) {
		MyLog.e(tag, msg);
	}
}
