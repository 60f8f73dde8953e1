/*
 * Reacts to download-complete broadcasts for the download the preview activity started. It looks
 * up that download's status in the system download manager and shows a success toast naming the
 * download directory, or a failure toast. Any other status is only logged.
 */
package org.garrorio.wowtalkbiz.sms

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import org.garrorio.wowtalkbiz.R

import unnamed.FileUtils
import unnamed.Logger2
import unnamed.LogHelper
import unnamed.ToastUtils

class DownloadFileReceiver(private val activity:FilePreviewActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {

        // The extra defaults to -1 when absent, and the value is null for a null intent; the check
        // below rejects both.
        val downloadId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)

        Logger2.debug(
            "FilePreviewActivity",
            "wps file download, #onReceive, downloadId $downloadId, mDownloadId ${activity.downloadId}"
        )

        // Other downloads are ignored because the ids must match exactly and the activity's id
        // must be positive, so its initial 0 never matches.
        if (activity.downloadId > 0 && downloadId != null && activity.downloadId == downloadId) {
            val query = DownloadManager.Query().apply {
                setFilterById(downloadId)
            }
            val dm = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val cursor = dm.query(query)
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                // getColumnIndex gives -1 for a missing column, so the status is read only when
                // the column exists.
                if (columnIndex >= 0) {
                    val status = cursor.getInt(columnIndex)
                    when (status) {

                        DownloadManager.STATUS_SUCCESSFUL -> {
                            val msg = activity.getString(
                                R.string.chat_wps_drive_download_successful,
                                FileUtils.WELDABEX_DOWNLOAD_DIR
                            )
                            ToastUtils.showIconToast(activity, R.drawable.icon_28_success, msg, false)
                        }

                        DownloadManager.STATUS_FAILED -> {
                            ToastUtils.showFailureToast(activity, R.string.chat_wps_drive_download_failed)
                        }

                        else -> {
                            LogHelper.logValue(
                                status,
                                "wps file download manager status: ",
                                "FilePreviewActivity"
                            )
                        }
                    }
                }
            }
            cursor.close()

        }
    }
}
