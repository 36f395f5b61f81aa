/*
 * Sets up the request that sets a usual village door: the URL is HttpUtills.SETOFTENDOOR_URL,
 * parameters are the caller's map, and the data object is VillageDoorSetNetData.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.VillageDoorSetNetData;

import java.util.Map;

import org.json.JSONObject;

/**
 * 设置常用出入口
 *
 */
public class SetVillageDoorNetEngin extends BaseNetEngine{

	private Map<String, String> data;
	/**
	 * The map comes before the flag here, and both go straight into fields; the map is kept by
	 * reference.
	 */
	public SetVillageDoorNetEngin(Context context,final Map<String, String>data, int flag) {
		super(context);
		this.data=data;
		this.flag=flag;
		baseNetData=new VillageDoorSetNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.SETOFTENDOOR_URL;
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
