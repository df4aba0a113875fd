/*
 * A barcode scanner screen with two ways in: the live camera preview, or a photo picked from the
 * gallery and decoded on a background thread. Either way, the decoded text must start with a
 * configured prefix. It is then posted to that URL, and the JSON reply decides whether a video or
 * photo screen opens or a toast is shown. Camera start-up is ordered: initializedData prepares
 * CameraManager, then onResume either opens the camera at once or waits for surfaceCreated.
 * initCamera then posts messages that mHandler turns into a camera check and the creation of the
 * decode handler.
 */
package com.sydanex.bookstore.zxing;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.activity.PhotoDetailActivity;
import com.sydanex.bookstore.base.BaseActivity;
import com.sydanex.bookstore.bean.ResInfo;
import com.sydanex.bookstore.network.http.AsyncHttpUtil;
import com.sydanex.bookstore.util.common.ActivityResultUtil;
import com.sydanex.bookstore.util.common.BitmapUtils;
import com.sydanex.bookstore.util.common.ErrCodeUtil;
import com.sydanex.bookstore.util.common.JsonParseUtil;
import com.sydanex.bookstore.util.common.MyLog;
import com.sydanex.bookstore.util.common.PreferencesUtils;
import com.sydanex.bookstore.util.common.Util;
import com.sydanex.bookstore.wkvideoplayer.VideoPlayActivity;
import com.sydanex.bookstore.zxing.camera.CameraManager;
import com.sydanex.bookstore.zxing.decoding.BitmapDecoder;
import com.sydanex.bookstore.zxing.decoding.CaptureActivityHandler;
import com.sydanex.bookstore.zxing.decoding.InactivityTimer;
import com.sydanex.bookstore.zxing.view.ViewfinderView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.Vector;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Initial the camera
 * 
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Message codes routed through mHandler, so work started on the camera path or the photo
     * decode thread finishes on the handler's thread.
     */
    private static final int MSG_INIT_HANDLER = 0;
    private static final int MSG_CHECK_CAMERA = 1;
    private static final int MSG_PARSE_PHOTO_BARCODE_SUC = 2;
    private static final int MSG_PARSE_PHOTO_BARCODE_FAIL = 3;
    private static final int MSG_BIND_RES_SUC = 4;
    private static final int MSG_BIND_RES_FAIL = 5;

    /**
     * Built lazily on MSG_INIT_HANDLER and dropped in onPause, so each resume gets a fresh one; it
     * stays null if construction fails, and getHandler then returns null.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Tells onResume whether the preview surface still exists; surfaceCreated also checks it so
     * the camera driver is not opened twice for one surface.
     */
    private boolean hasSurface;
    /**
     * decodeFormats and characterSet are reset to null on every resume and handed to the
     * CaptureActivityHandler constructor.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private Context mContext;

    private ImageView mIvLightSwitch;
    private SurfaceView surfaceView;
    private SurfaceHolder mSurfaceHolder;

    /**
     * Starts false, so the first tap on the light switch turns the light on.
     */
    private boolean mFlashLightIsOn;

    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;

    private static final String QR_CODE_FORM_1 = "http://";
    /**
     * Prefix a decoded text must start with to be accepted; it is read from the system property
     * bookstore.qrcode, with a built-in default when the property is unset.
     */
    private static final String QR_CODE_FORM_2 = System.getProperty("bookstore.qrcode", "http://www.qrcodes.example/code/");

    /**
     * Handles messages posted from camera setup and background work
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that creates it, here the
            // thread constructing the activity, so every case below runs there.
            switch (msg.what) {
            case MSG_INIT_HANDLER:
                // The null check keeps a repeated MSG_INIT_HANDLER from building a second decode
                // handler while one is live.
                if (handler == null) {
                    try {
                        handler = new CaptureActivityHandler(CaptureActivity.this, decodeFormats,
                                characterSet);
                    } catch (Exception e) {
                        MyLog.e(getClass(), "MSG_INIT_HANDLER exception:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
                break;
            case MSG_CHECK_CAMERA:
                checkCamera();
                break;
            // Photo results are checked with forPhoto true, so bad data only shows a toast and the
            // screen stays open for another pick.
            case MSG_PARSE_PHOTO_BARCODE_SUC:
                String result = (String) msg.obj;
                if (checkResultLegal(result, true)) {
                    sendResourceBindToServer(result);
                }
                break;
            case MSG_PARSE_PHOTO_BARCODE_FAIL:
                AppContext.showToast("解析失败!");
                break;
            // Both bind outcomes only close the loading dialog shown by sendResourceBindToServer.
            case MSG_BIND_RES_SUC:
                dismissLoadingDialog();

                break;
            case MSG_BIND_RES_FAIL:
                dismissLoadingDialog();
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void setupView() {
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

        mIvLightSwitch = (ImageView) findViewById(R.id.iv_light_switch);
        mIvLightSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and the light change together, and only then is the flag flipped, so
                // mFlashLightIsOn always records the state just set.
                if (mFlashLightIsOn) {
                    // 换状态灯图片
                    mIvLightSwitch.setImageResource(R.drawable.scan_openlights_icon);
                    CameraManager.get().offLight();
                } else {
                    mIvLightSwitch.setImageResource(R.drawable.scan_closelights_icon);
                    CameraManager.get().openLight();
                }
                mFlashLightIsOn = !mFlashLightIsOn;
            }
        });

        RelativeLayout relTitle = (RelativeLayout) findViewById(R.id.rel_title_bar);
        relTitle.setBackgroundColor(getResources().getColor(R.color.black_transparent_half));
        ImageView ivTopBack = (ImageView) findViewById(R.id.iv_top_back);
        ivTopBack.setVisibility(View.VISIBLE);
        ivTopBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvName = (TextView) findViewById(R.id.tv_title_name);
        tvName.setText("扫一扫");

        TextView tvPhoto = (TextView) findViewById(R.id.tv_scan_photo);
        tvPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the system image picker; the chosen image comes back to onActivityResult.
                Intent innerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(innerIntent, ActivityResultUtil.REQUEST_CODE_SELECT_PHOTO);
            }
        });

    }

    /**
     * File path of the picked image, written in onActivityResult and read by the decode thread it
     * starts.
     */
    private String mPath;

    @Override
    protected void initializedData() {
        mContext = this;
        // The body resets hasSurface to false, so the first onResume installs the surface callback
        // and waits for surfaceCreated instead of opening the camera at once.
        Thread mThread = new Thread() {
            public void run() {
                CameraManager.init(getApplication());
                hasSurface = false;
                inactivityTimer = new InactivityTimer(CaptureActivity.this);
                super.run();
            }
        };
        // run here, not on a new thread: a surface or onDestroy may need the camera manager and timer at once
        mThread.run();

    }

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The preview holder is looked up again on every resume, because onPause removes this
        // activity's callback from it.
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        mSurfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(mSurfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            mSurfaceHolder.addCallback(this);
        }
        // Beep is allowed only in normal ringer mode; silent and vibrate modes turn it off for
        // this resume.
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Vibration is re-enabled on every resume, whatever the ringer mode.
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode handler is stopped and cleared before the camera driver is closed. The
        // surface callback is removed and hasSurface cleared so the next onResume re-registers and
        // waits for a new surfaceCreated.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        mSurfaceHolder.removeCallback(this);
        hasSurface = false;
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // The driver is closed here as well as in onPause, and the inactivity timer created in
        // initializedData is shut down.
        dismissLoadingDialog();
        CameraManager.get().closeDriver();
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Handles a decoded scan result
     * 
     * @param result
     * @param barcode
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // Live-scan result path: it resets the inactivity timer and vibrates. A rejected scan
        // closes the screen; an accepted one is posted to the server.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String resultString = result.getText();
        MyLog.d(getClass(), "handleDecode resultString:" + resultString);
        boolean isLegal = checkResultLegal(resultString, false);
        if (isLegal) {
            sendResourceBindToServer(resultString);
        }
    }

    private boolean checkResultLegal(String text, boolean forPhoto) {
        boolean result = false;
        // The check is case-sensitive and anchored at index 0. With a prefix "ABC", "ABC123"
        // passes, while "xABC123" and an empty or null string fail. A failure from the live camera
        // also finishes the activity.
        if (TextUtils.isEmpty(text) || !text.startsWith(QR_CODE_FORM_2)) {
            AppContext.showToast("请扫描正确的数据!");
            if (!forPhoto) {
                finish();
            }
        } else {
            result = true;
        }
        return result;
    }

    private void checkCamera() {
        // Only warns with a toast; it neither returns a status nor stops later steps.
        if (CameraManager.get() == null || CameraManager.get().camera == null) {
            AppContext.showToast("相机申请权限失败!");
        }
    }

    /**
     * The finally block posts MSG_CHECK_CAMERA on success and on failure. MSG_INIT_HANDLER is
     * posted only on success, because both catch blocks return first. Since both go through
     * mHandler in order, the check runs before the handler is built.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            MyLog.e(getClass(), "initCamera IOException ");
            ioe.printStackTrace();
            return;
        } catch (RuntimeException e) {
            MyLog.e(getClass(), "initCamera RuntimeException ");
            e.printStackTrace();
            return;
        } finally {
            sendMessage(MSG_CHECK_CAMERA, null);
        }
        sendMessage(MSG_INIT_HANDLER, null);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        MyLog.d(getClass(), "surfaceChanged width: " + width + ",height:" + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MyLog.d(getClass(), "surfaceCreated hasSurface:" + hasSurface);
        // Opens the camera only on the first create after hasSurface was cleared.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        MyLog.d(getClass(), "surfaceDestroyed ");
        // Clearing the flag makes the next surfaceCreated or onResume open the camera again.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * May be null before MSG_INIT_HANDLER is handled, or after onPause.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // Creates the player once, while beeping is allowed. The raw resource is attached and its
        // descriptor closed. On IOException the player is dropped, so a later call tries again.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        // Only vibrates, for VIBRATE_DURATION ms; no sound is played on this path.
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private void sendMessage(int what, Object obj) {
        // A null obj sends an empty message with just the code. This helper is also called from
        // the photo decode thread.
        if (obj != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendEmptyMessage(what);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A content URI is resolved through the DATA column, and a file
        // URI by stripping its scheme. Any other scheme leaves mPath null.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            MyLog.d(getClass(), "originalUri:" + uri);
            mPath = null;
            // compareTo returning 0 means the scheme equals "content" exactly.
            if (uri.getScheme().compareTo("content") == 0) {
                // 如果Uri模式为content
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = mContext.getContentResolver().query(uri, proj, null, null, null); // 查询
                // mPath stays null when the query returns no cursor or no rows; the cursor is
                // closed in either case.
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    mPath = cursor.getString(column_index);
                    // 最后根据索引值获取图片路径
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (uri.getScheme().compareTo("file") == 0) {
                // 如果Uri模式为file
                mPath = uri.toString().replace("file://", "");
            }
            // Decoding runs off the UI thread; the outcome returns only through sendMessage, so
            // toasts and the network post happen on mHandler's thread.
            Thread mThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    Bitmap b = BitmapUtils.getCompressedBitmap(mPath);
                    BitmapDecoder decoder = new BitmapDecoder(CaptureActivity.this);

                    Result result = decoder.getRawResult(b);
                    if (result != null) {
                        // The raw result goes through ResultParser, and its string form is what
                        // checkResultLegal and the server post receive.
                        sendMessage(MSG_PARSE_PHOTO_BARCODE_SUC, ResultParser.parseResult(result).toString());
                    } else {
                        sendMessage(MSG_PARSE_PHOTO_BARCODE_FAIL, null);
                    }

                }
            });
            mThread.start();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        // Rewinds after each play so the next start plays from the beginning.
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(com.sydanex.bookstore.R.anim.zoom_in,
                com.sydanex.bookstore.R.anim.zoom_out);
    }

    /** Posts the scanned URL to the server and opens the returned resource. */
    private void sendResourceBindToServer(String resId) {
        // Empty text is ignored. Without a network the screen closes with no message. Otherwise
        // the scanned text is itself the URL posted to, with empty params.
        if (!TextUtils.isEmpty(resId)) {
            if (!Util.IsNetworkAvailable()) {
                finish();
            } else {
                showLoadingDialog("");
                RequestParams p = new RequestParams();
                AsyncHttpUtil.post(resId, p, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // On success the reply is parsed, which may start a resource screen,
                        // before finish closes this one; failure shows a network-error toast and
                        // closes.
                        String result = new String(responseBody);
                        MyLog.d(getClass(), "onSuccess result:" + result);
                        dismissLoadingDialog();
                        onParseResInfo(result);
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        dismissLoadingDialog();
                        MyLog.d(getClass(), "onFailure error.getmessage:" + error.getMessage());
                        AppContext.showToast("网络错误，请重试！");
                        finish();
                    }
                });

            }

        }
    }

    /**
     * A reply with "status" false shows the message for its "code" and stops. Otherwise it is
     * mapped to ResInfo and a successful bind is recorded in preferences. Any parse or lookup
     * exception shows a data-error toast.
     */
    private void onParseResInfo(String result) {
        MyLog.d(getClass(), "onParseResInfo result:" + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.has("status")) {
                    boolean status = json.optBoolean("status");
                    if (!status) {
                        int errCode = json.getInt("code");
                        AppContext.showToast(ErrCodeUtil.getErrMsg(mContext, errCode));
                        return;
                    }
                }
                ResInfo info = JsonParseUtil.jsonToBean(result, ResInfo.class);
                if (info != null) {
                    PreferencesUtils.saveIsNewBind(mContext, true);
                }
                // type picks the action: 3 opens VideoPlayActivity and 5 opens
                // PhotoDetailActivity, each given info.url as the "url" extra. Types 1, 2, 4 and 6
                // show "not supported" toasts, and any other value shows an unknown-resource
                // toast.
                switch (info.type) {
                case 1:
                    AppContext.showToast("html资源暂不支持!");
                    break;
                case 2:
                    AppContext.showToast("audio资源暂不支持!");
                    break;
                case 3:
                    Intent vIntent = new Intent();
                    vIntent.setClass(mContext, VideoPlayActivity.class);
                    vIntent.putExtra("url", info.url);
                    skipToResActivityInfo(vIntent);
                    break;
                case 4:
                    AppContext.showToast("text资源暂不支持!");
                    break;
                case 5:
                    Intent imgIntent = new Intent();
                    imgIntent.setClass(mContext, PhotoDetailActivity.class);
                    imgIntent.putExtra("url", info.url);
                    skipToResActivityInfo(imgIntent);
                    break;
                case 6:
                    AppContext.showToast("file资源暂不支持");
                    break;
                default:
                    AppContext.showToast("未知资源!");
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("数据错误!");
            }
        }

    }

    /**
     * Both resource screens are launched through this one method.
     */
    private void skipToResActivityInfo(Intent intent) {
        startActivity(intent);
    }
}
