/*
 * One flat display row: a gate's fields plus the estate name; header rows leave gateId null.
 */
package com.mobile.linlimediamobile.bean;

/** 闸门/设备数据展示实体 */
public class ItemGatesBean {

	public boolean frequentlyUsed;
	public String gate;
	public String gateId;
	public String gateType;
	public String terminalId;
	public String vallageName;
}
