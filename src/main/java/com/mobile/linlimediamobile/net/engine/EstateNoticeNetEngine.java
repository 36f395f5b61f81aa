/*
 * Gives BaseNetEngine HttpUtills.ESTATE_NOTICE_URL and the caller's map to POST as form fields,
 * with EstateNoticeNetData parsing the reply.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.EstateNoticeNetData;

import java.util.Map;

import org.json.JSONObject;

public class EstateNoticeNetEngine extends BaseNetEngine {

	private Map<String, String> data;

	public EstateNoticeNetEngine(Context context,Map<String, String> data,int flag) {
		super(context);
		this.data = data;
		// The flag is returned in each callback so a shared listener can tell requests apart.
		this.flag = flag;
		baseNetData = new EstateNoticeNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.ESTATE_NOTICE_URL;
	}

	@Override
	public Map<String, String> getStirngParams() {
		return data;
	}

	@Override
	public JSONObject getJsonParams() {
		return null;
	}

}
