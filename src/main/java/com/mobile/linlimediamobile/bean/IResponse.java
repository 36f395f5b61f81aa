package com.mobile.linlimediamobile.bean;

/** 定义错误码 */
public class IResponse {

	/** 没有可用网络 */
	public static final int NO_NET = 1;

	/** 连接服务器失败 */
	public static final int LINK_ERROR = 2;

	/** Json解析失败 */
	public static final int JSON_PARSE_ERROR = 4;

	/** 服务器错误或不可用 */
	public static final int SERVER_ERROR = 8;

	/** 未验证或登录过期 */
	public static final int UNAUTHORIZED = 16;

}
