/*
 * Keeps a stack of modal dialogs on a FatherScreen's main stage. show wraps an actor in a
 * screen-sized group with a backdrop, animates it in with one of three styles and pushes an entry.
 * dismiss pops the newest entry, plays the matching exit animation and then detaches its group.
 * Each entry records the screen's previous back type, so closing dialogs restores back handling
 * one layer at a time.
 */
package com.galdalia.magicgirl.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.FatherScreen.BackType;

import java.util.LinkedList;

public class MyDialog {

	public enum ShowStyle {
		pop, scale, fall
	}

	private ShowStyle defaultStyle = ShowStyle.scale;

	private boolean isCanShow = true;
	private boolean isCanDismiss = true;

	/**
	 * Ordered from oldest to newest; dismiss always pops the last entry, which is the most
	 * recently shown dialog.
	 */
	private LinkedList<ChildProp> childs = new LinkedList<ChildProp>();

	private Group topGroup;

	private static final MyDialog INSTANCE = new MyDialog();

	private MyDialog() {
	}

	public static MyDialog getInst() {
		return INSTANCE;
	}

	public void show(final FatherScreen screen, final Actor actor, final BackType type, ShowStyle showStyle,
			boolean isAlphaBg, final Next_Opt nextOperate) {

		// A show that arrives while another entrance animation is still running is dropped, not
		// queued.
		if (isCanShow) {
			isCanShow = false;
			// Touch stays off until the entrance animation's end action turns it back on, so the
			// dialog can't be tapped while it animates in.
			actor.setTouchable(Touchable.disabled);
			Stage stage = screen.mainStage;
			final Group group = new Group();
			group.setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
			// With isAlphaBg true the backdrop is fully transparent; otherwise it is black at half
			// alpha. Either way it is the group's first child, so it is drawn under the dialog
			// actor.
			if (isAlphaBg) {
				group.addActor(new Image(MyAsset.getInstance().getTexture(960, 540,
						Color.CLEAR)));
			} else {
				group.addActor(new Image(MyAsset.getInstance().getTexture(960, 540, 0f, 0f, 0f,
						0.5f)));
			}
			group.addActor(actor);

			// Every style ends with this action: it reopens show, restores touch and runs the
			// caller's callback, and it fires only when the entrance finishes.
			final RunnableAction end = Actions.run(new Runnable() {

				@Override
				public void run() {
					isCanShow = true;
					if (nextOperate != null)
						nextOperate.nextDone();
					actor.setTouchable(Touchable.enabled);
				}
			});
			
			float screenCenterX = stage.getCamera().position.x;
			float screenCenterY = stage.getCamera().position.y;
			group.setPosition(screenCenterX, screenCenterY, Align.center);

			switch (showStyle) {
			case pop:
				actor.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);
				actor.addAction(Actions.sequence(Actions.fadeIn(0.05f), end));
				break;
			case scale:
				actor.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);
				actor.setOrigin(Align.center);
				actor.setScale(0);
				actor.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f), end));
				break;
			case fall:
				// With group height H, the actor starts at 1.5H, drops by H+70 to 70 below centre,
				// then rises 70 to rest at 0.5H.
				actor.setPosition(group.getWidth() / 2, group.getHeight() * 1.5f, Align.center);
				actor.addAction(Actions.sequence(Actions.moveBy(0, -group.getHeight() - 70f, 0.2f),
						Actions.moveBy(0, 70f, 0.1f), end));
				break;

			default:
				break;
			}

			stage.addActor(group);

			topGroup = group;
			
			// The first dialog hides the screen's own type; a stacked dialog hides the type of the
			// dialog under it.
			BackType lastBackType;
			if(childs.isEmpty()){
				lastBackType = screen.type;
			}else{
				lastBackType = childs.getLast().selfBackType;
			}
			
			ChildProp childProp = new ChildProp(group, actor, showStyle,type,  lastBackType);
			childs.add(childProp);
			// From here on the screen reports this dialog's back type until dismiss puts
			// lastBackType back.
			screen.type = type;
		}
	}

	public Group getTopGroup() {
		return topGroup;
	}

	public void show(FatherScreen screen, Actor actor, BackType type, ShowStyle showStyle, boolean isAlphaBg) {
		show(screen, actor, type, showStyle, isAlphaBg, null);
	}

	public void show(FatherScreen screen, Actor actor, BackType type, ShowStyle showStyle) {
		show(screen, actor, type, showStyle, false, null);
	}

	public void show(FatherScreen screen, Actor actor, ShowStyle showStyle) {
		show(screen, actor, BackType.NULL, showStyle, false, null);
	}

	public void show(FatherScreen screen, Actor actor, Next_Opt nextOperate) {
		show(screen, actor, BackType.NULL, defaultStyle, false, nextOperate);
	}

	public void show(FatherScreen screen, Actor actor) {
		show(screen, actor, BackType.NULL, defaultStyle, false, null);
	}

	public void dismiss() {
		dismiss(null);
	}

	public void dismiss(final Next_Opt operate) {
		// If the stack is empty or a dismiss is already animating, the call is ignored and operate
		// never runs.
		if (!childs.isEmpty() && isCanDismiss) {
			isCanDismiss = false;

			// The entry is removed before the exit animation starts, so the stack already leaves
			// it out while it animates away.
			final ChildProp childProp = childs.removeLast();

			Action action = null;
			switch (childProp.showStyle) {
			case pop:
				action = Actions.fadeOut(0.05f);
				break;
			case scale:
				action = Actions.scaleTo(0, 0, 0.2f);
				break;
			case fall:
				action = Actions.sequence(Actions.moveBy(0, -70f, 0.1f),
						Actions.moveBy(0, 610f, 0.2f));
				break;

			default:
				break;
			}

			childProp.showActor.addAction(Actions.sequence(action, Actions.run(new Runnable() {

				@Override
				public void run() {
					// The back type is restored on whichever screen GameMain reports now, not on
					// the screen passed to show. topGroup falls back to the next dialog down, or
					// to null.
					isCanDismiss = true;
					
					((FatherScreen)GameMain.screen()).type = childProp.lastBackType;
					
					if(childs.isEmpty()){
						topGroup = null;
					}else{
						topGroup = childs.getLast().group;
					}
					
					if (operate != null) {
						operate.nextDone();
					}
					childProp.group.clear();
					childProp.group.remove();
				}
			})));
		}
	}

	/**
	 * One stack entry: selfBackType is the type this dialog puts on the screen, and lastBackType
	 * is the one to put back when it closes.
	 */
	private class ChildProp {
		Group group;
		Actor showActor;
		ShowStyle showStyle;
		BackType selfBackType;
		BackType lastBackType;
		

		public ChildProp(Group group, Actor showActor, ShowStyle showStyle, BackType selfBackType, BackType lastBackType) {
			super();
			this.group = group;
			this.showActor = showActor;
			this.showStyle = showStyle;
			this.selfBackType = selfBackType;
			this.lastBackType = lastBackType;
		}

	}
}
