/*
 * Collects a householder's details and a chained city, estate and unit choice, then sends them as
 * a new estate record. City names load in onCreate. Confirming a city in its wheel popup requests
 * that city's estates, and confirming an estate requests its units. Each response reaches
 * onSuccess, keyed by HttpFlag, and replaces the matching list. showSelectedResult stores the
 * chosen name and id and resets the labels below it, and the add button checks each label against
 * the stored name before sending. On a successful add the screen closes, first opening
 * MyVillageActivity when it was started with AddTag "main".
 */
package com.mobile.linlimediamobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.adapter.ArrayWheelAdapter;
import com.mobile.linlimediamobile.bean.Estate;
import com.mobile.linlimediamobile.bean.Unit;
import com.mobile.linlimediamobile.net.data.AddEstateNetData;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.CityNetData;
import com.mobile.linlimediamobile.net.data.EstateNetData;
import com.mobile.linlimediamobile.net.data.UnitNetData;
import com.mobile.linlimediamobile.net.engine.AddEstateNetEngine;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.CityNetEngine;
import com.mobile.linlimediamobile.net.engine.EstateNetEngine;
import com.mobile.linlimediamobile.net.engine.UnitNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.IdCardCheckUtils;
import com.mobile.linlimediamobile.util.KeyBoardUtils;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.util.UIUtils;
import com.mobile.linlimediamobile.view.EditextWithDelete;
import com.mobile.linlimediamobile.view.TitleBar;
import com.mobile.linlimediamobile.widget.WheelView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 新增小区界面
 */
public class AddVillageActivity extends BaseActivity implements View.OnClickListener,BaseNetEngine.OnNetTaskListener {
	private TitleBar titleBar;//标题栏

	/**
	 * Tappable rows that open the city, estate and unit pickers.
	 */
	private TextView mr_floor,mr_city,mr_village;

	private EditextWithDelete et_name,et_idNumber,et_phoneNumber,et_roomNo;

	/**
	 * Labels showing either the confirmed choice or a placeholder; the add check compares their
	 * text with cityName, estateName and unitName.
	 */
	private TextView tv_city,tv_village,tv_floor;
	
	private Button bt_add;

	/**
	 * Value of the "AddTag" extra; "main" makes a successful add open MyVillageActivity before
	 * finishing.
	 */
	private String intentTag;
	private String householder;
	private String idCard;
	private String phoneNo;
	private String roomNo;
	/**
	 * Phone number saved under SPUtils key "phone", used to prefill the phone field.
	 */
	private String oldPhone;
	
	/**
	 * Wheels are recreated each time a popup opens; showSelectedResult tells which popup confirmed
	 * by comparing against these references.
	 */
	private WheelView city_wv,estate_wv,unit_wv;
	
	private PopupWindow city_popupwindow,estate_popupWindow,unit_popupWindow;//popupwindow对象
	//数据
	private ArrayList<String> city_list;
	/**
	 * Null until an estate response arrives, and set back to null whenever a new city is
	 * confirmed.
	 */
	private ArrayList<Estate> estate_list;
	/**
	 * Names rebuilt from estate_list in the same order, so wheel index i maps to
	 * estate_list.get(i).
	 */
	private ArrayList<String> estateName_list;
	private ArrayList<Unit> unit_list;
	private ArrayList<String> unitName_list;
	
	/**
	 * Last confirmed selection: estateNo and unitId are sent with the add request, and the names
	 * are matched against the labels.
	 */
	private String cityName;
	private String estateNo;
	private String estateName;
	private String unitId;
	private String unitName;
	
	/**
	 * Wheel indexes of the last confirmed choices, so a reopened popup starts there; opening the
	 * city popup resets the estate index to 0, and opening the estate popup resets the unit index.
	 */
	private int city_currentItem;
	private int estate_currentItem;
	private int unit_currentItem;
	
	/**
	 * Dimming overlay, shown at alpha 0.7 while a popup is open and hidden again on dismiss.
	 */
	private LinearLayout root_bg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intentTag=getIntent().getStringExtra("AddTag");
		initView();
		// Starts loading city names; until the response arrives, tapping the city row only shows
		// "没有相关数据".
		getCity();
		initEvent();
	}
	@Override
	protected void onStart() {
		// onStart runs each time the screen becomes visible, so the phone field is refilled from
		// the saved value every time, replacing any typed number.
		oldPhone = SPUtils.get(this, "phone", "").toString().trim();
		et_phoneNumber.setText(oldPhone);
		super.onStart();
	}
	/**
	 * 事件监听
	 */
	private void initEvent(){
		mr_city.setOnClickListener(this);
		mr_village.setOnClickListener(this);
		mr_floor.setOnClickListener(this);
		bt_add.setOnClickListener(this);
		// Tapping the background hides the soft keyboard.
		findViewById(R.id.add_rootview).setOnClickListener(this);
	}
	
	/**
	 * 初始化界面
	 */
	private void initView(){
		setContentView(R.layout.activity_addvillage);
		titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
		titleBar.setBgColor(getResources().getColor(R.color.white));
		titleBar.showLeft("添加小区", getResources().getDrawable(R.drawable.return_selector), new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mr_floor=(TextView) findViewById(R.id.mr_floor);
		mr_city=(TextView) findViewById(R.id.mr_city);
		mr_village=(TextView)findViewById(R.id.mr_village);
		
		et_name = (EditextWithDelete) findViewById(R.id.et_name);
		et_idNumber = (EditextWithDelete) findViewById(R.id.et_idNumber);
		et_phoneNumber = (EditextWithDelete) findViewById(R.id.et_phoneNumber);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_village = (TextView) findViewById(R.id.tv_village);
		tv_floor = (TextView) findViewById(R.id.tv_floor);
		et_roomNo = (EditextWithDelete) findViewById(R.id.et_roomNo);
		bt_add = (Button) findViewById(R.id.bt_add);
		root_bg = (LinearLayout) findViewById(R.id.root_bg);

	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.add_rootview:
			// Each case does nothing when UIUtils.isFastClick() reports a repeated tap.
			if(!UIUtils.isFastClick()){
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			break;
		case R.id.mr_city:
			if(!UIUtils.isFastClick()){
				KeyBoardUtils.closeKeyBord(mr_city);
				if(city_list!=null&&city_list.size()!=0){
					showCityWindow(tv_city, city_list);
				}else {
					ToastUtils.showToast("没有相关数据");
				}
			}
			break;
		case R.id.mr_village:
			if(!UIUtils.isFastClick()){
				KeyBoardUtils.closeKeyBord(mr_village);
				// The estate picker needs a confirmed cityName. After a new city is confirmed,
				// estate_list is null until that city's estates arrive, so the tap shows "没有相关数据"
				// in between.
				if(city_list!=null&&city_list.size()!=0&&!TextUtils.isEmpty(cityName)){
					if(estate_list!=null&&estate_list.size()!=0){
						showEstateWindow(tv_village, estate_list);
					}else {
						ToastUtils.showToast("没有相关数据");
					}
				}else {
					ToastUtils.showToast("请先选择城市");
				}
			}
			
			break;
		case R.id.mr_floor:
			String estate = tv_village.getText().toString().trim();
			if(!UIUtils.isFastClick()){
				KeyBoardUtils.closeKeyBord(mr_floor);
				// The label must equal estateName. After a city change the label returns to its
				// placeholder while estateName keeps the old estate, so this check keeps the old
				// estate's units from being offered.
				if(estate_list!=null&&estate_list.size()!=0&&!TextUtils.isEmpty(estateName)&&estate.equals(estateName)){
					if(unit_list!=null&&unit_list.size()!=0){
						showUnitWindow(tv_floor, unit_list);
					}else {
						ToastUtils.showToast("没有相关数据");
					}
				}else {
					ToastUtils.showToast("请先选择小区");
				}
			}
			break;
		case R.id.bt_add:
			if(!UIUtils.isFastClick()){
				String city = tv_city.getText().toString().trim();
				String estate2 = tv_village.getText().toString().trim();
				String floor = tv_floor.getText().toString().trim();
				
				householder = et_name.getText().toString().trim();
				idCard = et_idNumber.getText().toString().trim();
				phoneNo = et_phoneNumber.getText().toString().trim();
				roomNo = et_roomNo.getText().toString().trim();
				
				// Checks run in this order and stop at the first failure. The name is required.
				// The ID card may be left empty but is validated when given. The phone must be
				// exactly 11 characters. The room must be exactly 4 characters, so "0302" passes
				// and "302" fails.
				if(TextUtils.isEmpty(householder)){
					ToastUtils.showToast("请输入姓名");
					return;
				}if(!TextUtils.isEmpty(idCard)&&!IdCardCheckUtils.isIDCard(idCard)){
					ToastUtils.showToast("请输入正确的身份证号码，不填请置空");
					return;
				}if(phoneNo.length()!=11){
					ToastUtils.showToast("请输入正确的电话号码");
					return;
				}if(TextUtils.isEmpty(roomNo)||(!TextUtils.isEmpty(roomNo)&&roomNo.length()!=4)){
					ToastUtils.showToast("请输入4位数房号");
					return;
				}else{
					// If no city was ever confirmed, cityName is null and equals returns false.
					// After picking a new city, tv_village shows the placeholder while estateName
					// still holds the old estate, so the estate check fails with "请选择小区".
					if(!city.equals(cityName)){
						ToastUtils.showToast("请选择城市");
						return;
					}if(!estate2.equals(estateName)){
						ToastUtils.showToast("请选择小区");
						return;
					}if(!floor.equals(unitName)){
						ToastUtils.showToast("请选择楼栋");
						return;
					}else{
						// The request sends the stored ids estateNo and unitId, not the label
						// text.
						addEstate(householder, idCard, phoneNo, estateNo, unitId, roomNo);
					}
				}
 			}
		default:
			break;
		}
	}
	
	/*
	 * 城市选择
	 */			
	private void showCityWindow(View parent,ArrayList<String> city_list) {  
		// Builds a new popup on every call, with its wheel filled from city_list and starting at
		// the last confirmed city.
		LayoutInflater layoutInflater  = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);  
		View view = layoutInflater.inflate(R.layout.popup_style, null);  
		city_wv = (WheelView) view.findViewById(R.id.popup_wv);
		city_popupwindow= new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
		city_popupwindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_wheelbg)); 
		city_popupwindow.setOutsideTouchable(true);
		city_popupwindow.setFocusable(true);
		root_bg.setVisibility(View.VISIBLE);
		root_bg.setAlpha(0.7f);
		ArrayWheelAdapter<String> cityadapter = new ArrayWheelAdapter<String>(city_list);
		city_wv.setAdapter(cityadapter);
			city_wv.setCurrentItem(city_currentItem);
		// The estates will belong to a possibly different city, so their wheel starts again at the
		// top.
		estate_currentItem=0;
		Button leftBtn =(Button) view.findViewById(R.id.pop_leftbtn);
		Button rightbtn =(Button) view.findViewById(R.id.pop_rightbtn);
		rightbtn.setOnClickListener(new View.OnClickListener() { 
			@Override 
			public void onClick(View v) { 
				city_popupwindow.dismiss();  
				// showSelectedResult must run first because it sets cityName, which getEstate
				// sends.
				showSelectedResult(city_wv);
				getEstate(cityName);

			} 
		});
		leftBtn.setOnClickListener(new View.OnClickListener() { 
			
			@Override 
			public void onClick(View v) { 
				city_popupwindow.dismiss();  
			} 
		}); 
		// Any dismissal, whether confirm, cancel or an outside touch, removes the dimming overlay.
		city_popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {	
			@Override
			public void onDismiss() {
				root_bg.setVisibility(View.GONE);
				root_bg.setAlpha(1);
			}
		});
		city_popupwindow.showAtLocation(parent, Gravity.BOTTOM, 0,0); 
	}
	
	/*
	 * 小区选择
	 */
	
	private void showEstateWindow(View parent,ArrayList<Estate> estate_list) {  
		LayoutInflater layoutInflater  = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);  
		View view = layoutInflater.inflate(R.layout.popup_style, null);  
		estate_wv = (WheelView) view.findViewById(R.id.popup_wv);
		estate_popupWindow= new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
		estate_popupWindow.setOutsideTouchable(true);
		estate_popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_wheelbg)); 
		estate_popupWindow.setFocusable(true);
		root_bg.setVisibility(View.VISIBLE);
		root_bg.setAlpha(0.7f);
		// Rebuilt on each open in estate_list order, so the confirmed wheel index picks the
		// matching Estate in showSelectedResult.
		estateName_list = new ArrayList<String>();
		for(int i=0;i<estate_list.size();i++){
			String estateName = estate_list.get(i).getEstateName();
			estateName_list.add(estateName);
		}	
		ArrayWheelAdapter<String> estateadapter = new ArrayWheelAdapter<String>(estateName_list);
		estate_wv.setAdapter(estateadapter);
		// The wheel ends at estate_currentItem either way; the first call only matters when the
		// index is 0.
		if(estate_currentItem==0){
			estate_wv.setCurrentItem(0);
		}
			estate_wv.setCurrentItem(estate_currentItem);
		// A newly confirmed estate has different units, so the unit wheel starts at the top.
		unit_currentItem=0;
		Button leftBtn =(Button) view.findViewById(R.id.pop_leftbtn);
		Button rightbtn =(Button) view.findViewById(R.id.pop_rightbtn);
		rightbtn.setOnClickListener(new View.OnClickListener() { 
			@Override 
			public void onClick(View v) { 
				estate_popupWindow.dismiss();  	
				// showSelectedResult sets estateNo before getUnit sends it.
				showSelectedResult(estate_wv);
				getUnit(estateNo);
			} 
		});
		leftBtn.setOnClickListener(new View.OnClickListener() { 
			
			@Override 
			public void onClick(View v) { 
				estate_popupWindow.dismiss();  
			} 
		}); 
		estate_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {	
			@Override
			public void onDismiss() {
				root_bg.setVisibility(View.GONE);
				root_bg.setAlpha(1);
			}
		});
		estate_popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0,0); 
	}
	
	
	/*
	 * 楼栋（单元）选择
	 */
	
	private void showUnitWindow(View parent,ArrayList<Unit> unit_list) {  
		LayoutInflater layoutInflater  = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);  
		View view = layoutInflater.inflate(R.layout.popup_style, null);  
		unit_wv = (WheelView) view.findViewById(R.id.popup_wv);
		
		// Names follow unit_list order, so the wheel index maps back to the matching Unit.
		unitName_list = new ArrayList<String>();
		for(int i=0;i<unit_list.size();i++){
			String unitName = unit_list.get(i).getUnitName();
			unitName_list.add(unitName);
		}	
		ArrayWheelAdapter<String> unitadapter = new ArrayWheelAdapter<String>(unitName_list);
		unit_wv.setAdapter(unitadapter);
		
		if(unit_currentItem==0){
			unit_wv.setCurrentItem(0);
		}
		unit_wv.setCurrentItem(unit_currentItem);
		unit_popupWindow= new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
		unit_popupWindow.setOutsideTouchable(true);
		unit_popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_wheelbg)); 
		unit_popupWindow.setFocusable(true);
		root_bg.setVisibility(View.VISIBLE);
		root_bg.setAlpha(0.7f);
		Button leftBtn = (Button) view.findViewById(R.id.pop_leftbtn);
		Button rightbtn = (Button) view.findViewById(R.id.pop_rightbtn);
		rightbtn.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) { 
				unit_popupWindow.dismiss();
				// The unit is the last link in the chain, so no further request follows.
				showSelectedResult(unit_wv);

			} 
		});
		
		leftBtn.setOnClickListener(new View.OnClickListener() { 
			
			@Override 
			public void onClick(View v) { 
				unit_popupWindow.dismiss();  
			} 
		}); 
		unit_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {	
			@Override
			public void onDismiss() {
				root_bg.setVisibility(View.GONE);
				root_bg.setAlpha(1);
			}
		});
		unit_popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0,0); 
	}
	
	/**
	 * Identifies the confirming popup by wheel reference and stores that level's selection. It
	 * reads the list at the wheel's current index, so the list must still be the one the popup was
	 * built from.
	 */
	protected void showSelectedResult(WheelView wv) {
		if (wv == city_wv) {
			city_currentItem = city_wv.getCurrentItem();// 获得中间滚轮内容
			cityName = city_list.get(city_currentItem);
			
			// A new city invalidates the estate and unit, so their labels return to placeholders and
			// the old city's estates are dropped until the new ones arrive. estateName and unitName
			// keep their old values but no longer match the labels.
			tv_city.setText(cityName);
			estate_list = null;
			tv_village.setText("点击选择小区");	
			tv_floor.setText("点击选择楼栋");
			
		} else if (wv == estate_wv) {
			estate_currentItem = estate_wv.getCurrentItem();
			Estate estate = estate_list.get(estate_currentItem);
			estateNo = estate.getEstateId();
			estateName = estate.getEstateName();
			// Dropping the old estate's units makes the floor row show "没有相关数据" until the new
			// units arrive.
			unit_list = null;
			
			tv_village.setText(estateName);
			tv_floor.setText("点击选择楼栋");	
		} else if (wv == unit_wv) {
			unit_currentItem = unit_wv.getCurrentItem();
			Unit unit = unit_list.get(unit_currentItem);
			unitName = unit.getUnitName();
			unitId = unit.getUnitId();
			tv_floor.setText(unitName);	
		}
	}
	
	
	/*
	 * 请求数据
	 */
	
	//获取城市
	private void getCity(){
		// The response arrives in onSuccess with CITY_FLAG, since this activity is the listener.
		RequestParamsUtils rpu = new RequestParamsUtils();
		Map<String, String> map = rpu.City();
		CityNetEngine cityNetEngine = new CityNetEngine(this, map, HttpFlag.CITY_FLAG);
		cityNetEngine.setOnNetTaskListener(this);
		cityNetEngine.sendStringNetRequest();
	}
	
	//获取小区
	private void getEstate(String cityName){
		// The estate list is requested by city name; the response arrives with ESTATE_FLAG.
		RequestParamsUtils rpu = new RequestParamsUtils();
		Map<String, String> map = rpu.Estate(cityName);
		EstateNetEngine estateNetEngine = new EstateNetEngine(this, map, HttpFlag.ESTATE_FLAG);
		estateNetEngine.setOnNetTaskListener(this);
		estateNetEngine.sendStringNetRequest();
	}	
	
	
	//获取楼栋（单元）
	private void getUnit(String estateNo){
		// The unit list is requested by estate id; the response arrives with UNIT_FLAG.
		RequestParamsUtils rpu = new RequestParamsUtils();
		Map<String, String> map = rpu.Unit(estateNo);
		UnitNetEngine unitNetEngine = new UnitNetEngine(this, map, HttpFlag.UNIT_FLAG);
		unitNetEngine.setOnNetTaskListener(this);
		unitNetEngine.sendStringNetRequest();
	}	
	
	
	
	/**
	 * Sends the validated form; PersonIdCard may be an empty string because the ID card is
	 * optional.
	 */
	private void addEstate(String PersonName,String PersonIdCard,String PhoneNumber,String EstateId,String UnitId,String RoomNumber){
		RequestParamsUtils rpu = new RequestParamsUtils();
		Map<String, String> map = rpu.addEstateData(PersonName, PersonIdCard, PhoneNumber, EstateId, UnitId, RoomNumber);
		AddEstateNetEngine addEstateNetEngine = new AddEstateNetEngine(this, map, HttpFlag.ADDESTATE_DOOR_FLAG);
		addEstateNetEngine.setOnNetTaskListener(this);
		addEstateNetEngine.sendStringNetRequest();
	}
	
	@Override
	public void onSuccess(BaseNetData data, int flag) {
		if(HttpFlag.CITY_FLAG==flag){
			CityNetData cityNetData = (CityNetData) data;
			city_list = (ArrayList<String>) cityNetData.cityslist;
			if(city_list==null||city_list.size()==0){
				ToastUtils.showToast("没有相关数据");
			}	
		}else if(HttpFlag.ESTATE_FLAG==flag){
			EstateNetData estateNetData = (EstateNetData) data;
			if(estate_list!=null&&estate_list.size()>0){
				
				// Empties the old list before the field is pointed at the new response's list.
				estate_list.clear();
			}
			estate_list = (ArrayList<Estate>) estateNetData.estates;
		}else if(HttpFlag.UNIT_FLAG==flag){
			UnitNetData unitNetData = (UnitNetData) data;
			if(unit_list!=null&&unit_list.size()>0){
				
				unit_list.clear();
			}
			unit_list = (ArrayList<Unit>) unitNetData.units;
		}else if(HttpFlag.ADDESTATE_DOOR_FLAG==flag){
			AddEstateNetData addEstateNetData = (AddEstateNetData) data;
			// Code 0 means added and code 1 shows the server's description; any other code
			// produces no message.
			if(addEstateNetData.responseCode==0){
				ToastUtils.showToast("添加小区成功");
				// The "main" tag is set by AddVillageGuideAcivity.
				if ("main".equals(intentTag)) {
					Intent intent = new Intent(this,MyVillageActivity.class);
					startActivity(intent);
					finish();
				}else {
					finish();
				}	
			}else if(addEstateNetData.responseCode==1){
				ToastUtils.showToast(addEstateNetData.responseDesc);
			}
			
		}
		
	}
	
	@Override
	public void onFailure(VolleyError error, int flag) {
		ToastUtils.showToast("网络请求失败");
	}

}
