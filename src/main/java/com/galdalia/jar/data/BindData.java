/*
 * Stores a bullet's optional bind settings: a flag, an interval, a file name, and one or two
 * compare conditions joined by a link. toString writes the fields in the same ';'-separated order
 * that ParseMFSV.singleBullet reads back. The fields are package-private, and a new instance
 * starts unbound with interval -1.
 */
package com.galdalia.jar.data;

import java.io.Serializable;

public class BindData implements Serializable{

	CN cond;
	CN comp;
	String value;
	CN link;
	CN cond2;
	CN comp2;
	String value2;
	boolean isOtherCond;
	boolean isBind = false;
	int interval = -1;
	String fileName;
	/**
	 * An unbound instance writes just "false". When bound, cond and comp are dereferenced, so cond
	 * must be set first. When isOtherCond is also true, link, cond2 and comp2 must be non-null. No
	 * ';' follows the last field.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(isBind);
		if (isBind) {
			result.append(";");
			result.append(interval + ";");
			result.append(fileName + ";");
			result.append(cond.getValue() + ";");
			result.append(comp.getValue() + ";");
			result.append(value + ";");
			result.append(isOtherCond);
			if (isOtherCond) {
				result.append(";");
				result.append(link.getValue() + ";");
				result.append(cond2.getValue() + ";");
				result.append(comp2.getValue() + ";");
				result.append(value2);
			} 
		}
		return result.toString();
	}

	/**
	 * cond, value and cond2 stay null, so on a bound instance toString needs cond set, and also
	 * cond2 when isOtherCond is true. comp, comp2 and link get defaults.
	 */
	public BindData() {
		super();
		comp = CN.DENGY;
		link = CN.QIE;
		cond2 = null;
		comp2 = CN.DENGY;
		value2 = null;
		fileName = "";
	}

	public CN getCond() {
		return cond;
	}

	public void setCond(CN cond) {
		this.cond = cond;
	}

	public CN getComp() {
		return comp;
	}

	public void setComp(CN comp) {
		this.comp = comp;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public CN getLink() {
		return link;
	}

	public void setLink(CN link) {
		this.link = link;
	}

	public CN getCond2() {
		return cond2;
	}

	public void setCond2(CN cond2) {
		this.cond2 = cond2;
	}

	public CN getComp2() {
		return comp2;
	}

	public void setComp2(CN comp2) {
		this.comp2 = comp2;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public boolean isOtherCond() {
		return isOtherCond;
	}

	public void setOtherCond(boolean isOtherCond) {
		this.isOtherCond = isOtherCond;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isBind() {
		return isBind;
	}

	public void setBind(boolean isBind) {
		this.isBind = isBind;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

}
