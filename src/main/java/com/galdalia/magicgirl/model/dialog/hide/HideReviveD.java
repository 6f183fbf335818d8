/*
 * Builds a defeat dialog that offers the player a revive and routes their choice. The constructor
 * lays out a fixed-size panel with the revive buttons btnFuhuo and duiBtn and the back button
 * btnBack. It flips the shared HideGiftD.isLeft flag so that duiBtn and btnBack trade sides on
 * each new instance. touchUp decides the outcome: a free revive while screen.freeReviveCount is
 * positive, a crystal-paid revive when addMJS(-5) succeeds, and otherwise a screen.pay purchase.
 * Each successful path ends in revive(), while declining opens a HideGiftD whose callbacks lead to
 * FaildD.
 */
package com.galdalia.magicgirl.model.dialog.hide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.model.dialog.GiftD;
import com.galdalia.magicgirl.model.dialog.in_game.FaildD;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.debug.ToastUtil;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.dravora.PayUtil;

public class HideReviveD extends Group implements Button.InputListenerEx {

	private Button btnFuhuo, duiBtn, btnBack;

	private Game_Screen screen;

	public HideReviveD(Game_Screen screen, int chapter, int pass) {
		this.screen = screen;
		// The flag is toggled before any layout, so the branch at the end of the constructor puts
		// duiBtn and btnBack on the opposite sides from where the last toggle put them.
		HideGiftD.isLeft = !HideGiftD.isLeft;
		setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);

		NineImg bg2 = new NineImg(NineImg.ResName.BG_FLOWER_LIGHT);
		bg2.setPosition(293, 132);
		bg2.setSize(436, 256);
		addActor(bg2);

		Label title = new Label("被击败", new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/hide.fnt"), Color.WHITE));
		title.setPosition(529, 345);
		addActor(title);

		Label hint = new Label(
				"    由于战斗中被怪物攻击，血量为零被击败。是由于战斗中怪物太强大了吗，还是自己躲避不及时呢？难道就这样接受失败吗？如果复活则需要消耗5个魔晶石，是否选择复活？如果魔晶石不够，则默认购买价值 10元 的残念礼包。残念礼包内容：300魔晶石、25000金币、10体力、四星千年九尾狐1个",
				new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/hide.fnt"), Color.WHITE));
		hint.setFontScale(0.6f);
		hint.setWidth(270);
		hint.setWrap(true);
		hint.setPosition(427, 186);
		addActor(hint);

		Image role = new Image(MyAsset.getInstance().getTexture("common/role_faild.png"));
		role.setPosition(235, 139);
		role.setScale(0.8f);
		addActor(role);

		Image image = new Image(MyAsset.getInstance().getTexture("common/btnBg.png"));
		image.setSize(120, 45);
		btnFuhuo = new ColorChangeBtn(image, MyAsset.getInstance().getTexture("text_img/qlzz.png"));
		btnFuhuo.setPosition(571, 167, Align.center);
		btnFuhuo.addListener(this);
		addActor(btnFuhuo);

		duiBtn = new ColorChangeBtn(MyAsset.getInstance().getTexture("duiBtn.png"));
		duiBtn.addListener(this);
		addActor(duiBtn);

		btnBack = new ColorChangeBtn(MyAsset.getInstance().getTexture("XBtn.png"));
		btnBack.addListener(this);
		addActor(btnBack);

		if (HideGiftD.isLeft) {
			duiBtn.setPosition(400, 359);
			btnBack.setPosition(698, 359);
		} else {
			duiBtn.setPosition(698, 359);
			btnBack.setPosition(400, 359);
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
			// Back closes this dialog first and shows the gift offer only once the dismissal
			// finishes. opt is passed as both HideGiftD callbacks, so either outcome of the offer
			// opens FaildD for the screen's current chapter and pass.
			MyDialog.getInst().dismiss(new Next_Opt() {
				@Override
				public void nextDone() {
					Next_Opt opt = new Next_Opt() {
						@Override
						public void nextDone() {
							MyDialog.getInst().show(screen, new FaildD(screen, screen.getChapter(), screen.getPass()));
						}
					};
					MyDialog.getInst().show(screen, new HideGiftD(screen, GiftD.GiftKind.zhiyu, opt, opt));
				}
			});
		} else if (actor == btnFuhuo || actor == duiBtn) {
			// Free revives are checked first and cost no crystals. The count is decremented inside
			// the dismiss callback, so it drops only after the dialog has closed.
			if (screen.freeReviveCount > 0) {
				MyDialog.getInst().dismiss(new Next_Opt() {
					@Override
					public void nextDone() {
						screen.freeReviveCount--;
						revive();
						ToastUtil.show("免费复活");
					}
				});
			} else if (!UserDataInfo.getInst().addMJS(-5)) {
				// This is reached when addMJS(-5) returns false, and the gift10 purchase is
				// offered instead. Its first callback retries the 5-crystal deduction before
				// reviving.
				screen.pay(PayUtil.PayType.gift10, new Next_Opt() {
					@Override
					public void nextDone() {
						UserDataInfo.getInst().addMJS(-5);
						revive();
					}

				}, new Next_Opt() {
					@Override
					public void nextDone() {
						// This is the same decline sequence as btnBack, here run as the second
						// callback given to screen.pay.
						Next_Opt opt = new Next_Opt() {
							@Override
							public void nextDone() {
								MyDialog.getInst().show(screen, new FaildD(screen, screen.getChapter(), screen.getPass()));
							}
						};
						MyDialog.getInst().show(screen, new HideGiftD(screen, GiftD.GiftKind.zhiyu, opt, opt));
					}
				});
			} else {
				// addMJS(-5) returned true on this path, so the crystals are already spent and
				// only the revive remains after the dialog closes.
				MyDialog.getInst().dismiss(new Next_Opt() {
					@Override
					public void nextDone() {
						revive();
					}
				});
			}
		}
	}

	/**
	 * Every revive path shares this step, which sets gameState back to run alongside restoring the
	 * hero.
	 */
	private void revive() {
		screen.gameState = Game_Screen.GameState.run;
		screen.hero.revive();
	}

}
