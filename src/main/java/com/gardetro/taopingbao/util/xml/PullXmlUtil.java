/*
 * Turns a poster template XML file into a TempletXml model and delivers it through an RxJava
 * Observable. Each subscription runs the parse once and emits either one model followed by
 * completion, or an error when the parse returns null. getTempletXml walks the pull parser's
 * events. Program creates the model, each Window opens a picture or text area, and a Clip inside
 * that Window fills the area and adds it to the model. The closing Window tag clears the current
 * area.
 */
package com.gardetro.taopingbao.util.xml;

import android.util.Log;
import android.util.Xml;

import com.gardetro.taopingbao.bean.poster.templetxml.TempletArea;
import com.gardetro.taopingbao.bean.poster.templetxml.TempletAreaPicture;
import com.gardetro.taopingbao.bean.poster.templetxml.TempletAreaText;
import com.gardetro.taopingbao.bean.poster.templetxml.TempletXml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import rx.Observable;
import rx.Subscriber;

/**
 * Description： pull方式解析 xml
 */

public class PullXmlUtil {

    /**
     * Nothing is read until subscription, and every subscriber triggers its own file read and
     * parse.
     */
    public static Observable<TempletXml> getTempletXmlObservable(final String xmlPath) {

        return Observable.create(new Observable.OnSubscribe<TempletXml>() {
            @Override
            public void call(Subscriber<? super TempletXml> subscriber) {
                TempletXml xml = getTempletXml(xmlPath);
                if (xml == null) {
                    // The underlying exception is only logged inside getTempletXml, so subscribers
                    // receive just this generic message.
                    subscriber.onError(new Throwable("xml解析错误"));
                    return;
                }
                subscriber.onNext(xml);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 获取poster信息（pull方式）
     *
     * @param xmlPath xml文件路径
     * @return 设置的Poster 模板，解析失败时返回null
     */
    private static TempletXml getTempletXml(String xmlPath) {
        // Only a Program tag creates the model, so Clip and color tags must come after it;
        // otherwise a setter call throws, is caught below, and the method returns null.
        TempletXml templet = null;
        // Holds the area opened by the latest Window start tag until its end tag; a Clip uses its
        // runtime type to decide whether it fills a picture or a text area.
        TempletArea areaTemp = null;
        InputStream is = null;
        try {
            is = new FileInputStream(new File(xmlPath));
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            int event = parser.getEventType();

            // Each pass handles the current event and then advances with next(); the nextText()
            // calls inside the switch also move the parser, to the end tag of the element whose
            // text they read.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if ("Program".equals(tag)) {
                            templet = new TempletXml();
                            // Both attributes are required integers: if either is missing or not
                            // numeric, parseInt throws and the whole parse returns null.
                            templet.setWidth(Integer.parseInt(parser.getAttributeValue("", "w")));
                            templet.setHeight(Integer.parseInt(parser.getAttributeValue("", "h")));
                        } else if ("Clip".equals(tag)) {
                            String type = parser.getAttributeValue("", "type");
                            // A background Clip supplies the image path as its element text.
                            if (type != null && "bg".equals(type)) {
                                //设置背景图片路径
                                templet.setBgImg(parser.nextText());
                            }
                            //设置图片区域
                            if (areaTemp != null && areaTemp instanceof TempletAreaPicture) {
                                TempletAreaPicture areaPicTemp = (TempletAreaPicture) areaTemp;
                                //获取属性
                                String isChange = parser.getAttributeValue("", "changePicArea");
                                String zIndex = parser.getAttributeValue("", "zIndex");

                                if (isChange != null) {
                                    areaPicTemp.setChangePicArea(isChange);
                                }
                                if (zIndex != null) {
                                    areaPicTemp.setzIndex(Integer.parseInt(zIndex));
                                }
                                //设置图片路径
                                areaPicTemp.setName(parser.nextText());
                                templet.addPictureArea(areaPicTemp);
                            } else if (areaTemp != null && areaTemp instanceof TempletAreaText) {
                                //设置text属性
                                TempletAreaText areaTxtTemp = (TempletAreaText) areaTemp;
                                String fontSize = parser.getAttributeValue("", "fontSize");
                                String fontSort = parser.getAttributeValue("", "fontSort");
                                String fontFamily = parser.getAttributeValue("", "fontFamily");
                                String fontFamilyTxt = parser.getAttributeValue("", "fontFamilyTxt");
                                String lineHeight = parser.getAttributeValue("", "lineHeight");
                                String bgColor = parser.getAttributeValue("", "bgColor");
                                String txtColor = parser.getAttributeValue("", "txtColor");

                                if (fontSize != null) {
                                    areaTxtTemp.setFontSize(Integer.parseInt(fontSize));
                                }
                                if (fontSort != null) {
                                    areaTxtTemp.setFontSort(Integer.parseInt(fontSort));
                                }
                                if (fontFamily != null) {
                                    areaTxtTemp.setFontFamily(Integer.parseInt(fontFamily));
                                }
                                if (fontFamilyTxt != null) {
                                    areaTxtTemp.setFontFamilyTxt(fontFamilyTxt);
                                }
                                if (lineHeight != null) {
                                    areaTxtTemp.setLineHeight(Integer.parseInt(lineHeight));
                                }
                                if (bgColor != null) {
                                    areaTxtTemp.setBgColor(bgColor);
                                }
                                if (txtColor != null) {
                                    areaTxtTemp.setTxtColor(txtColor);
                                }
                                //设置文本
                                areaTxtTemp.setText(parser.nextText());
                                templet.addTextArea(areaTxtTemp);
                            }
                        } else if ("color".equals(tag)) {
                            // The element text of color becomes the model's background colour.
                            templet.setBgColor(parser.nextText());
                        } else if ("Window".equals(tag)) {
                            String type = parser.getAttributeValue("", "type");
                            // The type must be picture or text, because the position setters below
                            // always run on areaTemp.
                            if ("picture".equals(type)) {
                                areaTemp = new TempletAreaPicture();
                            } else if ("text".equals(type)) {
                                areaTemp = new TempletAreaText();
                            }
                            // x, y, w and h are required integers on every Window.
                            areaTemp.setX(Integer.parseInt(parser.getAttributeValue("", "x")));
                            areaTemp.setY(Integer.parseInt(parser.getAttributeValue("", "y")));
                            areaTemp.setWidth(Integer.parseInt(parser.getAttributeValue("", "w")));
                            areaTemp.setHeight(Integer.parseInt(parser.getAttributeValue("", "h")));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTag = parser.getName();
                        // Clearing the area here stops a Clip that sits outside any Window from
                        // being attached to the previous area.
                        if ("Window".equals(endTag)) {
                            areaTemp = null;
                        }
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("lwl", ex.getMessage());
            return null;
        } finally {
            // Runs on both the success and the failure path, so the stream opened above is always
            // closed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return templet;
    }
}
