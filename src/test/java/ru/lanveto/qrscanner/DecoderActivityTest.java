/*
 * Robolectric tests that build DecoderActivity with or without the camera permission, feed its
 * camera preview frames drawn from ZXing-encoded codes, and check the snackbars, result text,
 * sounds, clipboard, torch and ad stubs. start must run first, since every helper reads the
 * activity and camera it leaves behind. text idles the main looper before reading, so snackbars
 * and ad callbacks posted there have already run. Fields and helpers are package-visible so
 * ScanLauncher can reuse them.
 */
package ru.lanveto.qrscanner;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.Manifest;
import android.content.ClipboardManager;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Looper;
import android.support.design.R.id;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.IntBinaryOperator;

@RunWith(RobolectricTestRunner.class)
public class DecoderActivityTest {
    /**
     * Used both to grant the permission and as the permissions of a simulated answer; its first
     * entry also keys the rationale flag.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private ActivityController<DecoderActivity> controller;
    DecoderActivity activity;

    /**
     * Grants before the activity is built, so its create step already sees the permission; with
     * false nothing is granted and Robolectric reports the permission as denied.
     */
    void start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        }
        controller = Robolectric.buildActivity(DecoderActivity.class).create().start().resume();
        activity = controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the private camera field of the QRCodeReaderView stub, which stopCamera sets back to
     * null.
     */
    Camera camera() {
        return getField(activity.findViewById(R.id.qrdecoderview), "camera");
    }

    /** Hands the camera a preview frame: square's luminance at (x, y) left, white to its right. */
    void frame(IntBinaryOperator square) {
        Camera camera = camera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 layout: a luminance plane of width*height bytes followed by half as many chroma
        // bytes, which stay zero since the decoder reads only luminance. For 640x480 that is
        // 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            // Row-major index: with width 640, i = 700 gives x = 60, y = 1.
            int x = i % size.width, y = i / size.width;
            // The square has side size.height and the columns beyond it are white; 255 casts to
            // byte -1, which the luminance source reads back as unsigned 255.
            data[i] = (byte) (x < size.height ? square.applyAsInt(x, y) : 255);
        }
        // Runs the stub's onPreviewFrame at once on this thread, so decoding and the listener
        // finish before frame returns.
        shadowOf(camera).invokePreviewCallback(data);
    }

    /** Robolectric's preview is 640x480: the code fills the square. */
    private void frame(String text) throws Exception {
        // 480x480 matches the square's side, so every (x, y) the lambda is asked for lies inside
        // the matrix; a set module is black, luminance 0.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 480, 480);
        frame((x, y) -> code.get(x, y) ? 0 : 255);
    }

    String text(int viewId) {
        // Runs work posted to the main looper, such as snackbar updates and ad-stub callbacks,
        // before the view is read.
        idle();
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private int scanSounds() {
        return shadowOf((SoundPool) getField(activity, "scanSoundPool")).getResourcePlaybacks(R.raw.sound).size();
    }

    private void answer(int... grantResults) {
        // Request code 0 is the one the activity is seen to use; with no arguments grantResults is
        // empty.
        activity.onRequestPermissionsResult(0, CAMERA, grantResults);
    }

    private void back() {
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void startWithPermissionBuildsCameraViewInMainLayout() {
        start(true);
        assertNotNull(activity.findViewById(R.id.main_layout).findViewById(R.id.qrdecoderview));
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    @Test
    public void withoutPermissionItIsRequestedAndTheAnswerDecides() {
        start(false);
        assertEquals("Запрос на разрешение использования камеры.", text(id.snackbar_text));
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        answer(PERMISSION_DENIED);
        assertEquals("Использование камеры не разрешено", text(id.snackbar_text));
        // An empty result array keeps the denied message and builds no camera view; only the later
        // grant does.
        answer();
        assertEquals("Использование камеры не разрешено", text(id.snackbar_text));
        assertNull(activity.findViewById(R.id.qrdecoderview));
        answer(PERMISSION_GRANTED);
        assertEquals("Использование камеры разрешено", text(id.snackbar_text));
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    @Test
    public void afterARefusalOkOnTheIndefiniteSnackbarAsksAgain() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(CAMERA[0], true);
        start(false);
        assertEquals("Для просмотра камеры требуется доступ к камере.", text(id.snackbar_text));
        // With a rationale due, nothing is requested until the snackbar's action is clicked.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        activity.findViewById(id.snackbar_action).performClick();
        assertEquals(CAMERA[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void scanShowsTextMarksPointsAndSoundsOnlyForNewText() throws Exception {
        start(true);
        PointsOverlayView overlay = activity.findViewById(R.id.points_overlay_view);
        frame("first");
        frame("first");
        assertEquals("first", text(R.id.result_text_view));
        // ZXing reports three result points for this code, and they reach the overlay.
        assertEquals(3, overlay.points.length);
        assertEquals(1, scanSounds());
        frame("second");
        // A blank white frame decodes to nothing, so the last text stays and no sound plays.
        frame((x, y) -> 255);
        assertEquals("second", text(R.id.result_text_view));
        assertEquals(2, scanSounds());
    }

    @Test
    public void tapCopiesOnlyAScannedText() throws Exception {
        start(true);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Before any scan a tap copies nothing and shows no toast.
        activity.findViewById(R.id.result_text_view).performClick();
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(ShadowToast.getLatestToast());
        frame("copy me");
        activity.findViewById(R.id.result_text_view).performClick();
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertTrue(shadowOf((SoundPool) getField(activity, "clickSoundPool")).wasResourcePlayed(R.raw.soundclick));
        assertEquals("Скопировано в буфер обмена", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkboxesSwitchTheTorchAndDecoding() throws Exception {
        start(true);
        activity.findViewById(R.id.flashlight_checkbox).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        activity.findViewById(R.id.flashlight_checkbox).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        // With decoding off the stub drops frames, so the placeholder text stays.
        activity.findViewById(R.id.enable_decoding_checkbox).performClick();
        frame("text");
        assertEquals("Здесь будет результат", text(R.id.result_text_view));
        activity.findViewById(R.id.enable_decoding_checkbox).performClick();
        frame("text");
        assertEquals("text", text(R.id.result_text_view));
    }

    @Test
    public void pauseReleasesTheCameraAndResumePreviewsAgain() {
        start(true);
        // Kept because resume opens a new Camera: the released one is checked through this
        // reference, the new one through camera() again.
        Camera camera = camera();
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        controller.resume();
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    @Test
    public void bannerShowsOnceTheCameraViewIsBuiltAndItsLoadCompletes() {
        start(false);
        // Without the permission the banner stays hidden even after posted work runs.
        idle();
        View banner = activity.findViewById(R.id.adView);
        assertEquals(View.GONE, banner.getVisibility());
        answer(PERMISSION_GRANTED);
        // The grant alone does not show it; the stub only posts onAdLoaded, which runs at the next
        // idle.
        assertEquals(View.GONE, banner.getVisibility());
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void backShowsALoadedInterstitialOrLoadsOneAndNeverCloses() {
        start(false);
        InterstitialAd first = getField(activity, "interstitialAd");
        // The ad is not loaded yet, so back replaces it with a new one and starts its load.
        back();
        InterstitialAd second = getField(activity, "interstitialAd");
        assertNotSame(first, second);
        idle();
        assertTrue(second.isLoaded());
        // Now it is loaded, so back shows it: the stub clears loaded and posts onAdClosed, after
        // which the activity holds a fresh, loaded ad.
        back();
        assertFalse(second.isLoaded());
        idle();
        InterstitialAd third = getField(activity, "interstitialAd");
        assertNotSame(second, third);
        assertTrue(third.isLoaded());
        // Back never finishes the activity, and other keys are not consumed.
        assertFalse(activity.isFinishing());
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
