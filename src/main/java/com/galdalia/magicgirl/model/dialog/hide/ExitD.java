package com.galdalia.magicgirl.model.dialog.hide;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.epplus.publics.EPPayHelper;
import com.galdalia.magicgirl.entry.ActivityCollector;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.dravora.PayUtil;

public class ExitD extends Group implements Button.InputListenerEx {

	FatherScreen screen;
	private Button btnBack;
	private Button buyBtn;


	public ExitD(FatherScreen screen) {
		this.screen = screen;
		setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
		NineImg bg = new NineImg(NineImg.ResName.BG_FLOWER_LIGHT);
		bg.setPosition(293, 132);
		bg.setSize(411, 256);
		addActor(bg);

		Label title = new Label("退出游戏", new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/hide.fnt"), Color.WHITE));
		title.setPosition(494, 342);
		addActor(title);

		Label hint = new Label(
				"战斗就这样结束了？前方到底还有多少对手，还有多长的路要走呢！还有价值 10元 的残念礼包现在带走吗？看样子现在很累了，我需要休息一下，等恢复了体力再来战斗吧！",
				new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/hide.fnt"), Color.WHITE));
		hint.setFontScale(0.7f);
		hint.setWidth(250);
		hint.setWrap(true);
		hint.setPosition(431, 191);
		addActor(hint);

		Image role = new Image(MyAsset.getInstance().getTexture("common/role_faild.png"));
		role.setPosition(235, 139);
		role.setScale(0.8f);
		addActor(role);

		Image btnBg = new Image(MyAsset.getInstance().getTexture("common/btnBg.png"));
		btnBg.setSize(134, 51);
		buyBtn = new ColorChangeBtn(btnBg, MyAsset.getInstance().getTexture("text_img/OK.png"));// 购买
		buyBtn.setPosition(373, 117);
		addActor(buyBtn);
		buyBtn.addListener(this);

		Image btnBg1 = new Image(MyAsset.getInstance().getTexture("common/btnBg.png"));
		btnBg1.setSize(134, 51);
		btnBack = new ColorChangeBtn(btnBg1, MyAsset.getInstance().getTexture("text_img/quxiao.png"));// 取消
		btnBack.addListener(this);
		btnBack.setPosition(530, 117);
		addActor(btnBack);

	}

	@Override
	public boolean touchDown(Actor actor) {
		Sound_Util.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		if (actor == btnBack) {
			EPPayHelper.getInstance((Activity)Gdx.app).exit();
			ActivityCollector.finishAll();
		} else if (actor == buyBtn) {
					screen.pay(PayUtil.PayType.gift10, new Next_Opt() {
						@Override
						public void nextDone() {
							EPPayHelper.getInstance((Activity)Gdx.app).exit();
							ActivityCollector.finishAll();
						}
					}, new Next_Opt() {
						@Override
						public void nextDone() {
							EPPayHelper.getInstance((Activity)Gdx.app).exit();
							ActivityCollector.finishAll();
						}
					});
				
		}
	}

}
