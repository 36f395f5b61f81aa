/*
 * Sets up the request sent to HttpUtills.UPLOAD_URL, with the caller's string map as parameters
 * and a new TokenForUploadNetData placed in the inherited baseNetData field.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.TokenForUploadNetData;

import java.util.Map;

import org.json.JSONObject;

public class TokenForUploadNetEngine extends BaseNetEngine {
	private Map<String, String> data;
	/**
	 * The flag is stored unchanged in the inherited field, and the map is held by reference, so
	 * later edits show.
	 */
	public TokenForUploadNetEngine(Context context,final Map<String, String> data,final int flag) {
		super(context);
		this.data=data;
		this.flag=flag;
		baseNetData=new TokenForUploadNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.UPLOAD_URL;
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
