/*
 * Singleton holding the player's id, name, coin and mojingshi, loaded from a stored JSON string.
 * init must run before any setter, because setters write into the user object it creates. Each
 * setter updates its field, puts the value into user and commits the whole object under
 * "userData". Coin and mojingshi additions are refused if they would leave the balance negative.
 */
package com.galdalia.magicgirl.data;

import com.galdalia.helper.SPUtil;
import com.galdalia.json.JSONObjectEx;
import com.galdalia.magicgirl.model.task.Comp_Cond;
import com.galdalia.magicgirl.model.task.Task;

public class UserDataInfo {

	private static final UserDataInfo INSTANCE = new UserDataInfo();
	private JSONObjectEx user;
	private UserDataInfo(){}
	public static UserDataInfo getInst(){
		return INSTANCE;
	}
	
	int id;
	String name;
	int coin;
	int mojingshi;
	
	
	
	/**
	 * Missing keys fall back to defaults. An empty store gives id 100001, an empty name, 15000
	 * coin and 0 mojingshi.
	 */
	public void init(){
		String json = SPUtil.getInstance().getData("userData", SPUtil.SPValueType.STRING_EN, "");
		user = new JSONObjectEx(json);
		id = user.getInt("id", 100001);
		name = user.getString("name", "");
		coin = user.getInt("coin", 15000);
		mojingshi = user.getInt("mojingshi", 0);
	}
	
	private void commit(){
		SPUtil.getInstance().commit("userData", user.toString());
	}
	
	public int getCoin() {
		return coin;
	}
	public void setCoin(int coin) {
		this.coin = coin;
		user.put("coin", coin);
		commit();
	}
	
	/**
	 * Adds first, then either saves or undoes. With 100 coin, addCoin(-150) reaches -50, is
	 * reverted to 100 and returns false. addCoin(-100) saves 0 and returns true.
	 */
	public boolean addCoin(int coin){
		this.coin += coin;
		if(this.coin>=0){
			setCoin(this.coin);
			return true;
		}else{
			this.coin -= coin;
			return false;
		}
	}
	
	public int getMojingshi() {
		return mojingshi;
	}
	public void setMojingshi(int mojingshi) {
		this.mojingshi = mojingshi;
		user.put("mojingshi", mojingshi);
		commit();
	}
	
	public boolean addMJS(int mjs){
		this.mojingshi += mjs;
		if(mjs<0&&this.mojingshi>=0){
			// Only a spend that leaves the balance at or above zero is reported to Task, as a
			// positive amount, before it is saved.
			Task.getInstance().completeCheck(new Task.CheckObj(Comp_Cond.CompType.cost, 2, -mjs));
		}
		boolean flag = true;
		if(this.mojingshi>=0){
			setMojingshi(this.mojingshi);
		}else{
			flag = false;
			this.mojingshi -= mjs;
		}
		return flag;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
		user.put("id", id);
		commit();
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
		user.put("name", name);
		commit();
	}

	public JSONObjectEx getUser() {
		return user;
	}
}
