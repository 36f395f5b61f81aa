/*
 * Copies the code, message and state of the nested "result" object into the shared BaseNetData
 * fields; the response must contain "result".
 */
package com.mobile.linlimediamobile.net.data;

import org.json.JSONObject;

public class AddEstateNetData extends BaseNetData {

	@Override
	public void getDataParse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		responseCode = result.optInt("code");
		responseDesc = result.optString("message");
		state = result.optString("state");
	}

}
