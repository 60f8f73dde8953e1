/*
 * Uploads a local file as one multipart request. The auth parameters and target fields become
 * text/plain parts, and the file becomes the cloud_file part. The errno is returned together with
 * the upload_cloud_file body item.
 */
package unnamed

import org.greenrobot.eventbus.EventBus

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.weldabex.api.AppPreferences
import org.weldabex.api.model.json.APIResult

internal suspend fun WowServerIF.uploadWpsCloudFileBody(
	targetId: String,
	isGroup: Boolean,
	isPublic: Boolean,
	pathName: String,
	viewerFileName: String?
): APIResult<*> {
	val params = HashMap<String, RequestBody>()
	val mediaType = "text/plain".toMediaType()
	// A null result from buildAuthParams adds no auth fields. Later puts overwrite any auth entry
	// with the same key.
	this@uploadWpsCloudFileBody.buildAuthParams()?.entries?.forEach { parameters ->
		val requestBody = parameters.value.toRequestBody(mediaType)
		params.put(parameters.key, requestBody)
	}

	params.put(
		"target_id",
		targetId.toRequestBody(mediaType)
	)

	params.put(
		"is_group",
		(if (isGroup) 1 else 0).toString().toRequestBody(mediaType)
	)


	params.put(
		"permission",
		(if (isPublic) "1" else "2").toRequestBody(mediaType)
	)

	val file = File(pathName)
	val fileName = viewerFileName ?: file.getName()
	val ext = "multipart/form-data".toMediaType()
	val put = file.asRequestBody(ext)
	val initData = RetrofitUtil.createBizApi(true).uploadCloudFileMultipart(
		params,
		MultipartBody.Part.createFormData(
			"cloud_file",
			fileName,
			put
		)
	)
	// 9008: WPS authorization is no longer valid
	if (initData.errno == 9008) {
		// The result is still returned below with errno 9008, after online mode is reset and the
		// refresh event is posted.
		AppPreferences.setWpsOnlineMode(0)
		EventBus.getDefault().post(WpsAuthRefreshedEvent())
	}

	return APIResult(
		initData.errno,
		initData.getBodyItem("upload_cloud_file")
	)
}
