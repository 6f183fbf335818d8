/*
 * Describes one monster variant and draws a random reward from five weighted buckets. The coin and
 * diamond weights are write-only: setters fill them, and only getHb reads them. The other fields
 * are plain getter and setter pairs.
 */
package com.galdalia.magicgirl.tabledata;

import com.badlogic.gdx.math.MathUtils;
import com.galdalia.magicgirl.data.ResourceData;

public class Op_mons_T extends Skel_Prop
{
	public boolean isHasGj() {
		return hasGj;
	}

	public void setHasGj(boolean hasGj) {
		this.hasGj = hasGj;
	}
	int coin_1;
	int coin_10;
	int coin_50;
	int diamond_1;
	int diamond_5;
	
	public void setCoin_1(int coin_1) {
		this.coin_1 = coin_1;
	}

	public void setCoin_10(int coin_10) {
		this.coin_10 = coin_10;
	}

	public void setCoin_50(int coin_50) {
		this.coin_50 = coin_50;
	}

	public void setDiamond_1(int diamond_1) {
		this.diamond_1 = diamond_1;
	}

	public void setDiamond_5(int diamond_5) {
		this.diamond_5 = diamond_5;
	}

	/**
	 * Draws rnd inclusively from 0 to sum-1, then walks the cumulative weights. With weights
	 * 5,3,1,1,0 the sum is 10. Results 0-4 pick the first bucket, 5-7 the second, 8 the third and
	 * 9 the fourth. Anything past the fourth threshold falls to the last bucket. Each call builds
	 * a new ResourceData. The draw is only a weighted choice when the weights are non-negative and
	 * their sum is positive.
	 */
	public  ResourceData getHb(){
		int rnd = MathUtils.random(0,coin_1+coin_10+coin_50+diamond_1+diamond_5-1);
		if(rnd<coin_1) return new ResourceData("resource", 1, -1, 1);
		if(rnd<coin_1+coin_10) return new ResourceData("resource", 1, -1, 10);
		if(rnd<coin_1+coin_10+coin_50) return new ResourceData("resource", 1, -1, 50);
		if(rnd<coin_1+coin_10+coin_50+diamond_1) return new ResourceData("resource", 2, -1, 1);
		return new ResourceData("resource", 2, -1, 5);
	}
	boolean hasGj;
	float magic;
	public float getMagic() {
		return magic;
	}

	public void setMagic(float magic) {
		this.magic = magic;
	}

	float fireX;
	public float getFireX() {
		return fireX;
	}

	public void setFireX(float fireX) {
		this.fireX = fireX;
	}

	public float getFireY() {
		return fireY;
	}

	public void setFireY(float fireY) {
		this.fireY = fireY;
	}

	float fireY;
	
	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
	String model;
	
	/** ID */
	int id;
	
	
	public int getId()
	{
		return id;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}

}
