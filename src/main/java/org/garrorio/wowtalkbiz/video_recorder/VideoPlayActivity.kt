/*
 * Plays back a recorded video file given by path and lets the user either return it to the caller
 * or delete it. onCreate reads the path and an id from the launching intent and closes at once
 * when the path is empty. Otherwise it builds the view, shows one frame of the video and registers
 * a surface callback. The MediaPlayer is created only once the surface exists, because it needs
 * that holder as its display, and onDestroy releases it.
 */
package org.garrorio.wowtalkbiz.video_recorder

import android.media.AudioManager
import android.media.MediaPlayer
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.text.TextUtils
import android.view.SurfaceHolder

import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity

import unnamed.ClickHandler3
import unnamed.AlertDialogBuilder
import unnamed.FileUtils
import unnamed.Logger2
import unnamed.VideoCompletionListener
import unnamed.VideoItemBinding

class VideoPlayActivity : BaseActivity() {
    lateinit var mBinding: VideoItemBinding
    /**
     * Passed back unchanged as "video_field_id" so the caller can match the result; it may be
     * null.
     */
    var mFileFieldId: String? = null
    var mFilePath: String? = null
    var mediaPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFilePath = intent.getStringExtra("file_path")
        mFileFieldId = intent.getStringExtra("file_field_id")
        // Both null and "" end the activity before any view is inflated, so mBinding stays
        // uninitialised on that path.
        if (TextUtils.isEmpty(mFilePath)) {
            finish()
            return
        }

        mBinding = VideoItemBinding.inflate(layoutInflater)

        setContentView(mBinding.root)

        mBinding.surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                val videoUri = FileUtils.getFileUriFromPath(this@VideoPlayActivity, mFilePath)
                Logger2.debug("VideoPlayActivity", "#surfaceCreated, uri $videoUri")
                // A surface can be created again after being destroyed, so the previous player is
                // released before a new one is made.
                mediaPlayer?.release()
                mediaPlayer = MediaPlayer.create(this@VideoPlayActivity, videoUri)
                // MediaPlayer.create returns null when the file cannot be opened, and then these
                // calls are skipped and nothing plays.
                mediaPlayer?.run {
                    setAudioStreamType(AudioManager.STREAM_MUSIC)
                    setDisplay(holder)
                    setOnCompletionListener(VideoCompletionListener(this@VideoPlayActivity))
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }
        })
        mBinding.titleText.setOnClickListener {
            // Returns the path and id to VideoRecordActivity, which forwards this intent to its
            // own caller on RESULT_OK.
            setResult(RESULT_OK, Intent().putExtra("video_file_path", mFilePath).putExtra("video_field_id", mFileFieldId))
            finish()
        }
        mBinding.durationText.setOnClickListener {
            AlertDialogBuilder(this).apply {
                setMessage(R.string.video_record_delete_confirm)
                positiveListener = View.OnClickListener {
                    // Deleting ends the activity without setting a result, so the caller receives
                    // a cancel and resets its controls for another take.
                    FileUtils.deleteFile2(mFilePath)
                    finish()
                }
            }.show()
        }
        mBinding.thumbnail.setOnClickListener(ClickHandler3(this, 24))

        // When no frame can be read this returns null, and the icon keeps the image from its
        // layout.
        val bitmap = FileUtils.getVideoFrame(mFilePath)
        if (bitmap != null) mBinding.playIcon.setImageBitmap(bitmap)
    }

    override fun onDestroy() {
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }
}
