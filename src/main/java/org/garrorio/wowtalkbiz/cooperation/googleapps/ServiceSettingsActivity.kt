/*
 * Hosts a one-row Google Apps settings list and runs the account check from it. runSearch sends
 * the user to authorize when no account is selected. Otherwise it disables the list and starts
 * KeywordSearchTask on the shared default executor. Both logInfo and refreshAdapter enable the
 * list again. refreshAdapter also stores the service as enabled, redraws the row and notifies
 * ChatDatabase.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.cooperation.googleapps.adapter.ServiceSettingsAdapter
import unnamed.DelegatingCallback
import unnamed.KeywordSearchTask
import unnamed.ThreadPools

class ServiceSettingsActivity : GoogleAppsBaseActivity(), View.OnClickListener {

    lateinit var mSettingsRV: RecyclerView

    lateinit var mAdapter: ServiceSettingsAdapter

    override fun runSearch() {
        if (credential.selectedAccountName == null) {
            authorize()
        } else {
            // The list stays disabled until logInfo or refreshAdapter runs, so the row can't start
            // a second task while one is running.
            mSettingsRV.isEnabled = false
            // The task gets this activity, null and a fixed keyword rather than user input.
            KeywordSearchTask(this, null, "dummy_keyword").executeOnExecutor(ThreadPools.defaultExecutor)
        }
    }

    override fun logInfo(message: String) {
        mSettingsRV.isEnabled = true
        super.logInfo(message)
    }

    override fun refreshAdapter() {
        mSettingsRV.isEnabled = true
        // The flag is saved before the redraw. apply updates the in-memory preferences at once and
        // writes to disk in the background.
        ServicePrefs.saveServiceEnabled(this, true)
        mAdapter.notifyDataSetChanged()
        ChatDatabase.notifyChange2("dummy_google_apps", null)
    }

    /**
     * super is not called. The back press goes only to onBackClick, so the lint warning is
     * suppressed.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        onBackClick(null)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.title_back_btn) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_settings)

        mSettingsRV = findViewById(R.id.settings_rv)!!

        findViewById<TextView>(R.id.title_tv)!!.setText(R.string.ga_settings)
        findViewById<View>(R.id.title_back_btn)!!.setOnClickListener(this)

        // The list has exactly one row, whose text is not drawn by ServiceSettingsAdapter.
        val data = ArrayList<String>()
        data.add("Google Apps")

        mAdapter = ServiceSettingsAdapter(data)
        mAdapter.t = DelegatingCallback(this)

        mSettingsRV.adapter = mAdapter
    }

    /**
     * Writes the Google Apps enabled flag under key "service_googleapps" in the private
     * preferences file named below.
     */
    class ServicePrefs {
        companion object {
            @JvmStatic
            fun saveServiceEnabled(context: Context, enabled: Boolean) {
                context.getSharedPreferences("servies.plist", Context.MODE_PRIVATE).edit().run {
                    putBoolean("service_googleapps", enabled)
                    apply()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
