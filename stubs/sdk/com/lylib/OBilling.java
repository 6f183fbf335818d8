package com.lylib;

import android.app.Activity;

/**
 * Stand-in for the operator billing SDK (com.lylib), which can't be had here. The game only
 * initialises it and tells it a purchase is starting; the purchase itself is answered by
 * EgamePay, so this stand-in keeps no state and charges nothing.
 */
public class OBilling {
	public static void init(Activity act) {
	}

	public static void startBilling(Activity act) {
	}
}
