/*
 * Sets up the order-info request on BaseNetEngine, pairing HttpUtills.ORDERINFO_URL with the
 * caller's string map and a new OrderInfoNetData stored in the inherited baseNetData field.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.OrderInfoNetData;

import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 订单信息接口
 *
 */
public class OrderInfoNetEngine extends BaseNetEngine {
	private Map<String, String> data;
	/**
	 * The flag is stored unchanged in the inherited field, and the map is held by reference, not
	 * copied.
	 */
	public OrderInfoNetEngine(Context context,final Map<String, String> data,final int flag) {
		super(context);
		this.data=data;
		this.flag=flag;
		baseNetData=new OrderInfoNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.ORDERINFO_URL;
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
