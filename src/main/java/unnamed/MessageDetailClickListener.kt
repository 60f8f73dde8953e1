/*
 * Handles a tap on a chat message in the detail list. When the tap is allowed, "c" messages open
 * an image viewer over every non-recalled "c" message in the visible list. Other types either
 * cancel a running transfer, open the downloaded file, start a download into the cache, or start a
 * preview.
 */
package unnamed

import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import org.weldabex.api.WFile
import org.weldabex.ui.ImageViewActivity
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter
import java.io.File
import java.lang.ref.WeakReference

class MessageDetailClickListener(
	private val isAllowed: Boolean,
	private val messageDetailAdapter: MessageDetailAdapter,
	private val cm: ChatMessage3,
) : View.OnClickListener {

	override fun onClick(view: View) {

		// Disabling the view for a short while keeps a quick second tap from launching the same
		// action twice.
		ViewTextHelper.disableViewTemporarily(800, view)
		val g = messageDetailAdapter.context
		if (isAllowed) {

			// cm must be in data. If indexOf returns -1, this lookup throws.
			val m = messageDetailAdapter.data[messageDetailAdapter.data.indexOf(ChatItem(cm))].message
			if (m.messageType == "c") {

				messageDetailAdapter.releaseResources()
				if (!m.isRecalled) {

					val list = ArrayList<StringRecord>()

					var pos = 0
					var index = 0
					// pos is the gallery index of the last message whose text matches the tapped
					// one. With visible "c" messages A, B, C and a tap on B, pos is 1.
					for (item in messageDetailAdapter.visibleMessages) {

						val msg = item.message
						if ("c" == msg.messageType && !msg.isRecalled) {

							val rt: StringRecord = StringRecord()
							rt.description = messageDetailAdapter.getMessageText(msg)
							rt.id = msg.thumbPath
							rt.name = msg.thumbnailCloudId
							if (!FileUtils.isCachePath(msg.mediaPath)) {

								// Media outside the cache is addressed by the cache path built
								// from its cloud file id.
								rt.url = FileUtils.buildFilePath(FileUtils.CacheType.CHATMESSAGE, false, msg.cloudFileId, msg.fileExtension)
							} else {

								rt.url = msg.mediaPath
							}
							rt.thumbnail = msg.cloudFileId
							list.add(rt)

							if (messageDetailAdapter.getMessageText(msg) == messageDetailAdapter.getMessageText(m)) {

								pos = index
							}
							++index
						}
					}
					val searchState = messageDetailAdapter.searchState
					val et = ImageViewActivity.Companion
					val list1 = ArrayList<WFile>(list.size)
					for (rt in list) {

						val file = WFile()
						file.localThumbnailPath = rt.id
						file.thumbFileId = rt.name
						file.localPath = rt.url
						file.fileId = rt.thumbnail
						file.setExtension(rt.description)
						list1.add(file)
					}
					et.launch(messageDetailAdapter.activity, pos, list1, 1, searchState, 0, true)
				}
			} else {

				val activity = messageDetailAdapter.activity
				// No file action runs while a call target is active. Only a toast is shown.
				if ((activity.application as WeldaBexApplication).hasChatTarget()) {

					Toast.makeText(g, R.string.operate_later_when_calling, Toast.LENGTH_SHORT).show()
				} else {

					if (m.thumbPath != null && File(m.thumbPath).exists()) {

						val transProgressMgr: RequestManager = RequestManager.getInstance(activity.application)
						var t: TransferProgressController? =
							transProgressMgr.getTask(messageDetailAdapter.getMessageText(m)) as TransferProgressController?
						if (t != null) {

							// An existing task on an outgoing message asks before cancelling. An
							// incoming one does nothing.
							if (!m.isIncoming) {

								val dialog =
									AlertDialog.Builder(activity).setMessage(R.string.msg_are_you_sure_to_cancel_download).setPositiveButton(R.string.btn_ok,
										MessageDeleteClickListener(t, messageDetailAdapter, m))
									.setNegativeButton(R.string.msg_cancel, null).create()
								dialog.setCanceledOnTouchOutside(true)
								dialog.show()
							}
						} else if (m.mediaPath != null && File(m.mediaPath).exists()) {

							val h0 = messageDetailAdapter.changeAppsListener
							h0?.onComplete2()

							messageDetailAdapter.releaseResources()
							val uri = FileUtils.getFileUriFromPath(g, m.mediaPath)
							// The read-permission flag lets the viewer app open the content URI.
							val i = Intent(Intent.ACTION_VIEW)
							i.setDataAndType(uri, MessageDetailAdapter.Companion.mimeTypeOf(m.messageType))
							i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
							activity.startActivity(i)
						} else {

							val fileId = m.cloudFileId
							if (!TextUtils.isEmpty(fileId)) {

								// mediaPath is set to the cache target before the type 6 task is
								// created. The progress bar is held only weakly by the task.
								m.mediaPath = FileUtils.buildFilePath(FileUtils.CacheType.CHATMESSAGE, false, fileId, m.fileExtension)
								t = transProgressMgr.createTask(6, messageDetailAdapter.searchState, m, ViewCallbackAdapter(messageDetailAdapter, m))
								val holder = messageDetailAdapter.getProgressBar(m)
								if (holder != null) {

									holder.setProgress(0)
									holder.setVisibility(View.VISIBLE)
									t.progressBarRef = WeakReference(holder)
								}
							}
						}
					} else {

						// Without a local thumbnail, the adapter starts a preview task instead.
						messageDetailAdapter.startPreviewTask(m)
					}
				}
			}
		} else {

			ToastUtils.showToast(g, R.string.operation_forbidden_by_admin)
		}
	}
}
