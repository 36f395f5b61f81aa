/*
 * Gives BaseNetEngine HttpUtills.ADDMEMBER_URL and the caller's map to POST as form fields, with
 * AddMemberData parsing the reply.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.AddMemberData;

import java.util.Map;

import org.json.JSONObject;

public class AddMemberEngine extends BaseNetEngine {

	private Map<String, String> data;

	/**
	 * Unlike most engines here, flag comes before the map in this constructor.
	 */
	public AddMemberEngine(Context context, int flag, Map<String, String> data) {
		super(context);
		this.data = data;
		this.flag = flag;
		baseNetData = new AddMemberData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.ADDMEMBER_URL;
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
