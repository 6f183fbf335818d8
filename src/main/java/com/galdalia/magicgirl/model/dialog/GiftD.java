/*
 * Builds a full-screen purchase dialog for one of five gift offers and handles its two buttons.
 * The constructor picks a layout by kind, adds that offer's images at fixed coordinates, places
 * the shared buy and close buttons, and registers itself as the listener on both. On release,
 * close dismisses the dialog through MyDialog, passing faildOpt when one was given. Buy maps the
 * kind to a PayUtil.PayType and hands it, with both callbacks, to the screen's pay method. Both
 * callbacks stay null when the two-argument constructor is used.
 */
package com.galdalia.magicgirl.model.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.dravora.PayUtil;

/**
 * 购买
 */
public class GiftD extends Group implements Button.InputListenerEx {

	/**
	 * Chooses both the image layout built in the constructor and the pay type picked in touchUp. A
	 * new constant needs a case in both switches, or it gets no images and buying passes a null
	 * pay type.
	 */
	public enum GiftKind {
		newGift, cannianGift, baozouGift,zhiyu,yuannian,
	}
	/**
	 * Set once at construction and read again in touchUp to choose the pay type.
	 */
	private GiftKind kind;
	private Button buyBtn;
	private Button btnBack;
	/**
	 * succOpt only ever reaches screen.pay, while faildOpt also goes to dismiss when the close
	 * button is released.
	 */
	private Next_Opt succOpt;
	private Next_Opt faildOpt;

	/**
	 * Screen whose pay method carries out the purchase when the buy button is released.
	 */
	FatherScreen screen;

	/**
	 * Delegates the layout to the other constructor first. Setting the callbacks afterwards is
	 * fine because they are only read when a button is released.
	 */
	public GiftD(FatherScreen screen,GiftKind kind, Next_Opt succOpt, Next_Opt faildOpt) {
		this(screen,kind);
		this.succOpt = succOpt;
		this.faildOpt = faildOpt;
	}

	public GiftD(FatherScreen screen,GiftKind kind) {
		this.screen = screen;
		this.kind = kind;
		// The group spans the whole screen, and every offer image and button is placed at absolute
		// coordinates inside it.
		setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
		// Both buttons are created once and only positioned and sized per kind. Buy draws a text
		// image over a common background, while close uses the X texture alone.
		buyBtn = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/btnBg.png"),MyAsset.getInstance().getTexture("text_img/buy.png"));
		btnBack = new ColorChangeBtn(MyAsset.getInstance().getTexture("XBtn.png"));
		Image img;
		switch (kind) {
		case newGift:
			img = new Image(MyAsset.getInstance().getTexture("buyRes/newBg.png"));
			img.setPosition(133, 79);
			addActor(img);
			// With Align.center these coordinates give the button's center. baozouGift, zhiyu and
			// yuannian instead give the bottom-left corner and set an explicit size.
			buyBtn.setPosition(517, 141,Align.center);//按钮
			btnBack.setSize(39, 39);
			btnBack.setPosition(730,337);//叉叉
			break;
		case cannianGift:
			img = new Image(MyAsset.getInstance().getTexture("buyRes/cannianBg.png"));
			img.setPosition(157, 38);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/cannian_jg.png"));
			img.setPosition(651, 37);
			addActor(img);
			
			buyBtn.setPosition(528, 101,Align.center);//按钮
			btnBack.setSize(43, 43);
			btnBack.setPosition(742,362);//叉叉
			break;
		case baozouGift:
			img = new Image(MyAsset.getInstance().getTexture("buyRes/giftBg.png"));
			img.setPosition(280, 73);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/bz_role.png"));
			img.setPosition(86, 71);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/title_bg.png"));
			img.setPosition(339, 373);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/bz_text.png"));
			img.setPosition(450, 384);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/giftItemBg.png"));
			img.setPosition(476, 168);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/bz_item.png"));
			img.setPosition(504, 177);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/ba_icon.png"));
			img.setPosition(466, 269);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/bz_jg.png"));
			img.setPosition(702, 74);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/bz_ts_1.png"));
			img.setPosition(547, 258);
			addActor(img);
			
			buyBtn.setPosition(558,103);
			buyBtn.setSize(132, 50);
			btnBack.setSize(43, 43);//叉叉
			btnBack.setPosition(772, 383);
			break;
		case zhiyu:
			img = new Image(MyAsset.getInstance().getTexture("buyRes/giftBg.png"));
			img.setPosition(298, 74);
			img.setSize(560, 325);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/light_bg.png"));
			img.setPosition(522, 87);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/zy_jg.png"));
			img.setPosition(686, 263);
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
			img = new Image(MyAsset.getInstance().getTexture("buyRes/zy_yjg.png"));
			img.setPosition(529, 95);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/zy_text.png"));
			img.setPosition(490, 366);
			addActor(img);
			
			buyBtn.setPosition(626,110);
			buyBtn.setSize(131, 49);
			// Here and in yuannian the close button keeps its texture's own size, because no
			// setSize is called for it.
			btnBack.setPosition(814, 354);//叉叉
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
			img = new Image(MyAsset.getInstance().getTexture("buyRes/yn_yjg.png"));
			img.setPosition(499, 95);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/yn_text.png"));
			img.setPosition(473, 366);
			addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("buyRes/yn_jg.png"));
			img.setPosition(678, 265);
			addActor(img);
			
			buyBtn.setPosition(613,110);
			buyBtn.setSize(131, 49);
			btnBack.setPosition(798, 352);//叉叉
			break;
		// Every constant already has its own case, so a kind landing here would show only the two
		// buttons.
		default:
			break;
		}

		// The buttons are added after the offer images, so they draw above them and are hit first.
		addActor(buyBtn);
		buyBtn.addListener(this);
		btnBack.addListener(this);
		addActor(btnBack);

	}

	/**
	 * The same listener serves both buttons, so either press plays the click sound. The button's
	 * action waits for the release.
	 */
	@Override
	public boolean touchDown(Actor actor) {
		Sound_Util.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		// Compared by identity with the two button fields, since this one listener is attached to
		// both.
		if (actor == btnBack) {
			// When a failure callback exists it is handed to dismiss, so closing without buying
			// reaches the caller.
			if (faildOpt != null) {
				MyDialog.getInst().dismiss(faildOpt);
			}else {
				MyDialog.getInst().dismiss();
			}
		}else if(actor == buyBtn){
			// For example, a baozouGift dialog maps to PayType.gift30, which goes to screen.pay
			// with succOpt and faildOpt. The dialog is not dismissed here.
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
			case yuannian:
				payType = PayUtil.PayType.gift15;
				break;
			case zhiyu:
				payType = PayUtil.PayType.gift8;
				break;
			default:
				break;
			}
			screen.pay(payType, succOpt, faildOpt);
		}

	}

}
