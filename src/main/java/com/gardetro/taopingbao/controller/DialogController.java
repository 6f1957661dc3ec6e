/*
 * Builds and shows an input dialog with one text field. Confirm hands the typed text to a
 * callback, and cancel only closes the dialog. A shared instance is created on first request, but
 * the public constructor also allows separate instances.
 */
package com.gardetro.taopingbao.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;

/**
 * 对话框Controller
 */
public class DialogController {

    /**
     * Holds no other state, so any instance behaves the same as the shared one.
     */
    private static DialogController mInstance;

    public DialogController(){}

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static DialogController getInstance() {
        if (mInstance == null) {
            mInstance = new DialogController();
        }

        return mInstance;
    }

    /**
     * 显示输入内容对话框
     * @param context
     * @param title
     * @param hintText
     * @param text
     * @param confirmText
     * @param cancleText
     * @param dialogEditTextListener
     */
    public void showEditDialog(Context context,String title,String hintText,String text,
                               String confirmText,String cancleText,
                               final DialogEditTextListener dialogEditTextListener){

        final EditText editText = new EditText(context);
        editText.setHint(hintText);
        if(text!=null){
            editText.setText(text);
            // Puts the cursor after the prefilled text; for "abc" the selection is 3.
            editText.setSelection(text.length());
        }

        AlertDialog.Builder inputDialog = new AlertDialog.Builder(context);
        inputDialog.setTitle(title);
        inputDialog.setView(editText);
        inputDialog.setPositiveButton(confirmText,
                new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which){

                        // A null listener is allowed, and confirming then only closes the dialog.
                        if(dialogEditTextListener!=null){
                            dialogEditTextListener.onConfirm(editText.getText().toString());
                        }

                    }});
        // A null click listener lets cancel dismiss the dialog with no callback.
        inputDialog.setNegativeButton(cancleText, null);

        AlertDialog editDialog = inputDialog.create();
        editDialog.show();
        // AlertDialog creates its buttons during show(), so the color can only be set after that
        // call.
        editDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.LTGRAY);
    }



    /**
     * 编辑框回调
     */
    public interface DialogEditTextListener {
        void onConfirm(String inputContent);
    }
}
