/*
 * Sets up the unit request on BaseNetEngine, pairing HttpUtills.UNIT_URL with the caller's string
 * map and a new UnitNetData stored in the inherited baseNetData field.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.UnitNetData;

import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 单元接口
 *
 */
public class UnitNetEngine extends BaseNetEngine {

	private Map<String, String> data;
	public UnitNetEngine(Context context,final Map<String, String> data,final int flag) {
		super(context);
		this.data=data;
		this.flag=flag;
		baseNetData=new UnitNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.UNIT_URL;
	}

	/**
	 * No JSON body is offered; parameters come only from the map passed to the constructor.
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
