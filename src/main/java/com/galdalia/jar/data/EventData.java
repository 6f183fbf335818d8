/*
 * Holds one event rule: a condition compared against a value, an optional second condition joined
 * by a link word, and a result applied by some way with a value to an attribute for a number of
 * frames. Setters return this, so a rule can be built in one chained expression. getStr flattens
 * the fields to comma-separated text, and toString renders them as a readable line.
 */
package com.galdalia.jar.data;

import java.io.Serializable;

public class EventData implements Serializable{
	CN cond;//判定条件
	CN comp;//比较方式
	String value;//判定值
	
	CN resultKind;//结果类型
	CN way;//计算方式
	String rstVal;//结果数值
	
	CN by;//影响属性
	
	int frame;//持续多少帧
	
	
	/**
	 * When true, link, cond2, comp2 and value2 are output by getStr and toString; when false they
	 * are skipped. link and comp2 have defaults, so a second condition needs only cond2 and value2
	 * set.
	 */
	boolean isOtherCond;
	CN link = CN.QIE;//连接词
	CN cond2;
	CN comp2 = CN.DENGY;//比较方式
	String value2;//判定值
	
	/**
	 * Field order is fixed: cond, comp, value, resultKind, way, rstVal, by, frame, isOtherCond,
	 * then link, cond2, comp2, value2. That gives 9 fields without a second condition and 13 with
	 * one. A reader must split in this order, and value, rstVal and value2 must hold no comma.
	 */
	public String getStr(){
		StringBuffer result = new StringBuffer();
		result.append(cond.getValue()+",");
		result.append(comp.getValue()+",");
		result.append(value+",");
		result.append(resultKind.getValue()+",");
		result.append(way.getValue()+",");
		result.append(rstVal+",");
		result.append(by.getValue()+",");
		result.append(frame+",");
		// No comma follows the flag here; one is added only when more fields come, so the text
		// never ends with a separator.
		result.append(isOtherCond);
		if(isOtherCond){
			result.append(",");
			result.append(link.getValue()+",");
			result.append(cond2.getValue()+",");
			result.append(comp2.getValue()+",");
			result.append(value2);
		}
		return result.toString();
	}

	public CN getLink() {
		return link;
	}

	public CN getCond2() {
		return cond2;
	}

	public CN getComp2() {
		return comp2;
	}

	public String getValue2() {
		return value2;
	}

	public CN getCond() {
		return cond;
	}

	public CN getComp() {
		return comp;
	}

	public String getValue() {
		return value;
	}

	public CN getResultKind() {
		return resultKind;
	}

	public CN getWay() {
		return way;
	}

	public String getRstVal() {
		return rstVal;
	}

	public CN getBy() {
		return by;
	}

	public int getFrame() {
		return frame;
	}

	public boolean isOtherCond() {
		return isOtherCond;
	}

	public EventData setOtherCond(boolean isOtherCond) {
		this.isOtherCond = isOtherCond;
		return this;
	}

	public EventData setLink(CN link) {
		this.link = link;
		return this;
	}

	public EventData setCond2(CN cond) {
		this.cond2 = cond;
		return this;
	}

	public EventData setComp2(CN comp) {
		this.comp2 = comp;
		return this;
	}

	public EventData setValue2(String value) {
		this.value2 = value;
		return this;
	}

	public EventData setCond(CN cond) {
		this.cond = cond;
		return this;
	}

	public EventData setComp(CN comp) {
		this.comp = comp;
		return this;
	}

	public EventData setValue(String value) {
		this.value = value;
		return this;
	}

	public EventData setResultKind(CN resultKind) {
		this.resultKind = resultKind;
		return this;
	}

	public EventData setWay(CN way) {
		this.way = way;
		return this;
	}

	public EventData setRstVal(String rstVal) {
		this.rstVal = rstVal;
		return this;
	}

	public EventData setBy(CN by) {
		this.by = by;
		return this;
	}

	public EventData setFrame(int frame) {
		this.frame = frame;
		return this;
	}
	
	/**
	 * Display text, not for parsing: each CN value runs straight into its value, a full-width
	 * colon separates condition from result, and the frame count ends with 帧. The second
	 * condition, if any, sits between value and the colon.
	 */
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		if(isOtherCond){
			sb.append(cond.getValue());
			sb.append(comp.getValue());
			sb.append(value);
			sb.append(link.getValue());
			sb.append(cond2.getValue());
			sb.append(comp2.getValue());
			sb.append(value2);
			sb.append("：");
			sb.append(resultKind.getValue());
			sb.append(way.getValue());
			sb.append(rstVal);
			sb.append("，");
			sb.append(by.getValue());
			sb.append("，");
			sb.append(frame);
			sb.append("帧");
		}else{
			sb.append(cond.getValue());
			sb.append(comp.getValue());
			sb.append(value);
			sb.append("：");
			sb.append(resultKind.getValue());
			sb.append(way.getValue());
			sb.append(rstVal);
			sb.append("，");
			sb.append(by.getValue());
			sb.append("，");
			sb.append(frame);
			sb.append("帧");
		}
		
		return sb.toString();
	}
}
