/*
 * Opens a GoodsD dialog on the title screen with three rewards: two resource tokens and one
 * monster. The test checks that the dialog draws an icon and a count label for each reward, in the
 * order given. It then taps the dialog's button and checks that the close callback runs exactly
 * once and that the dialog leaves the stage.
 */
package com.galdalia.magicgirl.model.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.device.GameDriver;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.data.ResourceData.ResourceType;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.icon.UnKnow_Icon;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Start_Screen;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.ui.button.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS)
public class GoodsDTest {

	@Test
	public void listsTheItemsItIsGivenAndRunsItsNextOptOnceClosed() {
		GameMain.showHide = false;
		GameDriver game = new GameDriver().start().until(() -> GameMain.screen() instanceof Start_Screen, 120);
		// Waits for dialogs the title screen opens on its own to close, so dialogs() below lists
		// only GoodsD.
		game.until(() -> game.dialogs().isEmpty(), 5);
		FatherScreen screen = (FatherScreen) GameMain.screen();
		// A one-element array lets the lambda count closes, since a lambda cannot assign a
		// captured local int.
		int[] closed = { 0 };
		GoodsD goods = new GoodsD(screen, Arrays.asList(new ResourceData(ResourceType.RESOURCE, 1, -1, 300),
				new ResourceData(ResourceType.RESOURCE, 3, -1, 5), new ResourceData(ResourceType.MONSTER, 1, 1, 1)), () -> closed[0]++);
		MyDialog.getInst().show(screen, goods, MyDialog.ShowStyle.pop);
		game.seconds(0.2f);

		assertEquals(Collections.singletonList("GoodsD"), game.dialogs());
		List<String> icons = new ArrayList<>();
		for (Actor a : all(goods, new ArrayList<>())) {
			if (a instanceof UnKnow_Icon) {
				// Class name plus id tells the icon kind from the item, Token_Icon for resources
				// and Fairy_Icon for the monster.
				icons.add(a.getClass().getSimpleName() + ((UnKnow_Icon) a).getId());
			}
		}
		assertEquals(Arrays.asList("Token_Icon1", "Token_Icon3", "Fairy_Icon1"), icons);
		assertTrue(game.labels().toString(), game.labels().containsAll(Arrays.asList("x 300", "x 5", "x 1")));
		assertEquals(0, closed[0]);

		Button ok = null;
		for (Actor a : all(goods, new ArrayList<>())) {
			// Keeps the last Button met in the walk; that is the one tapped below.
			ok = a instanceof Button ? (Button) a : ok;
		}
		Vector2 at = ok.localToStageCoordinates(new Vector2(ok.getWidth() / 2, ok.getHeight() / 2));
		// Waits until the callback has run, then half a second more for the close to finish before
		// the checks.
		game.tap(at.x, at.y).until(() -> closed[0] > 0, 2).seconds(0.5f);
		assertEquals(1, closed[0]);
		assertTrue(game.dialogs().isEmpty());
		assertFalse(goods.hasParent());
	}

	/**
	 * Adds actor and then all its descendants to out, depth-first with each parent before its
	 * children, visible or not, and returns out.
	 */
	private static List<Actor> all(Actor actor, List<Actor> out) {
		out.add(actor);
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				all(child, out);
			}
		}
		return out;
	}
}
