/*
 * Hosts a list of network templets for one type or topic inside a TempletTypeFragment. The type,
 * the request field name and optional photos come from the intent and are passed to the fragment
 * unchanged. The title shows the type name. A click on the title bar's right button asks the
 * fragment to switch orientation. The fragment reports orientation back through
 * onTempletOrientation, which updates the right icon.
 */
package com.gardetro.taopingbao.activity;

import android.os.Bundle;

import com.gardetro.mylibrary.bean.MediaFile;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.poster.TempletType;
import com.gardetro.taopingbao.fragment.TempletTypeFragment;

import java.util.List;

/**
 * 某一类型/专题的网络模板列表
 */
public class TempletTypeActivity extends BaseActivity {

    private TempletTypeFragment templetTypeFragment;

    /**
     * Only the orientation callback acts here; the edit and delete callbacks are left empty
     * because this page only views templets.
     */
    TempletTypeFragment.OnTempletEditListener onTempletEditListener = new TempletTypeFragment.OnTempletEditListener() {
        @Override
        public void onTempletOrientation(boolean isLandspace) {
            // Landscape shows the crosswise icon and portrait shows the vertical one, so the icon
            // always follows what the fragment reports.
            titleBar.setTitleRight(isLandspace ? R.mipmap.ic_crosswise_n : R.mipmap.ic_vertical_n);
        }

        @Override
        public void onTempletEdit(int checkedNum, boolean isCheckAll) {
        }

        @Override
        public void delFinish(int num) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templet_type);
        // "field" is the request parameter name: "postertypeid" for a type, "posterthemeid" for a
        // topic. "photos" is only passed from the poster editor.
        TempletType templetType = getIntent().getParcelableExtra("templetType");
        String field = getIntent().getStringExtra("field");
        List<MediaFile> photos = getIntent().getParcelableArrayListExtra("photos");
        // The templetType extra is required; without it this call throws before the fragment is
        // created.
        titleBar.setTitle(templetType.getName());
        templetTypeFragment = TempletTypeFragment.newInstance(templetType, TempletTypeFragment.DATA_FROM_NETWORK, field, photos);
        // The listener is attached before the transaction is committed, so it is already in place
        // when the fragment starts running.
        templetTypeFragment.setOnTempletEditListener(onTempletEditListener);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_templet_type, templetTypeFragment).commit();
    }

    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        // The icon is not changed here; it changes only when the fragment calls
        // onTempletOrientation.
        templetTypeFragment.switchTempletOrientation();
    }
}
