package com.gardetro.mylibrary.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.WindowManager;

import com.gardetro.mylibrary.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * QR-code scanner base activity, decoding with the zxing core library. The camera is a device:
 * its stand-in here draws no preview and hands the decoder one picture instead of preview frames,
 * the file or URL named by the setting stub.scan (a system property), read each time scanning
 * starts. A decoded text reaches scanResult once, and scanning pauses until reScan().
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
     * camera preview, which the camera's stand-in has none of, so nothing is drawn.
     */
    public void setScanStyle(int style, String tip, Bitmap scanLine, Bitmap frame, int frameSize) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        aim();
    }

    /**
     * 重新扫描: accepts the next decoded text.
     */
    public void reScan() {
        scanning = true;
        aim();
    }

    /** Looks at the picture the camera stand-in sees and decodes a QR code in it, off the main thread. */
    private void aim() {
        final String picture = System.getProperty("stub.scan");
        if (!scanning || picture == null || picture.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decode(picture);
                if (text != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleDecode(text);
                        }
                    });
                }
            }
        }).start();
    }

    /** The QR code's text in the picture, or null when there is none to read. */
    static String decode(String picture) {
        try (InputStream in = picture.contains("://") ? new URL(picture).openStream() : new FileInputStream(picture)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (IOException | ReaderException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The decoder's result: while scanning, passes the text to scanResult and pauses.
     */
    private void handleDecode(String result) {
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
