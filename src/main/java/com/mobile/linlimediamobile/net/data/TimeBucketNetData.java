/*
 * Collects the timeBucket array of a reply into a list of strings, which getTimeBucketList
 * returns.
 */
package com.mobile.linlimediamobile.net.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 时间段列表
 */
public class TimeBucketNetData extends BaseNetData{

    private List<String> timeBucketList;

    @Override
    public void getDataParse(JSONObject element) {
        JSONArray timeBucket = element.optJSONArray("timeBucket");
        // Rebuilt on every parse, replacing any earlier list. getTimeBucketList returns null until
        // the first parse, and a numeric element such as 8 becomes "8".
        timeBucketList = new ArrayList<>();
        for(int i = 0 ;i < timeBucket.length() ;i++){
            String time = timeBucket.optString(i);
            timeBucketList.add(time);
        }
    }

    public List<String> getTimeBucketList() {
        return timeBucketList;
    }
}
