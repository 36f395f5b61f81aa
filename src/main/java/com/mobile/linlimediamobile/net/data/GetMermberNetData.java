/*
 * Walks the "memberList" array and, inside each entry, its "members" array, reading the estate,
 * unit, room and text values of the entry and the record id, phone number and role of each member.
 */
package com.mobile.linlimediamobile.net.data;

import com.mobile.linlimediamobile.bean.MemberListInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取家庭成员
 */
public class GetMermberNetData extends BaseNetData {

	private List<MemberListInfo> mMemberList; 
	@Override
	public void getDataParse(JSONObject response) {
		mMemberList = new ArrayList<MemberListInfo>();
		JSONArray memberListArray = response.optJSONArray("memberList");
		for (int i = 0; i < memberListArray.length(); i++) {
			MemberListInfo memberList = new MemberListInfo();
			JSONObject memberData;
			// A JSONException from get on one entry is printed, and the loop moves on to the next
			// entry.
			try {
				memberData = (JSONObject) memberListArray.get(i);
				String estateId = memberData.optString("estateId");
				String unitId = memberData.optString("unitId");
				String roomNo = memberData.optString("roomNo");
				String text = memberData.optString("text");
				
				// Each entry needs a "members" array; optJSONArray returns null when the key is
				// absent.
				JSONArray memberArray = memberData.optJSONArray("members");
				for (int j = 0; j < memberArray.length(); j++) {
					JSONObject members = (JSONObject) memberArray.get(j);
					
					String recordId = members.optString("recordId");
					String phoneNo = members.optString("phoneNo");
					String role = members.optString("role");
					
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			 
			
		}
		
	}

}
