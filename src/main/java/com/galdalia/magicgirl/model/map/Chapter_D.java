/*
 * Builds the level-select panel for one chapter of the world map. `init` reads the saved instance
 * id and splits it into the player's current chapter and level. It picks this chapter's slide
 * positions and title, collects the chapter's levels from `normal_instance.json` through the table
 * manager, and fills a vertical scroll pane with `LevelItem` buttons. Each `LevelItem` compares
 * the displayed chapter and its own number with that progress to decide whether it is locked,
 * passed, just passed or new. Releasing an item opens the team dialog. The constructor builds
 * nothing, so `init` must run before the panel shows content; `slideAct` later slides it out and
 * empties it.
 */
package com.galdalia.magicgirl.model.map;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.Timer;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.extensions.ScrollPaneGroup;
import com.galdalia.magicgirl.extensions.ScrollPaneGroup.ScrollType;
import com.galdalia.magicgirl.model.dialog.GiftD.GiftKind;
import com.galdalia.magicgirl.model.dialog.TeamD;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.model.guide.Guide.TeachKind;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.WorldMap_Screen;
import com.galdalia.magicgirl.tabledata.LevelData_T;
import com.galdalia.magicgirl.tabledata.Op_Boss_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.ui.button.Button.InputListenerEx;
import com.galdalia.ui.button.ColorChangeBtn;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chapter_D extends Group {
	/**
	 * 当前所处实例Id
	 */
	private int currInsId;
	/**
	 * 当前所处章节
	 */
	private int chapCurrNum;
	/**
	 * 当前所处关卡
	 */
	private int levelCurrNum;
	/**
	 * Chapter this panel displays, which may differ from chapCurrNum (the player's progress); it
	 * is set by the constructor and again by init.
	 */
	private int chapter;
	/**
	 * 关卡项是否延迟显示标记,初始默认false
	 */
	private boolean hasProcc = false;
	private WorldMap_Screen screen;
	String titleText = null;
	/**
	 * Slide-in action, created in init for chapters 1 to 7 and started at the end of init.
	 */
	Action moveTo = null;
	/**
	 * Slide-out action used by slideAct; init replaces this default screen-width shift with a
	 * fixed target for chapters 1 to 7.
	 */
	Action slideTo = Actions.moveBy(-FatherScreen.SCREEN_WIDTH, 0);

	public Chapter_D(WorldMap_Screen screen, int chapter, boolean isprocess) {
		this.screen = screen;
		this.hasProcc = isprocess;
		this.chapter = chapter;
	}

	public void init(int chapter) {
		this.chapter = chapter;

		// With nothing stored, 1001 means chapter 1, level 1; a stored 3012 gives chapCurrNum 3
		// and levelCurrNum 12.
		currInsId = SPUtil.getInstance().getData("currInsId",SPValueType.INT, 1001);// 存储的关卡实例Id

		chapCurrNum = (currInsId / 1000);// 当前所处章节
		levelCurrNum = currInsId % 1000;// 当前所处关卡

		// Chapters 1 to 4 start off-screen at x -500 and slide to x 23; chapters 5 to 7 start at x
		// 1000 and slide to 480. Any other value keeps the initial position, the default slideTo,
		// a null moveTo and a null title.
		switch (chapter) {
		case 1:
			setPosition(-500, 18);
			slideTo = Actions.moveTo(-500, 18, 0.2F);
			moveTo = Actions.moveTo(23, 18, 0.2F);
			titleText = "德斯珀忒森林-";
			break;
		case 2:
			setPosition(-500, 18);
			slideTo = Actions.moveTo(-500, 18, 0.2F);
			moveTo = Actions.moveTo(23, 18, 0.2F);
			titleText = "波斯盆地外围-";
			break;
		case 3:
			setPosition(-500, 18);
			slideTo = Actions.moveTo(-500, 18, 0.2F);
			moveTo = Actions.moveTo(23, 18, 0.2F);
			titleText = "出云神社-";
			break;
		case 4:
			setPosition(-500, 18);
			slideTo = Actions.moveTo(-500, 18, 0.2F);
			moveTo = Actions.moveTo(23, 18, 0.2F);
			titleText = "德古拉城堡-";
			break;
		case 5:
			setPosition(1000, 18);
			slideTo = Actions.moveTo(1000, 18, 0.2F);
			moveTo = Actions.moveTo(480, 18, 0.2F);
			titleText = "马斯维斯山地-";
			break;
		case 6:
			setPosition(1000, 18);
			slideTo = Actions.moveTo(1000, 18, 0.2F);
			moveTo = Actions.moveTo(480, 18, 0.2F);
			titleText = "拉托威尔海港-";
			break;
		case 7:
			setPosition(1000, 18);
			slideTo = Actions.moveTo(1000, 18, 0.2F);
			moveTo = Actions.moveTo(480, 18, 0.2F);
			titleText = "拉托维尔海底-";
			break;
		default:
			break;
		}

		Image bgImg = new Image(MyAsset.getInstance().getTexture("mapRes/mapSelect/levelSelectBg.png"));
		// The group takes the background image's size, so later centering with getWidth works from
		// it.
		setSize(bgImg.getWidth(), bgImg.getHeight());
		addActor(bgImg);
		Image chapterView = new Image(MyAsset.getInstance().getTexture("mapRes/mapSelect/chapterView" + chapter + ".png"));
		chapterView.setPosition(getWidth() / 2, 447.5F, Align.center);
		addActor(chapterView);

		ArrayList<Group> levelItems = new ArrayList<Group>();
		ArrayList<LevelData_T>levelInfos = new ArrayList<>();
		LevelItem item;
		try {
			// Only entries whose id divided by 1000 equals this chapter are kept, in file order. A
			// parse error is printed and leaves whatever was collected before it.
			JSONArray array = new JSONArray(Gdx.files.internal("data/normal_instance.json").readString());
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject object = array.getJSONObject(i);
				int id = object.getInt("id");
				int temCh = id / 1000;
				if (temCh == chapter) {
					LevelData_T levelData = Table_Manager.getInstance().getData("normal_instance",id);
					levelInfos.add(levelData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		int size = levelInfos.size();
		// Item numbers are the 1-based list position, not the level part of the table id. A boss
		// id of -1 means the level gets no boss icon.
		for (int i = 0; i < size; i++) {
			int bossIdValue = levelInfos.get(i).getBoss();
			if (bossIdValue != -1) {
				item = new LevelItem(i + 1, bossIdValue, true, hasProcc);
			} else {
				item = new LevelItem(i + 1, -1, false, hasProcc);
			}
			levelItems.add(item);
		}
		ScrollPaneGroup pane = new ScrollPaneGroup(ScrollType.vertical);
		pane.space(2.0F);
		pane.setRectangle(51, 40, 367, 373);

		// Chooses the starting scroll index from the player's current level whatever chapter is
		// shown. Levels 1 to 3 map to level-1, levels 4 to 6 to level-2, and 7 or more to 5. For
		// example, level 5 gives index 3.
		if (levelCurrNum < 4) {
			pane.setIndex(levelCurrNum - 1, 9);
		} else if (levelCurrNum >= 4 && levelCurrNum < 7) {
			pane.setIndex(levelCurrNum - 2, 9);
		} else if (levelCurrNum >= 7) {
			pane.setIndex(5, 9);
		}
		pane.addList(levelItems);

		addActor(pane);

		addAction(moveTo);

		// Re-enables the world map's back button once the panel has been built.
		screen.setBackBtn(Touchable.enabled);
	}

	public void setProcc(boolean hasProcc) {
		this.hasProcc = hasProcc;
	}

	/**
	 * One level row: a tinted button with a title label, plus an optional boss icon and a pass or
	 * new badge.
	 */
	public class LevelItem extends Group {

		private ColorChangeBtn levelBtn;

		int id;
		int bossId;
		boolean isBossIcon, isOpenAll, isOpen;
		Image btnBg;
		boolean isDelayShow;
		Label name;

		public LevelItem(int id, int bossId, boolean isBossIcon, boolean delayShow) {
			this.id = id;
			this.bossId = bossId;
			this.isBossIcon = isBossIcon;
			this.isDelayShow = delayShow;

			// A chapter before the player's current one is fully open and passed. In the current
			// chapter, items up to levelCurrNum are open. In later chapters everything stays
			// locked.
			if (chapter < chapCurrNum) {
				isOpenAll = true;
				isOpen = true;
			} else if (chapter == chapCurrNum) {
				// On the very first level the "new" badge is always delayed, whatever delayShow
				// said.
				if (id == 1 && levelCurrNum == 1) {// 如果还没开始打,则第一关开启
					isOpen = true;
					isDelayShow = true;// 第一次打的时候,延迟显示new
				} else if (id < levelCurrNum) {
					isOpen = true;
				} else if (id == levelCurrNum) {
					isOpen = true;
				}
			}

			this.bossId = bossId;

			btnBg = new Image(MyAsset.getInstance().getTexture("mapRes/mapSelect/levelItemKuang.png"));
			setSize(btnBg.getWidth(), btnBg.getHeight());
			initBtnGroup();
		}

		public void initBtnGroup() {
			/*
			 * 关卡按钮初始化
			 */
			Group btnGroup = new MyGroup();
			btnGroup.setSize(btnBg.getWidth(), btnBg.getHeight());
			Image itemBg0 = new Image(MyAsset.getInstance().getTexture("mapRes/mapSelect/levelItemBg0.png"));
			itemBg0.setPosition(-1, 4);
			btnGroup.addActor(itemBg0);
			Image itemBg1 = new Image(MyAsset.getInstance().getTexture(
					MyUtil.concat("mapRes/mapSelect/levelItemBg", chapter, ".png")));
			itemBg1.setPosition(114, 13);
			btnGroup.addActor(itemBg1);
			btnGroup.addActor(btnBg);

			levelBtn = new ColorChangeBtn(btnGroup);

			name = new Label(titleText + id, new LabelStyle(MyAsset.getInstance().getBitmapFont("font/levelInfo.fnt"),
					Color.WHITE));
			name.setPosition(26, 46);
			name.setFontScale(0.8F);
			levelBtn.addActor(name);

			addActor(levelBtn);

			if (isBossIcon) {
				addBossIcon();
			}

			// With levelCurrNum 5, items 1 to 3 get a plain pass badge. Item 4 was just passed and
			// gets the animated badge when delayed. Item 5 gets "new" while its
			// isFirstEnter_chapter_id flag is still true, which is the default.
			if (isOpenAll) {
				addPassIcon();
			} else if (isOpen) {
				if (id + 1 < levelCurrNum) {// 已通过
					addPassIcon();
				} else if (id + 1 == levelCurrNum) {// 刚通过
					if(isDelayShow){//是否有延迟显示
						delayaddPassIcon();						
					}else {
						addPassIcon();
					}
				} else if (id == levelCurrNum) {// 当前关卡
					boolean isNew = SPUtil.getInstance().getData(MyUtil.concat("isFirstEnter_",chapter,"_",id), SPValueType.BOOL, true);
					if(isNew){
						if (isDelayShow) {
							
							// Waits 1.2 seconds so the badge appears after the panel has slid in
							// and the pass animation has played.
							Timer.schedule(new Timer.Task() {
								
								@Override
								public void run() {
									addNewIcon();									
								}
							}, 1.2F);
							
						} else {
							addNewIcon();
						}
					}
				}
			} else {
				// Locked items are greyed; touchDown also rejects them.
				levelBtn.setColor(Color.GRAY);
			}

			levelBtn.addListener(touchListener);
		}
		public void addNewIcon() {
			Image newIcon = new Image(MyAsset.getInstance().getTexture("mapRes/mapSelect/Word_new.png"));
			newIcon.setPosition(287, 50, Align.center);
			// Blinks forever, half a second in and half out. Disabling touch lets taps reach the
			// button underneath.
			newIcon.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.5F), Actions.fadeOut(0.5F))));
			newIcon.setTouchable(Touchable.disabled);
			addActor(newIcon);
		}

		public void delayaddPassIcon() {
			final Image passIcon = new Image(MyAsset.getInstance().getTexture("mapRes/mapSelect/Word_pass.png"));
			passIcon.setPosition(287, 46,Align.center);			
			passIcon.setOrigin(Align.center);
			passIcon.setVisible(false);
			// Hidden for 0.6 s, then snapped to 10x scale and zero alpha and made visible. It then
			// fades in while shrinking to normal size over 0.6 s, which looks like a stamp; the
			// centered origin keeps the scaling around the badge's middle.
			passIcon.addAction(sequence(delay(0.6F),scaleTo(10, 10),Actions.alpha(0),run(new Runnable() {
				@Override
				public void run() {
					passIcon.setVisible(true);
				}
			}),parallel(Actions.fadeIn(0.6F),scaleTo(1, 1, 0.6F))));
			
			passIcon.toFront();
			levelBtn.addActor(passIcon);	
		}

		public void addPassIcon() {
			final Image passIcon = new Image(MyAsset.getInstance().getTexture("mapRes/mapSelect/Word_pass.png"));
			passIcon.setPosition(287, 46,Align.center);
			levelBtn.addActor(passIcon);
		}

		public void addBossIcon() {// 需要调用表格
			Op_Boss_T bossInfo = Table_Manager.getInstance().getData("op_boss", bossId);
			Image bossImg = new Image(MyAsset.getInstance().getTexture("mapRes/mapSelect/" + bossInfo.getBossIcon()));
			bossImg.setPosition(320, 53, Align.center);
			levelBtn.addActor(bossImg);
		}

		/**
		 * Copies this group's color onto each visible child right after drawing it, so a tint set
		 * on the group reaches the children from the next frame on.
		 */
		public class MyGroup extends Group {
			@Override
			protected void drawChildren(Batch batch, float parentAlpha) {
				final SnapshotArray<Actor> drawChildren = getChildren();
				// begin/end iterate over a snapshot, so children may be added or removed during
				// drawing without breaking the loop.
				Actor[] actors = drawChildren.begin();
				int n = drawChildren.size;
				for (int i = 0; i < n; i++) {
					Actor actor = actors[i];
					if (!actor.isVisible())
						continue;
					actor.draw(batch, parentAlpha);
					actor.setColor(getColor());
				}
				drawChildren.end();
			}
		}

		private InputListenerEx touchListener = new InputListenerEx() {

			@Override
			public boolean touchDown(Actor actor) {
				// Returning false for locked levels means touchUp never runs for them.
				if (!isOpen) {
					return false;
				} else {
					Sound_Util.playSound("click");
					return true;
				}
			}

			@Override
			public void touchUp(Actor actor) {
				// When GameMain.showHide is on, even-numbered items first show a HideGiftD. The
				// same callback is passed for both of its outcomes, so either one proceeds to the
				// team dialog.
				if(GameMain.showHide){
					if(id%2==0){
						Next_Opt operate=new Next_Opt() {
							@Override
							public void nextDone() {
								showTeamDialog();
							}
						};
						MyDialog.getInst().show(screen, new HideGiftD(screen, GiftKind.yuannian, operate, operate));
					}else{
						showTeamDialog();
					}
				}else{
					showTeamDialog();
				}
			}

			private void showTeamDialog() {
				// Opens the team dialog for this chapter and item number; its follow-up callback
				// shows the battle tutorial guide.
				MyDialog.getInst().show(screen,new TeamD(screen, chapter, id),
						new Next_Opt() {
							@Override
							public void nextDone() {
								Guide.getInstance().show(screen, TeachKind.teach_zhandou);
							}
						});
			}
			
		};
	}

	/**
	 * Plays the slide-out, then clear() drops all children, actions and listeners, so init must
	 * run again before the panel is reused.
	 */
	public void slideAct() {
		addAction(Actions.sequence(slideTo, 
				run(new Runnable() {
			
			@Override
			public void run() {
				clear();				
			}
		})));
	}
}
