/*
 * Shows a full-screen camera preview with a zoom slider and two step buttons, plus a banner and a
 * back-key interstitial. onCreate opens the camera and keeps its settings in cameraParameters,
 * which the zoom listener, the step buttons and surfaceChanged all edit and push back with
 * setParameters. The SurfaceHolder callbacks attach the preview: surfaceCreated binds the display,
 * and surfaceChanged picks a preview size, sets auto focus and starts the preview. Pausing stops
 * the preview and finishes the screen, and the camera is released in onStop and onDestroy.
 */
package com.dranodex.detecthiddencamera;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.List;

public class InfraredActivity extends AppCompatActivity implements
        SurfaceHolder.Callback {

    /**
     * Settings copy taken once in onCreate; zoom changes are written here and sent with
     * setParameters, and it stays null if opening the camera failed.
     */
    Camera.Parameters cameraParameters;
    /**
     * Null when opening failed, which surfaceChanged uses to show a toast and close the screen.
     */
    Camera camera;

    SurfaceView surfaceView;

    SeekBar zoomSeekBar;

    TextView minusZoomView, plusZoomView;

    InterstitialAd interstitialAd;

    private String tag = "scene";


    /**
     * Builds a new interstitial request; it runs once at creation and again after each close,
     * since a shown interstitial must be loaded again before isLoaded() turns true.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // When isLoaded() is true, show() runs instead of the normal back action, and the listener's onAdClosed()
        // finishes the screen.
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infrared);
        // Keeps the display awake while the preview runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        surfaceView = (SurfaceView) findViewById(R.id.surface);
        zoomSeekBar = (SeekBar) findViewById(R.id.seekbar);
        minusZoomView = (TextView) findViewById(R.id.minusZoom);
        plusZoomView = (TextView) findViewById(R.id.plusZoom);

        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registers this activity for the surface callbacks, which attach and start the preview
        // once the surface exists.
        surfaceView.getHolder().addCallback(this);
        // sign up surfaceholder for callbacks

        //Open camera
        try {
            // Camera.open() with no argument opens the first back-facing camera, and the 90 degree
            // rotation fits a portrait screen; any failure is only printed, leaving camera and
            // cameraParameters null.
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            cameraParameters = camera.getParameters();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.inter));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
                overridePendingTransition(0, 0);
                loadAd();
            }
        });

        loadAd();

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //Zoom Seek Bar
        try {
            // The slider range matches the camera's zoom steps, 0 to getMaxZoom(); if
            // cameraParameters is null the exception is printed and the default range stays.
            zoomSeekBar.setMax(cameraParameters.getMaxZoom());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        minusZoomView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps zoom down by 10 and clamps at 0: progress 25 becomes 15, progress 7
                // becomes 0; setProgress fires onProgressChanged, which applies the zoom.
                if (zoomSeekBar.getProgress() > 10) {
                    int newProgress = zoomSeekBar.getProgress() - 10;
                    zoomSeekBar.setProgress(newProgress);
                } else {
                    zoomSeekBar.setProgress(0);
                }

            }
        });

        plusZoomView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps up by 10 without passing the maximum: with getMaxZoom() of 30, progress 15
                // becomes 25, and progress 25 goes straight to 30.
                if (zoomSeekBar.getProgress() < cameraParameters.getMaxZoom() - 10) {
                    int newProgress = zoomSeekBar.getProgress() + 10;
                    zoomSeekBar.setProgress(newProgress);
                } else {
                    zoomSeekBar.setProgress(cameraParameters.getMaxZoom());
                }

            }
        });

        zoomSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        Log.d(tag, "progress:" + progress);
                        // Zoom is applied only when the camera reports support; otherwise the
                        // slider moves but the image does not change.
                        if (camera.getParameters().isZoomSupported()) {
                            cameraParameters.setZoom(progress);
                            camera.setParameters(cameraParameters);
                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        Log.d(tag, "onStartTrackingTouch");

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        Log.d(tag, "onStartTrackingTouch");

                    }
                });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing frees the camera so other apps can open it.
        if (camera != null) {
            camera.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
        }
        // Finishing on every pause means leaving this screen closes it instead of keeping a paused
        // preview.
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reopens only when a camera was opened before, with the same portrait rotation as
        // onCreate.
        if (camera != null) {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the camera as soon as the screen is hidden, not only when it is destroyed.
        if (camera != null) {
            camera.release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        if (camera != null) {
            // The first supported preview size is used; the width and height passed to this
            // callback are not consulted.
            List<Camera.Size> previewSizes = cameraParameters.getSupportedPreviewSizes();
            Camera.Size previewSize = previewSizes.get(0);

            cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
            camera.setParameters(cameraParameters);
            camera.startPreview();
            camera.stopPreview();

            // Focus mode is set on a fresh getParameters() copy, which already holds the preview
            // size just applied.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);

            try {
                this.camera.setPreviewDisplay(holder);

            } catch (IOException e) {
                e.printStackTrace();
            }

            // The preview starts after the display is attached; autoFocus(null) runs one focus
            // pass with no result callback.
            camera.startPreview();
            camera.autoFocus(null);
        } else {
            // Without a camera there is nothing to show, so the screen toasts and closes with no
            // transition animation.
            Toast.makeText(InfraredActivity.this, "Camera failed to open", Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Binds the preview to the new surface early; any exception, including one from a null
            // camera, is only printed because surfaceChanged attaches the holder again.
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("surface", "Destroyed");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger-down event starts a focus pass, and returning true consumes every touch
        // event the activity receives.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d("touch down", "focusing");
            if(camera != null){
                camera.autoFocus(null);
            }

        }
        return true;
    }
}
