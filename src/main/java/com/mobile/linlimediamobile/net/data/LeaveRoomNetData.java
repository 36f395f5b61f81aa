/*
 * Copies message, state and code from the "result" object; it is fetched with opt and a cast, so a
 * non-object value there throws ClassCastException.
 */
package com.mobile.linlimediamobile.net.data;

import org.json.JSONObject;

/**
 * 通知离开房间
 * 
 *
 */
public class LeaveRoomNetData extends BaseNetData {

	

	@Override
	public void getDataParse(JSONObject response) {
		JSONObject result = (JSONObject) response.opt("result");
		responseDesc = result.optString("message");
		state = result.optString("state");
		responseCode = result.optInt("code");

	}




}
