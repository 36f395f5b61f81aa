/*
 * Sets up the update-version request: the URL is HttpUtills.UPDATE_VERSION_URL, parameters are the
 * caller's string map, and a new UpdateVersionNetData goes into the inherited baseNetData field.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.UpdateVersionNetData;

import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 版本更新引擎
 *
 */
public class UpdateVersionNetEngine extends BaseNetEngine {

	private Map<String, String> data;
	/**
	 * The map is kept by reference rather than copied, so changes the caller makes later appear in
	 * getStirngParams.
	 */
	public UpdateVersionNetEngine(Context context,final Map<String, String> data,final int flag) {
		super(context);
		this.data=data;
		this.flag=flag;
		baseNetData=new UpdateVersionNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.UPDATE_VERSION_URL;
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
