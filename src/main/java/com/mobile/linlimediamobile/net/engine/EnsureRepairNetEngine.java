/*
 * Gives BaseNetEngine HttpUtills.ENSUREREPAIR_URL and the caller's map to POST as form fields,
 * with EnsureRepairNetData parsing the reply.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.EnsureRepairNetData;

import java.util.Map;

import org.json.JSONObject;

public class EnsureRepairNetEngine extends BaseNetEngine {

	private Map<String, String> data;

	public EnsureRepairNetEngine(Context context, Map<String, String> data, int flag) {
		super(context);
		this.data = data;
		this.flag = flag;
		baseNetData = new EnsureRepairNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.ENSUREREPAIR_URL;
	}

	@Override
	public JSONObject getJsonParams() {
		// No JSON body is built; the map below is the only request data.
		return null;
	}

	@Override
	public Map<String, String> getStirngParams() {
		return data;
	}

}
