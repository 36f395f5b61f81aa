/*
 * Holds the service and repair phone numbers read from top-level keys of the response; a missing
 * key becomes an empty string, which ServerFragment shows as placeholder text.
 */
package com.mobile.linlimediamobile.net.data;

import org.json.JSONObject;

/**
 * 获取联系号码
 */
public class ContactNumberNetData extends BaseNetData {

    private String contactPhoneNo; //服务电话

    private String repairPhoneNo; //报修电话

    public String getContactPhoneNo() {
        return contactPhoneNo;
    }

    public String getRepairPhoneNo() {
        return repairPhoneNo;
    }

    @Override
    public void getDataParse(JSONObject response) {
        contactPhoneNo = response.optString("contactPhoneNo");
        repairPhoneNo = response.optString("repairPhoneNo");

    }

}
