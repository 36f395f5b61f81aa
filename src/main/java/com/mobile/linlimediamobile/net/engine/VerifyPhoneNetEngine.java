/*
 * Sets up the verify-phone request on BaseNetEngine, binding HttpUtills.VERIFYPHONE_URL, the
 * caller's string map and a new VerifyPhoneNetData held in the inherited baseNetData field.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.VerifyPhoneNetData;

import java.util.Map;

import org.json.JSONObject;

public class VerifyPhoneNetEngine extends BaseNetEngine {

	private Map<String, String> data;
	public VerifyPhoneNetEngine(Context context,final Map<String, String> data,final int flag) {
		super(context);
		this.data=data;
		this.flag=flag;
		baseNetData=new VerifyPhoneNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.VERIFYPHONE_URL;
	}

	/**
	 * Returns null, so no JSON body is offered; this request's parameters come only through
	 * getStirngParams.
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
