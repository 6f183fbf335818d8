package com.galdalia.magicgirl.tabledata;

/**
 * Summon odds: probability[i] is the chance, in percent, of star[i].
 */
public class Arise_T
{
	int id;
	int[] star;
	float[] probability;
	public void setId(int id) {
		this.id = id;
	}
	public int[] getStar() {
		return star;
	}
	public void setStar(int[] star) {
		this.star = star;
	}
	public float[] getProbability() {
		return probability;
	}
	public void setProbability(float[] probability) {
		this.probability = probability;
	}
}
