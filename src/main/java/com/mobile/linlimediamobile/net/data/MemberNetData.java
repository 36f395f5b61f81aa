/*
 * Converts the "memberList" array into MemberListInfo items, each carrying estate, unit, room and
 * text values plus a list of Members built from the entry's "members" array, and returns them
 * through getMemberListData.
 */
package com.mobile.linlimediamobile.net.data;

import com.mobile.linlimediamobile.bean.MemberListInfo;
import com.mobile.linlimediamobile.bean.Members;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberNetData extends BaseNetData {

	/**
	 * A raw list that holds MemberListInfo items; it is replaced with a new list on each parse.
	 */
	private List mMemberData;

	@Override
	public void getDataParse(JSONObject response) {
		mMemberData = new ArrayList();
		JSONArray memberListArray = response.optJSONArray("memberList");

		for (int i = 0; i < memberListArray.length(); i++) {
			
			MemberListInfo memberList = new MemberListInfo();

			// An entry is added only at the end of the try block, so a JSONException on any of its
			// members drops the entry and parsing continues with the next one.
			try {
				JSONObject memberListInfo = (JSONObject) memberListArray.get(i);
				String estateId = memberListInfo.optString("estateId");
				String unitId = memberListInfo.optString("unitId");
				String roomNo = memberListInfo.optString("roomNo");
				String text = memberListInfo.optString("text");
				memberList.setEstateId(estateId);
				memberList.setRoomNo(roomNo);
				memberList.setText(text);
				memberList.setUnitId(unitId);

				List<Members> memberInfo = new ArrayList<>();
				JSONArray members = memberListInfo.optJSONArray("members");

				// The entry's "members" array must be present; an empty array gives the entry an
				// empty member list.
				for (int j = 0; j < members.length(); j++) {
					Members mMember = new Members();
					JSONObject member = (JSONObject) members.get(j);
					String recordId = member.optString("recordId");
					String phoneNo = member.optString("phoneNo");
					String role = member.optString("role");
					mMember.setPhoneNo(phoneNo);
					mMember.setRecordId(recordId);
					mMember.setRole(role);
					memberInfo.add(mMember);
				}
				memberList.setMembers(memberInfo);
				mMemberData.add(memberList);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	public List getMemberListData() {
		return mMemberData;
	}

}
