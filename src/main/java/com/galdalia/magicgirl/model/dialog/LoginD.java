/*
 * Builds a full-screen seven-day login-reward dialog whose progress is stored through SPUtil. The
 * saved currDay (1 if never saved) decides which day's cell can be claimed, and isShowLogin says
 * whether today's reward is still unclaimed. The constructor lays out images, a close button and
 * seven LoginItem cells, four in the top row and three below. Each cell decides when it is built
 * whether it shows as claimed, locked or claimable. Claiming the one enabled cell credits coins
 * and MJS, adds a summoned monster on days 4 and 7, advances and saves currDay, clears isShowLogin
 * and pops a GoodsD summary.
 */
package com.galdalia.magicgirl.model.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.SPUtil;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.data.TokenType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.screen.ZhaohuanTwo_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.dravora.PayUtil;

import java.util.ArrayList;
import java.util.List;

/** 登录赠送 签到 */
public class LoginD extends Group implements Button.InputListenerEx {
	/**
	 * Host screen, used for the pay call, the top-bar refresh and as the owner of the GoodsD
	 * popup.
	 */
	Main_Screen screen;
	/**
	 * Day index 1 to 7, shared by every LoginItem and advanced by the claim handler.
	 */
	private int currDay;
	/**
	 * Read once here, so it keeps its opening value even after a claim commits false.
	 */
	private boolean showLogin;
	private Button btnBack;
	/**
	 * Stays null unless the condition below holds; showAllBtn checks for null before using it.
	 */
	private Group allRecieve;
	private Button allBtn;
	private Button duiBtn;

	public LoginD(Main_Screen screen, boolean isHide) {
		this.screen = screen;
		setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
		currDay = SPUtil.getInstance().getData("currDay", SPUtil.SPValueType.INT, 1);
		showLogin = SPUtil.getInstance().getData("isShowLogin");
		NineImg bg = new NineImg(NineImg.ResName.BG_FLOWER_DARK);
		bg.setBounds(102, 41, 765, 397);
		addActor(bg);
		Image bg2 = new Image(MyAsset.getInstance().getTexture("common/loginBg2.png"));
		bg2.setPosition(55, 9);
		addActor(bg2);
		Image bg3 = new Image(MyAsset.getInstance().getTexture("common/loginBg3.png"));
		bg3.setPosition(217, 54);
		addActor(bg3);
		Image titleBg = new Image(MyAsset.getInstance().getTexture("common/loginTitle0.png"));
		titleBg.setPosition(166, 368);
		addActor(titleBg);
		Image title = new Image(MyAsset.getInstance().getTexture("text_img/loginTitle1.png"));
		title.setPosition(265, 406);
		addActor(title);
		Image role = new Image(MyAsset.getInstance().getTexture("common/loginRole.png"));
		role.setPosition(-5, 26);
		addActor(role);
		btnBack = new ColorChangeBtn(MyAsset.getInstance().getTexture("XBtn.png"));
		btnBack.addListener(this);
		addActor(btnBack);
		boolean allLoginRecieve = SPUtil.getInstance().getData("allLoginRecieve");
		// The purchase panel is built only when today's reward is already claimed, isHide is true
		// and allLoginRecieve is false. Otherwise allRecieve, allBtn and duiBtn stay null, and
		// touchUp's comparisons against them never match.
		if (!showLogin && isHide && !allLoginRecieve) {
			allRecieve = new Group();
			// Hidden until showAllBtn runs. LoginItem constructors below may call it, so this
			// group must exist before the items are created.
			allRecieve.setVisible(false);
			addActor(allRecieve);
			Image img = new Image(MyAsset.getInstance().getTexture("common/infoLeft.png"));
			img.setPosition(336, 8);
			allRecieve.addActor(img);
			img = new Image(MyAsset.getInstance().getTexture("common/infoRight.png"));
			img.setPosition(598, 8);
			allRecieve.addActor(img);
			allBtn = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/allBtn.png"));
			allBtn.setPosition(463, 0);
			allRecieve.addActor(allBtn);
			allBtn.addListener(this);
			duiBtn = new ColorChangeBtn(MyAsset.getInstance().getTexture("duiBtn.png"));
			duiBtn.addListener(this);
			allRecieve.addActor(duiBtn);
			// duiBtn and the close button swap between x 229 and x 848 at the same height,
			// depending on HideGiftD.isLeft.
			if (HideGiftD.isLeft) {
				duiBtn.setPosition(229, 421, Align.center);
				btnBack.setPosition(848, 421, Align.center);
			} else {
				duiBtn.setPosition(848, 421, Align.center);
				btnBack.setPosition(229, 421, Align.center);
			}
		}else {
			// Without the panel, the close button always sits at the right-hand corner.
			btnBack.setPosition(848, 421, Align.center);
		}
		
		HorizontalGroup itemsGroup = new HorizontalGroup();
		itemsGroup.space(55);
		itemsGroup.setPosition(270, 299);
		// Builds days 1 to 4 here; the second loop runs i from 4 to 6 to give days 5 to 7.
		for (int i = 0; i < 4; i++) {
			LoginItem item = new LoginItem(i + 1);
			itemsGroup.addActor(item);
		}
		addActor(itemsGroup);
		Image otherImg0 = new Image(MyAsset.getInstance().getTexture("common/loginOther.png"));
		otherImg0.setPosition(800, 25);
		addActor(otherImg0);
		HorizontalGroup itemsGroup2 = new HorizontalGroup();
		itemsGroup2.space(55);
		itemsGroup2.setPosition(347, 164);
		for (int i = 4; i < 7; i++) {
			LoginItem item = new LoginItem(i + 1);
			itemsGroup2.addActor(item);
		}
		addActor(itemsGroup2);
	}

	private void showAllBtn() {
		if (allRecieve != null)
			allRecieve.setVisible(true);
	}

	@Override
	public boolean touchDown(Actor actor) {
		Sound_Util.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		if (actor == btnBack) {
			MyDialog.getInst().dismiss();
		} else if (actor == allBtn || actor == duiBtn) {
			// Both purchase buttons start the same pay type with no extra arguments.
			screen.pay(PayUtil.PayType.gift10_login, null, null);
		}
	}

	/**
	 * One day's cell. It reads the outer currDay and showLogin, so both must be set before any
	 * cell is constructed.
	 */
	private class LoginItem extends Group {
		private Button btn;
		private Image dayPointer;
		Image dayGift;
		SpineSkel baoxiang;
		int coinNum, mjsNum;

		public LoginItem(int day) {
			// The first switch picks the background index, an optional overlay and a gift image.
			// Day 7 gets no static gift image, so a spine chest is used further down.
			int itemBgIndex = 0;
			String imgBgPath = null;
			String imgDayGift = null;
			int imgPosY = 60;
			switch (day) {
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
				itemBgIndex = 0;
				imgDayGift = "common/normalDayGift.png";
				break;
			case 4:
				itemBgIndex = 1;
				imgBgPath = "common/4dayBg.png";
				imgDayGift = "common/4DayGift.png";
				imgPosY = 60;
				break;
			case 7:
				itemBgIndex = 2;
				imgBgPath = "common/7dayBg.png";
				imgPosY = 73;
				break;
			}
			Image bg = new Image(MyAsset.getInstance().getTexture("common/loginItemBg" + itemBgIndex + ".png"));
			bg.setPosition(40, imgPosY, Align.center);
			btn = null;
			// 初始化领取按钮
			if (day < currDay) {
				// 已领取
				btn = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/loginBtnBg2.png"),
						MyAsset.getInstance().getTexture("common/loginText2.png"));
				// Disabling touch on the whole cell stops the click listener added at the end from
				// firing, so a past day cannot be claimed again.
				setTouchable(Touchable.disabled);
			} else {
				// 可领取
				btn = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/loginBtnBg1.png"),
						MyAsset.getInstance().getTexture("common/loginText1.png"));
				// Example with currDay 3: days 1 and 2 show as claimed, day 3 is claimable when
				// showLogin is true, and days 4 to 7 are grey and locked.
				if (day > currDay) {
					// 不可领取
					btn.setColor(Color.GRAY);
					setTouchable(Touchable.disabled);
				} else if (showLogin) {
					// 今日可领取
					dayPointer = new Image(MyAsset.getInstance().getTexture("common/curPointer.png"));
					// Pulses the button's vertical scale between 1 and 1.2 forever to mark today's
					// claim.
					btn.addAction(Actions.forever(
							Actions.sequence(Actions.scaleTo(1, 1.2f, 0.8f), Actions.scaleTo(1, 1, 0.4f))));
				} else {
					// 今日已领取，显示全部领取
					showAllBtn();
					// Today was already claimed, so the cell is greyed and locked, and the
					// purchase panel is revealed if it exists.
					btn.setColor(Color.GRAY);
					setTouchable(Touchable.disabled);
				}
			}
			// dayPointer is non-null only for today's claimable cell. It is added before bg, so it
			// draws beneath every later child.
			if (dayPointer != null) {
				dayPointer.setPosition(40, 60, Align.center);
				dayPointer.setOrigin(Align.center);
				dayPointer.addAction(Actions.forever(
						Actions.sequence(Actions.scaleTo(1, 1, 1), Actions.scaleTo(1.05f, 1.1f, 1))));
				addActor(dayPointer);
			}
			addActor(bg);
			// The width comes from the background texture and the height is fixed at 128, so the
			// HorizontalGroup's 55-pixel spacing lines the cells up.
			setSize(bg.getWidth(), 128);
			if (imgBgPath != null) {
				Image imgBg = new Image(MyAsset.getInstance().getTexture(imgBgPath));
				imgBg.setPosition(40, 60, Align.center);
				addActor(imgBg);
			}
			Image dayIndexBg = new Image(MyAsset.getInstance().getTexture("common/dayIndexBg.png"));
			dayIndexBg.setPosition(40, 122, Align.center);
			Image giftCover = new Image(MyAsset.getInstance().getTexture("common/itemCover.png"));
			// The cover's y matches the background's centre: 73 for day 7 and 60 for all other
			// days.
			switch (day) {
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
				giftCover.setPosition(40, 60, Align.center);
				break;
			case 4:
				giftCover.setPosition(40, 60, Align.center);
				break;
			case 7:
				giftCover.setPosition(40, 73, Align.center);
				break;
			}
			addActor(giftCover);
			addActor(dayIndexBg);
			// Builds a path such as common/l_5.png for the digit; l_8 is drawn to its right.
			Image dayIndex = new Image(
					MyAsset.getInstance().getTexture(MyUtil.concat("common/l_", day + ".png")));
			dayIndex.setPosition(27, 122, Align.center);
			addActor(dayIndex);
			Image tian = new Image(MyAsset.getInstance().getTexture("common/l_8.png"));
			tian.setPosition(52, 122, Align.center);
			addActor(tian);
			if (imgDayGift != null) {
				dayGift = new Image(MyAsset.getInstance().getTexture(
						imgDayGift));
				dayGift.setPosition(40, 60, Align.center);
				addActor(dayGift);
			} else if (day == 7) {
				baoxiang = new SpineSkel(
						MyAsset.getInstance().getSkeletonData("common/spineRes/baoxiang.atlas"), "baoxiang", true, 40, 62);
				baoxiang.setScale(1.5F);
				addActor(baoxiang);
			}
			// 初始化奖励数量
			switch (day) {
			// Reward table, for example day 5 gives 2000 coins and 10 MJS.
			case 1:
				coinNum = 500;
				mjsNum = 5;
				break;
			case 2:
				coinNum = 1000;
				mjsNum = 5;
				break;
			case 3:
				coinNum = 1500;
				mjsNum = 5;
				break;
			case 4:
				coinNum = 1500;
				mjsNum = 5;
				break;
			case 5:
				coinNum = 2000;
				mjsNum = 10;
				break;
			case 6:
				coinNum = 3000;
				mjsNum = 10;
				break;
			case 7:
				coinNum = 3000;
				mjsNum = 10;
				break;
			}
			btn.setPosition(40, 13, Align.center);
			addActor(btn);
			// The listener is attached to the whole cell rather than the button, so a tap anywhere
			// on an enabled cell claims it.
			InputListener touchListen = new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					Sound_Util.playSound("click");
					// Returning true is what makes scene2d deliver the matching touchUp.
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					List<ResourceData> resDatas = new ArrayList<ResourceData>();
					// Currency is credited before the popup, and the ResourceData list only
					// describes the grant for GoodsD.
					UserDataInfo.getInst().addCoin(coinNum);
					UserDataInfo.getInst().addMJS(mjsNum);
					resDatas.add(new ResourceData(
							ResourceData.ResourceType.RESOURCE, 1, -1, coinNum));
					resDatas.add(new ResourceData(
							ResourceData.ResourceType.RESOURCE, 2, -1, mjsNum));
					// 第4天和第7天额外召唤一只怪物
					switch (currDay) {
					case 4:
						int id = ZhaohuanTwo_Screen.sunmonAndSave(2).getId();
						resDatas.add(new ResourceData(
								ResourceData.ResourceType.MONSTER, id, 1, 1));
						break;
					case 7:
						int id2 = ZhaohuanTwo_Screen.sunmonAndSave(3).getId();
						resDatas.add(new ResourceData(
								ResourceData.ResourceType.MONSTER, id2, 1, 1));
						break;
					}
					// Swaps in the claimed-style button and disables the cell, so a second tap
					// cannot grant the reward twice.
					btn.remove();
					btn = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/loginBtnBg2.png"),
							MyAsset.getInstance().getTexture("common/loginText2.png"));
					setTouchable(Touchable.disabled);
					btn.setPosition(40, 13, Align.center);
					addActor(btn);
					if (dayPointer != null)
						dayPointer.remove();
					screen.topShow.updateUIData(TokenType.coin, TokenType.mjs);
					// Persisting false makes the next construction treat today as already claimed.
					SPUtil.getInstance().commit("isShowLogin", false);
					currDay ++;
					// Claiming on day 7 makes currDay 8, which resets to 1, so the cycle restarts.
					if (currDay > 7) {
						currDay = 1;
					}
					SPUtil.getInstance().commit("currDay", currDay);
					MyDialog.getInst().show(screen, new GoodsD(screen,
							resDatas), MyDialog.ShowStyle.pop);
					// Has an effect only if the purchase panel was built when the dialog opened.
					showAllBtn();
				}
			};
			addListener(touchListen);
		}
	}
}
