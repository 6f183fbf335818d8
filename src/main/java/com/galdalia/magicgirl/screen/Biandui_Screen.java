/*
 * Builds the team-setup screen. On show it stacks a background image, a PlayerInTeam actor, a main
 * and a support MonsInTeam panel and a Top_W bar onto the stage, then starts the background music.
 * The two-argument constructor records the chapter and pass and sets fromChapter; the no-argument
 * one leaves them at their defaults.
 */
package com.galdalia.magicgirl.screen;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.magicgirl.model.main.Top_W;
import com.galdalia.magicgirl.model.team.MonsInTeam;
import com.galdalia.magicgirl.model.team.PlayerInTeam;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.Sound_Util;

public class Biandui_Screen extends FatherScreen{

	public Top_W topShow;
	public enum ItemType {
		role, wuqi, mainJingling, supportJingling
	}

	/**
	 * Static, so the clicked item kind, index and id are shared by every instance and outlive the
	 * screen.
	 */
	public static ItemType currClickItemType;

	public static int clickIndex;
	public static int clickId;
	
	public boolean fromChapter;
	public int clickChapter;
	public Biandui_Screen() {	}
	public PlayerInTeam roleInTeam;
	public int clickPass;
	public Biandui_Screen(int clickChapter, int clickPass) {
		this.clickChapter = clickChapter;
		fromChapter = true;
		this.clickPass = clickPass;
	}
	
	public MonsInTeam mainMons, suppMons;

	
	@Override
	public void show() {
		// Must run first: the parent creates input and then calls the initStage below, which
		// creates mainStage; without it mainStage is still null here.
		super.show();
		// Actors draw in the order they are added, so the background goes first and the top bar
		// last.
		Image bg = new Image(MyAsset.getInstance().getTexture("zuduiRes/bg.jpg"));
		mainStage.addActor(bg);
		
		roleInTeam = new PlayerInTeam(this);
		mainStage.addActor(roleInTeam);
		
		mainMons = new MonsInTeam(this, ItemType.mainJingling);
		// Coordinates are in the 960x540 virtual space, so this panel sits above suppMons at y 15.
		mainMons.setPosition(480, 270);
		mainStage.addActor(mainMons);
		
		suppMons = new MonsInTeam(this, ItemType.supportJingling);
		suppMons.setPosition(480, 15);
		mainStage.addActor(suppMons);
		
		topShow = new Top_W(this);
		mainStage.addActor(topShow);
		
		Sound_Util.playMusic("bianduiBg");
	}
	 

	@Override
	protected void initStage() {
		// Same as the parent's stage, but with a PolygonSpriteBatch instead of a SpriteBatch.
		mainStage = new Stage(new StretchViewport(SCREEN_WIDTH, SCREEN_HEIGHT), new PolygonSpriteBatch());
		input.addProcessor(mainStage);
	}

}
