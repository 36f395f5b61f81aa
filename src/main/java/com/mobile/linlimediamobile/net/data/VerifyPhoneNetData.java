/*
 * Parses the status of a verification-code request by copying code, message and state from the
 * nested result object into the inherited status fields.
 */
package com.mobile.linlimediamobile.net.data;

import org.json.JSONObject;

/**
 * 手机号码获取短信验证码
 */
public class VerifyPhoneNetData extends BaseNetData{

    @Override
    public void getDataParse(JSONObject element) {
        JSONObject result = element.optJSONObject("result");
        this.responseCode = result.optInt("code");
        this.responseDesc = result.optString("message");
        this.state = result.optString("state");
    }
}
