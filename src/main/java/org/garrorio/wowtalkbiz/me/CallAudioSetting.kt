/*
 * Lets the user set a recording volume with a SeekBar that runs from 0 to 350, stored under
 * "recording_volume_settings". onCreate loads the saved value into the bar. onProgressChanged
 * mirrors every change into a text view. It writes back to preferences only while isTracking is
 * set, and the touch start and stop callbacks set and clear that flag.
 */
package org.garrorio.wowtalkbiz.me

import android.os.Bundle
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ActionClickListener2
import unnamed.ActivityCallAudioSettingBinding
import unnamed.ClickHandler3
import unnamed.TitleBarBinding

class CallAudioSetting : BaseActivity(), SeekBar.OnSeekBarChangeListener {
    lateinit var binding: ActivityCallAudioSettingBinding
    lateinit var mTitleBarBinding: TitleBarBinding
    lateinit var mPref: AppPreferences

    var progressText : TextView? = null
    var seekBar : SeekBar? = null

    /**
     * This flag separates user drags from changes made in code, so only drags are persisted.
     */
    var isTracking = false
    val defaultVolume = 50
    val maxVolume = 350

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCallAudioSettingBinding.inflate(layoutInflater)
        mTitleBarBinding = binding.titleBarLayout
        setContentView(binding.root)

        //init view
        mPref = AppPreferences.getInstance()

        (mTitleBarBinding.charset as TextView).setText(R.string.call_audio_setting)
        (mTitleBarBinding.pending as ImageButton).setOnClickListener(ClickHandler3(this, 2))

        progressText = binding.progress as TextView
        seekBar = binding.seekbarView as SeekBar
        binding.micSetDefault!!.setOnClickListener(ActionClickListener2(this, 2))

        seekBar!!.setOnSeekBarChangeListener(this)
        // The max is set before the progress because the bar's default max is 100. A stored 200
        // set first would be clamped to 100.
        seekBar!!.max = maxVolume
        // When no value is stored, the bar starts at 50, which matches defaultVolume. Setting it
        // here fires onProgressChanged while isTracking is false, so nothing is saved.
        seekBar!!.progress = AppPreferences.prefs.getInt("recording_volume_settings", 50)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // 更新文本框内容
        progressText!!.text = progress.toString()
        // Changes made while the user is not dragging, such as the initial load above, update only
        // the text.
        if (isTracking) {
            // 将seekBar的progress值保存到偏好设置
            AppPreferences.prefs.edit().putInt("recording_volume_settings", seekBar!!.progress).apply()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // 开始追踪触摸事件
        isTracking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // 停止追踪触摸事件
        isTracking = false
    }

    companion object {
        const val CANCEL_CODE = 0
    }
}
