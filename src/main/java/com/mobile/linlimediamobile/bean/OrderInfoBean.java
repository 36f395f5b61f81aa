/*
 * Holds the details of one repair order: repair content, master skill, repair master, repair user
 * and their phone, type, item, serve address, master phone, state, a picture list and three time
 * strings. Every value is read and written through plain getters and setters with no validation.
 */
package com.mobile.linlimediamobile.bean;

import java.util.List;

public class OrderInfoBean {

	private String repairContent;
	private String masterSkill;
	private String repairMaster;
	private String repairUser;
	private String userPhone;
	/**
	 * Type and item are ints here, while RepairListBean keeps fields of the same names as strings.
	 */
	private int repairType;
	private int repairItem;
	private String serveAddress;
	private String masterPhone;
	/**
	 * repairTime, advanceTime and createTime have package access, so code in this package can also
	 * set them without the setters.
	 */
	String repairTime;
	private int orderState;
	private List<String> picture;
	String advanceTime;
	String createTime;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAdvanceTime() {
		return advanceTime;
	}

	public void setAdvanceTime(String advanceTime) {
		this.advanceTime = advanceTime;
	}

	public String getRepairTime() {
		return repairTime;
	}

	public void setRepairTime(String repairTime) {
		this.repairTime = repairTime;
	}

	public void setRepairContent(String repairContent) {
		this.repairContent = repairContent;
	}

	public void setMasterSkill(String masterSkill) {
		this.masterSkill = masterSkill;
	}

	public void setRepairMaster(String repairMaster) {
		this.repairMaster = repairMaster;
	}

	public void setRepairUser(String repairUser) {
		this.repairUser = repairUser;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setRepairType(int repairType) {
		this.repairType = repairType;
	}

	public void setRepairItem(int repairItem) {
		this.repairItem = repairItem;
	}

	public void setServeAddress(String serveAddress) {
		this.serveAddress = serveAddress;
	}

	public void setMasterPhone(String masterPhone) {
		this.masterPhone = masterPhone;
	}

	/**
	 * Stores the given list itself, so later changes to it by the caller show through getPicture.
	 */
	public void setPicture(List<String> picture) {
		this.picture = picture;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public String getRepairContent() {
		return repairContent;
	}

	public String getMasterSkill() {
		return masterSkill;
	}

	public String getRepairMaster() {
		return repairMaster;
	}

	public String getRepairUser() {
		return repairUser;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public int getRepairType() {
		return repairType;
	}

	public int getRepairItem() {
		return repairItem;
	}

	public String getServeAddress() {
		return serveAddress;
	}

	public String getMasterPhone() {
		return masterPhone;
	}

	public List<String> getPicture() {
		return picture;
	}

	public int getOrderState() {
		return orderState;
	}

}
