/*
 * Sets the layout and puts a new TempletFragment into the fl_templet container; replace first
 * removes any fragment already there, such as one restored after recreation.
 */
package com.gardetro.taopingbao.activity;

import android.os.Bundle;

import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.fragment.TempletFragment;

/**
 * 海报模板首页：承载 TempletFragment（标题栏在它的布局里）
 */
public class TempletActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templet);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_templet, new TempletFragment()).commit();
    }
}
