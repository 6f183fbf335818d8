package com.galdalia.magicgirl.model.dialog.hide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.model.dialog.GiftD;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.dravora.PayUtil;

public class HideGiftD extends Group implements Button.InputListenerEx {

	FatherScreen screen;
	private Button btnBack;
	private Button buyBtn;
	private Button duiBtn;
	public static boolean isLeft = true;

	private GiftD.GiftKind kind;
	private Next_Opt succOpt;// 成功回掉
	private Next_Opt faildOpt;// 失败回掉

	public HideGiftD(FatherScreen screen, final GiftD.GiftKind kind, Next_Opt succOpt, Next_Opt faildOpt) {
		this(screen, kind);
		this.succOpt = succOpt;
		this.faildOpt = faildOpt;
	}

	public HideGiftD(FatherScreen screen, final GiftD.GiftKind kind) {
		this.screen = screen;
		this.kind = kind;
		setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
		isLeft = !isLeft;
		float leftX = 0;
		float leftY = 0;
		float rightX = 0;
		float rightY = 0;
		buyBtn = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/btnBg.png"), MyAsset.getInstance().getTexture("text_img/lq.png"));// 领取
		btnBack = new ColorChangeBtn(MyAsset.getInstance().getTexture("XBtn.png"));// 暂不购买
		duiBtn = new ColorChangeBtn(MyAsset.getInstance().getTexture("duiBtn.png"));// 对

		switch (kind) {
		case cannianGift:
			Image img = new Image(MyAsset.getInstance().getTexture("buyRes/cannianBg.png"));
			img.setPosition(157, 38);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/zsbq.png"));
			img.setPosition(320, 260);
			addActor(img);
			buyBtn.setPosition(528, 101, Align.center);
			btnBack.setSize(43,43);
			duiBtn.setSize(43,43);
			Label hintL = new Label("前方战斗的路还很长，需要挑战的各种对手还不清楚是什么实力；是时候提高自己的综合实力了，残念礼包需要 10元 。有了这些就可以强化战斗力了，来吧！属于我的战斗！",
					new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/hide.fnt"), Color.WHITE));
			hintL.setFontScale(.57f);
			hintL.setWidth(180);
			hintL.setWrap(true);
			hintL.setPosition(638, 23);
			addActor(hintL);

			leftX = 340;
			leftY = 362;
			rightX = 742;
			rightY = 362;
			break;
		case zhiyu:
			img = new Image(MyAsset.getInstance().getTexture("buyRes/giftBg.png"));
			img.setPosition(298, 74);
			img.setSize(560, 325);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/light_bg.png"));
			img.setPosition(522, 87);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/zy_role.png"));
			img.setPosition(80, 0);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/title_bg.png"));
			img.setPosition(370, 354);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/btn_frame.png"));
			img.setPosition(588, 116);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/giftItemBg.png"));
			img.setPosition(531, 166);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/zy_item.png"));
			img.setPosition(567, 179);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/zy_icon.png"));
			img.setPosition(564, 249);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/zy_text.png"));
			img.setPosition(490, 366);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/zsbq.png"));
			img.setPosition(510, 270);
			addActor(img);
			buyBtn.setPosition(626, 110);
			buyBtn.setSize(131, 49);
			Label hintL2 = new Label("前方战斗的路还很长，需要挑战的各种对手还不清楚是什么实力；是时候提高自己的综合实力了，治愈礼包需要 8元 。有了这些就可以强化战斗力了，来吧！属于我的战斗",
					new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/hide.fnt"), Color.WHITE));
			hintL2.setFontScale(.52f);
			hintL2.setWidth(150);
			hintL2.setWrap(true);
			hintL2.setPosition(680, 250);
			addActor(hintL2);

			leftX = 350;
			leftY = 360;
			rightX = 814;
			rightY = 354;
			break;
		case yuannian:
			img = new Image(MyAsset.getInstance().getTexture("buyRes/giftBg.png"));
			img.setPosition(288, 75);
			img.setSize(553, 324);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/light_bg.png"));
			img.setPosition(524, 86);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/yn_role.png"));
			img.setPosition(75, 56);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/title_bg.png"));
			img.setPosition(355, 355);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/btn_frame.png"));
			img.setPosition(572, 116);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/giftItemBg.png"));
			img.setPosition(517, 169);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/yn_item.png"));
			img.setPosition(544, 179);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/yn_icon.png"));
			img.setPosition(545, 260);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/yn_text.png"));
			img.setPosition(473, 366);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/zsbq.png"));
			img.setPosition(480, 280);
			addActor(img);
			buyBtn.setPosition(613, 110);
			buyBtn.setSize(131, 49);
			Label hintL3 = new Label("前方战斗的路还很长，需要挑战的各种对手还不清楚是什么实力；是时候提高自己的综合实力了，怨念礼包需要 15元 。有了这些就可以强化战斗力了，来吧！属于我的战斗",
					new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/hide.fnt"), Color.WHITE));
			hintL3.setFontScale(.51f);
			hintL3.setWidth(160);
			hintL3.setWrap(true);
			hintL3.setPosition(656, 256);
			addActor(hintL3);
			leftX = 385;
			leftY = 356;
			rightX = 798;
			rightY = 352;
			break;
		default:
			break;
		}
		addActor(buyBtn);
		buyBtn.addListener(this);
		btnBack.addListener(this);
		addActor(btnBack);
		duiBtn.addListener(this);
		addActor(duiBtn);

		if (isLeft) {
			duiBtn.setPosition(leftX, leftY);
			btnBack.setPosition(rightX, rightY);
		} else {
			btnBack.setPosition(leftX, leftY);
			duiBtn.setPosition(rightX, rightY);
		}

	}

	@Override
	public boolean touchDown(Actor actor) {
		Sound_Util.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		if (actor == btnBack) {
			if (faildOpt != null) {
				MyDialog.getInst().dismiss(faildOpt);
			} else {
				MyDialog.getInst().dismiss();
			}
		} else if (actor == buyBtn || actor == duiBtn) {
			PayUtil.PayType payType = null;
			switch (kind) {
			case newGift:
				payType = PayUtil.PayType.giftNew;
				break;
			case cannianGift:
				payType = PayUtil.PayType.gift10;
				break;
			case baozouGift:
				payType = PayUtil.PayType.gift30;
				break;
			case zhiyu:
				payType = PayUtil.PayType.gift8;
				break;
			case yuannian:
				payType = PayUtil.PayType.gift15;
				break;
			default:
				break;
			}
				screen.pay(payType, succOpt, faildOpt);
		}

	}

}
