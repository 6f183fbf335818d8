package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the Egame (China Telecom) payment SDK, which can't be had here. No billing
 * service is reachable, so every purchase answers unpaid: payFailed before init, payCancel
 * after it. Only a test's own call to setPaidForTests(true) makes it answer paySuccess.
 */
public class EgamePay {
	/** The error code payFailed gets when pay is called before init. */
	public static final int NOT_INITIALIZED = -1;

	private static Activity activity;
	private static boolean paid;

	public static void init(Activity act) {
		activity = act;
	}

	public static void pay(Activity act, Map<String, String> params, EgamePayListener listener) {
		if (activity == null) {
			listener.payFailed(params, NOT_INITIALIZED);
		} else if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payCancel(params);
		}
	}

	/** For tests only: makes the following purchases answer paid (true) or unpaid (false). */
	public static void setPaidForTests(boolean isPaid) {
		paid = isPaid;
	}
}
