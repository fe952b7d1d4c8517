/*
 * Opens the chosen camera on startCamera and decodes every preview frame synchronously inside
 * onPreviewFrame, with ZXing's QRCodeReader over the whole frame. It hands the text and result
 * points, scaled from preview to view pixels, to the listener; frames without a code are skipped
 * silently.
 */
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Stand-in for the QR code reader library's camera view, which no registry serves: it runs the
 * camera and decodes its preview frames with ZXing.
 */
public class QRCodeReaderView extends SurfaceView implements Camera.PreviewCallback {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private final QRCodeReader reader = new QRCodeReader();
    private OnQRCodeReadListener listener;
    private Camera camera;
    private Camera.Size size;
    private int cameraId;
    private long autofocusInterval;
    private boolean decodingEnabled = true;
    private final Runnable autofocus = new Runnable() {
        @Override
        public void run() {
            camera.autoFocus(null);
            postDelayed(this, autofocusInterval);
        }
    };

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setAutofocusInterval(long autofocusInterval) {
        this.autofocusInterval = autofocusInterval;
    }

    public void setQRDecodingEnabled(boolean decodingEnabled) {
        this.decodingEnabled = decodingEnabled;
    }

    public void setTorchEnabled(boolean enabled) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    public void setBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = id;
                return;
            }
        }
    }

    /** Opens the chosen camera and starts its preview; a running camera is left as it is. */
    public void startCamera() {
        if (camera != null) {
            return;
        }
        camera = Camera.open(cameraId);
        size = camera.getParameters().getPreviewSize();
        try {
            camera.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
        if (autofocusInterval > 0) {
            postDelayed(autofocus, autofocusInterval);
        }
    }

    /** Stops the preview and releases the camera. */
    public void stopCamera() {
        removeCallbacks(autofocus);
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!decodingEnabled) {
            return;
        }
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false))));
            ResultPoint[] resultPoints = result.getResultPoints();
            PointF[] points = new PointF[resultPoints.length];
            for (int i = 0; i < points.length; i++) {
                points[i] = new PointF(resultPoints[i].getX() * getWidth() / size.width,
                        resultPoints[i].getY() * getHeight() / size.height);
            }
            listener.onQRCodeRead(result.getText(), points);
        } catch (ReaderException e) {
            // No code in this frame.
        }
    }
}
