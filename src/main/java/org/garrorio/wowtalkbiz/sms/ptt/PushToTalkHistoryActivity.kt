/*
 * Lists the push-to-talk message history of one channel and plays its audio clips. onCreate reads
 * the channel from the launching intent, wires the RecyclerView adapter with load-more and
 * pull-to-refresh listeners, and starts work on a background executor. When the adapter reports a
 * tap through PlaybackListener, onPlaybackStarted plays the cached .m4a for that pathId or
 * downloads it first, then hands off to startPlayback. Stops and failed playback clear the
 * adapter's playingMessageId and redraw that row. The single mediaPlayer field is shared by these
 * methods and is released in onDestroy.
 */
package org.garrorio.wowtalkbiz.sms.ptt

import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import java.io.File
import org.weldabex.api.ChatDatabase
import org.weldabex.api.FileTransferListener
import org.weldabex.api.PTTMessage
import org.weldabex.api.S3FileUtils
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.CallbackDispatcher5
import unnamed.CallbackRouter2
import unnamed.CancelFlag
import unnamed.ClickHandler5
import unnamed.DispatchRunnable
import unnamed.DispatchRunnable10
import unnamed.DispatchRunnable11
import org.garrorio.wowtalkbiz.databinding.EmptyListBinding
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity
import unnamed.FileUtils
import unnamed.JsonUtils
import unnamed.LoadStatus
import unnamed.Logger2
import unnamed.PlaybackCompletionListener
import unnamed.PttStorage
import org.garrorio.wowtalkbiz.databinding.PushToTalkHistoryBinding
import unnamed.ThreadPools
import org.garrorio.wowtalkbiz.databinding.TitleBarBinding

/**
 * Passes itself to PushToTalkHistoryAdapter as the PlaybackListener, so the adapter's play and
 * stop taps land in onPlaybackStarted and onPlaybackStopped below.
 */
class PushToTalkHistoryActivity : BaseActivity(), PushToTalkHistoryAdapter.PlaybackListener {
    lateinit var mBinding: PushToTalkHistoryBinding
    lateinit var mTitleBarBinding: TitleBarBinding
    lateinit var mAdapter: PushToTalkHistoryAdapter
    @JvmField
    var isGroup: Boolean = false
    val pageSize = 50
    @JvmField
    var lastIndex = INITIAL_OFFSET
    val pttService = PushToTalkService()
    @JvmField
    val messages: ArrayList<PTTMessage> = ArrayList()
    @JvmField
    var channelId: String = ""
    /**
     * The clip that startPlayback plays; startPlayback dereferences it with !!, so it must be set
     * before each call, as both branches of onPlaybackStarted do.
     */
    var audioFile: File? = null
    @JvmField
    var mediaPlayer: MediaPlayer? = null
    @JvmField
    var isDownloading = false
    /**
     * pathId of the clip last handed to startPlayback; its failure path reads it to find the
     * adapter row to redraw.
     */
    var currentPathId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = PushToTalkHistoryBinding.inflate(layoutInflater)
        mTitleBarBinding = mBinding.titleBarLayout
        setContentView(mBinding.root)
        ChatDatabase.getInstance(applicationContext)
        val intent = intent
        // The "channel_id" extra is required: if the intent lacks it, !! throws a
        // NullPointerException and the activity fails to start.
        channelId = intent.getStringExtra("channel_id")!!
        isGroup = intent.getBooleanExtra("is_group", false)

        mTitleBarBinding.titleText.text = getString(R.string.ptt_title_history)

        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.backButton = ClickHandler5(this, 19)
        val adapter = PushToTalkHistoryAdapter(this, Glide.with(this), null, this)
        var emptyView: EmptyListBinding? = null
        emptyView = EmptyListBinding.inflate(layoutInflater)
        emptyView?.applyLoadStatus(LoadStatus.NONE)
        val loadMoreModule = adapter.loadMoreModule
        loadMoreModule.setEnableLoadMore(true)
        loadMoreModule.setOnLoadMoreListener(CallbackRouter2(this, 17))

        val emptyView1 = LayoutInflater.from(this)
            .inflate(R.layout.empty_view_of_listview, null).apply {
                findViewById<TextView>(R.id.empty_tv).setText(R.string.ptt_history_empty)
            }
        adapter.setEmptyView(emptyView1)
        // Turns off automatic triggering of the load-more listener registered above.
        adapter.loadMoreModule.isAutoLoadMore = false

        mBinding.recyclerView.adapter = adapter
        mAdapter = adapter
        mBinding.refreshLayout.setOnRefreshListener(CallbackDispatcher5(this, 22))
        mBinding.refreshLayout.post(DispatchRunnable(this, 16))

        // Runs on ThreadPools.defaultExecutor, off the main thread, so this work does not block
        // onCreate.
        ThreadPools.defaultExecutor.execute(DispatchRunnable11(this, 21))
    }

    companion object {
        const val INITIAL_OFFSET = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and then releases the player; nulling the field leaves no reference to a released
        // MediaPlayer.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onPlaybackStarted(incomeChannelId: String, pathId: String) {
        // Cache lookup by pathId, e.g. pathId "abc" gives "<rootDir>/.cache/ptt/abc.m4a"; a valid
        // path is played without any network call.
        val path = "${FileUtils.rootDir}/.cache/ptt/${pathId}.m4a"
        val file = if (FileUtils.isValidPath(path)) File(path) else null
        if (file != null) {
            audioFile = file
            currentPathId = pathId
            startPlayback()
            return
        }
        // Not cached yet: download the clip first, then play it
        val folder = PttStorage.folderFor(incomeChannelId)
        // Local destination for the download; its path is passed to S3FileUtils.downloadFile
        // below.
        val downloadFile = FileUtils.createFileForType(FileUtils.CacheType.PTT, false, 5, pathId, ".m4a")
        S3FileUtils.downloadFile(pathId, folder, object : FileTransferListener {
            // A failed download is logged and the row is redrawn as not playing.
            override fun onData(code: Int, data: ByteArray?) {
                Logger2.log("PTT", "ppt file upload failed.")
                runOnUiThread {
                    mAdapter.playingMessageId = ""
                    mAdapter.notifyItemChanged(mAdapter.findPositionByMessageId(pathId))
                }
            }

            override fun onProgress(current: Int, total: Int, progress: Double) {}

            // On this callback the downloaded file becomes the current clip and playback starts
            // from it.
            override fun onChunk(code: Int, data: ByteArray?, progress: Double) {
                audioFile = downloadFile
                currentPathId = pathId
                startPlayback()
            }
        }, 0, downloadFile.path, CancelFlag())
    }

    override fun onPlaybackStopped(incomeChannelId: String, pathId: String) {
        mediaPlayer?.stop()
        // Stops without releasing; the player is released by the next startPlayback call or by
        // onDestroy.
        mAdapter.playingMessageId = ""
        mAdapter.notifyItemChanged(mAdapter.findPositionByMessageId(pathId))
    }

    fun startPlayback() {
        // getAudioDuration is divided by 1000.0, so the value is treated as milliseconds: a 400 ms
        // clip gives 0.4 and is not played, while 500 ms gives 0.5 and continues.
        if (CreateTimelineActivity.getAudioDuration(this.audioFile!!.absolutePath) / 1000.0 < 0.5) {
            runOnUiThread(DispatchRunnable10(this, 14))
            return
        }
        try {
            // A new MediaPlayer is created on every call and replaces the previous one, which is released.
            // prepare() blocks until the file is ready.
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setDataSource(this.audioFile!!.absolutePath)
            mediaPlayer!!.prepare()
            mediaPlayer!!.start()
            // The completion listener is attached only after start() has succeeded.
            mediaPlayer!!.setOnCompletionListener(PlaybackCompletionListener(this))
        } catch (e: Exception) {
            Log.e("TAG", "prepare() failed")
            mediaPlayer?.release()
            mediaPlayer = null
            // Captured before posting, so the delayed redraw targets the clip that failed even if
            // currentPathId changes before the post runs.
            val failedPathId = currentPathId
            // Posted, not run at once: a tap on a cached clip gets here before the adapter marks it playing.
            mBinding.recyclerView.post {
                mAdapter.playingMessageId = ""
                mAdapter.notifyItemChanged(mAdapter.findPositionByMessageId(failedPathId))
            }
        }
    }

    /**
     * Maps a LoadStatus to the visibility of loadingView and resultView; any other status falls
     * into the empty else branch and leaves both views unchanged.
     */
    private fun EmptyListBinding.applyLoadStatus(status: LoadStatus) {
        when (status) {
            LoadStatus.NONE -> {
                loadingView.visibility = View.GONE
                resultView.visibility = View.GONE
            }

            LoadStatus.LOADING -> {
                loadingView.visibility = View.VISIBLE
                resultView.visibility = View.GONE
            }

            LoadStatus.LOAD_RESULT -> {
                loadingView.visibility = View.GONE
                resultView.visibility = View.VISIBLE
            }

            else -> {
            }
        }
    }

}
