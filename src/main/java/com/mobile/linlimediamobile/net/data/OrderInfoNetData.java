/*
 * Turns an order-detail reply into one OrderInfoBean. getDataParse reads the nested orderInfo
 * object field by field and gathers its picture array into a list of strings. It then copies every
 * value into a fresh bean kept in the public orderInfoBean field, so each call replaces the
 * previous bean.
 */
package com.mobile.linlimediamobile.net.data;

import com.mobile.linlimediamobile.bean.OrderInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 **/
public class OrderInfoNetData extends BaseNetData {
    /**
     * Null until getDataParse has run once.
     */
    public OrderInfoBean orderInfoBean;

    @Override
    public void getDataParse(JSONObject element) {
        JSONObject orderInfo = element.optJSONObject("orderInfo");
        orderInfoBean = new OrderInfoBean();
        // When a key is absent, optInt gives 0 and optString gives "", so missing fields reach the
        // bean as 0 or "" rather than null.
        int repairType = orderInfo.optInt("repairType");
        int repairItem = orderInfo.optInt("repairItem");
        String createTime = orderInfo.optString("createTime");
        int orderState = orderInfo.optInt("orderState");
        String repairContent = orderInfo.optString("repairContent");
        String repairUser = orderInfo.optString("repairUser");
        String userPhone = orderInfo.optString("userPhone");
        String serveAddress = orderInfo.optString("serveAddress");
        String advanceTime = orderInfo.optString("advanceTime");
        String repairMaster = orderInfo.optString("repairMaster");
        String repairTime = orderInfo.optString("repairTime");
        String masterSkill = orderInfo.optString("masterSkill");
        String masterPhone = orderInfo.optString("masterPhone");
        List<String> picture = new ArrayList<>();
        JSONArray pictures = orderInfo.optJSONArray("picture");
        // Each picture element is cast straight to String; the checked JSONException that get
        // declares is caught per element, so it does not stop the elements after it.
        for (int j = 0; j < pictures.length(); j++) {
            try {
                String pic = (String) pictures.get(j);
                picture.add(pic);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The list is set even when the array is empty, so the bean then holds an empty list
        // rather than null.
        orderInfoBean.setPicture(picture);
        orderInfoBean.setMasterPhone(masterPhone);
        orderInfoBean.setRepairType(repairType);
        orderInfoBean.setMasterSkill(masterSkill);
        orderInfoBean.setCreateTime(createTime);
        orderInfoBean.setAdvanceTime(advanceTime);
        orderInfoBean.setRepairTime(repairTime);
        orderInfoBean.setRepairContent(repairContent);
        orderInfoBean.setRepairItem(repairItem);
        orderInfoBean.setRepairMaster(repairMaster);
        orderInfoBean.setRepairUser(repairUser);
        orderInfoBean.setServeAddress(serveAddress);
        orderInfoBean.setUserPhone(userPhone);
        orderInfoBean.setOrderState(orderState);
    }
}
