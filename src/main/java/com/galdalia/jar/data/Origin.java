/*
 * Holds an emitter position, 480,270 by default, and a bind-fire flag.
 */
package com.galdalia.jar.data;

public class Origin{
	
	private float posX = 480;//发射器的坐标X
	private float posY = 270;//发射器的坐标Y
	private boolean isBindFire = true;
	
	/**
	 * Every value, the last included, is followed by ';'. A default instance gives
	 * "480.0;270.0;true;".
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(posX+";");
		result.append(posY+";");
		result.append(isBindFire+";");
		return result.toString();
	}

	public float getPosX() {
		return posX;
	}

	public void setPosX(float posX) {
		this.posX = posX;
	}

	public float getPosY() {
		return posY;
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}


	public boolean isBindFire() {
		return isBindFire;
	}

	public void setBindFire(boolean isBindFire) {
		this.isBindFire = isBindFire;
	}
}
