/*
 * Holds one gate as received, with its ids, type, name and frequently-used flag.
 */
package com.mobile.linlimediamobile.bean;

/** 闸门/设备数据实体 */
public class GatesBean {

	public String terminalId;
	public boolean frequentlyUsed;
	public String gateType;
	public String gate;
	public String gateId;
}
