/*
 * Builds the in-game skill button and pause button and handles presses on both through the shared
 * InputListenerEx callbacks. The skill button is touchable only while the hero has MP, and
 * HeroHM_G toggles it through setHeroBtnState. Pressing it empties MP and plays the hero's feature
 * animation on the top effect layer. When that animation ends, the hero is switched into skill
 * mode. During the game tutorial both buttons start hidden, and showBtn(0) later reveals the skill
 * button together with the MP bar.
 */
package com.galdalia.magicgirl.model.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.model.dialog.in_game.PauseD;
import com.galdalia.magicgirl.model.effect.OnceEffect;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.NormalBtn;

public class Button_G extends Group implements Button.InputListenerEx
{
	private Game_Screen screen;
	private SkillBtn heroBtnActor;
	private Button heroBtn;
	private Button pauseBtn;

	public Button_G(Game_Screen gameScreen)
	{
		this.screen = gameScreen;
		//创建HeroBtn
		heroBtnActor = new SkillBtn();
		heroBtn = new NormalBtn(heroBtnActor);
		heroBtn.setPosition(950, 10, Align.bottomRight);
		heroBtn.addListener(this);
		addActor(heroBtn);
		// Exactly zero MP starts the button disabled. Any other amount, such as the full MP the
		// tutorial grants, starts it enabled.
		if (screen.heroHM.getCurrMp() == 0)
		{
			setHeroBtnState(false);
		} else
		{
			setHeroBtnState(true);
		}

		//创建pausebtn
		pauseBtn = new ColorChangeBtn(MyAsset.getInstance().getTexture("gameRes/ui/ui.txt", "pauseBtn"));
		pauseBtn.setPosition(899, 480);
		pauseBtn.addListener(this);
		addActor(pauseBtn);

		//新手引导的特殊处理
		if (Guide.getInstance().isGuide(Guide.TeachKind.game))
		{
			heroBtn.setVisible(false);
			pauseBtn.setVisible(false);
			// Only the pause button has its touch disabled here; the skill button keeps the
			// touchability just set by setHeroBtnState.
			pauseBtn.setTouchable(Touchable.disabled);
		}
	}

	/**
	 * Only case 0 does anything; other values are ignored.
	 */
	public void showBtn(int i)
	{
		switch (i)
		{
		case 0:
			heroBtn.setVisible(true);
			screen.heroHM.showMpImg();
			break;

		default:
			break;
		}
	}

	public void setHeroBtnState(boolean isClick)
	{
		if (isClick)
		{
			heroBtn.setTouchable(Touchable.enabled);
			heroBtnActor.touchShow(true);
		} else
		{
			heroBtn.setTouchable(Touchable.disabled);
			heroBtnActor.touchShow(false);
		}
	}

	/**
	 * Visual content of the skill button: a background, a role-specific icon, a frame, and a
	 * pulsing hint ring that shows while the skill is usable.
	 */
	private class SkillBtn extends Group
	{
		private Image effectImg;
		private Image skillIcon;

		public SkillBtn()
		{

			Image bgImage = new Image(MyAsset.getInstance().getTexture("gameRes/ui/ui.txt", "skillBtnBg"));
			addActor(bgImage);
			setSize(bgImage.getWidth(), bgImage.getHeight());

			String skillIconPath = null;
			int roleId = screen.hero.getData().getId();
			// Role ids 1, 2 and 3 each map to their own icon path.
			switch (roleId)
			{
			case 1:
				skillIconPath = "skillIcon/roleSkill.png";
				break;
			case 2:
				skillIconPath = "skillIcon/mainSkill.png";
				break;
			case 3:
				skillIconPath = "skillIcon/suppSkill.png";
				break;

			default:
				break;
			}
			skillIcon = new Image(MyAsset.getInstance().getTexture(skillIconPath));
			skillIcon.setPosition(57, 46, Align.center);
			addActor(skillIcon);

			Image skillTop = new Image(MyAsset.getInstance().getTexture("gameRes/ui/ui.txt", "skillTop"));
			skillTop.setPosition(18, 7);
			addActor(skillTop);

			effectImg = new Image(MyAsset.getInstance().getTexture("gameRes/ui/ui.txt", "btnHint"));
			effectImg.setVisible(false);
			effectImg.setOrigin(Align.center);
			effectImg.setPosition(-5, 5);
			addActor(effectImg);
		}

		/**
		 * One cycle scales the ring to 2 and fades it out over one second. After a half-second
		 * delay it jumps back to scale 1 and full alpha, and the cycle repeats forever.
		 */
		private RepeatAction hintAction()
		{
			return Actions.forever(Actions.sequence(
					Actions.parallel(Actions.scaleTo(2, 2, 1f), Actions.alpha(0, 1f)),
					Actions.delay(0.5f, Actions.parallel(Actions.scaleTo(1, 1), Actions.alpha(1)))));
		}

		public void touchShow(boolean isClick)
		{
			//不再新手引导中
			if (!Guide.getInstance().isGuide(Guide.TeachKind.game))
			{
				if (isClick)
				{
					skillIcon.setColor(Color.WHITE);
					effectImg.setVisible(true);
					effectImg.setScale(1);
					effectImg.setColor(Color.WHITE);
					effectImg.addAction(hintAction());
				} else
				{
					skillIcon.setColor(Color.GRAY);
					effectImg.setVisible(false);
					effectImg.clearActions();
				}
			}
		}

	}

	@Override
	public boolean touchDown(Actor actor)
	{
		// Returning false while the hero is dead but still on screen leaves the press unhandled
		// and skips the click sound.
		boolean isReact = true;
		//玩家死亡中 state 不变
		if (screen.hero.isDeath() && screen.hero.isOnScreen())
		{
			isReact = false;
		} else
		{
			Sound_Util.playSound("click");
		}
		return isReact;

	}

	@Override
	public void touchUp(Actor actor)
	{
		// This is touchDown's condition inverted, so a release in that dying state is ignored.
		if (!screen.hero.isDeath() || !screen.hero.isOnScreen())
		{
			if (actor == heroBtn)
			{
				// A press while a skill is active, or before the game starts, does nothing and
				// keeps MP.
				if (!screen.hero.isSkill() && screen.gameControl.isStartGame())
				{
					// USE ignores the amount and sets MP to 0. modifyMp does nothing while the
					// hero is dead.
					screen.heroHM.modifyMp(0, HeroHM_G.MpModifyKind.USE);
					setHeroBtnState(false);
					//放技能 结束后恢复状态								
					OnceEffect feature = new OnceEffect("gameRes/hero/" + screen.hero.getResName() + "_feature.atlas",
							screen.hero.getResName() + "_feature", 480, 270, new Next_Opt()
							{
								@Override
								public void nextDone()
								{
									// Runs when the feature animation ends: it clears the
									// top-effect flag and puts the hero into skill mode.
									screen.gameControl.setShowTopEffect(false);
									screen.hero.setSkill(true);
								}
							});
					screen.topEffectG.addActor(feature);
					// The flag stays set until nextDone above clears it.
					screen.gameControl.setShowTopEffect(true);
					Sound_Util.playSound("heroSuperBullet");
				}
			} else if (actor == pauseBtn)
			{
				// The game state is set to pause before the pause dialog is shown.
				screen.gameState = Game_Screen.GameState.pause;
				MyDialog.getInst().show(screen, new PauseD(screen));
			}
		}

	}

}
