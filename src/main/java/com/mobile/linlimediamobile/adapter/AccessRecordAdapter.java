/*
 * Binds a list of access records to list rows, showing each record's nickname, gate location,
 * visit date and a status text derived from its state. getView reuses recycled rows through a
 * holder of four TextViews kept in the row's tag, so each row is inflated only once.
 */
package com.mobile.linlimediamobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.bean.AceessRecord;

import java.util.List;

public class AccessRecordAdapter extends BaseAdapter {

	private List<AceessRecord> aceesList;
	private Context context;

	public AccessRecordAdapter(Context context, List<AceessRecord> aceesList) {
		super();
		this.context = context;
		this.aceesList = aceesList;
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
		return aceesList == null ? 0 : aceesList.size();
	}

	@Override
	public Object getItem(int position) {
		return aceesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AceessRecord aceeRecord = aceesList.get(position);
		AccessRecordItem item;
		// Only new rows inflate and look up their views; recycled rows get the same holder back
		// from their tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.accessrecord_item, null);
			item = new AccessRecordItem();
			item.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			item.tv_villageDoor = (TextView) convertView.findViewById(R.id.tv_villageDoor);
			item.tv_openTime = (TextView) convertView.findViewById(R.id.tv_openTime);
			// The result text goes into the view with id tv_state.
			item.tv_openResult = (TextView) convertView.findViewById(R.id.tv_state);

			convertView.setTag(item);
		} else {
			item = (AccessRecordItem) convertView.getTag();
		}

		item.tv_name.setText(aceeRecord.getNickName());
		item.tv_villageDoor.setText(aceeRecord.getGateLocation());
		item.tv_openTime.setText(aceeRecord.getVisitDate());

		// States 2 to 5 set a status text; any other state clears it, since the row may be recycled.
		switch (aceeRecord.getState()) {
		case 2:
			item.tv_openResult.setText("未接通");
			break;
		case 3:
			item.tv_openResult.setText("已接通");
			break;
		case 4:
			item.tv_openResult.setText("开门成功");
			break;
		case 5:
			item.tv_openResult.setText("开门失败");
			break;

		default:
			item.tv_openResult.setText("");
			break;
		}

		return convertView;
	}

	public class AccessRecordItem {
		TextView tv_name;
		TextView tv_villageDoor;
		TextView tv_openTime;
		TextView tv_openResult;
	}

}
