/*
 * Full-screen image preview. initData takes the path from "picturePath" at "position" when that
 * index is valid, otherwise from "url". It loads the path with Picasso, as a URL when it starts
 * with "http" and as a local file otherwise. A nonzero "indentify" resource serves as placeholder
 * and error image, or is shown directly when there is no path. A tap on the image closes the
 * screen.
 */
package com.mobile.linlimediamobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mobile.linlimediamobile.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

/**
 * 大图预览：显示 "picturePath" 中第 "position" 张图片，或 "url" 指向的图片；
 * "indentify" 不为 0 时作为默认图片。点击关闭。
 */
public class PicturePreviewActivity extends BaseActivity {

    private ImageView iv_preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_picturepreview);
        iv_preview = (ImageView) findViewById(R.id.iv_preview);
    }

    private void initData() {
        int indentify = getIntent().getIntExtra("indentify", 0);
        int position = getIntent().getIntExtra("position", 0);
        ArrayList<String> picturePath = getIntent().getStringArrayListExtra("picturePath");
        String path = getIntent().getStringExtra("url");
        // A missing list or an out-of-range position falls back to "url"; for example, position 3
        // with a list of size 3 uses the url.
        if (picturePath != null && position >= 0 && position < picturePath.size()) {
            path = picturePath.get(position);
        }
        // A null or empty path never reaches Picasso; the view shows the resource if one is given
        // and stays blank otherwise.
        if (TextUtils.isEmpty(path)) {
            if (indentify != 0) {
                iv_preview.setImageResource(indentify);
            }
            return;
        }
        // 网络地址按 url 加载，其余按本地文件加载
        RequestCreator creator = path.startsWith("http")
                ? Picasso.with(this).load(path)
                : Picasso.with(this).load(new File(path));
        // Zero means no resource, so a failed load then leaves the view empty.
        if (indentify != 0) {
            creator.placeholder(indentify).error(indentify);
        }
        creator.into(iv_preview);
    }

    private void initEvent() {
        iv_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
