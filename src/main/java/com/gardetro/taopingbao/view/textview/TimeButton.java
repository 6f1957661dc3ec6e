/*
 * Runs a countdown on a TextView that is styled like a button. startCountDown drives RxJava
 * interval ticks onto the main thread and shows each remaining second as coloured HTML, using the
 * prefix and suffix split out by setTextAfter. When the countdown finishes, it re-enables the view
 * and restores the before-text. destroy cancels a running countdown.
 */
package com.gardetro.taopingbao.view.textview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.gardetro.taopingbao.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TimeButton extends TextView {
    private int lenght = 60 ;//默认60s
    private String textafter = "秒后重新获取", textbefore = "点击获取验证码";

    /**
     * Holds the text shown before and after the number while counting; setTextAfter fills it by
     * splitting around the placeholder.
     */
    private String[] timeStr = new String[]{"", "秒后重新获取"};//0:前 1：后


    private Subscription subscription;

    public final static String FormatTimeStr = "%TIME%";

    public TimeButton(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeButton(Context context) {
        super(context);
        init();

    }

    private void init() {
        setBackgroundResource(R.drawable.selector_btntime);
        setTextColor(ContextCompat.getColor(getContext(),R.color.yellow1));
        setGravity(Gravity.CENTER);
    }

    public void startCountDown(){
        // With lenght 60, the interval emits 0, 1, 2 and so on, which map to 60, 59 and down.
        // take(61) stops after 0 is shown and then triggers onCompleted. The first tick has zero
        // delay, so the view changes at once.
        subscription=Observable.interval(0,1, TimeUnit.SECONDS).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        // Reads the field on each tick, so changing the length mid-run shifts the
                        // numbers shown while the tick count stays fixed by take.
                        return lenght-aLong.intValue();
                    }
                }).
                take(lenght+1).
                subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        setEnabled(true);
                        setText(textbefore);
                        setTextColor(ContextCompat.getColor(getContext(),R.color.yellow1));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // A disabled view receives no clicks while the countdown shows.
                        setEnabled(false);
                        String content= "<font color='#AAAAAA'>"+timeStr[0]+"</font>"+
                                "<font color='#FFD919'>"+integer+"</font>"+
                                "<font color='#AAAAAA'>"+timeStr[1]+"</font>";
                        setText(Html.fromHtml(content));
                    }
                });
    }

    /**
     * 设置计时时候显示的文本，%TIME% 处显示剩余秒数
     */
    public TimeButton setTextAfter(String textafter) {
        this.textafter = textafter;

        // For "Wait %TIME%s", the prefix is "Wait " and the suffix is "s". Without the
        // placeholder, the previous split is kept.
        int timeIndex=textafter.indexOf(FormatTimeStr);
        if(timeIndex>-1){
            timeStr[0]=textafter.substring(0,timeIndex);
            timeStr[1]=textafter.substring(timeIndex+FormatTimeStr.length(),textafter.length());
        }
        return this;
    }

    /**
     * 设置计时前的文本
     */
    public TimeButton setTextBefore(String textbefore) {
        this.textbefore = textbefore;
        setText(this.textbefore);
        return this;
    }
    /**
     * 设置倒计时的秒数
     */
    public TimeButton setLenght(int lenght) {
        this.lenght = lenght;
        return this;
    }

    public void destroy(){
        // Makes calling this before starting, or calling it twice, harmless.
        if(subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
