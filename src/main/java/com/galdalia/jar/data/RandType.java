/*
 * Wraps number text that is either fixed or a range "a~b".
 */
package com.galdalia.jar.data;

import com.badlogic.gdx.math.MathUtils;

import java.io.Serializable;

public class RandType implements Serializable{
	private String value;
	private boolean isRand;
	private String[] splits;
	
	public RandType(String value){
		setValue(value);
	}
	
	public float getFloatValue(){
		// Text is parsed on each call; for "2~5" each call draws a fresh float between 2 and 5,
		// while "3" always gives 3.0.
		return isRand ? MathUtils.random(Float.parseFloat(splits[0]), Float.parseFloat(splits[1])) : Float.parseFloat(value);
	}
	
	private void setValue(String value) {
		this.value = value;
		if(value.contains("~")){
			isRand = true;
			splits = value.split("~");
		}else{
			isRand = false;
		}
	}
	
	@Override
	public String toString() {
		return value;
	}
}
