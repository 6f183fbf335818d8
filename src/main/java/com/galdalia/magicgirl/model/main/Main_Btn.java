/*
 * Lays out the main-screen buttons, mostly Spine-animated and some image-based, and registers
 * itself as the listener on each. touchUp picks the action by comparing the touched actor with
 * each button field. Most actions go through btnDeal, which can put a HideGiftD dialog in front of
 * them. Every frame, act refreshes the task red point, runs the online-reward countdown and
 * removes the new-gift button once it should no longer show.
 */
package com.galdalia.magicgirl.model.main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.DCTimer;
import com.galdalia.magicgirl.model.Gift_D_Control;
import com.galdalia.magicgirl.model.dialog.AllMonsD;
import com.galdalia.magicgirl.model.dialog.GiftD;
import com.galdalia.magicgirl.model.dialog.HandbookD;
import com.galdalia.magicgirl.model.dialog.LoginD;
import com.galdalia.magicgirl.model.dialog.OnlineReward_D;
import com.galdalia.magicgirl.model.dialog.SetD;
import com.galdalia.magicgirl.model.dialog.ShopD;
import com.galdalia.magicgirl.model.dialog.TabCard;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.model.task.Task;
import com.galdalia.magicgirl.model.task.task_dialog.Task_D;
import com.galdalia.magicgirl.screen.Biandui_Screen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.screen.WorldMap_Screen;
import com.galdalia.magicgirl.screen.Zhaohuan_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.OnlineTime_Util;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.NormalBtn;

public class Main_Btn extends Group implements Button.InputListenerEx
{
	private Image redPoint;
	/**
	 * newGiftBtn and o_r_btn are created only when their constructor conditions hold and otherwise
	 * stay null.
	 */
	private Button gameBtn, strongBtn, groupBtn, lotteryBtn, shopBtn, missionBtn, setBtn, newGiftBtn, cannianGift, o_r_btn,loginBtn, handBookBtn;
	private Main_Screen screen;
	private TTFLabel o_r_label;
	/**
	 * Null until o_r_hint finds a remaining wait time.
	 */
	private DCTimer o_r_dcDate;
	private Image o_r_rp;
	public Main_Btn(Main_Screen screen)
	{
		this.screen = screen;
		
		// A decorative animation with no listener.
		Actor boundary_9 = new SpineSkel(MyAsset.getInstance().getSkeletonData("MainAniRes/boundary_9.atlas"),"boundary_9",true, 321, 183, 166, 40);
		boundary_9.setPosition(576, 266);
		addActor(boundary_9);
		
		gameBtn = new NormalBtn(new SpineSkel(MyAsset.getInstance().getSkeletonData("MainAniRes/boundary_0.atlas"),"animation",true, 140, 197, 63, 60), new float[]{2,113,63,191,135,117,119,2,17,2});
		gameBtn.setPosition(444, -4);
		gameBtn.addListener(this);
		addActor(gameBtn);
		
		strongBtn = new NormalBtn(new SpineSkel(MyAsset.getInstance().getSkeletonData("MainAniRes/boundary_2.atlas"),"animation",true, 190, 206, 108, 57),new float[]{22,203,1,1,187,2,188,101,150,150});
		strongBtn.setPosition(438, 200);
		strongBtn.addListener(this);
		addActor(strongBtn);
		
		groupBtn = new NormalBtn(new SpineSkel(MyAsset.getInstance().getSkeletonData("MainAniRes/boundary_1.atlas"),"animation",true, 186, 205, 107, 63),new float[]{21,188,61,186,171,207,181,17,3,1});
		groupBtn.setPosition(286, 133);
		groupBtn.addListener(this);
		addActor(groupBtn);
		
		lotteryBtn = new NormalBtn(new SpineSkel(MyAsset.getInstance().getSkeletonData("MainAniRes/boundary_3.atlas"),"animation",true, 224, 210, 124, 87),new float[]{12,204,223,209,218,7,15,4,0,28});
		lotteryBtn.setPosition(723, 190);
		lotteryBtn.addListener(this);
		addActor(lotteryBtn);

		shopBtn = new NormalBtn(new SpineSkel(MyAsset.getInstance().getSkeletonData("MainAniRes/boundary_8.atlas"),"animation",true, 208, 190, 92, 55),new float[]{0,113,36,169,158,189,204,5,10,4});
		shopBtn.setPosition(603, 97);
		shopBtn.addListener(this);
		addActor(shopBtn);
		
		missionBtn = new NormalBtn(new SpineSkel(MyAsset.getInstance().getSkeletonData("MainAniRes/boundary_6.atlas"),"boundary_6",true, 56, 56, 29, 25),new float[]{0,0,0,52,53,51,54,0});
		missionBtn.setPosition(830, 5);
		missionBtn.addListener(this);
		addActor(missionBtn);
			
		redPoint = new Image(MyAsset.getInstance().getTexture("taskRes/redPoint.png"));
		// Pins the dot's top-right corner to the mission button's top-right corner.
		redPoint.setPosition(missionBtn.getWidth(), missionBtn.getHeight(), Align.topRight);
		missionBtn.addActor(redPoint);
		// Must run after redPoint exists, and sets the dot correctly before the first act.
		updateRedPoint();
		
		setBtn = new NormalBtn(new SpineSkel(MyAsset.getInstance().getSkeletonData("MainAniRes/boundary_4.atlas"),"boundary_4",true, 54, 52, 25, 22),new float[]{0,0,0,49,54,51,52,0});
		setBtn.setPosition(894, 6);
		setBtn.addListener(this);
		addActor(setBtn);

		// Checked only once here; act removes the button later when the condition turns false.
		if(Gift_D_Control.isShowNew())
		{
			Image newGiftImg= new Image(MyAsset.getInstance().getTexture("buyRes/newGiftBtn.png"));
			newGiftImg.setOrigin(Align.center);
			newGiftImg.setScale(.8f);
			// With a centred origin and base scale 0.8, the image pulses 0.8→1.0→0.8 twice over 4
			// seconds, then pauses 3 seconds, repeating every 7 seconds.
			newGiftImg.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(.2f, .2f,1),Actions.scaleBy(-.2f, -.2f,1),
					Actions.scaleBy(.2f, .2f,1),Actions.scaleBy(-.2f, -.2f,1),Actions.delay(3f))));
			newGiftBtn = new NormalBtn(newGiftImg);
			newGiftBtn.setPosition(785, 458);
			newGiftBtn.addListener(this);
			addActor(newGiftBtn);
		}

		Image cannianImg= new Image(MyAsset.getInstance().getTexture("buyRes/cannianBtn.png"));
		cannianImg.setOrigin(Align.center);
		cannianImg.setScale(.8f);
		cannianImg.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(.2f, .2f,1),Actions.scaleBy(-.2f, -.2f,1),
				Actions.scaleBy(.2f, .2f,1),Actions.scaleBy(-.2f, -.2f,1),Actions.delay(3f))));
		cannianGift = new NormalBtn(cannianImg);
		cannianGift.setPosition(871, 459);
		cannianGift.addListener(this);
		addActor(cannianGift);

		// The online-reward button, its label and its dot are created only when this stay time is
		// not -1.
		if(OnlineTime_Util.getInst().getStayTime("newOLTime")!=-1)
		{
			Image o_r_img=new Image(MyAsset.getInstance().getTexture("mainRes/o_r_Btn.png"));
			o_r_btn=new NormalBtn(o_r_img);
			o_r_btn.setPosition(880, 385);
			o_r_btn.addListener(this);
			addActor(o_r_btn);
			o_r_label = new TTFLabel("00:00:00", new TTFLabel.TTFLabelStyle(20,Color.BLACK,true));
			o_r_btn.addActor(o_r_label);
			o_r_rp = new Image(MyAsset.getInstance().getTexture("taskRes/redPoint.png"));
			o_r_rp.setPosition(37, 44);
			o_r_btn.addActor(o_r_rp);
			
			o_r_hint(1);
		}
		
		loginBtn = new NormalBtn(new SpineSkel(MyAsset.getInstance().getSkeletonData("MainAniRes/boundary_12.atlas"),"boundary_12",true, 59, 45, 32, 18),new float[]{0,0,0,43,59,43,59,0});
		loginBtn.setPosition(764, 11);
		loginBtn.addListener(this);
		addActor(loginBtn);
		
		handBookBtn = new NormalBtn(MyAsset.getInstance().getTexture("common/handBook/handBookBtn.png"));
		handBookBtn.setOrigin(Align.center);
		// No base scale is set here, so the handbook button pulses by 0.1 above whatever scale it
		// starts with.
		handBookBtn.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(.1f, .1f,1),Actions.scaleBy(-.1f, -.1f,1),
				Actions.scaleBy(.1f, .1f,1),Actions.scaleBy(-.1f, -.1f,1),Actions.delay(3f))));
		handBookBtn.setPosition(691, 6);
		handBookBtn.addListener(this);
		addActor(handBookBtn);
	}
	/**
	 * Requires the online-reward actors built in the constructor. An index above 5 clears and
	 * removes the button. Otherwise, a remaining time of -1 shows the dot, and any other value
	 * starts a countdown in seconds; for example, 90000 ms becomes 90 seconds.
	 */
	public void o_r_hint(int time){
		int skinID=OnlineReward_D.cacuIndexState(time);
		if(skinID>5){
			o_r_btn.clear();o_r_btn.remove();
		}else{
			long stayTime=OnlineReward_D.showRedpoint(skinID);
			if(stayTime==-1){
				o_r_rp.setVisible(true);
				o_r_label.setVisible(false);
			}else{
				o_r_label.setVisible(true);
				o_r_rp.setVisible(false);
				o_r_dcDate=new DCTimer(DCTimer.DateType.HHMMSS, stayTime/1000f);
				o_r_label.setText(o_r_dcDate.getTime());
				o_r_label.setPosition(35, -24, Align.bottom);
			}
		}
	}
	@Override
	public void act(float delta) 
	{
		super.act(delta);
		// The dot follows Task.hasComp on every frame.
		updateRedPoint();
		
		// Runs only while the label is showing, so the countdown stops once it is swapped for the
		// dot.
		if(o_r_label != null && o_r_dcDate != null && o_r_label.isVisible())
		{
			// The timer is counted down by the frame delta here, apart from the work done in
			// o_r_hint.
			o_r_dcDate.reduce(delta);
			o_r_label.setText(o_r_dcDate.getTime());
			o_r_label.setPosition(35, -24, Align.bottom);
			// 判断在线奖励是否为0
			if(o_r_dcDate.isIs2zero())
			{
				o_r_label.setVisible(false);
				o_r_rp.setVisible(true);
			}
		}
		
		if(newGiftBtn != null && !Gift_D_Control.isShowNew())
		{
			newGiftBtn.clear();
			newGiftBtn.remove();
			// Nulling the field keeps the check from firing again and stops touchUp from matching
			// a removed button.
			newGiftBtn = null;
		}
	}
	private void updateRedPoint()
	{
		if(Task.getInstance().hasComp())
		{
			redPoint.setVisible(true);
		}
		else
		{
			redPoint.setVisible(false);
		}
	}
	
	@Override
	public boolean touchDown(Actor actor) 
	{
		// Plays the click sound for every button this group listens to.
		Sound_Util.playSound("click");
		return true;
	}
	
	@Override
	public void touchUp(Actor actor) 
	{
		if(actor==gameBtn)
		{
			btnDeal(new Next_Opt() {

				@Override
				public void nextDone() {
					enterWorldMap();
				}

			});
		}else if(actor==groupBtn)
		{
			btnDeal(new Next_Opt() {
				
				@Override
				public void nextDone() {
					Sound_Util.stopMusic();
					screen.changeScreen(new Biandui_Screen());
				}
			});
		}else if(actor==missionBtn)
		{
			btnDeal(new Next_Opt() {
				@Override
				public void nextDone() {
					MyDialog.getInst().show(screen, new Task_D(screen, TabCard.dayTask));
				}
			});
		}else if(actor==setBtn)
		{
			btnDeal(new Next_Opt() {
				
				@Override
				public void nextDone() {
					MyDialog.getInst().show(screen, new SetD(screen));
				}
			});
		}else if(actor==strongBtn)
		{
			btnDeal(new Next_Opt() {
				@Override
				public void nextDone() {
					MyDialog.getInst().show(screen, new AllMonsD(screen));
				}
			});
		}else if(actor==lotteryBtn)
		{
			btnDeal(new Next_Opt() {
				@Override
				public void nextDone() {
					enterZhaoHuan();
				}
			});
		}
		else if(actor == newGiftBtn)
		{
			// Both gift buttons open their dialogs directly, skipping btnDeal and its guide check.
			MyDialog.getInst().show(screen,new GiftD(screen, GiftD.GiftKind.newGift));
		}
		else if(actor == cannianGift)
		{
			MyDialog.getInst().show(screen,new GiftD(screen, GiftD.GiftKind.cannianGift));
		}
		else if(actor == shopBtn)
		{
			// Shop and login check showHide themselves rather than using btnDeal, so the guide
			// state does not affect them.
			if(GameMain.showHide){
				Next_Opt nextOperate=new Next_Opt() {
					@Override
					public void nextDone() {
						MyDialog.getInst().show(screen,new ShopD(screen, TabCard.mjs));
					}
				};
				// The same follow-up is passed as both HideGiftD callbacks, so the shop opens
				// after either one.
				MyDialog.getInst().show(screen,new HideGiftD(screen,GiftD.GiftKind.cannianGift,nextOperate,nextOperate));
			}else{
				MyDialog.getInst().show(screen,new ShopD(screen, TabCard.mjs));
			}
		}
		else if(actor == loginBtn)
		{
			if(GameMain.showHide){
				Next_Opt operate = new Next_Opt() {
					@Override
					public void nextDone() {
						// Login receives true only when reached through HideGiftD.
						MyDialog.getInst().show(screen, new LoginD(screen, true));		
					}
				};
				MyDialog.getInst().show(screen,new HideGiftD(screen,GiftD.GiftKind.cannianGift,operate,operate));
			}else{
				MyDialog.getInst().show(screen, new LoginD(screen, false));		
			}
		}else if(actor==handBookBtn)
		{
			btnDeal(new Next_Opt() {
				@Override
				public void nextDone() {
					MyDialog.getInst().show(screen, new HandbookD(screen));
				}
			});
		}else if(actor==o_r_btn)
		{
			btnDeal(new Next_Opt() {
				@Override
				public void nextDone() {
					MyDialog.getInst().show(screen, new OnlineReward_D(screen));
				}
			});
		}
	}
	
	
	private void btnDeal(
			Next_Opt nextOperate) {
		
		// Any active guide takes priority, so the action runs at once even when showHide is set.
		if(Guide.getInstance().isGuide())
		{
			nextOperate.nextDone();
		}
		else if(GameMain.showHide)
		{
			// The action is given to HideGiftD as both callbacks and runs only when that dialog
			// calls one of them.
			MyDialog.getInst().show(screen,new HideGiftD(screen,GiftD.GiftKind.cannianGift,nextOperate,nextOperate));
		}
		else
		{
			nextOperate.nextDone();
		}
	}
	public void enterWorldMap()
	{
		// Music is stopped before each screen change, matching the group button's path.
		Sound_Util.stopMusic();
		screen.changeScreen(new WorldMap_Screen());
	}
	public void enterZhaoHuan()
	{
		Sound_Util.stopMusic();
		screen.changeScreen(new Zhaohuan_Screen());
	}
	public Button getGameBtn() 
	{
		return gameBtn;
	}

}
