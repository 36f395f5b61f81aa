/*
 * Reads the top-level hasNewVersion, newVersionNum and downloadUrl of an update reply into a new
 * UpdateVersion bean, which getUpdaVersion returns.
 */
package com.mobile.linlimediamobile.net.data;

import com.mobile.linlimediamobile.bean.UpdateVersion;

import org.json.JSONObject;

/**
 * 版本更新
 **/
public class UpdateVersionNetData extends BaseNetData {
    private UpdateVersion updaVersion;
    @Override
    public void getDataParse(JSONObject element) {
        // Absent keys fall back to false, 0 and "", so a reply with none of them reads as no new
        // version.
        boolean hasNewVersion = element.optBoolean("hasNewVersion");
        int newVersionNum = element.optInt("newVersionNum");
        String downloadUrl = element.optString("downloadUrl");
        updaVersion = new UpdateVersion();
        updaVersion.setDownloadUrl(downloadUrl);
        updaVersion.setHasNewVersion(hasNewVersion);
        updaVersion.setNewVersionNum(newVersionNum);

    }

    public UpdateVersion getUpdaVersion() {
        return updaVersion;
    }
}
