/*
 * Shared result fields for parsed responses: each subclass's getDataParse fills these or its own
 * fields from the response JSON, and callers read them through the getters.
 */
package com.mobile.linlimediamobile.net.data;

import org.json.JSONObject;

/**
 * 
 * 网络请求数据基类
 * 
 *
 */
public abstract class BaseNetData {

	/**
	 * Stays 0 until something assigns it; ServerFragment treats 0 as success and 1 as an error
	 * whose description it shows.
	 */
	public int responseCode; //网络请求返回错误码

	public String responseDesc; //网络请求返回错误描述

	public String state; //网络请求返回状态

    /**
     * 获取返回错误码
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * 获取返回错误描述
     */
    public String getResponseDesc() {
        return responseDesc;
    }

    /**
     * 获取返回状态
     */
    public String getState() {
        return state;
    }

    /**
     * 数据解析方法
     *
     */
    public abstract void getDataParse(JSONObject response);
    
}
