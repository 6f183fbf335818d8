/*
 * Holds SingleData entries both as a list and in an Integer-keyed libGDX ObjectMap, plus an
 * Origin. The constructor creates all three empty, so the getters return non-null values until a
 * setter replaces them. Nothing here keeps the list and the map in step; whoever fills one must
 * fill the other.
 */
package com.galdalia.jar.data;

import com.badlogic.gdx.utils.ObjectMap;

import java.util.ArrayList;
import java.util.List;

public class DanmuData {
	
	List<SingleData> singleDataList;
	
	ObjectMap<Integer, SingleData> singleDataMap;
	
	Origin oringin;
	
	public DanmuData() {
		singleDataList = new ArrayList<SingleData>();
		singleDataMap = new ObjectMap<Integer, SingleData>();
		oringin = new Origin();
	}
	
	public List<SingleData> getSingleDataList() {
		return singleDataList;
	}

	public void setSingleDataList(List<SingleData> singleDataList) {
		this.singleDataList = singleDataList;
	}

	public ObjectMap<Integer, SingleData> getSingleDataMap() {
		return singleDataMap;
	}

	public void setSingleDataMap(ObjectMap<Integer, SingleData> singleDataMap) {
		this.singleDataMap = singleDataMap;
	}

	public Origin getOrigin() {
		return oringin;
	}

	/**
	 * The setter is named setOringin while the getter is getOrigin; both use the field oringin.
	 */
	public void setOringin(Origin oringin) {
		this.oringin = oringin;
	}

}
