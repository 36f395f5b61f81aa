/*
 * Sets up the village-door list request: getUrl returns HttpUtills.VILLAGE_DOOR_URL,
 * getStirngParams returns the caller's map, and the inherited baseNetData field gets a new
 * VillageDoorData.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.VillageDoorData;

import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 小区门列表接口
 *
 */
public class VillageDoorNetEngin extends BaseNetEngine {

	private Map<String, String> data;
	/**
	 * Unlike the other engines, this one takes the flag before the map, so callers must pass the
	 * arguments in that order.
	 */
	public VillageDoorNetEngin(Context context,final int flag,final Map<String, String>data) {
		super(context);
		this.flag=flag;
		this.data=data;
		baseNetData=new VillageDoorData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.VILLAGE_DOOR_URL;
	}

	@Override
	public JSONObject getJsonParams() {
		return null;
	}

	@Override
	public Map<String, String> getStirngParams() {
		return data;
	}

}
