/*
 * Records a short video with the device camera and hands it to VideoPlayActivity for review. While
 * recording, ProgressTicker advances a circular progress bar and a seconds countdown, and it calls
 * stopRecord when the bar reaches 100. stopRecord releases the recorder and camera, then opens the
 * player with request 1001, defers that launch to onResume through pendingPlay, or deletes the
 * file. onActivityResult passes an accepted video back to this screen's caller, or resets the
 * controls for a new take. mStartedFlag, recording and cameraOpen track which resources are live,
 * and onDestroy releases only what they still mark as open; onCreate and onResume both finish the
 * screen when permissions are missing.
 */
package org.garrorio.wowtalkbiz.video_recorder

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.hardware.Camera
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.widget.CircularProgressBar

import unnamed.DispatchClickListener
import unnamed.FileUtils
import unnamed.LayoutHolder
import unnamed.Logger2
import unnamed.MultiActionClickListener2
import unnamed.Pair2
import unnamed.PermissionHelper
import unnamed.VideoSurfaceCallback

class VideoRecordActivity : AppCompatActivity() {

    val handler = Handler()
    /**
     * Runs from 0 to 100, and each tick adds 1.
     */
    var progress = 0.0f
    /**
     * Wall-clock time in milliseconds; the ticker subtracts it from the current time to get the
     * elapsed seconds.
     */
    var startTime: Long = 0
    lateinit var mVideoFileId: String
    lateinit var mVideoPath: String
    /**
     * Starts true; stopRecord clears it after releasing the camera, so onDestroy does not release
     * the camera again.
     */
    var cameraOpen: Boolean = true
    lateinit var mRecorder: MediaRecorder
    var recording: Boolean = false
    lateinit var mBinding: LayoutHolder
    var camera: Camera? = null
    /**
     * Guards stopRecord, which acts only while this is true and clears it first, so a second call
     * from onStop or the ticker does nothing.
     */
    var mStartedFlag: Boolean = false
    /**
     * Set when the player launch has to wait; onResume consumes it.
     */
    var pendingPlay: Boolean = false


    inner class ProgressTicker : Runnable {
        @SuppressLint("SetTextI18n")
        override fun run() {
            // Each tick adds 1 and reposts itself after 300 ms, so 100 ticks take about 30 s,
            // matching the 30-second countdown.
            progress += 1.0f
            if (progress < 100.0f) {
                (mBinding.third as CircularProgressBar).setProgress(progress)
                // The countdown comes from the clock, not the tick count, so delayed ticks do not
                // skew it; for example, 12 s elapsed shows 18, padded to two characters and
                // followed by two apostrophes.
                val time = (System.currentTimeMillis() - startTime) / 1000
                (mBinding.second as TextView).text = "${String.format("%2d", (30 - time))}\u0027\u0027"
                handler.postDelayed(this, 300)
            } else {
                Log.d("VideoRecordActivity", "got the max time, stop recording.")
                // At the limit the clip is kept and the player opens immediately.
                stopRecord(true, false)
            }
        }

    }

    val progressTask = ProgressTicker()


    fun stopRecord(showResult: Boolean, needWait: Boolean) {
        Logger2.debug("VideoRecordActivity", "#stopRecord, mStartedFlag($mStartedFlag)")
        if (mStartedFlag) {
            mStartedFlag = false
            (mBinding.third as CircularProgressBar).isClickable = false
            handler.removeCallbacks(this.progressTask)
            val endTime = System.currentTimeMillis()

            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
                // and the catch below treats that as a take that was too short.
                mRecorder.stop()
                mRecorder.reset()
                mRecorder.release()
                recording = false
                camera?.run {
                    // Takes the camera back from the media recorder before the preview is stopped
                    // and the camera released.
                    lock()
                    stopPreview()
                    release()
                }
                cameraOpen = false
                if (showResult) {
                    // When called from onStop on API 28 and later, the player is not started here.
                    // pendingPlay lets onResume start it, and the first view stays unclickable
                    // until then.
                    if (needWait && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        pendingPlay = true
                        mBinding.first.isClickable = false
                    } else {
                        val intent = Intent(this@VideoRecordActivity, VideoPlayActivity::class.java)
                        intent.putExtra("file_path", mVideoPath)
                        intent.putExtra("file_field_id", mVideoFileId)
                        startActivityForResult(intent, 1001)
                    }
                } else {
                    // With showResult false the recording is discarded.
                    FileUtils.deleteFile2(mVideoPath)
                }
            } catch (e: RuntimeException) {
                Log.w("VideoRecordActivity", "record is too short, ${e.message}")
                // The failed recorder is still reset and released before the screen closes without
                // a result.
                mRecorder.reset()
                mRecorder.release()
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 is the request code used by both player launches.
        if (requestCode == 1001) {
            // Any other result, including the player's delete path, returns the progress bar to an
            // empty, clickable state and hides the countdown so another take can start.
            when (resultCode) {
                RESULT_OK -> {
                    // data carries video_file_path and video_field_id from the player and is
                    // handed on unchanged.
                    setResult(RESULT_OK, data)
                    finish()
                }
                else -> {
                    (mBinding.third as CircularProgressBar).setProgress(0.0f)
                    (mBinding.third as CircularProgressBar).setClicked(false)
                    (mBinding.third as CircularProgressBar).isClickable = true
                    (mBinding.second as TextView).visibility = View.INVISIBLE
                }
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Back behaves exactly like a tap on the first view, so both go through one listener.
        mBinding.first.performClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val root = layoutInflater.inflate(R.layout.activity_video_record, null) as ConstraintLayout
        // The held views are later cast to concrete types such as CircularProgressBar, TextView
        // and SurfaceView, and those casts throw if a view is of another type.
        mBinding = LayoutHolder(root, root.findViewById(R.id.record_cancel), root.findViewById(R.id.record_progress),
            root.findViewById(R.id.record_time), root.findViewById(R.id.record_surface))
        setContentView(mBinding.root)
        MediaPlayer().release()
        var permissions = PermissionHelper.mergePermissions(
            PermissionHelper.cameraPermissions, PermissionHelper.audioPermissions, PermissionHelper.storagePermissions
        )
        // The check runs before any listener or surface callback is attached, so without camera,
        // audio and storage permissions nothing touches the camera.
        if (!PermissionHelper(this).hasPermissions(permissions)) {
            Logger2.warning("VideoRecordActivity", "#initView, without permissions, finish!")
            finish()
            return
        }
        (mBinding.extra as SurfaceView).holder.addCallback(VideoSurfaceCallback(this))
        (mBinding.third as CircularProgressBar).setOnClickListener(DispatchClickListener(this, 27))
        mBinding.first.setOnClickListener(MultiActionClickListener2(this, 0))
    }

    override fun onDestroy() {
        super.onDestroy()
        // recording stays true only if stopRecord never reached the end of its successful path.
        if (recording) {
            mRecorder.release()
        }
        // stopRecord clears cameraOpen after it releases the camera, so the camera is not released
        // here a second time.
        if (cameraOpen) {
            camera?.run {
                stopPreview()
                release()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val permissions = PermissionHelper.mergePermissions(
            PermissionHelper.cameraPermissions, PermissionHelper.audioPermissions, PermissionHelper.storagePermissions
        )
        // Checked again because permissions can be revoked while the screen is in the background.
        if (!PermissionHelper(this).hasPermissions(permissions)) {
            Logger2.warning("VideoRecordActivity", "#onResume, without permissions, finish!")
            finish()
            return
        }
        // Starts the player that stopRecord deferred when called with needWait true from onStop.
        if (pendingPlay) {
            val intent = Intent(this@VideoRecordActivity, VideoPlayActivity::class.java)
            intent.putExtra("file_path", mVideoPath)
            intent.putExtra("file_field_id", mVideoFileId)
            startActivityForResult(intent, 1001)
            pendingPlay = false
            // Keeps the first view unclickable for another 500 ms after the launch.
            Handler().postDelayed({ mBinding.first.isClickable = true }, 500)
        }
    }

    override fun onStop() {
        super.onStop()
        Log.d("VideoRecordActivity", "#stop, stop recorder...")
        // Leaving the screen mid-recording keeps the clip and asks for the player, which is
        // deferred on API 28 and later.
        if (mStartedFlag) {
            stopRecord(true, true)
        }
    }

    companion object {
        // Picks the supported preview size closest to the screen; preview width is compared with the screen height.
        @JvmStatic
        fun chooseBestPreviewSize(activity: VideoRecordActivity, parameters: Camera.Parameters): Pair2<Int, Int> {
            val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()
            windowManager.defaultDisplay.getSize(point)
            val previewSize = parameters.supportedPreviewSizes
            // These defaults are returned unchanged when the camera reports no preview sizes.
            var previewWidth = 1920
            var previewHeight = 1080
            val screenWidth = point.y
            val screenHeight = point.x
            Log.d("VideoRecordActivity", "screen_size ${point.x} * ${point.y}")
            var lastDiff = Integer.MAX_VALUE
            for (s in previewSize) {
                Log.v("VideoRecordActivity", "supported_preview_size: ${s.width} * ${s.height}")
                val swidth = s.width
                val sheight = s.height
                // The score is the sum of absolute differences. For example, a display of
                // 1080x2340 gives screenWidth 2340 and screenHeight 1080, so 1920x1080 scores 420,
                // 1280x720 scores 1420, and 1920x1080 wins.
                val newDiffs = Math.abs(screenHeight - sheight) + Math.abs(screenWidth - swidth)
                Log.v("VideoRecordActivity", "newDiffs = $newDiffs")
                // An exact match ends the search. On equal scores the earlier size is kept,
                // because only a strictly smaller score replaces it.
                if (newDiffs == 0) {
                    previewWidth = swidth
                    previewHeight = sheight
                    break
                } else if (newDiffs < lastDiff) {
                    lastDiff = newDiffs
                    previewWidth = swidth
                    previewHeight = sheight
                }
                Log.d(
                    "VideoRecordActivity",
                    "preview_size: ${s.width} * ${s.height}, best_size: $previewWidth * $previewHeight"
                )
            }
            Log.d("VideoRecordActivity", "best_size: $previewWidth * $previewHeight")
            return Pair2(previewWidth, previewHeight)
        }
    }
}
