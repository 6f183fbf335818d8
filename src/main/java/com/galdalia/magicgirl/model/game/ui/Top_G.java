/*
 * Draws a wave progress bar across the top of the fight screen. The bar is built only when the
 * game guide is not active; otherwise the group stays empty. The bar's track is divided into boNum
 * equal steps. Each moveIcon call slides the hero icon one step, and while it moves, act stretches
 * the fill to follow the icon.
 */
package com.galdalia.magicgirl.model.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.utils.MyAsset;

public class Top_G extends Group
{
	private Front front;
	private Image heroIcon;
	/**
	 * Track width split into boNum steps; for example, a 200-pixel fight front with 5 waves gives
	 * 40 pixels per step.
	 */
	private float stepWidth;
	/**
	 * Set by moveIcon and cleared by the action's final run, so the fill is resized only while the
	 * icon is travelling.
	 */
	private boolean isMove;
	public Top_G(Game_Screen screen, float boNum, int roleId)
	{
		if(!Guide.getInstance().isGuide(Guide.TeachKind.game))
		{
			Image topBg = new Image(MyAsset.getInstance().getTexture("gameRes/ui/ui.txt", "fightBg"));
			topBg.setPosition(386, 496);
			addActor(topBg);
			
			front = new Front(390,500);
			addActor(front);
			stepWidth = front.getInitWidth()/boNum;
			
			Image startFrame = new Image(MyAsset.getInstance().getTexture("gameRes/ui/ui.txt", "startFrame"));
			startFrame.setPosition(358, 486);
			addActor(startFrame);
			
			Image endFrame = new Image(MyAsset.getInstance().getTexture("gameRes/ui/ui.txt", "endFrame"));
			endFrame.setPosition(615, 486);
			addActor(endFrame);
			
			heroIcon = new Image(MyAsset.getInstance().getTexture("gameRes/ui/ui.txt", "heroIcon"+roleId));
			heroIcon.setPosition(375, 492);
			addActor(heroIcon);
		}
	}
	public void moveIcon(float time)
	{
		// Skipped during the guide because heroIcon and front were never created.
		if(!Guide.getInstance().isGuide(Guide.TeachKind.game))
		{
			isMove = true;
			heroIcon.addAction(Actions.sequence(Actions.moveBy(stepWidth, 0, time),Actions.run(new Runnable() {
				
				@Override
				public void run() {
					isMove = false;
				}
			})));
		}
	}
	@Override
	public void act(float delta) 
	{
		super.act(delta);
		if(isMove)
		{
			// The icon starts at 375, so 375 + 15 = 390 equals the fill's startX and gives zero
			// width; each step then adds exactly stepWidth.
			front.setDstX(heroIcon.getX()+15);
		}
	}
	private class Front extends Actor
	{
		private float initWidth;
		private float startX;
		private TextureRegion region;
		public Front(float x, float y)
		{
			this.startX = x;
			region = new TextureRegion(MyAsset.getInstance().getTexture("gameRes/ui/ui.txt", "fightFront"));
			setPosition(x, y);
			setHeight(region.getRegionHeight());
			// Only the height is set here, so the fill has zero width until setDstX is first
			// called.
			initWidth = region.getRegionWidth();
		}
		public float getInitWidth() 
		{
			return initWidth;
		}
		@Override
		public void draw(Batch batch, float parentAlpha) 
		{
			batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
			batch.draw(region, getX(), getY(),getWidth(), getHeight());
		}
		public void setDstX(float dstX)
		{
			// The region width is narrowed from its left edge, cropping the texture instead of
			// stretching it; the cast drops fractional pixels.
			region.setRegionWidth((int) (dstX-startX));
			setWidth(region.getRegionWidth());
		}
	}
}
