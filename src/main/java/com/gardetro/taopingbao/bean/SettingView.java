/*
 * Describes one row of a settings list. Each of the three constructors builds one kind of row: a
 * head image on the right, text on the right with an optional arrow, or an icon on the left with
 * text on the right. Fields that the chosen constructor does not set keep Java defaults: null
 * strings, 0 for ids, colours and sizes, and false for the arrow. After construction, only the
 * texts, the head image and the second line can change; the other colours and sizes, the icon and
 * the arrow are fixed.
 */
package com.gardetro.taopingbao.bean;

/**
 * 设置列表的一行：左侧图标和文字、可选的第二行文字、右侧文字或头像以及右箭头。
 */
public class SettingView {
    private String leftText;
    /**
     * Stays 0 unless the icon constructor is used.
     */
    private int leftResId;
    private int leftTextColor;
    private int leftTextSize;

    /**
     * Null unless set through setLeft2Text or setLeft2.
     */
    private String left2Text;
    private int left2TextColor;
    private int left2TextSize;

    private String rightText;
    private int rightTextColor;
    private int rightTextSize;

    /**
     * Set only by the head-image constructor or by setRightHeadImg; otherwise null.
     */
    private String rightHeadImg;
    /**
     * Can be true only through the right-text constructor; the other constructors leave it false.
     */
    private boolean haveRightArrow;

    /**
     * 右侧显示头像的行
     */
    public SettingView(String leftText, int leftTextColor, int leftTextSize, String rightHeadImg) {
        this.leftText = leftText;
        this.leftTextColor = leftTextColor;
        this.leftTextSize = leftTextSize;
        this.rightHeadImg = rightHeadImg;
    }

    /**
     * 右侧显示文字的行
     */
    public SettingView(String leftText, int leftTextColor, int leftTextSize,
                       String rightText, int rightTextColor, int rightTextSize, boolean haveRightArrow) {
        this.leftText = leftText;
        this.leftTextColor = leftTextColor;
        this.leftTextSize = leftTextSize;
        this.rightText = rightText;
        this.rightTextColor = rightTextColor;
        this.rightTextSize = rightTextSize;
        this.haveRightArrow = haveRightArrow;
    }

    /**
     * 左侧带图标的行
     */
    public SettingView(String leftText, int leftResId, int leftTextColor, int leftTextSize,
                       String rightText, int rightTextColor, int rightTextSize) {
        this.leftText = leftText;
        this.leftResId = leftResId;
        this.leftTextColor = leftTextColor;
        this.leftTextSize = leftTextSize;
        this.rightText = rightText;
        this.rightTextColor = rightTextColor;
        this.rightTextSize = rightTextSize;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public int getLeftResId() {
        return leftResId;
    }

    public int getLeftTextColor() {
        return leftTextColor;
    }

    public int getLeftTextSize() {
        return leftTextSize;
    }

    public String getLeft2Text() {
        return left2Text;
    }

    /**
     * Changes only the text. The second line's colour and size stay at 0 unless setLeft2 set them.
     */
    public void setLeft2Text(String left2Text) {
        this.left2Text = left2Text;
    }

    public int getLeft2TextColor() {
        return left2TextColor;
    }

    public int getLeft2TextSize() {
        return left2TextSize;
    }

    /**
     * 设置第二行文字，文字为null时不显示第二行
     */
    public void setLeft2(String left2Text, int left2TextColor, int left2TextSize) {
        this.left2Text = left2Text;
        this.left2TextColor = left2TextColor;
        this.left2TextSize = left2TextSize;
    }

    public String getRightText() {
        return rightText;
    }

    /**
     * Changes only the text; the right colour and size stay as the constructor set them.
     */
    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public int getRightTextColor() {
        return rightTextColor;
    }

    public int getRightTextSize() {
        return rightTextSize;
    }

    public String getRightHeadImg() {
        return rightHeadImg;
    }

    public void setRightHeadImg(String rightHeadImg) {
        this.rightHeadImg = rightHeadImg;
    }

    public boolean isHaveRightArrow() {
        return haveRightArrow;
    }
}
