/*
 * Reads the result block of a registration reply into the inherited status fields, plus a match
 * string.
 */
package com.mobile.linlimediamobile.net.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class RegisterNetData extends BaseNetData{

    private String match;

    @Override
    public void getDataParse(JSONObject element) {
        JSONObject result = element.optJSONObject("result");
        this.responseCode = result.optInt("code");
        this.responseDesc = result.optString("message");
        this.state = result.optString("state");
        this.match = result.optString("match");
    }

    /**
     * An absent match comes back from optString as "", so it is returned as null, the same as an
     * empty value.
     */
    public String getMatch() {
        return TextUtils.isEmpty(match) ? null : match;
    }
}
