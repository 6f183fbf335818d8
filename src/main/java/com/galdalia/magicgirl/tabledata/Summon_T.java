/*
 * Stores a monster id and five per-star values. One lookup selects a value by star number.
 */
package com.galdalia.magicgirl.tabledata;

public class Summon_T
{
	int id;
	int mons_id;
	int arise_star1;
	int arise_star2;
	int arise_star3;
	int arise_star4;
	int arise_star5;
	

	public void setId(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}

	public void setMons_id(int mons_id)
	{
		this.mons_id = mons_id;
	}

	public int getMons_id()
	{
		return mons_id;
	}

	public void setArise_star1(int arise_star1)
	{
		this.arise_star1 = arise_star1;
	}

	public void setArise_star2(int arise_star2)
	{
		this.arise_star2 = arise_star2;
	}

	public void setArise_star3(int arise_star3)
	{
		this.arise_star3 = arise_star3;
	}

	public void setArise_star4(int arise_star4)
	{
		this.arise_star4 = arise_star4;
	}

	public void setArise_star5(int arise_star5)
	{
		this.arise_star5 = arise_star5;
	}
	/**
	 * Maps 1 to 5 onto the matching arise_star field, so init_star 3 returns arise_star3. Any
	 * other number, such as 0, 6 or a negative, returns 0.
	 */
	public int getArise_star(int init_star){
		return init_star==1?arise_star1:
			init_star==2?arise_star2:
				init_star==3?arise_star3:
				init_star==4?arise_star4:
					init_star==5?arise_star5:
						0;
	}
	
}
