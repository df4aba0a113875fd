package com.sydanex.bookstore.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.Stub;
import com.sydanex.bookstore.activity.MainActivity;
import com.sydanex.bookstore.activity.PhotoDetailActivity;
import com.sydanex.bookstore.bean.BookInfo;
import com.sydanex.bookstore.wkvideoplayer.VideoPlayActivity;
import com.sydanex.bookstore.zxing.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QR scanning, from a picked photo and from camera preview frames, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private static final String HOST = System.getProperty("bookstore.host");

    @Before
    public void setUp() throws Exception {
        Stub.server();
    }

    /** Level M: zxing's reader misses the default level L code of one of these URLs (port 18097, book 2). */
    private static BitMatrix code(String text) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                                         Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M));
    }

    /** Taps the album entry and hands back a photo of the code (none when text is null), as the gallery would. */
    private static void pick(CaptureActivity capture, String text) throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        BitMatrix code = text == null ? new BitMatrix(300) : code(text);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++)
                photo.setPixel(x + 50, y + 50, code.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        File file = new File(capture.getCacheDir(), text == null ? "blank.png" : text.hashCode() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        capture.findViewById(R.id.tv_scan_photo).performClick();
        Intent gallery = shadowOf(capture).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(capture).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void scannedPhotosOpenTheirResourceAndTheBookJoinsTheRack() throws Exception {
        Stub.login("13900000711");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        GridView rack = (GridView) main.findViewById(R.id.gv_bookrack);
        Stub.waitFor(() -> rack.getCount() == 2);
        main.findViewById(R.id.iv_top_scan).performClick();
        CaptureActivity capture = Stub.next(main, CaptureActivity.class);
        controller.pause();
        pick(capture, HOST + "/code/3");
        VideoPlayActivity video = Stub.next(capture, VideoPlayActivity.class);
        assertEquals(HOST + "/files/lesson3.mp4", video.getIntent().getStringExtra("url"));
        assertTrue(capture.isFinishing());
        controller.resume();
        Stub.waitFor(() -> rack.getCount() == 3);
        assertEquals("中国近代史纲要", ((BookInfo) rack.getItemAtPosition(2)).name);

        main.findViewById(R.id.iv_top_scan).performClick();
        capture = Stub.next(main, CaptureActivity.class);
        pick(capture, HOST + "/code/2");
        PhotoDetailActivity photo = Stub.next(capture, PhotoDetailActivity.class);
        assertEquals(HOST + "/files/figure2.png", photo.getIntent().getStringExtra("url"));
    }

    @Test
    public void photoWithoutCodeOrWithOtherTextIsRejectedAndAnUnknownBookCloses() throws Exception {
        Stub.login("13900000712");
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        pick(capture, null);
        Stub.waitFor(() -> "解析失败!".equals(ShadowToast.getTextOfLatestToast()));

        pick(capture, "http://www.example.com/code/1");
        Stub.waitFor(() -> "请扫描正确的数据!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(capture.isFinishing());

        pick(capture, HOST + "/code/9");
        Stub.waitFor(() -> "资源不存在!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(capture.isFinishing());
        assertNull(shadowOf(capture).peekNextStartedActivity());
    }

    /** A camera preview frame (luminance plane first) showing the code at (100, 60), or blank. */
    private static byte[] frame(Point size, String text) throws Exception {
        byte[] data = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(data, (byte) 200);
        BitMatrix code = text == null ? new BitMatrix(300) : code(text);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++)
                data[(60 + y) * size.x + 100 + x] = (byte) (code.get(x, y) ? 10 : 230);
        }
        return data;
    }

    @Test
    public void cameraFrameWithCodeIsDecodedAndOpensItsResource() throws Exception {
        Stub.login("13900000713");
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity capture = controller.get();
        Stub.waitFor(() -> CameraManager.get() != null);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view))
                .getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks()))
            callback.surfaceCreated(holder);
        Camera camera = CameraManager.get().camera;
        Stub.waitFor(() -> shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());

        capture.findViewById(R.id.iv_light_switch).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        capture.findViewById(R.id.iv_light_switch).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // a blank frame fails and the next frame is asked for, which holds the code
        Point size = CameraManager.get().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(size, null));
        byte[] withCode = frame(size, HOST + "/code/1");
        Stub.waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(withCode);
            return shadowOf(capture).peekNextStartedActivity() != null;
        });
        VideoPlayActivity video = Stub.next(capture, VideoPlayActivity.class);
        assertEquals(HOST + "/files/lesson1.mp4", video.getIntent().getStringExtra("url"));
        assertTrue(shadowOf((Vibrator) capture.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertTrue(capture.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(CameraManager.get().camera);
    }
}
