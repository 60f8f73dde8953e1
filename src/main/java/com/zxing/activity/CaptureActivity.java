/*
 * Runs a camera scanning screen on a SurfaceView preview. The camera is opened through
 * CameraManager.instance only once a preview surface exists. If hasSurface is already set,
 * onResume opens it at once; otherwise onResume registers this class as the holder callback and
 * surfaceCreated opens it. A CaptureHandler is created after the camera opens and dropped in
 * onPause, so each resume builds a new one.
 */
package com.zxing.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

import com.zxing.view.ViewfinderView;

import org.garrorio.wowtalkbiz.R;

import unnamed.CameraManager;
import unnamed.CaptureHandler;
import unnamed.FinishOnClickListener;
import unnamed.InactivityTimer;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    public CaptureHandler handler;
    public ViewfinderView viewfinderView;
    public View resultView;
    public InactivityTimer inactivityTimer;
    public MediaPlayer mediaPlayer;
    public boolean playBeep;
    public boolean vibrate;
    public boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // CameraManager is initialised here, before onResume and onPause use
        // CameraManager.instance.
        CameraManager.init(getApplication());
        viewfinderView = findViewById(R.id.viewfinder_view);
        resultView = findViewById(R.id.result_view);
        findViewById(R.id.capture_back).setOnClickListener(new FinishOnClickListener(this));
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resultView.setVisibility(View.GONE);
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is enabled only in normal ringer mode; the player is created once and kept
        // until onDestroy releases it.
        playBeep = audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (playBeep && mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.beep);
        }
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Message 8 goes to the decode thread's handler first. Then this handler's own queued
            // messages are dropped and the reference is cleared, so the next initCamera creates a
            // new handler.
            handler.decodeThread.handler.obtainMessage(8).sendToTarget();
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        CameraManager.instance.closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    public void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.instance.openDriver(holder);
        } catch (IOException | RuntimeException e) {
            finish();
            return;
        }
        if (handler == null) {
            handler = new CaptureHandler(this, null, null);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // hasSurface keeps the camera from being opened twice for one surface; surfaceDestroyed
        // clears it, so the next resume waits for a new surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
