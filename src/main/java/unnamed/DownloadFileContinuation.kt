package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun downloadFile(
	vm: EasViewModel,
	fileName: String,
	path: String,
	whatMsg: Int,
	remote_fid: String
) {
	// The download runs on the IO dispatcher; the event is emitted only after it returns.
	val dstPath = withContext(Dispatchers.IO) {
		vm.helper.download(path, fileName)
	}
	LogHelper.log("#downloadFile, path ", dstPath, EasViewModel.TAG)
	vm.events.g(Triple(whatMsg, remote_fid, dstPath))
}
