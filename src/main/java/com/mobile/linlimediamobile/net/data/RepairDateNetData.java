/*
 * Collects the repairDate array of a reply into a list of strings, which getRepairDateList
 * returns.
 */
package com.mobile.linlimediamobile.net.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报修时间
 **/
public class RepairDateNetData extends BaseNetData {
    private List<String> repairDateList;

    @Override
    public void getDataParse(JSONObject element) {
        JSONArray repairDate = element.optJSONArray("repairDate");
        // A new list is built on each parse, replacing the earlier one. optString turns a
        // non-string element into text, so 9 becomes "9".
        repairDateList = new ArrayList<>();
        for (int i = 0; i < repairDate.length(); i++) {
            String data = repairDate.optString(i);
            repairDateList.add(data);
        }
    }

    /**
     * Returns null until getDataParse has run.
     */
    public List<String> getRepairDateList() {
        return repairDateList;
    }
}
