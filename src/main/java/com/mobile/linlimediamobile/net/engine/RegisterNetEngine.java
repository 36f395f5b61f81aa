/*
 * Sets up the register request: getUrl returns HttpUtills.REGISTER_URL, getStirngParams returns
 * the caller's map, and the constructor fills the inherited flag and baseNetData fields, the
 * latter with a new RegisterNetData.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.RegisterNetData;

import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 注册接口引擎
 *
 */
public class RegisterNetEngine extends BaseNetEngine {
	private Map<String, String> data;
	/**
	 * The map is held by reference, so changes the caller makes later appear in getStirngParams.
	 */
	public RegisterNetEngine(Context context,final Map<String, String> data,final int flag) {
		super(context);
		this.data=data;
		this.flag=flag;
		baseNetData=new RegisterNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.REGISTER_URL;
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
