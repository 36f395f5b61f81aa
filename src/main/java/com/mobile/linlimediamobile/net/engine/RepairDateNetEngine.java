/*
 * Sets up the repair-date request: the URL is HttpUtills.REPAIRDATE_URL, parameters are the
 * caller's string map, and a new RepairDateNetData goes into the inherited baseNetData field.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.RepairDateNetData;

import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 维修时间接口
 *
 */
public class RepairDateNetEngine extends BaseNetEngine {
	private Map<String, String> data;
	/**
	 * The flag is stored unchanged in the inherited field; the map is kept by reference, not
	 * copied.
	 */
	public RepairDateNetEngine(Context context,final Map<String, String> data,final int flag) {
		super(context);
		this.data=data;
		this.flag=flag;
		baseNetData=new RepairDateNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.REPAIRDATE_URL;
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
