/*
 * Builds a composite input row from an inflated layout: a leading icon that swaps between two
 * drawable resources as the inner EditText gains and loses focus, and that EditText configured
 * from XML attributes. The attributes set the hint, the input kind, the maximum length or a
 * suppressed soft keyboard. The view registers itself as the EditText's focus listener, so
 * onFocusChange drives both the icon and the isFoucs flag. Afterwards, eyePassword and
 * setRightView can append children to the end of the same root row.
 */
package com.gardetro.taopingbao.view.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.reflect.Method;

public class EditTextIcon extends LinearLayout implements View.OnFocusChangeListener {

    private SimpleDraweeView sdv;
    private SimpleDraweeView sdv_eye;
    private LinearLayout ll_root;
    private EditText editText;
    private int noFocusIcon;
    private int hasFocusIcon;
    private String inputType;
    /**
     * These codes are compared with the inputType attribute string: phone and code both get a
     * phone keypad, and password gets masked text.
     */
    private String InputType_Phone = "1";
    private String InputType_Password = "2";
    private String InputType_Code = "3";
    String digists = "0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private boolean isEye = false;
    private boolean hideKeyBoard = false;
    private boolean isFoucs = false;

    public EditTextIcon(Context context) {
        super(context);
        init(null);
    }

    public EditTextIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EditTextIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        if(attrs!=null){

            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EditTextIcon);
            // Attributes are read by index: 0 and 1 are the unfocused and focused icons, both
            // defaulting to the same phone icon; 2 is the hint, 3 the input kind, 4 the maximum
            // length and 5 the keyboard flag.
            noFocusIcon = typedArray.getResourceId(0, R.mipmap.ic_phone_n);
            hasFocusIcon = typedArray.getResourceId(1, R.mipmap.ic_phone_n);
            String hint = typedArray.getString(2);
            inputType = typedArray.getString(3);
            hideKeyBoard = typedArray.getBoolean(5, false);
            int maxLength = typedArray.getInteger(4, 0);

            typedArray.recycle();

            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_edittext_icon, this);
            ll_root = (LinearLayout) view.findViewById(R.id.ll_eticon);
            sdv = (SimpleDraweeView) view.findViewById(R.id.sdv_eticon);
            editText = (EditText) view.findViewById(R.id.et_eticon);
            editText.setOnFocusChangeListener(this);
            sdv.setImageURI(Uri.parse("res://com.gardetro.taopingbao/"+noFocusIcon));

            if(hint!=null){
                editText.setHint(hint);
            }
            // When the keyboard is suppressed, the input-kind and maxLength settings in the else
            // branch are not applied.
            if(hideKeyBoard){
                if (Build.VERSION.SDK_INT <= 10) {
                    editText.setInputType(InputType.TYPE_NULL);
                } else {
                    // keep focus and cursor but suppress the soft keyboard
                    try {
                        Class<EditText> cls = EditText.class;
                        Method setSoftInputShownOnFocus;
                        setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                        setSoftInputShownOnFocus.setAccessible(true);
                        setSoftInputShownOnFocus.invoke(editText, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else{
                if(inputType==null){
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // A non-null value that matches none of these checks keeps the layout's own input
                // type.
                if(inputType!=null&&(inputType.equals(InputType_Phone)||inputType.equals(InputType_Code))){
                    editText.setInputType(InputType.TYPE_CLASS_PHONE);
                }

                if(inputType!=null&&inputType.equals(InputType_Password)){
                    editText.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Zero, the default, means no limit. For example, 11 installs a LengthFilter that
                // stops input at 11 characters and replaces any filters set in the layout.
                if(maxLength!=0){
                    InputFilter[] filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(maxLength);
                    editText.setFilters(filters);
                }
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        isFoucs = hasFocus;
        if(hasFocus){
            sdv.setImageURI(Uri.parse("res://com.gardetro.taopingbao/"+hasFocusIcon));
        }else{
            sdv.setImageURI(Uri.parse("res://com.gardetro.taopingbao/"+noFocusIcon));
        }
    }

    /**
     * Moves the caret to the end; text must be non-null because its length is read.
     */
    public void setText(String text){
        editText.setText(text);
        editText.setSelection(text.length());
    }

    public String getText(){
        return editText.getText().toString();
    }

    public EditText getEditText(){
        return editText;
    }

    /**
     * Reflects the last focus change of the inner EditText, not of this layout.
     */
    public boolean  isFoucs(){
        return isFoucs;
    }
    /**
     * Acts only for the password input kind. Each call adds another 24dp eye icon to the root row,
     * and tapping the icon toggles between plain and masked text.
     */
    public void eyePassword(){

        if(inputType!=null&&inputType.equals(InputType_Password)){

            sdv_eye = new SimpleDraweeView(getContext());
            int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,getContext().getResources().getDisplayMetrics());
            LayoutParams params = new LayoutParams(dp, dp);
            sdv_eye.setLayoutParams(params);
            sdv_eye.setImageURI(Uri.parse("res://com.gardetro.taopingbao/2130903090"));
            ll_root.addView(sdv_eye);

            sdv_eye.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    isEye = !isEye;
                    if(isEye){
                        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        sdv_eye.setImageURI(Uri.parse("res://com.gardetro.taopingbao/2130903091"));
                    }else{
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        sdv_eye.setImageURI(Uri.parse("res://com.gardetro.taopingbao/2130903090"));
                    }
                    // Swapping the transformation method can move the caret, so it is put back at
                    // the end.
                    editText.setSelection(editText.length());
                }
            });
        }
    }

    public void setHintText(String hintText){
        editText.setHint(hintText);
    }

    /**
     * Gives the root a 12dp left padding and clears its other padding, pads the view by 12dp on
     * both sides, and appends it at full row height.
     */
    public void setRightView(View view){
        int padding = AppUtil.dp2px(getContext(), 12);
        ll_root.setPadding(padding, 0, 0, 0);
        view.setPadding(padding, 0, padding, 0);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        ll_root.addView(view);
    }

    /**
     * Only the inner EditText is enabled or disabled, and super is not called. The null check
     * covers the case where init inflated nothing because no attributes were given.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if(editText!=null){
            editText.setEnabled(enabled);
        }
    }
}
