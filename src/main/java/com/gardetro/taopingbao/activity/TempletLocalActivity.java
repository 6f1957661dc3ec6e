/*
 * Shows one template type's local templates through a TempletTypeFragment and adds an edit mode
 * for deleting them. The title bar's right button toggles edit mode. While editing, the left
 * button selects all, the second right button is hidden and the delete row is shown. The fragment
 * reports checked counts and finished deletes through onTempletEditListener, which keeps
 * checkedNum and the delete label current. del asks the fragment to delete only when something is
 * checked.
 */
package com.gardetro.taopingbao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.poster.TempletType;
import com.gardetro.taopingbao.fragment.TempletTypeFragment;
import com.gardetro.taopingbao.util.ToastUtils;

/**
 * 模版类型Activity
 */
public class TempletLocalActivity extends BaseActivity {

    @Bind(R.id.mrl_templet_local_del)
    MaterialRippleLayout mrl_del;
    @Bind(R.id.tv_templet_local_del)
    TextView tv_del;

    private boolean isEdit = false;

    private TempletType templetType;

    private TempletTypeFragment templetTypeFragment;

    private boolean isCheckAll = false;
    private int checkedNum = 0;


    TempletTypeFragment.OnTempletEditListener onTempletEditListener = new TempletTypeFragment.OnTempletEditListener() {
        @Override
        public void onTempletOrientation(boolean islandspace) {
            titleBar.setTitleRight2(islandspace?R.mipmap.ic_crosswise_n:R.mipmap.ic_vertical_n);
        }

        @Override
        public void onTempletEdit(int num, boolean isAll){
            checkedNum = num;
            // The label shows the count, e.g. 3 checked gives "删除(3)", and plain "删除" when the
            // count is 0.
            tv_del.setText(checkedNum > 0?"删除"+"("+ checkedNum +")":"删除");
        }

        @Override
        public void delFinish(int num) {
            ToastUtils.showShort("删除成功");
            checkedNum = 0;
            tv_del.setText("删除");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templet_local);
        // The template type comes from the "templetType" parcelable extra; its name becomes the
        // title, and the fragment is built from it.
        templetType = getIntent().getParcelableExtra("templetType");
        if (titleBar != null)
            titleBar.setTitle(templetType.getName());
        templetTypeFragment = TempletTypeFragment.newInstance(templetType, 2, null, null);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fm_templet_type, templetTypeFragment).commit();
        titleBar.setTitleRight(R.mipmap.ic_edit_n);
        templetTypeFragment.setOnTempletEditListener(onTempletEditListener);
    }

    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        // Each right-button press flips edit mode. Leaving edit mode restores the edit icon and
        // the back button and shows the orientation button again.
        isEdit = !isEdit;
        setEditStatus(isEdit);
        titleBar.setRight2Visibility(isEdit?View.GONE : View.VISIBLE);
    }

    @Override
    protected void onTitleLeftClick() {
        // In edit mode the left button reads "全选" and selects everything instead of going back.
        if (isEdit){
            templetTypeFragment.checkAll();
        }else
            super.onTitleLeftClick();
    }

    @Override
    protected void onTitleRight2Click() {
        super.onTitleRight2Click();
        if (templetTypeFragment != null)
            templetTypeFragment.switchTempletOrientation();
    }

    private void setEditStatus(boolean isEdit){
        mrl_del.setVisibility(isEdit?View.VISIBLE:View.GONE);
        templetTypeFragment.setEditStatus(isEdit);
        // Entering edit mode resets the count and the label, so each new selection starts at zero.
        if (isEdit) {
            titleBar.setTitleRight("取消");
            titleBar.setTitleLeft("全选");
            checkedNum = 0;
            isCheckAll = false;
            tv_del.setText("删除");
        }else{
            titleBar.setTitleRight(R.mipmap.ic_edit_n);
            titleBar.setTitleLeftIsBack();
        }
    }

    @OnClick(R.id.mrl_templet_local_del)
    public void del(){
        // With nothing checked only a toast is shown. Otherwise the fragment deletes, and
        // delFinish, when the fragment calls it, resets the count and the label.
        if (checkedNum == 0)
            ToastUtils.showShort("请选择模板");
        else
            templetTypeFragment.delLocalTemplets();
    }
}
