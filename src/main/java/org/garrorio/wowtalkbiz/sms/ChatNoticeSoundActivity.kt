/*
 * Lists the chat notice sound choices for one chat target and marks the sound currently stored for
 * that target. onCreate pairs each name from the chat_notice_sound string array with the
 * NoticeType and SoundFile at the same index. It reads the saved choice from AppPreferences, keyed
 * by target_id, and hands the list and the choice to ChatNoticeSoundAdapter. Any MediaPlayer held
 * in mediaPlayer is stopped and released in onStop.
 */
package org.garrorio.wowtalkbiz.sms

import android.media.MediaPlayer
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import unnamed.ActivityChatNoticeSoundBinding
import org.garrorio.wowtalkbiz.ui.BaseActivity

import unnamed.BindingUtils
import unnamed.ClickDispatcher2
import unnamed.CallbackDispatcher6
import unnamed.ChatNoticeSound
import unnamed.SoundFile

class ChatNoticeSoundActivity : BaseActivity() {

    companion object {
        private val TAG = ChatNoticeSoundActivity::class.simpleName

        /**
         * soundTypes and noticeSoundTypes are parallel arrays: entry i of each describes the same
         * choice, so their order must stay aligned with each other and with the string array.
         */
        private val soundTypes = arrayOf(
            SoundFile.DEFAULT, SoundFile.POWA,
            SoundFile.TURIN, SoundFile.TEEN, SoundFile.TARARAN
        )

        private val noticeSoundTypes = arrayOf(
            NoticeType.DEFAULT, NoticeType.POWA,
            NoticeType.TURIN, NoticeType.TEEN, NoticeType.TARARAN
        )

    }

    lateinit var mBinding: ActivityChatNoticeSoundBinding

    lateinit var mTargetId: String
    lateinit var mAdapter: ChatNoticeSoundAdapter
    lateinit var mPrefUtil: AppPreferences
    var mediaPlayer: MediaPlayer? = null
    private val notices = ArrayList<ChatNoticeSound>()


    /**
     * stop can throw IllegalStateException in some player states. That exception is caught on its
     * own so release still runs, and the field is then nulled so a second call does nothing.
     */
    fun releasePlayer() {
        try {
            mediaPlayer?.let {
                try {
                    it.stop()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
            mediaPlayer?.let {
                it.release()
            }
            mediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = BindingUtils.bindContentView(this, R.layout.activity_chat_notice_sound)
        mPrefUtil = AppPreferences.getInstance(this)

        mTargetId = intent.getStringExtra("target_id") ?: ""

        val array = resources.getStringArray(R.array.chat_notice_sound)
        var index = 0
        // The string array may hold at most five entries, because index reads both companion
        // arrays and would go out of bounds past that.
        for (s in array) {
            val typeSound = noticeSoundTypes[index]
            val typeSoundUri = soundTypes[index]
            val noticeSound = ChatNoticeSound(typeSound, s, typeSoundUri)
            notices.add(noticeSound)
            index++
        }

        (mBinding.titleBar.charset as TextView).setText(R.string.chat_room_option_notice)

        val mIvRight = mBinding.titleBar.pending as ImageButton
        mIvRight.setOnClickListener(ClickDispatcher2(this,5))

        val noticeSoundType = NoticeType.Companion.fromValue(AppPreferences.getChatNoticeSoundValue(NoticeType.DEFAULT.value(),mTargetId))
        val adapter = ChatNoticeSoundAdapter(notices, noticeSoundType)
        adapter.t = CallbackDispatcher6(this,1)
        this.mAdapter = adapter

        val lm = LinearLayoutManager(this)
        mBinding.recyclerView.layoutManager = lm
        mBinding.recyclerView.adapter = mAdapter
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }

}
