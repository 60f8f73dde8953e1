/*
 * Shows and edits push-to-talk settings: a floating-button switch, two toggle/long-press choices
 * and the name of a connected Bluetooth headset. onCreate wires the title bar and rows, fills the
 * labels from preferences and registers a receiver for ACL connect and disconnect broadcasts,
 * which onDestroy unregisters. The Bluetooth row goes through updateBluetoothState: it resets the
 * label, then checks the Bluetooth permissions (onResume) or requests them (receiver). Only when
 * they are granted and the adapter is enabled does it call setupBluetoothListener to ask for a
 * headset profile proxy. Floating-button changes are saved to preferences and posted as PttEvent
 * on EventBus.
 */
package org.garrorio.wowtalkbiz.me

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import org.weldabex.api.AppPreferences
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.ptt.helper.ProfileServiceListener
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.AppContext
import unnamed.OptionClickListener
import unnamed.PermissionHelper
import unnamed.PermissionResultCallback
import unnamed.PttEvent
import unnamed.PttSettingBinding
import unnamed.TitleBarBinding

class PushToTalkSettingActivity : BaseActivity() {

    companion object {
        const val defaultCode: Int = 0
    }

    lateinit var binding: PttSettingBinding
    private lateinit var titleBarBinding: TitleBarBinding
    private lateinit var prefUtil: AppPreferences
    /**
     * Last permission result seen by updateBluetoothState. It starts false, so the first granted
     * check posts an ON_RESUME PttEvent, and later checks post it only after a change from denied
     * to granted.
     */
    var hasBluetoothPermission = false

    private val bluetoothConnectionReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only ACL connect and disconnect actions pass. Each one re-runs the Bluetooth
                // check with force = true, which uses the permission request path rather than a
                // silent check.
                if (intent.action !in listOf(BluetoothDevice.ACTION_ACL_CONNECTED, BluetoothDevice.ACTION_ACL_DISCONNECTED)) return
                updateBluetoothState(true)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PttSettingBinding.inflate(layoutInflater)
        titleBarBinding = binding.titleBarLayout
        setContentView(binding.root)
        prefUtil = AppPreferences.getInstance()

        (titleBarBinding.charset as android.widget.TextView).setText(R.string.ptt_setting_title)

        (titleBarBinding.pending as android.widget.ImageButton).setOnClickListener {
            finish()
        }

        binding.pttBluetoothNameValue.setOnClickListener {
            startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }

        binding.pttOperateSettingLayout.setOnClickListener {
            showRecordMethodBoard(RecordMode.OPERATE)
        }

        binding.pttRecordSettingLayout.setOnClickListener {
            showRecordMethodBoard(RecordMode.RECORD)
        }

        // The switch shows on only when the saved flag is set and the overlay permission is held,
        // so a saved true without permission still shows off.
        val enable = AppPreferences.getPttFloatingBtnFlag() && Settings.canDrawOverlays(this)
        binding.floatingSetting.isSelected = enable
        binding.floatingSetting.setOnClickListener {
            // Without overlay permission the switch stays off, the system overlay-permission
            // screen opens and a close event is posted; the flag is not written in this branch.
            if (!Settings.canDrawOverlays(this)) {
                it.isSelected = false
                startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
                EventBus.getDefault().post(PttEvent(PttEvent.Type.COLSE_PTT_FLOATING_BUTTON, null, null, true))
            } else {
                it.isSelected = !it.isSelected
                // Persists the flipped state, then posts START or CLOSE to match it.
                AppPreferences.defaultPrefs.edit().putBoolean("ptt_floating_btn_flag", it.isSelected).apply()
                if (it.isSelected) {
                    EventBus.getDefault().post(PttEvent(PttEvent.Type.START_PTT_FLOATING_BUTTON, null, null, true))
                } else {
                    EventBus.getDefault().post(PttEvent(PttEvent.Type.COLSE_PTT_FLOATING_BUTTON, null, null, true))
                }
            }
        }

        // The operate label reads ptt_record_method_setting (default 0, so toggle) and the record
        // label below reads ptt_bt_record_method_setting (default 1, so long press). Any value
        // other than 0 shows long press.
        val recordMethodForBt = AppPreferences.prefs.getInt("ptt_record_method_setting", 0)
        val stringOptionForBt = if (recordMethodForBt == 0) {
            R.string.ptt_toggle
        } else {
            R.string.ptt_long_press
        }

        binding.pttOperateSettingValue.setText(stringOptionForBt)

        val recordMethod = AppPreferences.prefs.getInt("ptt_bt_record_method_setting", 1)
        val stringOption = if (recordMethod == 0) {
            R.string.ptt_toggle
        } else {
            R.string.ptt_long_press
        }

        binding.pttRecordSettingValue.setText(stringOption)

        val filter = IntentFilter()
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)

        // Paired with unregisterReceiver in onDestroy, so the receiver is active for the
        // activity's whole lifetime.
        registerReceiver(bluetoothConnectionReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(bluetoothConnectionReceiver)
    }

    override fun onResume() {
        super.onResume()

        updateBluetoothState(false)

        // Re-evaluated on every resume, so returning from the overlay-permission screen shows the
        // current permission state.
        binding.floatingSetting.isSelected = AppPreferences.getPttFloatingBtnFlag() && Settings.canDrawOverlays(this)
    }

    /**
     * Resets the label to the gray no-device text first. It is replaced only by the no-permission
     * text or by a name delivered through setupBluetoothListener.
     */
    fun updateBluetoothState(force: Boolean) {
        binding.pttBluetoothNameValue.text = getString(R.string.ptt_no_bluetooth_device)
        binding.pttBluetoothNameValue.setTextColor(ContextCompat.getColor(this, R.color.gray7))

        val block = fun(granted: Boolean) {
            if (granted && !this.hasBluetoothPermission) {
                EventBus.getDefault().post(PttEvent(PttEvent.Type.ON_RESUME, null, null, false))
            }
            this.hasBluetoothPermission = granted
            if (!granted) {
                binding.pttBluetoothNameValue.text = getString(R.string.ptt_no_bluetooth_permission)
                return
            }

            val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            // A null adapter and a disabled one both stop here, leaving the no-device label.
            val isEnable = bluetoothManager.adapter?.isEnabled
            if (isEnable != true) {
                return
            }

            setupBluetoothListener()
        }

        val permissions = PermissionHelper.mergePermissions(*
            arrayOf(
                PermissionHelper.bluetoothPermissions
            )
        )

        // With force = true, PermissionHelper's request flow runs with block as its callback.
        // Otherwise the grant state is only read and block runs at once.
        if (force) {
            PermissionHelper(this).requestPermissions(permissions, PermissionResultCallback(block as Function1<Any, kotlin.Unit>), true)
        } else {
            // True when at least one permission is missing, so block gets granted only when all
            // are held. An empty list counts as granted.
            val permissionStatus = permissions.any { ContextCompat.checkSelfPermission(AppContext.getContext(), it) != PackageManager.PERMISSION_GRANTED }
            block(!permissionStatus)
        }
    }

    private fun setupBluetoothListener() {
        // Receives the connected headset's name, or null when none can be looked up.
        val onDeviceFound: (String?) -> Unit = { name ->
            if (name != null) {
                binding.pttBluetoothNameValue.text = name
                binding.pttBluetoothNameValue.setTextColor(ContextCompat.getColor(this, R.color.black))
            }
        }
        // getDefaultAdapter returns null on devices without Bluetooth. That path calls
        // onDeviceFound(null), which leaves the label untouched.
        val adapter = BluetoothAdapter.getDefaultAdapter()

        if (adapter == null) {
            onDeviceFound(null)
            return
        }

        // Requests the HEADSET profile proxy asynchronously. The listener is handed onDeviceFound
        // and the adapter.
        adapter.getProfileProxy(this,
            ProfileServiceListener(this, onDeviceFound, adapter),
            BluetoothProfile.HEADSET
        )
    }

    /**
     * Both modes offer the same two options: toggle with value 0 and long press with value 1,
     * matching the 0/1 reading in onCreate. Each button gets an OptionClickListener carrying the
     * activity, mode, option and board.
     */
    fun showRecordMethodBoard(mode: RecordMode) {
        val board = BottomButtonBoard(this)
        val options: List<SettingOption>
        when (mode) {
            RecordMode.OPERATE,
            RecordMode.RECORD -> {
                options = listOf(
                    SettingOption(R.string.ptt_toggle, 0),
                    SettingOption(R.string.ptt_long_press, 1)
                )
                options.forEach { it ->
                    board.addButton(0, getString(it.text), 0, OptionClickListener(
                        this, mode, it, board, 1
                    ))
                }
                board.show()
            }
        }
    }

    enum class RecordMode {
        OPERATE,
        RECORD
    }

    /**
     * Pairs a string resource for the button label with the integer that stands for that choice.
     */
    data class SettingOption(val text: Int, val value: Int)
}
