/*
 * Returns the local cache path for file l, downloading it from URL m when it is not cached yet.
 * The body is streamed into a timestamped temporary file, and only a non-empty file is moved onto
 * the final path. The function returns null when the response is not HTTP_OK, an exception is
 * thrown, the file is empty or the move fails.
 */
package unnamed

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

fun fileDownloadLambda(l: String, m: String?): String? {

	val path: String? = FileUtils.buildFilePath(FileUtils.CacheType.EAS, false, l, null)
	var ret: String? = null
	var result = false
	// A cached file is reused without any network access.
	if (path != null && PathUtils.fileExists(path)) {

		Logger2.info(DownloadTags.tag, "#downloadFile, file exists, local path: " + path)
		result = true
	} else {

		if (m != null && path != null) {

			Logger2.info(DownloadTags.tag, "#downloadFile, to download file, local path: " + path)

			var `is`: InputStream? = null
			var fos: FileOutputStream? = null
			var con: HttpURLConnection? = null
			try {
				val url = URL(m)
				con = url.openConnection() as HttpURLConnection
				con.requestMethod = "GET"
				con.connect()
				if (con.responseCode == HttpURLConnection.HTTP_OK) {
					`is` = BufferedInputStream(con.getInputStream())
					val origin_file = path
					// The timestamp suffix keeps a partial download off the final path until the
					// move succeeds.
					val temp_path = origin_file + "_" + System.currentTimeMillis()
					val local_file: File = File(temp_path)
					if (local_file.exists()) {
						// local-file already exists, delete it first
						local_file.delete()
					}
					if (!local_file.exists()) {
						// local-file doesn't exists, try to create it.
						val parent: File? = local_file.getParentFile()
						if (parent != null && !parent.exists()) {
							// local-file's file-path doesn't exists, create it.
							parent.mkdirs()
						}
						local_file.createNewFile()
					}
					if (local_file.exists() == false) {
						// local-file created failure!
						Logger2.warning("HttpUrlDownloader", "local file created failure!")
						// The finally block still closes the streams and disconnects on this early
						// return.
						return null
					}
					fos = FileOutputStream(local_file)
					val buf = ByteArray(1024)
					var read_len: Int
					while (`is`.read(buf).also { read_len = it } != -1) {
						fos.write(buf, 0, read_len)
					}
					fos.flush()
					if (local_file.exists() && local_file.length() > 0) {
						// download file successfully, rename the cache-file to local-file

						result = FileUtils.moveFile(temp_path, origin_file)
						if (result) {
							ret = origin_file
							Logger2.info("HttpUrlDownloader", "download file successfully, path: " + ret)
						} else {
							local_file.delete()
							Logger2.warning("HttpUrlDownloader", "download file successfully, but rename it failure, path: " + local_file.absolutePath)
						}
					} else {
						// download file failure.
						local_file.delete()
						Logger2.warning("HttpUrlDownloader", "download file failure!")
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			} finally {
				FileUtils.closeQuietly(fos)
				FileUtils.closeQuietly(`is`)
				con?.disconnect()
			}
		} else {

			// With no URL, or no path, this branch sets result without writing a file. The cache
			// path is returned even though it may not exist, or null when no path was built.
			result = true
		}
	}

	if (result) {

		ret = path
	}
	return ret
}
