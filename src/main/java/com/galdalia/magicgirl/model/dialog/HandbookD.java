/*
 * Shows a horizontally scrolling collection of monster cards and marks which ones the player owns.
 * The constructor reads the owned list saved under "spriteArray" and walks data/mons_info.json in
 * file order, making an owned or unowned card for each id. It then appends three placeholder cards
 * and hands the whole list to a ScrollPaneGroup. Tapping an owned card opens a SpriteInfoD popup
 * for that monster. Every card polls the shared scroll group's horizontal velocity each frame, and
 * placeholder cards play a short swing when scrolling stops.
 */
package com.galdalia.magicgirl.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.galdalia.helper.SPUtil;
import com.galdalia.json.JSONArrayEx;
import com.galdalia.magicgirl.extensions.ScrollPaneGroup;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.tabledata.Mons_info_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.debug.MyLog;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.NormalBtn;

import java.util.ArrayList;

/**
 * 图鉴界面
 */
public class HandbookD extends Group {
	/**
	 * Shared with every SpriteItem, whose act reads this group's horizontal velocity on each
	 * frame.
	 */
	ScrollPaneGroup group;
	private Main_Screen mainscreen;
	/**
	 * Cards in display order: the data file's entries first, then the placeholders.
	 */
	private ArrayList<Group> spriteGroup = new ArrayList<Group>();
	/**
	 * Saved owned monsters. Only each element's "id" is read.
	 */
	private JSONArrayEx spriteArray;

	public HandbookD(Main_Screen screen) {
		mainscreen = screen;
		spriteArray = new JSONArrayEx(SPUtil.getInstance().getData(
				"spriteArray"));

		Image imgBg = new Image(MyAsset.getInstance().getTexture(
				"common/handBook/handBookBg.png"));
		Image kuang = new Image(MyAsset.getInstance().getTexture(
				"common/handBook/handBookKuang.png"));
		// The dialog takes the frame image's size, and the background, title and arrows are placed
		// relative to it.
		setSize(kuang.getWidth(), kuang.getHeight());
		// The frame is drawn over the scroll list, so it must not take touches meant for the cards
		// beneath it.
		kuang.setTouchable(Touchable.disabled);
		imgBg.setPosition(getWidth() / 2f - imgBg.getWidth() / 2f, 7);
		Image title = new Image(MyAsset.getInstance().getTexture(
				"common/handBook/handBookTitle.png"));
		title.setPosition(getWidth() / 2f, 352, Align.center);

		Image tips0 = new Image(MyAsset.getInstance().getTexture(
				"common/handBook/tips.png"));
		Image tips1 = new Image(MyAsset.getInstance().getTexture(
				"common/handBook/tips.png"));
		tips0.setPosition(11.5f, 174.5f, Align.center);
		// The second arrow is the same texture turned 180 degrees about its center, so it points
		// the other way at the right edge.
		tips1.setOrigin(Align.center);
		tips1.setRotation(180);
		tips1.setPosition(759, 174.5f, Align.center);
		Button btnBack = new ColorChangeBtn(MyAsset.getInstance().getTexture(
				"XBtn.png"));
		btnBack.setPosition(745, 322, Align.center);
		// The close button plays the click sound on press and dismisses the dialog with no
		// callback on release.
		btnBack.addListener(new Button.InputListenerEx() {

			@Override
			public boolean touchDown(Actor actor) {
				Sound_Util.playSound("click");
				return true;
			}

			@Override
			public void touchUp(Actor actor) {
				MyDialog.getInst().dismiss();

			}
		});

		
		JsonValue array = new JsonReader().parse(Gdx.files.internal("data/mons_info.json"));
		// Walks the root's children in file order, so the card order follows the data file.
		for (JsonValue obj = array.child;obj != null ;obj = obj.next) {
			int id = obj.getInt("id");
			MyLog.e("HandbookDialog", "id" + id);
			// For example, if the saved ids are 3 and 7, the cards for 3 and 7 get type 1 and
			// every other card gets type 0.
			if (isHaveSprite(id)) {
				spriteGroup.add(new SpriteItem(id, 1));
			} else {
				spriteGroup.add(new SpriteItem(id, 0));
			}
		}
		// Three placeholders with id 0 close the list. They show only the "more" image and never
		// read their monster info.
		for (int i = 0; i < 3; i++) {
			spriteGroup.add(new SpriteItem(0, -1));
		}
		group = new ScrollPaneGroup(ScrollPaneGroup.ScrollType.horizonta);
		group.space(2);
		group.setIndex(0, 10);
		group.setRectangle(16, 31, 741, 313);
		group.addList(spriteGroup);
		

		// This order sets drawing: background, then cards, then frame and title above them, with
		// the close button last so it sits on top.
		addActor(imgBg);
		addActor(group);
		addActor(kuang);
		addActor(title);
		addActor(tips0);
		addActor(tips1);
		addActor(btnBack);
	}

	/**
	 * Scans the saved list once for each data entry and returns on the first matching id. An empty
	 * saved list makes every card unowned.
	 */
	private boolean isHaveSprite(int id) {
		for (int i = 0; i < spriteArray.length(); i++) {
			if (spriteArray.getJSONObject(i).getInt("id") == id) {
				MyLog.e("HandbookDialog", "curId" + id);
				return true;
			}
		}
		return false;
	}

	private class SpriteItem extends Group {
		private Mons_info_T info;
		private int type;// -1更多占位,0未获得,1已获得
		private Image cardBg;
		private Image moreSprite;
		/**
		 * wobbleDir is +1 or -1, and speed is the velocity captured when scrolling begins. Both
		 * are used only by placeholder cards.
		 */
		private float wobbleDir;
		/**
		 * Whether the list was moving on this card's previous frame.
		 */
		private boolean isScrolling;
		private JSONArrayEx obj;
		private float speed;

		public SpriteItem(int id, int type) {
			this.type = type;
			// Placeholders look this up with id 0, but initMore never reads info.
			info = Table_Manager.getInstance().getData(
					"mons_info", id);
			cardBg = new Image(MyAsset.getInstance().getTexture(
					"common/handBook/cardBg.png"));
			Image cardKuang = new Image(MyAsset.getInstance().getTexture(
					"common/handBook/cardKuang.png"));
			cardKuang.setTouchable(Touchable.disabled);
			// Card size comes from the frame image. cardBg goes first and the frame last, so the
			// frame covers the content while ignoring touches.
			setSize(cardKuang.getWidth(), cardKuang.getHeight());
			addActor(cardBg);
			switch (type) {
			case -1:
				initMore();
				break;
			case 0:
				initNotObtained();
				break;
			case 1:
				initObtained();
				break;
			default:
				// Any unexpected type is drawn like an unowned card.
				initNotObtained();
				break;
			}
			addActor(cardKuang);
		}

		private void initNotObtained() {
			Image noGetImg = new Image(MyAsset.getInstance().getTexture(
					info.getNogetImg()));
			noGetImg.setPosition(getWidth() / 2f - noGetImg.getWidth() / 2f, 4);
			Image spriteUnknown = new Image(MyAsset.getInstance().getTexture(
					"common/handBook/spriteUnknown.png"));
			spriteUnknown.setPosition(getWidth() / 2f, 145, Align.center);
			addActor(noGetImg);
			addActor(spriteUnknown);
		}

		private void initObtained() {
			Image spriteIconBg = new Image(MyAsset.getInstance().getTexture(
					info.getRoleImgBg()));
			spriteIconBg.setPosition(getWidth() / 2f - spriteIconBg.getWidth()
					/ 2f, 0);
			Image spriteIcon = new Image(MyAsset.getInstance().getTexture(
					info.getSmall_png()));
			spriteIcon.setPosition(getWidth() / 2f - spriteIcon.getWidth() / 2f,
					4);
			Image nameBg = new Image(MyAsset.getInstance().getTexture(
					info.getNameBgImg()));
			nameBg.setPosition(getWidth() / 2f - nameBg.getWidth() / 2f, 6);
			// The name and its background ignore touches, so taps over them still reach the icon
			// button added before them.
			nameBg.setTouchable(Touchable.disabled);
			Image name = new Image(MyAsset.getInstance().getTexture(
					info.getNameImg()));
			// x is half the icon's width in card coordinates, and y centers the name vertically on
			// nameBg.
			name.setPosition(spriteIcon.getWidth() / 2f, nameBg.getHeight() / 2f
					+ nameBg.getY(), Align.center);
			name.setTouchable(Touchable.disabled);
			NormalBtn btn = new NormalBtn(spriteIcon);
			btn.addListener(new Button.InputListenerEx() {

				@Override
				public void touchUp(Actor actor) {
					
					// No click sound here. The release opens a popup built from this card's own
					// monster data.
					MyDialog.getInst().show(mainscreen,new SpriteInfoD(info), MyDialog.ShowStyle.pop);
				}

				@Override
				public boolean touchDown(Actor actor) {
					return true;
				}
			});

			addActor(spriteIconBg);
			addActor(btn);
			addActor(nameBg);
			addActor(name);
		}

		private void initMore() {
			moreSprite = new Image(MyAsset.getInstance().getTexture(
					"common/handBook/Word_more.png"));
			// With the origin at the top edge, rotations swing the image about its top.
			moreSprite.setOrigin(Align.top);
			moreSprite.setPosition(65, 155, Align.center);
			addActor(moreSprite);
		}

		private void addSpriteActions() {
			// A zero or negative captured speed gives -1.
			if (speed > 0) {
				wobbleDir = 1;
			} else {
				wobbleDir = -1;
			}
			// Clearing first restarts the swing from zero if an earlier one is still running.
			moreSprite.clearActions();
			// Angles run 0 → 3·wobbleDir → -6·wobbleDir → 6·wobbleDir → 0 over 0.15+0.3+0.3+0.1 = 0.85 s.
			moreSprite.addAction(Actions.sequence(Actions.rotateTo(0),
					Actions.rotateTo(3 * wobbleDir, 0.15f), Actions.rotateTo(-6 * wobbleDir,
							0.3f), Actions.rotateTo(6 * wobbleDir, 0.3f),
					Actions.rotateTo(0, 0.1f)));
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			// Edge detection on list motion. A placeholder records the velocity when scrolling
			// starts and wobbles once when it stops. Other cards only toggle isScrolling.
			if (group.getVelocityX() != 0) {
				if (isScrolling == false) {
					isScrolling = true;
					if (type == -1) {
						// Only the velocity on the first moving frame is kept. For example, -120
						// gives wobbleDir -1, so the image turns to -3, then 6, then -6, then 0
						// degrees.
						speed = group.getVelocityX();
					}
				}
			} else {
				if (isScrolling) {
					isScrolling = false;
					if (type == -1) {
						addSpriteActions();
					}
				}
			}
		}
	}
}
