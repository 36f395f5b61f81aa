/*
 * Sets up the repair-list request on BaseNetEngine, joining HttpUtills.REPAIRLIST_URL, the
 * caller's string map and a new RepairListNetData held in the inherited baseNetData field.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.RepairListNetData;

import java.util.Map;

import org.json.JSONObject;

/**
 * 维修列表
 *
 */
public class RepairListNetEngine extends BaseNetEngine {
	private Map<String, String> data;
	public RepairListNetEngine(Context context,final Map<String, String> data,final int flag) {
		super(context);
		this.data=data;
		this.flag=flag;
		baseNetData=new RepairListNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.REPAIRLIST_URL;
	}

	/**
	 * No JSON body is offered; getStirngParams alone returns this request's parameters.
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
