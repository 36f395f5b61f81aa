/*
 * Sets up the request sent to HttpUtills.PUBLISH_URL, whatever the class comment says, with the
 * caller's string map as parameters and a new PublishEstateNetData in the inherited baseNetData
 * field.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.PublishEstateNetData;

import java.util.Map;

import org.json.JSONObject;

/**
 * 意见反馈
 *
 */
public class PublishEstateNetEngine extends BaseNetEngine {
	private Map<String, String> data;
	public PublishEstateNetEngine(Context context,final Map<String, String> data,final int flag) {
		super(context);
		this.data=data;
		this.flag=flag;
		baseNetData=new PublishEstateNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.PUBLISH_URL;
	}

	/**
	 * No JSON body is offered; parameters come only through getStirngParams.
	 */
	@Override
	public JSONObject getJsonParams() {
		return null;
	}

	@Override
	public Map<String, String> getStirngParams() {
		return data;
	}

}
