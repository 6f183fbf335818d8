/*
 * Moves a companion sprite on a circle of radius dis around the hero's centre, keeping its angle
 * within 15 degrees of initAngle. Its skill and animation names come from the monster table row
 * for its data id. show plays jinchang and places it at initAngle. When jinchang completes, act
 * loops gongji. disMiss stops firing and plays siwang, which is mapped to the _chuchang animation.
 */
package com.galdalia.magicgirl.model.game.sprite;

import com.badlogic.gdx.math.MathUtils;
import com.galdalia.magicgirl.model.game.SpriteData_G;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.tabledata.MonsSkill_T;
import com.galdalia.magicgirl.tabledata.Monster_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.manager.Table_Manager;

public class Fairy_G extends Sprite_G
{
	private float angle;
	private float initAngle;
	private float dis;
	
	private float topAngle;
	private float btmAngle;
	private MonsSkill_T monsSkill;
	private String name;
	private boolean start = true;
	
	public Fairy_G(Game_Screen screen, SpriteData_G data,float initAngle,float dis)
	{
		super(screen);
		this.dis = dis;
		this.data = data;
		this.initAngle = initAngle;
		
		Table_Manager manager = Table_Manager.getInstance();
		Monster_T monster = manager.getData("monster", data.getId());
		monsSkill = monster.getMonsSkill();
		name = monster.getIcon();
		
		initAnimName(name);
		setFile(MyAsset.getInstance().getSkeletonData(MyUtil.concat("elfRes/gameAnim/", name, ".atlas")));
		// With an initAngle of 30, the allowed window is 15 to 45 degrees.
		topAngle = initAngle+15;
		btmAngle = initAngle-15;
	}

	private void initAnimName(String file)
	{
		jinchang = file+"_jinchang";
		gongji = file+"_gongji";
		siwang = file+"_chuchang";
	}
	
	public void positionCtrl(float changeAngle)
	{
		// The angle builds up across calls before it is clamped. For example, with initAngle 30
		// and angle 40, a change of +10 gives 50, which is clamped to 45.
		angle +=changeAngle;
		if(angle > topAngle){
			angle = topAngle;
		}else if(angle < btmAngle){
			angle = btmAngle;
		}
		setPosition(screen.hero.getX()+screen.hero.getWidth()/2+dis*MathUtils.cosDeg(angle), screen.hero.getY()+screen.hero.getHeight()/2+dis*MathUtils.sinDeg(angle));
	}
	
	@Override
	public void act(float delta)
	{
		super.act(delta);
		if(skelIsComplete(jinchang)){
			setAnim(gongji, true);
			// Only the first completion of jinchang adds a bullet. Later completions after a show
			// only clear the isStopFire flag that disMiss set.
			if(start){
				addBullet(data.getBullet()[0]);
				start = false;
			}else{
				isStopFire = false;
			}
		}
	}
	
	public void disMiss()
	{
		isStopFire = true;
		setAnim(siwang, false, 2);
	}
	
	public void show()
	{
		setAnim(jinchang, false);
		// The angle is zeroed so that positionCtrl sets it to exactly initAngle.
		angle = 0f;
		positionCtrl(initAngle);
	}

	public MonsSkill_T getMonsSkill()
	{
		return monsSkill;
	}
	
}
