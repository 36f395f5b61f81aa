/*
 * Runs a two-page full-screen intro in a ViewPager, one ImageView per entry in bgids, with one
 * gray dot each. A red dot slides over the gray dots as the pager scrolls. Its step, mDX, is
 * measured once after the first layout as the gap between the first two dots. The button shows
 * only on the last page and opens LoginActivity, then finishes the intro.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *@ClassName BeginningActivity.java
 *@Description: 引导界面
 */
public class BeginningActivity extends BaseActivity {

    private ViewPager vp_guide;
    /**
     * The order here sets the page order, and each entry also adds one gray dot.
     */
    private int[] bgids = new int[] {R.drawable.beginning_1,R.drawable.beginning_2};
    private LinearLayout ll_graypoints;
    private View v_redpoint;
    private Button bt_exp;
    /**
     * Filled once in initData; the adapter hands out these same instances rather than creating new
     * ones.
     */
    private List<ImageView> mImageViews = new ArrayList<ImageView>();
    private MyAdapter mAdapter;
    /**
     * Horizontal pixel gap between neighbouring gray dots. It stays 0 until the first global
     * layout, so any scroll before that leaves the red dot at the left.
     */
    private int mDX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before initView calls setContentView.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        bt_exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入Login界面
                Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        vp_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With two images only position 1 shows the button, and scrolling back hides it
                // again.
                if(position==mImageViews.size()-1){
                    bt_exp.setVisibility(View.VISIBLE);
                }else{
                    bt_exp.setVisibility(View.GONE);
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
                // Moves the red dot by the fraction of pages scrolled. For example, with mDX = 60
                // px, position 0 and positionOffset 0.5, left = 60 × 0.5 = 30, so leftMargin
                // becomes 30 px.
                float left = mDX * (position + positionOffset);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v_redpoint.getLayoutParams();
                params.leftMargin = Math.round(left);
                v_redpoint.setLayoutParams(params);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initData() {
        //创建引导图片所对应的ImageView
        for(int bid:bgids){
            ImageView iv = new ImageView(this);
            iv.setBackgroundResource(bid);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageViews.add(iv);

            //增加小圆点
            View v_graypoint = new View(this);
            v_graypoint.setBackgroundResource(R.drawable.gray_point);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtils.dp2px(10), UIUtils.dp2px(10));
            v_graypoint.setLayoutParams(lp);
            //给小圆点添加间距
            if(bid!=R.drawable.beginning_1){
               lp.leftMargin = UIUtils.dp2px(10);
            }
            ll_graypoints.addView(v_graypoint);
        }
        // 给亮点的控件设置支持layout监听,监听view树中layout的变化,每layout一次,调用一次方法
        v_redpoint.getViewTreeObserver().addOnGlobalLayoutListener(
                     new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                @SuppressWarnings("deprecation")
                public void onGlobalLayout() {
                    // Needs at least two dots; bgids holds two, so child 1 exists. The difference
                    // of their lefts covers the dot width plus the gap.
                    mDX = ll_graypoints.getChildAt(1).getLeft()
                            - ll_graypoints.getChildAt(0).getLeft();
                    // Removed after the first call so that mDX is measured only once.
                    v_redpoint.getViewTreeObserver().removeGlobalOnLayoutListener(
                                    this); // 执行一次,移除监听
                }
            });
        mAdapter = new MyAdapter();
        vp_guide.setAdapter(mAdapter);
    }



    private void initView() {
        // Content is set here, before the findViewById calls that follow, which depend on it.
        setContentView(R.layout.activity_beginning);
        vp_guide = (ViewPager) findViewById(R.id.vp_guide_bg);
        ll_graypoints = (LinearLayout) findViewById(R.id.ll_guide_graypoints);
        v_redpoint = findViewById(R.id.v_guide_redpoint);
        bt_exp = (Button) findViewById(R.id.bt_guide_exp);
    }

    private class MyAdapter extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The same ImageView is added again when the page returns, so it has to be removed
			// here or the second addView would fail because the view still has a parent.
			container.removeView((View) object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = mImageViews.get(position);
			container.addView(iv);
			return iv;
		}
		@Override
		public int getCount() {
			return mImageViews.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the ImageView itself, since instantiateItem returns the view.
			return view == object;
		}
	}

}
