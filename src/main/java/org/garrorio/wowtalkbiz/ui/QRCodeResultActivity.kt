/*
 * Routes a QR scan result from the scan_result and fragment_key extras to an outcome shown in
 * R.id.fragment_wrap. Without a fragment key, an empty result shows the failure fragment. A result
 * of at least 36 characters goes to a background task on the default executor after a network
 * check, and a shorter result shows the failure fragment with fail_type -100. A fragment key of 1
 * shows the login-success fragment on first creation only, and any other key adds nothing.
 */
package org.garrorio.wowtalkbiz.ui

import unnamed.NetworkUtils

import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import org.garrorio.wowtalkbiz.R

import unnamed.BackgroundTask2
import unnamed.QrScanFailFragment
import unnamed.Logger2
import unnamed.ThreadPools

class QRCodeResultActivity : FragmentActivity() {

    /**
     * Holds the raw extra and is null when the intent carries none.
     */
    @JvmField var scanResult: String? = null
    private var fragmentKey: Int = DEFAULT_FRAGMENT_ID

    /**
     * Adds the failure fragment without arguments. This matches the empty-result path in onCreate.
     */
    fun showFallbackFragment() {
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val logInFailFragment = QrScanFailFragment()
        transaction.add(R.id.fragment_wrap, logInFailFragment)
        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode_result)
        scanResult = intent.getStringExtra("scan_result")
        // Uses -1 to mark a missing key. DEFAULT_FRAGMENT_ID is only the value held until this
        // assignment.
        fragmentKey =  intent.getIntExtra( "fragment_key", -1)
        Logger2.log("QRCodeResultActivity", "#onCreate, qr_result $scanResult, frag_id $fragmentKey")
        if (fragmentKey == -1) {
            if (scanResult.isNullOrEmpty()) {
                showFallbackFragment()
            } else {
                // For example, a 36-character result starts the task, while a 35-character one
                // shows the failure fragment with fail_type -100.
                if (scanResult!!.length >= 36) {
                    // When the network check returns false, the activity finishes at once and no
                    // task is started.
                    if (!NetworkUtils.showNetworkExceptionIfNeeded(this, false)) {
                        finish()
                        return
                    }
                    BackgroundTask2(this, 4).executeOnExecutor(
                        ThreadPools.defaultExecutor,
                        scanResult,
                    )
                } else {
                    val fragmentManager: FragmentManager = supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    val logInFailFragment = QrScanFailFragment()
                    val bundle = Bundle()
                    bundle.putInt("fail_type", -100)
                    logInFailFragment.arguments = bundle
                    transaction.add(R.id.fragment_wrap, logInFailFragment)
                    transaction.commit()
                }
            }
        } else if (fragmentKey == 1 && savedInstanceState == null) {
            val qrSuccess4LoginFragment = QRSuccess4LoginFragment()
            val beginTransaction = supportFragmentManager.beginTransaction()
            beginTransaction
                .add(R.id.fragment_wrap, qrSuccess4LoginFragment)
                .commit()
        }
    }

    companion object {
        const val DEFAULT_FRAGMENT_ID: Int = 0
    }
}
