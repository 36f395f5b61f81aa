/*
 * Summarises one repair order for a list: id, order time, type, item, state and repairer info, all
 * kept as strings with plain getters and setters.
 */
package com.mobile.linlimediamobile.bean;

public class RepairListBean {
	private String orderId;
	private String orderTime;
	private String repairType;
	private String repairItem;
	/**
	 * The state is a string here, unlike the int orderState of OrderInfoBean, so values from the
	 * two classes can't be compared directly.
	 */
	private String orderState;
	private String repairerInfo;

	public String getRepairerInfo() {
		return repairerInfo;
	}

	public void setRepairerInfo(String repairerInfo) {
		this.repairerInfo = repairerInfo;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setRepairType(String repairType) {
		this.repairType = repairType;
	}

	public void setRepairItem(String repairItem) {
		this.repairItem = repairItem;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getRepairType() {
		return repairType;
	}

	public String getRepairItem() {
		return repairItem;
	}

	public String getOrderState() {
		return orderState;
	}
}
