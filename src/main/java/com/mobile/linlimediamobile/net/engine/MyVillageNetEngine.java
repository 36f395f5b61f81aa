/*
 * Sets up the my-village request on BaseNetEngine: getUrl gives HttpUtills.MY_VILLAGE_URL,
 * getStirngParams gives the caller's map, and the inherited baseNetData gets a new
 * MyVillageNetData.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.MyVillageNetData;

import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 我的小区数据引擎
 *
 */
public class MyVillageNetEngine extends BaseNetEngine {

	private Map<String, String> data;
	/**
	 * The map is kept by reference, so later edits by the caller show in getStirngParams.
	 */
	public MyVillageNetEngine(final Context context,final Map<String, String> data,final int flag) {
		super(context);
		this.data=data;
		this.flag=flag;
		baseNetData=new MyVillageNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.MY_VILLAGE_URL;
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
