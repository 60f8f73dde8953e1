/*
 * Uploads a chat file to the cloud drive through a server interface and reports the outcome
 * through the chatting view model. A loading flag is posted true before the work and false after
 * it. The shared server interface is reused when it matches the stored user id and its account
 * manager is open. Otherwise a new one is created and stored as the shared instance. The response
 * decides between an upload event, a toast or an error message carrying the error number.
 */
package unnamed

import kotlin.Triple

import org.greenrobot.eventbus.EventBus

import android.app.Application
import android.text.TextUtils
import org.weldabex.api.AppPreferences
import org.weldabex.api.model.json.UploadWpsCloudFile
import org.weldabex.api.model.json.WpsAuthorize
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

/**
 * Uploads a chat file to the WPS cloud drive.
 */
class WpsCloudDriveUploader(private val viewModel: ChattingViewModel, private val cloudFile: ChatMessage3, private val wpsOverwrite: Boolean) {
    suspend fun load() {
        viewModel.loadingState.postValue(true)
        val ctx = AppContext.applicationContext()!!

        val userId = MultiTypeDispatcher.readStoredValue(ctx)
        // Reuse the cached manager only while it belongs to the current user and its database is open
        val apiManager = WowServerIF.instance?.takeIf {
            !TextUtils.isEmpty(userId) && it.uid == userId && it.accountManager?.isOpen == true
        } ?: WowServerIF(ctx, userId!!).also {
            WowServerIF.instance = it
        }

        val response = apiManager.runCatchingWT(WpsCloudUploadCoroutine(cloudFile, apiManager, wpsOverwrite))
        val resData = response.getBodyItem("data")
        if (response.isSuccess && resData != null) {
            viewModel.uploadEvent.postValue(kotlin.Triple(cloudFile, resData, false))
        } else if (response.errno == 9008) {
            //无权限访问
            viewModel.toastMessage.postValue(viewModel.getApplication<Application>().getString(R.string.operation_no_permission))
        } else if (response.errno == 9005) {
            //解绑
            viewModel.toastMessage.postValue(viewModel.getApplication<Application>().getString(R.string.chat_upload_wps_drive_not_bind))
            // Error 9005 saves an authorization with bind and auth state cleared, then posts a
            // refresh event so listeners can update.
            val authorize = WpsAuthorize()
            authorize.bindFlag = 0
            authorize.authState = 0
            AppPreferences.saveWpsAuthorize(authorize)
            EventBus.getDefault().post(WpsAuthRefreshedEvent())
        } else {
            viewModel.errorMessage.postValue(viewModel.applicationContext.getString(R.string.chat_upload_wps_drive_failure, response.errno))
        }
        viewModel.loadingState.postValue(false)
    }
}
