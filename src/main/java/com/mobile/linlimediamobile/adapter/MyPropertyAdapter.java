/*
 * Flattens a list of estates and their gates into one list of display rows and binds that list to
 * a list view. The constructor writes, for each estate, a header row holding only the estate name,
 * followed by one row per gate. getView tells the two kinds apart by a null gateId: headers show
 * the name, and gate rows show the gate name with a checkbox. The two getGateId methods walk the
 * same flat list to join gate ids by their frequentlyUsed flag.
 */
package com.mobile.linlimediamobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.bean.ItemGatesBean;
import com.mobile.linlimediamobile.bean.VillageDoor;

import java.util.ArrayList;
import java.util.List;

public class MyPropertyAdapter extends BaseAdapter {

	private List<VillageDoor> villageDoorList;
	private List<ItemGatesBean> allVillageDoorList = new ArrayList<ItemGatesBean>();
	private Context context;
	/** 定义的用于创建每个item的View对象 */
	private VillageDoorItem item = null;
	private ItemGatesBean bean;
	private String gateIdTrueArry = "";
	private String gateIdFalseArry = "";
	boolean isFirst = false;
	private  String[] estateNames ;
	/**
	 * Both the list and every estate's gates list must be non-null, since they are read without
	 * checks. Example: estate A with gates g1 and g2 and estate B with gate g3 give five rows: A,
	 * A/g1, A/g2, B, B/g3.
	 */
	public MyPropertyAdapter(Context context, List<VillageDoor> villageDoorList) {
		super();
		this.context = context;
		this.villageDoorList = villageDoorList;
		estateNames = new String[villageDoorList.size()];
		for (int i = 0; i < villageDoorList.size(); i++) {
			bean = new ItemGatesBean();
			bean.vallageName = villageDoorList.get(i).estateName;
			allVillageDoorList.add(bean);
			estateNames[i] = villageDoorList.get(i).estateName;
			for (int j = 0; j < villageDoorList.get(i).gates.size(); j++) {
				bean = new ItemGatesBean();
				bean.vallageName = villageDoorList.get(i).estateName;
				bean.terminalId = villageDoorList.get(i).gates.get(j).terminalId;
				bean.gateType = villageDoorList.get(i).gates.get(j).gateType;
				bean.gate = villageDoorList.get(i).gates.get(j).gate;
				bean.gateId = villageDoorList.get(i).gates.get(j).gateId;
				bean.frequentlyUsed = villageDoorList.get(i).gates.get(j).frequentlyUsed;
				allVillageDoorList.add(bean);
			}
		}

	}

	/**
	 * Rebuilds the string on each call, joining with commas the gateIds of rows whose
	 * frequentlyUsed is true; header rows never match, because the flag stays false on them.
	 * Example: with g1 and g3 flagged the result is "id1,id3", and with none flagged it is an
	 * empty string.
	 */
	public String getGateIdTrueArry() {
		gateIdTrueArry = "";
		if (allVillageDoorList != null) {
			for (int i = 0; i < allVillageDoorList.size(); i++) {
				if (allVillageDoorList.get(i).frequentlyUsed) {
					if (gateIdTrueArry.length() > 0) {
						gateIdTrueArry = gateIdTrueArry + "," + allVillageDoorList.get(i).gateId;
					} else {
						gateIdTrueArry = gateIdTrueArry + allVillageDoorList.get(i).gateId;
					}
				}
			}
		}
		return gateIdTrueArry;
	}

	/**
	 * Collects the gateIds of rows with frequentlyUsed unset, separated by commas; header rows,
	 * which have no gateId, are skipped.
	 */
	public String getGateIdFalseArry() {
		gateIdFalseArry = "";
		if (allVillageDoorList != null) {
			for (int i = 0; i < allVillageDoorList.size(); i++) {
				if (!allVillageDoorList.get(i).frequentlyUsed && allVillageDoorList.get(i).gateId != null) {
					if (gateIdFalseArry.length() > 0) {
						gateIdFalseArry = gateIdFalseArry + "," + allVillageDoorList.get(i).gateId;
					} else {
						gateIdFalseArry = gateIdFalseArry + allVillageDoorList.get(i).gateId;
					}
				}
			}
		}
		return gateIdFalseArry;
	}

	@Override
	public int getCount() {
		// Counts the flat rows, headers included, not the estates.
		return villageDoorList == null ? 0 : allVillageDoorList.size();
	}

	@Override
	public Object getItem(int position) {
		return allVillageDoorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The holder is kept in the shared item field and reassigned on every call, either from a
		// new inflation or from the recycled row's tag.
		if (convertView == null) {
			// 获得每个Item的布局
			convertView = View.inflate(context, R.layout.myproperty_item, null);
			// 初始化TextView对象
			item = new VillageDoorItem();
			item.vallageName_tv = (TextView) convertView.findViewById(R.id.vallageName_tv);

			item.propertyName_tv = (TextView) convertView.findViewById(R.id.propertyName_tv);

			item.gateIdTag = (TextView) convertView.findViewById(R.id.gateIdTag_tv);

			item.propertyToggle_cb = (CheckBox) convertView.findViewById(R.id.propertyToggle_cb);
			item.rl_Toggle = (RelativeLayout) convertView.findViewById(R.id.rl_Toggle);
			convertView.setTag(item);

		} else {
			// 使用已经存放好控件View对象的tag item
			item = (VillageDoorItem) convertView.getTag();
		}

		item.vallageName_tv.setText(allVillageDoorList.get(position).vallageName);
		item.propertyName_tv.setText(allVillageDoorList.get(position).gate);
		item.gateIdTag.setText(allVillageDoorList.get(position).gateId);
		// Every bound value is set on each call, so a recycled row never keeps data from its
		// previous position.
		item.propertyToggle_cb.setChecked(allVillageDoorList.get(position).frequentlyUsed);

		// A header row hides the toggle and shows the estate name, while a gate row does the
		// opposite, so both visibilities must be set each time.
		if (allVillageDoorList.get(position).gateId == null) {
			item.rl_Toggle.setVisibility(View.GONE);
			item.vallageName_tv.setVisibility(View.VISIBLE);
		} else {
			item.vallageName_tv.setVisibility(View.GONE);
			item.rl_Toggle.setVisibility(View.VISIBLE);

		}

		item.propertyToggle_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});

		return convertView;
	}

	public class VillageDoorItem {
		TextView vallageName_tv;
		TextView propertyName_tv;
		TextView gateIdTag;
		RelativeLayout rl_Toggle;
		CheckBox propertyToggle_cb;

	}
}
