/*
 * Gives BaseNetEngine HttpUtills.LASTE_VISIT_URL and the caller's map to POST as form fields, with
 * LastVisitNetData parsing the reply.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.LastVisitNetData;

import java.util.Map;

import org.json.JSONObject;

public class LastVisitNetEngine extends BaseNetEngine {

	private Map<String, String> data;

	public LastVisitNetEngine(Context context, Map<String, String> data,
			int flag) {
		super(context);
		this.data = data;
		// The flag comes back in each listener callback to identify this request.
		this.flag = flag;
		baseNetData = new LastVisitNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.LASTE_VISIT_URL;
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
