/*
 * Builds EstateNotice items from the "noticeList" array, taking each notice's id, title, content
 * and update time, and exposes them through getEstateNoticelist.
 */
package com.mobile.linlimediamobile.net.data;

import com.mobile.linlimediamobile.bean.EstateNotice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstateNoticeNetData extends BaseNetData {
	private List<EstateNotice> estateNoticelist;
	@Override
	public void getDataParse(JSONObject response) {
		// Any exception, including one raised because "noticeList" is missing, is printed and
		// stops the loop; the notices added before it stay in the list.
		try {
			// The list is created before anything else, so after a parse the getter returns a list
			// even when no notice could be read.
			estateNoticelist = new ArrayList<EstateNotice>();
			JSONArray noticelsit = response.optJSONArray("noticeList");
			for (int i = 0; i < noticelsit.length(); i++) {
				EstateNotice estateNotice = new EstateNotice();
				JSONObject notice = (JSONObject) noticelsit.opt(i);
				String noticeId = notice.optString("noticeId");
				String noticeTitle = notice.optString("noticeTitle");
				String noticeContent = notice.optString("noticeContent");
				// The update time is kept as a raw long; optLong gives 0 when the key is absent.
				long noticeTime = notice.optLong("updateTime");
				estateNotice.setNoticeContent(noticeContent);
				estateNotice.setNoticeId(noticeId);
				estateNotice.setNoticeTime(noticeTime);
				estateNotice.setNoticeTitle(noticeTitle);
				estateNoticelist.add(estateNotice);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		
	}
	public List<EstateNotice> getEstateNoticelist() {
		return estateNoticelist;
	}

}
