/*
 * Base for the game's screens. show builds an input multiplexer holding a back-key listener,
 * installs it, then calls initStage so a subclass can choose how its stage is built. render clears
 * the screen, acts and draws the stage, then handles any pending payment result and any requested
 * screen switch, so both run on the render thread after a frame. The payment methods give setPay a
 * handler: the platform callback only stores the result, and the next render delivers it,
 * crediting rewards and showing dialogs. hide disposes the stage, its batch and several shared
 * caches.
 */
package com.galdalia.magicgirl.screen;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.TtfUtil;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.data.ResourceData.ResourceType;
import com.galdalia.magicgirl.data.TokenType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.dialog.GoodsD;
import com.galdalia.magicgirl.model.dialog.hide.ExitD;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.model.guide.Guide.TeachKind;
import com.galdalia.magicgirl.model.task.Comp_Cond.CompType;
import com.galdalia.magicgirl.model.task.Task;
import com.galdalia.magicgirl.model.task.Task.CheckObj;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.MyDialog.ShowStyle;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Stamina_Sys;
import com.galdalia.magicgirl.utils.debug.ToastUtil;
import com.galdalia.magicgirl.utils.manager.Monster_Manager;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.dravora.PayUtil;
import com.dravora.PayUtil.PayType;

import java.util.ArrayList;
import java.util.List;

public abstract class FatherScreen extends ScreenAdapter {

	/**
	 * Virtual resolution for StretchViewport, which stretches it to fill the display without
	 * keeping the aspect ratio.
	 */
	public static final float SCREEN_WIDTH = 960;
	public static final float SCREEN_HEIGHT = 540;

	public Stage mainStage;
	public InputMultiplexer input;

	/**
	 * Set by changeScreen; the switch itself happens later, in render, not at the call site.
	 */
	private boolean isChangeScreen;
	protected FatherScreen nextScreen;

	private boolean isShowTeachOnNextScreen;
	protected TeachKind teachKind;
	
	public enum BackType{EXITGAME, NULL, NET , MainScreen };
	
	/**
	 * Chooses what BackListener does when the Android back key is pressed.
	 */
	public BackType type;
	
	public FatherScreen(BackType type){
		this.type = type;
	}
	
	/**
	 * With NULL the back key does nothing.
	 */
	public FatherScreen(){this(BackType.NULL);}
	
	@Override
	public void show() {
		input = new InputMultiplexer();
		// Added before the stage, so the multiplexer offers each event to the back listener first;
		// it always returns false, so the stage still receives the event.
		input.addProcessor(new BackListener());
		Gdx.input.setInputProcessor(input);
		// Called after input exists, because initStage adds the new stage to it.
		initStage();
	}

	protected void initStage() {
		mainStage = new Stage(new StretchViewport(SCREEN_WIDTH, SCREEN_HEIGHT), new SpriteBatch());
		input.addProcessor(mainStage);
	}

	@Override
	public void render(float delta) {
		ScreenUtils.clear(0, 0, 0, 1);
		act();
		draw();
		// The handler is cleared after one call, so each payment result is applied only once.
		if (iPayDeal != null) {
			iPayDeal.payDeal(isPayOk);
			iPayDeal = null;
		}
		if (isChangeScreen) {
			((GameMain)Gdx.app.getApplicationListener()).setScreen(nextScreen);
			// The guide runs after setScreen and is aimed at nextScreen, not at this screen.
			if (isShowTeachOnNextScreen) {
				Guide.getInstance().show(nextScreen, teachKind);
			}
		}
	}

	protected void act() {
		mainStage.act();
	}

	protected void draw() {
		mainStage.draw();
	}


	public void changeScreen(FatherScreen nextScreen) {
		isChangeScreen = true;
		this.nextScreen = nextScreen;
	}
	public void showTeachOnNextScreen(TeachKind kind){
		isShowTeachOnNextScreen = true;
		teachKind = kind;
	}
	
	
	
	//&************************************************************* 支付系统  ***************************//	
	
	public interface IPayDeal{void payDeal(boolean isPayOk);};
	
	/**
	 * Written by the payment callback, read and cleared by render.
	 */
	private IPayDeal iPayDeal;
	protected boolean isPayOk;
	
	
	// 支付结果在下一次render时于渲染线程中处理
	public void setPay(PayType type, final IPayDeal iPayDeal) {
		  // Gdx.app is cast to Activity because on the Android backend the application object is
		  // the Activity.
		  PayUtil.pay((Activity) Gdx.app, type, new PayUtil.IPayCallback() {
		   @Override
		   public void onPayFinish(boolean isPayOk) {
		    // The result is stored before the handler, since render only reads isPayOk once
		    // iPayDeal is non-null.
		    FatherScreen.this.isPayOk = isPayOk;
		    FatherScreen.this.iPayDeal = iPayDeal;
		   }
		  });
		 }
	
	
	/**
	 * Buys num units of the currency that ResourceData id 2 labels. On success it credits them,
	 * reports a buy to the task checker, refreshes the top bar and shows a reward dialog. On
	 * failure it shows a toast, then runs faildOpt. With isStay the follow-up runs directly;
	 * otherwise the open dialog is dismissed first and the follow-up runs once that finishes.
	 */
	public void payMJS(PayType type,final int num ,final Next_Opt succOpt , final Next_Opt faildOpt , final boolean isStay){
		setPay(type, new IPayDeal() {
			
			@Override
			public void payDeal(boolean isPayOk) {
				if(isPayOk){
					UserDataInfo.getInst().addMJS(num);
					
					Task.getInstance().completeCheck(new CheckObj(CompType.buy, 0));		//充值
					
					//刷新点券数量
					if(FatherScreen.this instanceof Main_Screen ) {
						
						((Main_Screen)FatherScreen.this).topShow.updateUIData(TokenType.mjs);
					}else if(FatherScreen.this instanceof Biandui_Screen){
						((Biandui_Screen)FatherScreen.this).topShow.updateUIData(TokenType.mjs);
					}else if(FatherScreen.this instanceof Zhaohuan_Screen){
						((Zhaohuan_Screen)FatherScreen.this).topShow.updateUIData(TokenType.mjs);
					}else if(FatherScreen.this instanceof ZhaohuanTwo_Screen){
						((ZhaohuanTwo_Screen)FatherScreen.this).topShow.updateUIData(TokenType.mjs);
					}
					
					// 显示一个奖励界面
					if(isStay){
						// succOpt is handed to GoodsD, which presumably runs it once the reward
						// dialog closes.
						if(succOpt!=null)
							MyDialog.getInst().show(FatherScreen.this,new GoodsD(FatherScreen.this,succOpt,new ResourceData(ResourceType.RESOURCE, 2, -1, num)),ShowStyle.pop);
						else
							MyDialog.getInst().show(FatherScreen.this,new GoodsD(FatherScreen.this, new ResourceData(ResourceType.RESOURCE, 2, -1, num)),ShowStyle.pop);
					}else{
						MyDialog.getInst().dismiss(new Next_Opt() {
							
							@Override
							public void nextDone() {
								if(succOpt!=null)
									MyDialog.getInst().show(FatherScreen.this,new GoodsD(FatherScreen.this,succOpt,new ResourceData(ResourceType.RESOURCE, 2, -1, num)),ShowStyle.pop);
								else
									MyDialog.getInst().show(FatherScreen.this,new GoodsD(FatherScreen.this, new ResourceData(ResourceType.RESOURCE, 2, -1, num)),ShowStyle.pop);
							}
						});
					}

					
				}else{
					ToastUtil.show("支付失败，请重新支付！！");
					if(faildOpt!=null){
						if(isStay){
							faildOpt.nextDone();
						}else{
							MyDialog.getInst().dismiss(faildOpt);
						}
					}
				}
			}
		});
	}
	
	// 给支付添加一个回调函数对2条件判断,弹出一个充值成功的界面,充值失败重新回到充值界面
	public void pay(PayType type,final Next_Opt succOpt , final Next_Opt faildOpt){
		// Defaults isStay to false, so the current dialog is dismissed before the reward dialog
		// appears.
		pay(type, succOpt, faildOpt, false);					
	}
	
	public void pay(PayType type,final Next_Opt succOpt , final Next_Opt faildOpt, final boolean isStay){
		setPay(type, new IPayDeal() {
			
			@Override
			public void payDeal(boolean isPayOk) {
				if(isPayOk){
					int monsId = 0;
					int coinNum = 0;
					int mjsNum = 0;
					int staNum = 0;
					final List<ResourceData> getList = new ArrayList<ResourceData>();
					// Each package only sets the amounts and the monster; the crediting after the
					// switch is shared. For gift8: 20000 coin, 225 mjs, 5 stamina, and monster 48
					// added through addOneMonster(48, 4, 1). Any other pay type leaves all four
					// amounts at zero.
					switch (type) {
					case giftNew:
						// Stores a flag recording that the new-player gift was bought.
						SPUtil.getInstance().commit("giftNewIsBuy", true);
						//领取奖励
						monsId = ZhaohuanTwo_Screen.sunmonAndSave(3).getId();
						coinNum = 2500;
						mjsNum = 25;
						staNum = 5;
						break;
					case gift8:
						coinNum = 20000;
						mjsNum = 225;
						staNum = 5;
						monsId = 48;
						Monster_Manager.getInstance().addOneMonster(monsId, 4, 1);
						break;
					case gift10:
						coinNum = 25000;
						mjsNum = 300;
						staNum = 10;
						monsId = 24;
						Monster_Manager.getInstance().addOneMonster(monsId, 4, 1);
						break;
					case gift15:
						coinNum = 40000;
						mjsNum = 400;
						staNum = 15;
						monsId = ZhaohuanTwo_Screen.sunmonAndSave(5).getId();
						break;
					case gift20:
						coinNum = 60000;
						mjsNum = 600;
						staNum = 20;
						monsId = 2;
						Monster_Manager.getInstance().addOneMonster(monsId, 5, 1);
						break;
					case gift30:
						coinNum = 100000;
						mjsNum = 1000;
						staNum = 30;
						monsId = 1;
						Monster_Manager.getInstance().addOneMonster(monsId, 5, 1);
						break;
					case gift10_login:
						
						//全部登陆加标记
						SPUtil.getInstance().commit("allLoginRecieve" , true);
						//领取奖励
						coinNum = 37500;
						mjsNum = 350;
						staNum = 10;
						// 两个随机精灵
						int tSunId = ZhaohuanTwo_Screen.sunmonAndSave(3).getId();
						Monster_Manager.getInstance().addToSpriteArray(tSunId);
						getList.add(new ResourceData(ResourceType.MONSTER, tSunId, 1, 1));
						tSunId = ZhaohuanTwo_Screen.sunmonAndSave(3).getId();
						Monster_Manager.getInstance().addToSpriteArray(tSunId);
						getList.add(new ResourceData(ResourceType.MONSTER, tSunId, 1, 1));
						monsId = 24;
						Monster_Manager.getInstance().addOneMonster(monsId, 4, 1);
						break;
					default:
						break;
					}
					// Runs for every pay type, including the default case, where every amount is
					// zero.
					UserDataInfo.getInst().addMJS(mjsNum);
					UserDataInfo.getInst().addCoin(coinNum);
					Stamina_Sys.getInst().addStamina(staNum);
					Monster_Manager.getInstance().addToSpriteArray(monsId);
					
					// Entry ids pair with the credits above: 2 with addMJS, 1 with addCoin, 3 with
					// addStamina.
					getList.add(new ResourceData(ResourceType.MONSTER, monsId, 1, 1));
					getList.add(new ResourceData(ResourceType.RESOURCE, 2, -1, mjsNum));
					getList.add(new ResourceData(ResourceType.RESOURCE, 1, -1, coinNum));
					getList.add(new ResourceData(ResourceType.RESOURCE, 3, -1, staNum));
					//刷新点券数量
					if(FatherScreen.this instanceof Main_Screen ) {
						((Main_Screen)FatherScreen.this).topShow.updateUIData(TokenType.mjs ,TokenType.coin ,TokenType.tl);
					}else if(FatherScreen.this instanceof Biandui_Screen){
						((Biandui_Screen)FatherScreen.this).topShow.updateUIData(TokenType.mjs ,TokenType.coin);
					}else if(FatherScreen.this instanceof Zhaohuan_Screen){
						((Zhaohuan_Screen)FatherScreen.this).topShow.updateUIData(TokenType.mjs ,TokenType.coin);
					}else if(FatherScreen.this instanceof ZhaohuanTwo_Screen){
						((ZhaohuanTwo_Screen)FatherScreen.this).topShow.updateUIData(TokenType.mjs ,TokenType.coin);
					}
					
					// Same dialog flow as payMJS, but GoodsD receives the whole getList instead of
					// a single entry.
					if(isStay){
						if(succOpt!=null)
							MyDialog.getInst().show(FatherScreen.this,new GoodsD(FatherScreen.this,getList,succOpt),ShowStyle.pop);
						else
							MyDialog.getInst().show(FatherScreen.this,new GoodsD(FatherScreen.this,getList),ShowStyle.pop);
					}else{
						MyDialog.getInst().dismiss(new Next_Opt() {
							
							@Override
							public void nextDone() {
								if(succOpt!=null)
									MyDialog.getInst().show(FatherScreen.this,new GoodsD(FatherScreen.this,getList,succOpt),ShowStyle.pop);
								else
									MyDialog.getInst().show(FatherScreen.this,new GoodsD(FatherScreen.this,getList),ShowStyle.pop);
							}
						});
					}
				}
				else{
					// As in payMJS, faildOpt runs directly with isStay, otherwise after the open
					// dialog is dismissed.
					ToastUtil.show("支付失败，请重新支付！！");
					if(faildOpt!=null){
						if(isStay){
							faildOpt.nextDone();
						}else{
							MyDialog.getInst().dismiss(faildOpt);
						}
					}
				}
			}
		});
	}

	@Override
	public void hide() {
		mainStage.dispose();
		// Every screen hands its stage a batch of its own, which the stage does not dispose.
		mainStage.getBatch().dispose();
		// These shared singletons are cleared on each hide, not just when leaving a given screen.
		TtfUtil.getInstace().disposeFont();
		MyAsset.getInstance().clearTmpRes();
		Table_Manager.getInstance().disposeAll();
		// Removes the back listener and the stage from this multiplexer.
		input.clear();
	}
	

	/**
	 * Returns false on every path, so the key event also reaches the stage.
	 */
	private class BackListener extends InputAdapter{
		@Override
		public boolean keyDown(int keycode) {
			// 4: Android返回键
			if (keycode != Input.Keys.BACK) {
				return false;
			}
			switch(type){
			case EXITGAME:
				GameMain.showExitDialog();
				break;
			case MainScreen:
				// When GameMain.showHide is set, the main screen shows its own ExitD dialog
				// instead of the game-wide exit prompt.
				if (GameMain.showHide) {
					MyDialog.getInst().show(FatherScreen.this, new ExitD(FatherScreen.this));
				}else {
					GameMain.showExitDialog();
				}
				break;
			case NET:
				// On NET screens the back key only closes the open dialog.
				MyDialog.getInst().dismiss();
				break;
			case NULL:
				break;
			}
			return false;
		}
	}
	
}
