package cn.egame.terminal.paysdk;

import java.util.Map;

/**
 * Stand-in for the Egame payment SDK's result listener (the vendor jar can't be had here).
 * EgamePay answers each purchase through one of these three calls.
 */
public interface EgamePayListener {
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorCode);

	void payCancel(Map<String, String> params);
}
