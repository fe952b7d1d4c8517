/*
 * Runs a QR scanner screen that shows each decoded text, marks the detected points over the
 * preview and plays a sound when the text changes. Tapping the result copies it to the clipboard.
 * onCreate checks the camera permission and builds the camera view at once or after
 * onRequestPermissionsResult reports a grant. Until then qrCodeReaderView is null, which the
 * onPause and onResume guards rely on. The back key shows a preloaded interstitial ad if one is
 * ready, and closing that ad builds and loads a fresh one.
 */
package ru.lanveto.qrscanner;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class DecoderActivity extends AppCompatActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback,
        QRCodeReaderView.OnQRCodeReadListener {

    private CheckBox flashlightCheckBox;
    private CheckBox enableDecodingCheckBox;
    private ViewGroup rootLayout;
    private TextView resultTextView;
    private QRCodeReaderView qrCodeReaderView;
    private PointsOverlayView pointsOverlayView;
    private InterstitialAd interstitialAd;
    private SoundPool scanSoundPool, clickSoundPool;
    private int soundStreamId, clickStreamId;
    AdView adView;
    AdRequest adRequest;
    /**
     * Either path asks for the camera with request code 0, the only code
     * onRequestPermissionsResult acts on. When a rationale is due, the request waits for the user
     * to press OK on the snackbar.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
            Snackbar.make(rootLayout, "Для просмотра камеры требуется доступ к камере.", Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(DecoderActivity.this, new String[]{android.Manifest.permission.CAMERA},0);
                }
            }).show();
        } else {
            Snackbar.make(rootLayout, "Запрос на разрешение использования камеры.", Snackbar.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 0);
        }
    }


    private void initCameraView() {
        // Inflating with attachToRoot true returns rootLayout itself, so the lookups below search
        // rootLayout, which now holds the inflated content.
        View view = getLayoutInflater().inflate(R.layout.content_decoder, rootLayout, true);
        qrCodeReaderView = view.findViewById(R.id.qrdecoderview);
        resultTextView = view.findViewById(R.id.result_text_view);
        flashlightCheckBox = view.findViewById(R.id.flashlight_checkbox);
        enableDecodingCheckBox = view.findViewById(R.id.enable_decoding_checkbox);
        pointsOverlayView = view.findViewById(R.id.points_overlay_view);

        // Autofocus is retriggered every 2000 ms.
        qrCodeReaderView.setAutofocusInterval(2000L);
        qrCodeReaderView.setOnQRCodeReadListener(this);
        qrCodeReaderView.setBackCamera();

        flashlightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                qrCodeReaderView.setTorchEnabled(isChecked);
            }
        });
        enableDecodingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                qrCodeReaderView.setQRDecodingEnabled(isChecked);
            }
        });
        // Starts the preview as soon as the view exists; afterwards onPause and onResume stop and
        // restart it.
        qrCodeReaderView.startCamera();
        // The banner is found through the activity's whole content and is loaded only once camera
        // setup has run. It becomes visible only when onAdLoaded fires.
        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Each call makes a new InterstitialAd with its own listener. A failed load does nothing, so
     * the next attempt comes only from a back press. Closing a shown ad replaces it through
     * reloadInterstitialAd.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                reloadInterstitialAd();
            }
        });
        return interstitialAd;
    }

    /**
     * onKeyDown consumes the back key, so this replaces the default back handling and the activity
     * stays open.
     */
    private void handleBackPress() {
        // Show ad only if ad has successfully loaded.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // An ad that is still loading or has failed is thrown away and a new load starts, so
            // repeated presses restart loading each time.
            reloadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        interstitialAd.loadAd(adRequest);
    }

    private void reloadInterstitialAd() {
        // The new ad must be stored in the field first, because loadInterstitialAd loads whatever
        // the field holds.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
    }
    @Override
    public void onQRCodeRead(final String text, final PointF[] points) {
        resultTextView.setText(text);
        pointsOverlayView.setPoints(points);
        if (!resultTextView.getText().equals(lastResult)) {
            // Plays at full volume on both channels, without looping, at normal rate.
            soundStreamId = scanSoundPool.play(1, 1, 1, 1, 0, 1);
            lastResult = resultTextView.getText().toString();
        }
    }
     /**
      * Starts empty, so the first decoded text always plays the sound.
      */
     String lastResult = "";
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.decoder_main);


        // Fetched here for later use by txtClick.
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        rootLayout = findViewById(R.id.main_layout);
        if (ActivityCompat.checkSelfPermission(DecoderActivity.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            initCameraView();
        } else {
            requestCameraPermission();
        }

        // The interstitial starts loading whether or not camera access was granted.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();

        // Each pool loads one sample and can play up to two streams at once.
        scanSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        scanSoundPool.load(this, R.raw.sound, 1);
        clickSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        clickSoundPool.load(this, R.raw.soundclick, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both pools are created in onCreate whatever the permission state, so they exist here.
        scanSoundPool.release();
        clickSoundPool.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // Only one permission was requested, so a grant means exactly one result equal to
            // PERMISSION_GRANTED. An empty result array falls through to the refusal message.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(rootLayout, "Использование камеры разрешено", Snackbar.LENGTH_SHORT).show();
                initCameraView();
            } else {
                Snackbar.make(rootLayout, "Использование камеры не разрешено", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (qrCodeReaderView != null) {
            qrCodeReaderView.startCamera();
        }
    }

    ClipboardManager clipboardManager;
    public void txtClick (View view){
        // Nothing is copied while the placeholder text is showing. Otherwise the click sound plays
        // and the text goes to the clipboard with an empty label.
        if (!resultTextView.getText().equals("Здесь будет результат")) {
            clickStreamId = clickSoundPool.play(1, 1, 1, 1, 0, 1);
            ClipData clip = ClipData.newPlainText("", resultTextView.getText());
            clipboardManager.setPrimaryClip(clip);
            Toast.makeText(this, "Скопировано в буфер обмена",  Toast.LENGTH_SHORT).show();
        }

    }
}
