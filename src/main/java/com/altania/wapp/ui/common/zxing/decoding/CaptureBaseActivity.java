package com.altania.wapp.ui.common.zxing.decoding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.altania.wapp.ui.common.zxing.view.ViewfinderView;
import com.google.zxing.Result;

/**
 * 扫码界面的基类：{@link CaptureActivityHandler}通过它取得取景框、消息Handler，并交回解码结果
 */
public abstract class CaptureBaseActivity extends Activity {

    /**
     * @return 取景框
     */
    public abstract ViewfinderView getViewfinderView();

    /**
     * @return 界面的{@link CaptureActivityHandler}，解码线程把结果发给它
     */
    public abstract Handler getHandler();

    /**
     * 解码成功
     *
     * @param result 解码结果
     * @param barcode 解码所用图像的灰度缩略图，可能为null
     */
    public abstract void handleDecode(Result result, Bitmap barcode);

    /**
     * 重画取景框
     */
    public abstract void drawViewfinder();
}
