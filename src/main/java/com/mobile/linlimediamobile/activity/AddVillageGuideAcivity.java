/*
 * Guide screen. Tapping its image stores false under "isneedguidvillage" in SPUtils, then opens
 * AddVillageActivity tagged "main" and closes itself.
 */
package com.mobile.linlimediamobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.util.SPUtils;

public class AddVillageGuideAcivity extends Activity {
	private ImageView iv_guide_ikonw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addvillage_guide);
		iv_guide_ikonw=(ImageView) findViewById(R.id.iv_guide_ikonw);
		iv_guide_ikonw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SPUtils.put(AddVillageGuideAcivity.this, "isneedguidvillage", false);
				Intent intent = new Intent(AddVillageGuideAcivity.this, AddVillageActivity.class);
				// With this tag, a successful add in AddVillageActivity opens MyVillageActivity
				// instead of only closing.
				intent.putExtra("AddTag", "main");
				startActivity(intent);
				finish();
			}
		});
	}
}
