/*
 * Parses the status of a publish-estate reply by copying code, message and state from the nested
 * result object into the inherited responseCode, responseDesc and state fields.
 */
package com.mobile.linlimediamobile.net.data;

import org.json.JSONObject;

public class PublishEstateNetData extends BaseNetData{

    @Override
    public void getDataParse(JSONObject element) {
        JSONObject result = element.optJSONObject("result");
        this.responseCode = result.optInt("code");
        this.responseDesc = result.optString("message");
        this.state = result.optString("state");
    }
}
