/*
 * Builds a full-screen shop dialog with three tabs (magic crystal, coin and stamina), three
 * purchasable items read from a table per tab, and a gift image with a gift purchase button. Every
 * constructor funnels into the six-argument one, which stores callbacks that are later handed to
 * screen.pay, screen.payMJS or MyDialog.dismiss. currCard is the shared tab state: resetBtn greys
 * a tab, clickBtn whitens the new one and calls showItem to rebuild the item row. Each Item builds
 * one card with its own buy button: stamina and coin buys are paid by deducting crystals, while
 * crystal buys go through the screen's payment call.
 */
package com.galdalia.magicgirl.model.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.data.Final_Static;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.data.TokenType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.model.task.Comp_Cond;
import com.galdalia.magicgirl.model.task.Task;
import com.galdalia.magicgirl.screen.Biandui_Screen;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.screen.ZhaohuanTwo_Screen;
import com.galdalia.magicgirl.screen.Zhaohuan_Screen;
import com.galdalia.magicgirl.tabledata.Token_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.Stamina_Sys;
import com.galdalia.magicgirl.utils.debug.MyLog;
import com.galdalia.magicgirl.utils.debug.ToastUtil;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.NormalBtn;
import com.dravora.PayUtil;

public class ShopD extends Group implements Button.InputListenerEx {

	private Button btnBack;
	private Button mjsBtn;
	private Button coinBtn;
	private Button staBtn;
	private FatherScreen screen;

	/**
	 * The tab whose items are shown; it also picks the gift pay type and which tab clickBtn greys
	 * next.
	 */
	private TabCard currCard;
	/**
	 * Success and failure callbacks are only passed through to the screen's pay calls, never run
	 * here.
	 */
	private Next_Opt succOpt;
	private Next_Opt faildOpt;
	/**
	 * Passed unchanged to screen.pay and screen.payMJS.
	 */
	private boolean isStay;
	/**
	 * When non-null, the back button dismisses with this callback instead of a plain dismiss.
	 */
	private Next_Opt backOpt;
	private HorizontalGroup itemG;
	private Group giftG;
	private Button giftBtn;

	public ShopD(FatherScreen screen, TabCard selectCard, Next_Opt succOpt,
			Next_Opt faildOpt) {
		// The failure callback doubles as the back callback, and isStay defaults to false.
		this(screen, selectCard, succOpt, faildOpt, faildOpt, false);
	}

	public ShopD(FatherScreen screen, TabCard selectCard, Next_Opt succOpt,
			Next_Opt faildOpt, boolean isStay) {
		// Same as above, but the caller picks isStay.
		this(screen, selectCard, succOpt, faildOpt, faildOpt, isStay);
	}

	public ShopD(FatherScreen screen, TabCard selectCard, Next_Opt succOpt,
			Next_Opt faildOpt, Next_Opt backOpt, boolean isStay) {
		this.succOpt = succOpt;
		this.faildOpt = faildOpt;
		this.backOpt = backOpt;
		this.isStay = isStay;
		this.screen = screen;
		setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);

		btnBack = new ColorChangeBtn(MyAsset.getInstance().getTexture(
				"screenBackBtn.png"));
		btnBack.setPosition(Final_Static.BACK_BTN_X, Final_Static.BACK_BTN_Y);
		btnBack.addListener(this);
		addActor(btnBack);

		mjsBtn = new NormalBtn(MyAsset.getInstance().getTexture(
				"buyRes/selectCardBg.png"), MyAsset.getInstance().getTexture(
				"text_img/mjs.png"));
		mjsBtn.setPosition(799, 322);
		addActor(mjsBtn);
		mjsBtn.addListener(this);

		coinBtn = new NormalBtn(MyAsset.getInstance().getTexture(
				"buyRes/selectCardBg.png"), MyAsset.getInstance().getTexture(
				"text_img/jb.png"));
		coinBtn.setPosition(799, 270);
		addActor(coinBtn);
		coinBtn.addListener(this);

		staBtn = new NormalBtn(MyAsset.getInstance().getTexture(
				"buyRes/selectCardBg.png"), MyAsset.getInstance().getTexture(
				"text_img/tl.png"));
		staBtn.setPosition(799, 218);
		addActor(staBtn);
		staBtn.addListener(this);

		// Initial highlight: the two tabs other than selectCard are greyed, and the selected one
		// keeps its default colour.
		currCard = selectCard;
		switch (selectCard) {
		case stamina:
			resetBtn(TabCard.coin);
			resetBtn(TabCard.mjs);
			break;
		case coin:
			resetBtn(TabCard.mjs);
			resetBtn(TabCard.stamina);
			break;
		case mjs:
			resetBtn(TabCard.coin);
			resetBtn(TabCard.stamina);
			break;
		default:
			break;
		}

		Image bg = new Image(MyAsset.getInstance().getTexture(
				"buyRes/shopBg.png"));
		bg.setTouchable(Touchable.disabled);
		bg.setPosition(122, 15);
		addActor(bg);

		itemG = new HorizontalGroup();
		itemG.space(10);
		itemG.setPosition(186, 185);
		addActor(itemG);

		giftG = new Group();
		addActor(giftG);

		giftBtn = new ColorChangeBtn(MyAsset.getInstance().getTexture(
				"buyRes/giftBuy.png"));
		giftBtn.setPosition(593, 53);
		addActor(giftBtn);
		giftBtn.addListener(this);

		// Must run after itemG and giftG are created, because showItem clears and refills both.
		showItem(currCard);
	}

	public ShopD(FatherScreen screen, TabCard selectCard) {
		// No callbacks at all; with backOpt null the back button falls through to a plain dismiss.
		this(screen, selectCard, null, null, null, true);
	}

	public void resetBtn(TabCard curr) {
		switch (curr) {
		case stamina:
			staBtn.setColor(Color.LIGHT_GRAY);
			break;
		case coin:
			coinBtn.setColor(Color.LIGHT_GRAY);
			break;
		case mjs:
			mjsBtn.setColor(Color.LIGHT_GRAY);
			break;
		default:
			break;
		}
	}

	private void clickBtn(TabCard selected) {
		// Tapping the tab that is already active does nothing, so the item row is not rebuilt.
		if (currCard != selected) {
			resetBtn(currCard);
			currCard = selected;

			switch (selected) {
			case stamina:
				staBtn.setColor(Color.WHITE);
				break;
			case coin:
				coinBtn.setColor(Color.WHITE);
				break;
			case mjs:
				mjsBtn.setColor(Color.WHITE);
				break;
			default:
				break;
			}
			showItem(selected);
		}

	}

	private void showItem(TabCard selectCard) {
		// Both groups are emptied first so switching tabs replaces the cards instead of appending
		// to them.
		itemG.clear();
		giftG.clear();
		String tableName = null;
		String giftPath = null;
		switch (selectCard) {
		case stamina:
			tableName = "stamina_shop";
			giftPath = "buyRes/yuanNianLiBao.png";
			break;
		case coin:
			tableName = "coin";
			giftPath = "buyRes/zhiYuLiBao.png";
			break;
		case mjs:
			tableName = "mojingshi";
			giftPath = "buyRes/kuangBiaoLiBao.png";
			break;
		default:
			break;
		}
		// Reads rows 1, 2 and 3 of the tab's table; for the coin tab that is getData("coin", 1)
		// through getData("coin", 3).
		for (int j = 0; j < 3; j++) {
			Token_T info = Table_Manager.getInstance().getData(
					tableName, j + 1);
			Item item = new Item(selectCard, info);
			itemG.addActor(item);
		}
		// The HorizontalGroup is given its preferred size so it has real bounds at its fixed
		// position.
		itemG.setSize(itemG.getPrefWidth(), itemG.getPrefHeight());

		Image gift = new Image(MyAsset.getInstance().getTexture(giftPath));
		giftG.addActor(gift);
		giftG.setSize(gift.getWidth(), gift.getHeight());
		// With Align.topLeft, the gift image's top-left corner is placed at 210,148.
		giftG.setPosition(210, 148, Align.topLeft);
	}

	/**
	 * Wraps the label in a group of the label's size so it is laid out and scaled as one unit
	 * inside a HorizontalGroup.
	 */
	private Group getNumL(String text, TTFLabel.TTFLabelStyle style) {
		Group group = new Group();
		TTFLabel numL = new TTFLabel(text, style);
		group.addActor(numL);
		group.setSize(numL.getWidth(), numL.getHeight());
		return group;
	}

	@Override
	public boolean touchDown(Actor actor) {
		// Every press on any registered button is logged before being accepted.
		MyLog.e("touchDown", "" + actor.toString());
		return true;
	}

	@Override
	public void touchUp(Actor actor) {

		if (actor == btnBack) {
			if (backOpt != null) {
				MyDialog.getInst().dismiss(backOpt);
			} else {
				MyDialog.getInst().dismiss();
			}
		} else if (actor == staBtn) {
			clickBtn(TabCard.stamina);
		} else if (actor == coinBtn) {
			clickBtn(TabCard.coin);
		} else if (actor == mjsBtn) {
			clickBtn(TabCard.mjs);
		} else if (actor == giftBtn) {
			// The gift pay type follows the active tab: stamina gives gift15, coin gives gift8 and
			// mjs gives gift20.
			PayUtil.PayType payType = null;
			switch (currCard) {
			case stamina:
				payType = PayUtil.PayType.gift15;
				break;
			case coin:
				payType = PayUtil.PayType.gift8;
				break;
			case mjs:
				payType = PayUtil.PayType.gift20;
				break;
			default:
				break;
			}
			screen.pay(payType, succOpt, faildOpt, isStay);
		}
	}

	/**
	 * One shop card; 92.5 is the horizontal centre line that the icon, price, amount and buy
	 * button are all aligned on.
	 */
	private class Item extends Group {

		public Item(final TabCard selectCard, final Token_T tokenInfo) {
			Image bg = new Image(MyAsset.getInstance().getTexture(
					"buyRes/itemBg.png"));
			bg.setY(70);
			addActor(bg);
			// The background is raised by 70, and the card height adds that 70, leaving room below
			// for the price and buy button; a 200-high background gives a 270-high card.
			setSize(bg.getWidth(), bg.getHeight() + bg.getY());
			Image bigIcon = new Image(MyAsset.getInstance().getTexture(
					MyUtil.concat("buyRes/", tokenInfo.getIcon(), ".png")));
			bigIcon.setPosition(92.5f, 143f, Align.center);
			addActor(bigIcon);

			HorizontalGroup numGroup = new HorizontalGroup();
			numGroup.space(8);
			Image numInfo = null;
			Image zsBg = new Image(MyAsset.getInstance().getTexture(
					"buyRes/zsBg.png"));
			zsBg.setPosition(92.5f, 57, Align.center);
			addActor(zsBg);
			HorizontalGroup priceGroup = new HorizontalGroup();
			priceGroup.space(8);
			addActor(priceGroup);
			// Stamina and coin items are priced in diamonds (icon plus number), while crystal
			// items show a money string such as "￥   6".
			switch (selectCard) {
			case stamina:
				Image priceIcon = new Image(MyAsset.getInstance().getTexture(
						"common/diamondIcon.png"));
				priceIcon.setSize(23, 23);
				priceGroup.addActor(priceIcon);
				TTFLabel priceL = new TTFLabel(tokenInfo.getPrice() + "",
						new TTFLabel.TTFLabelStyle(28, Color.WHITE, true));
				priceGroup.addActor(priceL);

				numInfo = new Image(MyAsset.getInstance().getTexture(
						"common/staIcon.png"));
				numGroup.addActor(numInfo);
				break;
			case coin:
				Image priceIcon1 = new Image(MyAsset.getInstance().getTexture(
						"common/diamondIcon.png"));
				priceIcon1.setSize(23, 23);
				priceGroup.addActor(priceIcon1);
				TTFLabel priceL1 = new TTFLabel(tokenInfo.getPrice() + "",
						new TTFLabel.TTFLabelStyle(28, Color.WHITE, true));
				priceGroup.addActor(priceL1);

				numInfo = new Image(MyAsset.getInstance().getTexture(
						"common/coinIcon.png"));
				numGroup.addActor(numInfo);
				break;
			case mjs:
				TTFLabel priceL2 = new TTFLabel("￥   " + tokenInfo.getPrice(),
						new TTFLabel.TTFLabelStyle(28, Color.WHITE, true));
				priceGroup.addActor(priceL2);

				numInfo = new Image(MyAsset.getInstance().getTexture(
						"common/diamondIcon.png"));
				numGroup.addActor(numInfo);
				break;
			default:
				break;
			}
			// The group is sized to its preferred size before centre positioning, and the scale of
			// 0.6 is applied around its own centre, so it shrinks in place.
			priceGroup.setSize(priceGroup.getPrefWidth(),
					priceGroup.getPrefHeight());
			priceGroup.setPosition(92.5f, 57, Align.center);
			priceGroup.setOrigin(Align.center);
			priceGroup.setScale(0.6f);

			Group numL = getNumL(MyUtil.concat("", tokenInfo.getNum()),
					new TTFLabel.TTFLabelStyle(30, Color.WHITE, 2, Color
							.valueOf("230b00")));
			numL.setOrigin(Align.center);
			numGroup.addActor(numL);
			// The amount group's size is the label width plus the icon width, at the icon's
			// height; the 8-unit spacing is not counted.
			numGroup.setSize(numL.getWidth() + numInfo.getWidth(),
					numInfo.getHeight());
			numGroup.setOrigin(Align.center);
			numGroup.setScale(0.6f);
			numGroup.setPosition(92.5f, 214, Align.center);
			addActor(numGroup);

			Image btnBg = new Image(MyAsset.getInstance().getTexture(
					"common/btnBg.png"));
			btnBg.setSize(125, 47);
			Button btn = new ColorChangeBtn(btnBg, MyAsset.getInstance()
					.getTexture("text_img/buy.png"));
			btn.setPosition(92.5f - btn.getWidth() / 2, -2);
			addActor(btn);
			btn.addListener(new Button.InputListenerEx() {

				@Override
				public void touchUp(Actor actor) {
					switch (selectCard) {
					case stamina:
						// addMJS with a negative price is treated as the deduction check: true
						// means the crystals were spent and the stamina is granted, false goes to
						// the toast branch.
						if (UserDataInfo.getInst().addMJS(-tokenInfo.getPrice())) {
							Stamina_Sys.getInst().addStamina(tokenInfo.getNum());
							// Only the top bar of these four screen types is refreshed; on
							// Main_Screen both crystals and stamina are updated, on the others
							// only crystals.
							if (screen instanceof Main_Screen) {
								((Main_Screen) screen).topShow.updateUIData(
										TokenType.mjs, TokenType.tl);
							} else if (screen instanceof Biandui_Screen) {
								((Biandui_Screen) screen).topShow
										.updateUIData(TokenType.mjs);
							} else if (screen instanceof Zhaohuan_Screen) {
								((Zhaohuan_Screen) screen).topShow
								.updateUIData(TokenType.mjs);
							}  else if (screen instanceof ZhaohuanTwo_Screen) {
								((ZhaohuanTwo_Screen) screen).topShow
								.updateUIData(TokenType.mjs);
							}
							// Reports the purchase to the task system so buy-type conditions can
							// be checked.
							Task.getInstance().completeCheck(
									new Task.CheckObj(Comp_Cond.CompType.buy, 0),
									new Task.CheckObj(Comp_Cond.CompType.buy, 3));
							MyDialog.getInst().show(
									screen,
									new GoodsD(
											screen,
											new ResourceData(
													ResourceData.ResourceType.RESOURCE,
													3, -1,
													tokenInfo.getNum())),
									MyDialog.ShowStyle.pop);
						} else {
							ToastUtil.show("魔晶石不足，请购买！！");
							// Too few crystals switches the dialog to the crystal tab so the
							// player can buy more.
							clickBtn(TabCard.mjs);
						}
						break;
					case coin:
						// Same flow as stamina: deduct crystals, add coins, refresh crystals and
						// coins on any of the four screen types, report the buy, then show the
						// goods popup.
						if (UserDataInfo.getInst().addMJS(-tokenInfo.getPrice())) {
							UserDataInfo.getInst().addCoin(tokenInfo.getNum());
							if (screen instanceof Main_Screen) {
								((Main_Screen) screen).topShow.updateUIData(
										TokenType.mjs, TokenType.coin);
							} else if (screen instanceof Biandui_Screen) {
								((Biandui_Screen) screen).topShow.updateUIData(
										TokenType.mjs, TokenType.coin);
							} else if (screen instanceof Zhaohuan_Screen) {
								((Zhaohuan_Screen) screen).topShow.updateUIData(
										TokenType.mjs, TokenType.coin);
							}  else if (screen instanceof ZhaohuanTwo_Screen) {
								((ZhaohuanTwo_Screen) screen).topShow.updateUIData(
										TokenType.mjs, TokenType.coin);
							}
							Task.getInstance().completeCheck(
									new Task.CheckObj(Comp_Cond.CompType.buy, 0));
							MyDialog.getInst().show(
									screen,
									new GoodsD(
											screen,
											new ResourceData(
													ResourceData.ResourceType.RESOURCE,
													1, -1, tokenInfo.getNum())),
									MyDialog.ShowStyle.pop);

						} else {
							ToastUtil.show("魔晶石不足，请购买！！");
							clickBtn(TabCard.mjs);
						}

						break;
					case mjs:
						PayUtil.PayType payType = null;
						// The table price selects the pay type: 2 gives mjs2, 4 gives mjs4 and 6
						// gives mjs6, and the item's amount is passed along with it.
						switch (tokenInfo.getPrice()) {
						case 2:
							payType = PayUtil.PayType.mjs2;
							break;
						case 4:
							payType = PayUtil.PayType.mjs4;
							break;
						case 6:
							payType = PayUtil.PayType.mjs6;
							break;
						default:
							break;
						}
						screen.payMJS(payType, tokenInfo.getNum(), succOpt,
								faildOpt, isStay);
						break;
					default:
						break;
					}
				}

				@Override
				public boolean touchDown(Actor actor) {
					// Each press on a buy button plays the click sound before the purchase runs on
					// release.
					Sound_Util.playSound("click");
					return true;
				}

			});
		}
	}

}
