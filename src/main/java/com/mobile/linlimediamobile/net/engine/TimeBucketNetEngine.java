/*
 * Sets up the time-bucket request: getUrl returns HttpUtills.TIMEBUCKET_URL, getStirngParams
 * returns the caller's map, and the inherited baseNetData field gets a new TimeBucketNetData.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.TimeBucketNetData;

import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 可维修时间段接口
 *
 */
public class TimeBucketNetEngine extends BaseNetEngine {
	private Map<String, String> data;
	public TimeBucketNetEngine(Context context,final Map<String, String> data,final int flag) {
		super(context);
		this.data=data;
		this.flag=flag;
		baseNetData=new TimeBucketNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.TIMEBUCKET_URL;
	}

	/**
	 * Null means no JSON body is offered; the string map carries every parameter this class
	 * supplies.
	 */
	@Override
	public JSONObject getJsonParams() {
		return null;
	}

	@Override
	public Map<String, String> getStirngParams() {
		return data;
	}
}
