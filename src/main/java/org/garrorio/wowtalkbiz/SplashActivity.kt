package org.garrorio.wowtalkbiz

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.login.LoginActivity
import org.garrorio.wowtalkbiz.ui.BaseActivity
import org.garrorio.wowtalkbiz.ui.StartActivity
import unnamed.Logger2
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {

    companion object {
        const val FLAG_NONE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen takes the platform splash screen on API 31 and up, the compat one
        // before. Installed ahead of super.onCreate; the keep-on-screen condition is set only after it.
        val hand = installSplashScreen()
        super.onCreate(savedInstanceState)
        // The splash goes with the first frame: this screen starts the next one at once.
        hand.setKeepOnScreenCondition { false }

        // an existing task was only brought to front, so just finish.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            Logger2.e("SplashActivity", "finish launch activity")
            finish()
            return
        }

        // Runs before the next activity is started, so that activity sees its result.
        AppPreferences.getInstance()
        AppPreferences.applyNextAppLocale()

        AppPreferences.getInstance(this)
        val isLoggedIn = AppPreferences.isLoggedIn()

        val intent = Intent().apply {
            if (isLoggedIn) {
                setClass(this@SplashActivity, StartActivity::class.java)
                // Only the logged-in path forwards the launch intent's data URI; LoginActivity
                // gets none.
                this@SplashActivity.intent?.data?.let { setData(it) }
            } else {
                setClass(this@SplashActivity, LoginActivity::class.java)
            }
        }

        startActivity(intent)
        // The splash finishes after dispatching, so going back from the next screen does not
        // return here.
        finish()
    }


}
