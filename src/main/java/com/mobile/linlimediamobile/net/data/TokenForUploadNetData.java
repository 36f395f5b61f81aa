package com.mobile.linlimediamobile.net.data;

import com.mobile.linlimediamobile.bean.CredentialsInfo;

import org.json.JSONObject;

/**
 * 获取上传token
 **/
public class TokenForUploadNetData extends BaseNetData {
/**
 * Null until getDataParse has run.
 */
private CredentialsInfo credentialsInfo;

    public CredentialsInfo getCredentialsInfo() {
        return credentialsInfo;
    }

    /**
     * Expects a "credentials" object; a reply without one leaves credentialsInfo null. Each missing
     * key becomes "", so callers cannot tell a missing key from an empty one.
     */
    @Override
    public void getDataParse(JSONObject element) {
        JSONObject credentials = element.optJSONObject("credentials");
        if (credentials == null) {
            return;
        }
        credentialsInfo = new CredentialsInfo();
        String bucketName = credentials.optString("bucketName");
        String accessKeyId = credentials.optString("accessKeyId");
        String accessKeySecret = credentials.optString("accessKeySecret");
        String securityToken = credentials.optString("securityToken");
        String endpoint = credentials.optString("endpoint");
        credentialsInfo.setAccessKeyId(accessKeyId);
        credentialsInfo.setAccessKeySecret(accessKeySecret);
        credentialsInfo.setBucketName(bucketName);
        credentialsInfo.setSecurityToken(securityToken);
        credentialsInfo.setEndpoint(endpoint);
    }
}
