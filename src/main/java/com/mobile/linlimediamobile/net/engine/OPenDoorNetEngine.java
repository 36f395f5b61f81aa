/*
 * Sets up the open-door request: the URL is HttpUtills.OPENDOOR_URL, parameters are the caller's
 * string map, and the inherited fields take the given flag and a new OPenDoorNetData.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.OPenDoorNetData;

import java.util.Map;

import org.json.JSONObject;

/**
 * 开门接口
 *
 */
public class OPenDoorNetEngine extends BaseNetEngine{
	private Map<String, String> data;
	public OPenDoorNetEngine(Context context,final Map<String, String> data,final int flag) {
		super(context);
		this.data=data;
		this.flag=flag;
		baseNetData=new OPenDoorNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.OPENDOOR_URL;
	}

	/**
	 * Null means no JSON body is offered; getStirngParams alone carries this request's parameters.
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
