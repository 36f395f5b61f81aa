/*
 * Gives BaseNetEngine HttpUtills.LEAVE_ROOM_URL and the caller's map to POST as form fields, with
 * LeaveRoomNetData parsing the reply.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.LeaveRoomNetData;

import java.util.Map;

import org.json.JSONObject;

public class LeaveRoomNetEngine extends BaseNetEngine {
	private Map<String, String> data;

	public LeaveRoomNetEngine(Context context, Map<String, String> data,
			int flag) {
		super(context);
		this.data = data;
		this.flag = flag;
		baseNetData = new LeaveRoomNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.LEAVE_ROOM_URL;
	}

	@Override
	public Map<String, String> getStirngParams() {
		return data;
	}

	@Override
	public JSONObject getJsonParams() {
		// No JSON body is built; the map above is the only request data.
		return null;
	}

}
