/*
 * Sets up the remove-estate request on BaseNetEngine, binding HttpUtills.REMOVEESTATE_URL, the
 * caller's string map and a new RemoveEstateNetData placed in the inherited baseNetData field.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.RemoveEstateNetData;

import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 解绑小区接口
 *
 */
public class RemoveEstateNetEngine extends BaseNetEngine {
	private Map<String, String> data;
	public RemoveEstateNetEngine(Context context,final Map<String, String> data,final int flag) {
		super(context);
		this.data=data;
		this.flag=flag;
		baseNetData=new RemoveEstateNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.REMOVEESTATE_URL;
	}

	/**
	 * Returns null, so no JSON body is offered; the parameters come only from the string map
	 * passed to the constructor.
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
