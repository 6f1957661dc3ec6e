package com.gardetro.mylibrary.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.WindowManager;

import com.gardetro.mylibrary.base.BaseActivity;

/**
 * Stand-in for the zxing QR-code scanner base activity. The camera is a device: this stand-in
 * opens no camera, draws no preview or viewfinder and decodes no frames. It keeps the scanner's
 * contract so the subclass runs: a decoded text is handed in through handleDecode (by whatever
 * plays the decoder, e.g. a test), reaches scanResult once, and scanning pauses until reScan().
 */
public abstract class ScanBaseActivity extends BaseActivity {

    private boolean scanning;
    private ToneGenerator toneGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A scanner keeps the screen on while the camera is aimed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        scanning = true;
    }

    /**
     * 设置扫描框样式: style, tip text, scan line, frame image and frame size in px. They dress the
     * camera preview, which this stand-in has none of, so nothing is drawn.
     */
    public void setScanStyle(int style, String tip, Bitmap scanLine, Bitmap frame, int frameSize) {
    }

    /**
     * 重新扫描: accepts the next decoded text.
     */
    public void reScan() {
        scanning = true;
    }

    /**
     * The decoder's entry point: while scanning, passes the text to scanResult and pauses.
     */
    public void handleDecode(String result) {
        if (!scanning) {
            return;
        }
        scanning = false;
        scanResult(result);
    }

    /**
     * 扫描成功提示: a short beep and a 200 ms vibration (needs android.permission.VIBRATE).
     */
    public void playBeepSoundAndVibrate() {
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    /**
     * 扫描结果 (may be empty when nothing could be decoded)
     */
    protected abstract void scanResult(String result);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
