/*
 * Shows a network-type dialog holding an empty actor, then requests the bag endpoint on a
 * background thread. It then dismisses the dialog and passes a status string to the caller's
 * callback. The callback gets "2" once the GET returns without throwing. It gets "-1" when no IP
 * is found or any exception occurs. The response body is not passed on.
 */
package com.galdalia.magicgirl.model;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.utils.AndroidUtil;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.dravora.HttpUtil;

public class HttpConn {
	// 获取一次网络数据的类
	private static Actor process;
	/** The bag server's address; the system property magicgirl.bagServer points it elsewhere. */
	private static final String BAG_SERVER = System.getProperty("magicgirl.bagServer", "https://203.0.113.10:83");
	
	public interface HttpCallBack {
		public void deal(String data);
	}

	public static void showHideDialog(FatherScreen screen, final HttpCallBack httpCallBack) {
		MyDialog.getInst().show(screen, new Actor(), FatherScreen.BackType.NET, MyDialog.ShowStyle.pop, true);
		// 链接
		new Thread() {
			@Override
			public void run() {
				try {
					// Gdx.app is cast to an Android Context, so this works only under the Android
					// backend. Elsewhere the cast throws and the callback receives "-1".
					Context context = (Context) Gdx.app;
					String ip = HttpUtil.getIp(context);
					if (ip != null) {
						String url = MyUtil.concat(BAG_SERVER, "/AppXml/GetBag.aspx?ip=", ip,
								"&appkey=YOUR_APP_KEY&imsi=", AndroidUtil.getImsi(context));
						HttpUtil.httpGet(url);
						callBackDeal(httpCallBack, "2");
					} else {
						callBackDeal(httpCallBack, "-1");
					}
				} catch (Exception e) {
					callBackDeal(httpCallBack, "-1");
					e.printStackTrace();
				}
			}

			private void callBackDeal(final HttpCallBack httpCallBack, final String result) {
				// The dialog dismissal and the callback must run on the libGDX render thread, so
				// they are posted rather than run on this worker thread.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						MyDialog.getInst().dismiss(new Next_Opt() {
							@Override
							public void nextDone() {
								httpCallBack.deal(result);
							}
						});
					}
				});
			}
		}.start();
	}

}
