/*
 * Holds one text area of a poster template, adding font size, sort, family id and family display
 * name, line height, background and text colours, and the user's edited text to what TempletArea
 * supplies. Every field is a nullable wrapper or String with plain accessors, so optional values
 * left unset stay null.
 */
package com.gardetro.taopingbao.bean.poster.templetxml;

/**
 * 海报模板文字区域实体
 */
public class TempletAreaText extends TempletArea {
    /**
     * 可选
     */
    private Integer fontSize;
    private Integer fontSort;
    /**
     * fontFamily and fontFamilyTxt are set separately, and nothing here keeps the numeric id and
     * its display text in step.
     */
    private Integer fontFamily;
    private String fontFamilyTxt;
    private Integer lineHeight;
    /**
     * Colours are held as raw strings; no format is checked or converted in this class.
     */
    private String bgColor;
    private String txtColor;
    /**
     * 可选字段 用户输入编辑文字
     */
    private String text;

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public Integer getFontSort() {
        return fontSort;
    }

    public void setFontSort(Integer fontSort) {
        this.fontSort = fontSort;
    }

    public Integer getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(Integer fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getFontFamilyTxt() {
        return fontFamilyTxt;
    }

    public void setFontFamilyTxt(String fontFamilyTxt) {
        this.fontFamilyTxt = fontFamilyTxt;
    }

    public Integer getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(Integer lineHeight) {
        this.lineHeight = lineHeight;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
    }
}
