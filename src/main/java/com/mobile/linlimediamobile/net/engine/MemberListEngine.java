/*
 * Gives BaseNetEngine HttpUtills.MEMBERLIST_URL and the caller's map to POST as form fields, with
 * MemberNetData parsing the reply.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.MemberNetData;

import java.util.Map;

import org.json.JSONObject;

public class MemberListEngine extends BaseNetEngine {

	private Map<String, String> data;

	/**
	 * Unlike most engines here, flag comes before the map in this constructor.
	 */
	public MemberListEngine(Context context, int flag, Map<String, String> data) {
		super(context);
		this.flag = flag;
		this.data = data;
		baseNetData = new MemberNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.MEMBERLIST_URL;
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
