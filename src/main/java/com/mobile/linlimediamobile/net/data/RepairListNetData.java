/*
 * Turns the repairList array of a reply into RepairListBean objects, one per element, in array
 * order. Every field is read with optString, so a numeric orderState of 2 arrives as "2", and a
 * missing key arrives as "".
 */
package com.mobile.linlimediamobile.net.data;

import com.mobile.linlimediamobile.bean.RepairListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepairListNetData extends BaseNetData {

    /**
     * Created once with the object and only ever appended to, so a second parse on the same
     * instance adds its entries after the first reply's.
     */
    public List<RepairListBean> repairList = new ArrayList<>();

    @Override
    public void getDataParse(JSONObject element) {
        JSONArray repairListArray = element.optJSONArray("repairList");
        for (int i = 0; i < repairListArray.length(); i++) {
            RepairListBean repairListBean = new RepairListBean();
            JSONObject obj = (JSONObject) repairListArray.opt(i);
            String orderId = obj.optString("orderId"); //报修id
            String repairType = obj.optString("repairType"); //报修类型
            String repairItem = obj.optString("repairItem"); //报修项目
            String orderTime = obj.optString("orderTime"); //创建时间
            String orderState = obj.optString("orderState"); //订单状态
            // repairerInfo is kept as text even when it holds nested JSON, because optString
            // converts an object value to its JSON string.
            String repairerInfo = obj.optString("repairerInfo");
            repairListBean.setOrderId(orderId);
            repairListBean.setRepairType(repairType);
            repairListBean.setRepairItem(repairItem);
            repairListBean.setOrderTime(orderTime);
            repairListBean.setOrderState(orderState);
            repairListBean.setRepairerInfo(repairerInfo);
            repairList.add(repairListBean);
        }
    }

    public List<RepairListBean> getRepairList() {
        return repairList;
    }
}
