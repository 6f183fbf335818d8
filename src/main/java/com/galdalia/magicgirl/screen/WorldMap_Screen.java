/*
 * Builds and runs the world map: a 960x665 group that can be scaled holds the background, seven
 * chapter buttons, floating decorations, lock effects and a dimming cover, while a fixed overlay
 * group holds the compass, title and guide arrow. show() builds everything, then initMapInfo reads
 * saved progress to lock chapters not yet reached and place the arrow, and autoShow may open a
 * chapter or team dialog on entry. setNear zooms the scaled group in or out over half a second,
 * raising isMoveCam while it animates and blocking the back button until zoom-out ends.
 * Chapter_Btn and Chapter_D receive this screen, and its public methods expose the zoom state.
 */
package com.galdalia.magicgirl.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.helper.SPUtil;
import com.galdalia.magicgirl.data.Final_Static;
import com.galdalia.magicgirl.extensions.FilmBg;
import com.galdalia.magicgirl.extensions.JAnim;
import com.galdalia.magicgirl.model.dialog.TeamD;
import com.galdalia.magicgirl.model.effect.OnceEffect;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.model.map.Chapter_Btn;
import com.galdalia.magicgirl.model.map.Chapter_D;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;

public class WorldMap_Screen extends FatherScreen {
	public Chapter_Btn[] chapterBtns;
	public Chapter_D chapterInfo;
	private Image bgCover;
	private Group scaleGroup, group;
	/**
	 * isNear is true while the map is zoomed in, isMoveCam only while the zoom action runs, and
	 * hasProcc is passed to Chapter_D and makes autoShow tap the current chapter.
	 */
	private boolean isMoveCam, isNear, hasProcc;
	public int chapter;
	private Button backBtn;
	private boolean autoShowDialog;
    private int autoShowPass;
    private boolean openNew;
	
	public WorldMap_Screen() {
	}
	
	public WorldMap_Screen(boolean openNew) {
		this.openNew = openNew;
	}

	public WorldMap_Screen(int chapter, boolean tag) {
		hasProcc = tag;
		this.chapter = chapter;
	}
	
	/**
	 * Unless hasProcc is true, autoShowDialog makes show() open a TeamD dialog for clickChapter
	 * with autoShowPass.
	 */
	public WorldMap_Screen(int clickChapter,boolean hasProcc,boolean autoShowDialog,int autoShowPass) {
		this.chapter = clickChapter;
		this.hasProcc = hasProcc;
		this.autoShowDialog = autoShowDialog;
		this.autoShowPass = autoShowPass;
	}

	@Override
	public void show() {
		super.show();

		scaleGroup = new Group();
		scaleGroup.setSize(960, 665);
		scaleGroup.setOrigin(Align.center);
		mainStage.addActor(scaleGroup);

		Image bg = new Image(MyAsset.getInstance().getTexture("mapRes/worldMapBg.jpg"));
		bg.setBounds(0, -125, 960, 665);
		scaleGroup.addActor(bg);

		chapterBtns = new Chapter_Btn[7];
		chapterBtns[0] = new Chapter_Btn(this, 1);
		chapterBtns[1] = new Chapter_Btn(this, 2);
		chapterBtns[2] = new Chapter_Btn(this, 3);
		chapterBtns[3] = new Chapter_Btn(this, 4);
		chapterBtns[4] = new Chapter_Btn(this, 5);
		chapterBtns[5] = new Chapter_Btn(this, 6);
		chapterBtns[6] = new Chapter_Btn(this, 7);

		// The order of addActor sets the draw order: the buttons for chapters 4 and 5 sit under
		// the frame image, and the other five sit above it.
		scaleGroup.addActor(chapterBtns[3]);
		scaleGroup.addActor(chapterBtns[4]);
		Image imgMapgujia = new Image(MyAsset.getInstance().getTexture("mapRes/mapGujia.png"));
		imgMapgujia.setBounds(131, 83, 652, 301);
		imgMapgujia.setTouchable(Touchable.disabled);
		imgMapgujia.setZIndex(3);
		scaleGroup.addActor(imgMapgujia);
		scaleGroup.addActor(chapterBtns[0]);
		scaleGroup.addActor(chapterBtns[2]);
		scaleGroup.addActor(chapterBtns[1]);
		scaleGroup.addActor(chapterBtns[5]);
		scaleGroup.addActor(chapterBtns[6]);
		FilmBg qian =new FilmBg("mapRes/qian.png", 1,false);
		scaleGroup.addActor(qian);

		group = new Group();
		group.setTouchable(Touchable.disabled);
		Image compass = new Image(MyAsset.getInstance().getTexture("mapRes/compass.png"));
		compass.setPosition(849, 4);
		group.addActor(compass);
		Image title = new Image(MyAsset.getInstance().getTexture("mapRes/worldTitle.png"));
		title.setPosition(768, 491);
		group.addActor(title);
		mainStage.addActor(group);

		backBtn = new ColorChangeBtn(MyAsset.getInstance().getTexture("screenBackBtn.png"));
		backBtn.setPosition(Final_Static.BACK_BTN_X, Final_Static.BACK_BTN_Y);
		backBtn.addListener(new Button.InputListenerEx() {

		@Override
		public boolean touchDown(Actor actor) {
			Sound_Util.playSound("click");
			// Runs on every press, before touchUp decides whether to zoom out or leave.
			chapterInfo.setProcc(false);
			return true;
		}

		@Override
		public void touchUp(Actor actor) {
			// When zoomed in, back zooms to scale 1 at the origin and lowers the first raised
			// chapter button it finds; the early returns keep the screen from changing.
			if (isNear) {
				setNear(false, 0, 0);
				for (Actor tmpAct : scaleGroup.getChildren().items) {
					if (tmpAct instanceof Chapter_Btn) {
						Chapter_Btn btn = (Chapter_Btn) tmpAct;
						setBglLucency();
						if (btn.isUp()) {

							btn.setUp(false);
							btn.btnDown();
							btn.removeTips();

							return;
						}
					}
				}
				return;
			}
			Sound_Util.stopMusic();
			changeScreen(new Main_Screen());
		}
		});
		// Created before backBtn is added so the back button draws above the chapter panel.
		chapterInfo = new Chapter_D(this,chapter,hasProcc);
		mainStage.addActor(chapterInfo);
		mainStage.addActor(backBtn);
		
		scaleGroup.addActor(chuansm());
		
		Image imgJiejie = new Image(MyAsset.getInstance().getTexture("mapRes/jiejie.png"));
		imgJiejie.setPosition(278, 391);
		imgJiejie.setScale(0.5f);
		imgJiejie.setTouchable(Touchable.disabled);
		scaleGroup.addActor(imgJiejie);
		imgJiejie.addAction(forever(sequence(moveBy(0, 13, 1.3f),moveBy(0, -13, 1.3f))));
		
		Image imgFudao=new Image(MyAsset.getInstance().getTexture("mapRes/fudao.png"));
		imgFudao.setPosition(745, 334);
		imgFudao.setScale(0.5F);
		imgFudao.setTouchable(Touchable.disabled);
		imgFudao.addAction(forever(sequence(moveBy(0, 15, 2),moveBy(0,-15, 2))));
		scaleGroup.addActor(imgFudao);
		initMapInfo();
		// The cover starts fully transparent through alpha(0); setBgGray fades it in to dim the
		// map while zoomed. It is added last so it lies above the map content.
		bgCover = new Image(MyAsset.getInstance().getTexture(960, 665, 0, 0,0, 0.5f));
		bgCover.setTouchable(Touchable.disabled);
		bgCover.addAction(alpha(0));
		bgCover.setSize(960, 665);
		bgCover.setPosition(0, -62.5f);
		
		scaleGroup.addActor(bgCover);
		Sound_Util.playMusic("mapBg");
		autoShow();
	}

	/**
	 * Builds the gate decoration as its own group so the image and looping four-frame animation
	 * bob together, 10 units up and back over two seconds.
	 */
	private Group chuansm() {
	
		Group group=new Group();
		
		Image imgChuansongmen=new Image(MyAsset.getInstance().getTexture("mapRes/mowangchuansongmen.png"));
		imgChuansongmen.setPosition(71,336);
		imgChuansongmen.setScale(0.5f);
		group.addActor(imgChuansongmen);
		
		JAnim gate = new JAnim(0.1f, Animation.PlayMode.LOOP, "mapRes/gate", new int[]{1,2,3,4});
		gate.setPosition(178, 474, Align.center);
		group.addActor(gate);
		
		group.setTouchable(Touchable.disabled);
		
		group.addAction(forever(sequence(moveBy(0, 10, 1),moveBy(0, -10, 1))));
		return group;
	}

	private void setBgGray() {
		bgCover.addAction(fadeIn(0.5f));
	}

	/**
	 * toFront keeps the cover above any actors added to scaleGroup after it.
	 */
	private void setBglLucency() {
		bgCover.addAction(fadeOut(0.5f));
		bgCover.toFront();
	}
	/**
	 * Read by autoShow and by setNear when it has to rebuild chapterInfo.
	 */
	public void setPcc(boolean tag) {
		hasProcc = tag;
	}
	
	/**
	 * If hasProcc is set, it simulates a tap on the button whose chapter matches; otherwise the
	 * team dialog opens at most once, because the flag is cleared first.
	 */
	private void autoShow() {
		if (hasProcc) {
			for (Actor tmpAct : scaleGroup.getChildren().items) {
				if (tmpAct instanceof Chapter_Btn) {//是个Chapter_Btn对象
					Chapter_Btn btn = (Chapter_Btn) tmpAct;
					if (btn.getChapter()==chapter) {
						btn.touchUpEvent();
					}
				}
			}
		} else if (autoShowDialog) {
			autoShowDialog = false;
			MyDialog.getInst().show(this, new TeamD(this, chapter,autoShowPass));
		}
	}

	private void initMapInfo() {
		// Progress comes from the saved instance id, with 1001 as the default; integer division
		// gives the chapter, so 3005 gives chapterNum 3. The id must give a value from 1 to 7, or
		// info[chapterNum-1] is out of range.
		int currInsId = SPUtil.getInstance().getData("currInsId", SPUtil.SPValueType.INT, 1001);
		int chapterNum = currInsId/1000;
		//锁定动画名  解锁动画名  解锁特效X  解锁特效Y  箭头X  箭头Y
		Object[][] info = {
				{"","",0f,0f,630f,150f},
				{"pd0","pd1",538f,229f,556f,257f},
				{"sh0","sh1",546f,288f,546f,347f},
				{"cb0","cb1",516f,386f,506f,425F},
				{"sd0","sd1",393f,329f,336f,377f},
				{"hg0","hg1",283f,243f,236f,300f},
				{"hd0","hd1",174f,114f,180f,190f}
		};
		//遍历 未开启
		for (int i = 6; i >= chapterNum; i--) {
			// Button index i is chapter i+1, so chapterNum 3 locks indices 3 to 6, which are
			// chapters 4 to 7, each with a lock animation and touch disabled.
			Object[] infoSingle =info[i];
			SpineSkel lock = new SpineSkel(MyAsset.getInstance().getSkeletonData("mapRes/mapEffect/jiesuotexiao.atlas"),(String) infoSingle[0],false,(float) infoSingle[2],(float) infoSingle[3]);
			scaleGroup.addActor(lock);
			chapterBtns[i].setTouchable(Touchable.disabled);
		}
		//处理最新开放的
		Object[] infoSingle = info[chapterNum-1];
		// The row of the newest open chapter gives the arrow position; for chapterNum 1 that is
		// row 0, whose empty animation names are never used by the arrow.
		SpineSkel arrow = new SpineSkel(MyAsset.getInstance().getSkeletonData("teach/acumination_0.atlas"),"acumination_0", true,(float) infoSingle[4],(float) infoSingle[5]);
		
		// For a newly opened chapter, the unlock animation plays at the row's effect point and the
		// arrow appears only when it finishes. The arrow goes in the overlay group, so it hides
		// while zoomed in.
		if (openNew) {
			OnceEffect jiesuo= new OnceEffect("mapRes/mapEffect/jiesuotexiao.atlas", (String) infoSingle[1], (float)infoSingle[2], (float)infoSingle[3], new Next_Opt() {
				
				@Override
				public void nextDone() {
					group.addActor(arrow);
					
				}
			});			
			scaleGroup.addActor(jiesuo);
		}else {
			group.addActor(arrow);
		}
	}
	
	
	public boolean isNear() {
		return isNear;
	}

	public boolean isMoveCam() {
		return isMoveCam;
	}

	/**
	 * Zooming in scales to 2, dims the map, hides the overlay and hides or swaps button labels.
	 * Zooming out scales to 1, restores the labels, and disables and slides away chapterInfo. Both
	 * move the group to (dstX, dstY) in 0.5 s.
	 */
	public void setNear(boolean isNear, float dstX, float dstY) {
		this.isNear = isNear;
		backBtn.setTouchable(Touchable.disabled);
		Action scaleAction;
		if (isNear) {
			setBgGray();
			group.setVisible(false);
			scaleAction = scaleTo(2, 2, 0.5f);
			for (Actor tmpAct : scaleGroup.getChildren().items) {
				if (tmpAct instanceof Chapter_Btn) {
					Chapter_Btn btn = (Chapter_Btn) tmpAct;
					if (!btn.isUp()) {
						btn.hideTextImg();
					}else {
					btn.changeTextImg();	
					}
				}
			}
		} else {
			for (Actor tmpAct : scaleGroup.getChildren().items) {
				if (tmpAct instanceof Chapter_Btn) {
					Chapter_Btn btn = (Chapter_Btn) tmpAct;
					if (!btn.isUp()) {
						btn.showTextImg();
					}else{
					btn.changeTextImg();	
					}
					
				}
			}
			chapterInfo.setTouchable(Touchable.disabled);
			chapterInfo.slideAct();
			scaleAction = scaleTo(1, 1, 0.5f);
		}
		isMoveCam = true;
		// The completion step clears isMoveCam. On zoom-in it recreates chapterInfo if null,
		// enables it, loads the chapter and shows the battle guide; on zoom-out it re-enables back
		// and the overlay.
		scaleGroup.addAction(sequence(parallel(scaleAction, moveTo(dstX, dstY, 0.5f)), run(new Runnable() {

			@Override
			public void run() {
				isMoveCam = false;
				if (isNear) {
					if (chapterInfo == null) {
						chapterInfo = new Chapter_D(WorldMap_Screen.this,chapter,hasProcc);
						mainStage.addActor(chapterInfo);
					}
					//加新手教程
					chapterInfo.setTouchable(Touchable.enabled);
					chapterInfo.init(chapter);
					Guide.getInstance().show(WorldMap_Screen.this,Guide.TeachKind.teach_zhandou);
				} else {
					backBtn.setTouchable(Touchable.enabled);
					group.setVisible(true);
				}
			}
		})));

	}

	@Override
	protected void initStage() {
		// A StretchViewport stretches the fixed virtual size to fill the window, and the stage is
		// added to the input processors so it receives touches.
		mainStage = new Stage(new StretchViewport(SCREEN_WIDTH, SCREEN_HEIGHT), new PolygonSpriteBatch());
		input.addProcessor(mainStage);
	}

	/**
	 * Lets other code block or free the back button, which setNear also switches while zooming.
	 */
	public void setBackBtn(Touchable tag) {
		backBtn.setTouchable(tag);
	}

}
