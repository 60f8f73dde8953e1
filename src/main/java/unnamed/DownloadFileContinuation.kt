/*
 * Downloads a file on the IO dispatcher through the view model's helper, then logs the returned
 * path and emits the message code, remote id and path as a Triple on vm.events.
 */
package unnamed

import kotlin.Triple

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadFileContinuation(
	private val vm: AppViewModel4,
	private val url: String,
	private val fileName: String,
	private val whatMsg: Int,
	private val remote_fid: String
) : suspend (CoroutineScope) -> Any? {

	override suspend fun invoke(scope: CoroutineScope): Any? {
		val dstPath = withContext(Dispatchers.IO) {
			vm.helper.download(url, fileName)
		}
		LogHelper.log("#downloadFile, path ", dstPath, AppViewModel4.TAG)
		// Runs only after withContext returns, so listeners get the path once the download call
		// has finished.
		vm.events.emit(kotlin.Triple(whatMsg, remote_fid, dstPath))
		return null
	}
}
