package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.data.MemberNetData;

import java.util.Map;

import org.json.JSONObject;

public class MemberListEngine extends BaseNetEngine {

	private Map<String, String> data;

	public MemberListEngine(Context context, int flag, Map<String, String> data) {
		super(context);
		this.flag = flag;
		this.data = data;
		baseNetData = new MemberNetData();
	}

	@Override
	public String getUrl() {
		return "http://www.portal-server.example:8888/PostPavilion/api/app/memberList";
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
