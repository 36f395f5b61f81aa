/*
 * Shows estate notices as list rows with a title, the content and a time formatted by
 * DateUtil.getTime, and lets later pages be appended. Rows are recycled through a holder kept in
 * each row's tag.
 */
package com.mobile.linlimediamobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.bean.EstateNotice;
import com.mobile.linlimediamobile.util.DateUtil;

import java.util.List;

public class ProperrtyAnnounceAdapter extends BaseAdapter {

	private List<EstateNotice> estateNoticelist;
	private Context context;

	public ProperrtyAnnounceAdapter(Context context, List<EstateNotice> estateNoticelist) {
		super();
		this.context = context;
		this.estateNoticelist = estateNoticelist;
	}

	/**
	 * Adds the new notices to the list held since construction, which is the caller's own list
	 * object, or adopts the given list if none is held. notifyDataSetChanged then makes the list
	 * view rebind. A null argument while a list is held makes addAll throw.
	 */
	public void appendEstateNoticeList(List<EstateNotice> estateNoticelist) {
		if (this.estateNoticelist != null) {
			this.estateNoticelist.addAll(estateNoticelist);

		} else {
			this.estateNoticelist = estateNoticelist;
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return estateNoticelist == null ? 0 : estateNoticelist.size();
	}

	@Override
	public Object getItem(int position) {
		return estateNoticelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EstateNotice estateNotice = estateNoticelist.get(position);
		NotifyItem item;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.village_announcement_item, null);
			item = new NotifyItem();
			item.tv_notify = (TextView) convertView.findViewById(R.id.tv_notify);
			item.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			item.tv_notifyTime = (TextView) convertView.findViewById(R.id.tv_notifyTime);
			convertView.setTag(item);
		} else {
			item = (NotifyItem) convertView.getTag();
		}

		item.tv_notify.setText(estateNotice.getNoticeTitle());
		item.tv_desc.setText(estateNotice.getNoticeContent());
		item.tv_notifyTime.setText(DateUtil.getTime(estateNotice.getNoticeTime()));
		return convertView;
	}

	public class NotifyItem {
		TextView tv_notify;
		TextView tv_desc;
		TextView tv_notifyTime;
	}
}
