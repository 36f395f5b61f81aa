/*
 * Reads the "result" object and copies its code, message and state into the shared fields;
 * "result" must exist.
 */
package com.mobile.linlimediamobile.net.data;

import org.json.JSONObject;

public class EnsureRepairNetData extends BaseNetData {

	@Override
	public void getDataParse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		responseCode = result.optInt("code");
		responseDesc = result.optString("message");
		state = result.optString("state");
	}

}
