package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun downloadFile(
	vm: AppViewModel4,
	url: String,
	fileName: String,
	whatMsg: Int,
	remote_fid: String
) {
	// The download runs on the IO dispatcher; the event is emitted only after it returns.
	val dstPath = withContext(Dispatchers.IO) {
		vm.helper.download(url, fileName)
	}
	LogHelper.log("#downloadFile, path ", dstPath, AppViewModel4.TAG)
	vm.events.emit(kotlin.Triple(whatMsg, remote_fid, dstPath))
}
