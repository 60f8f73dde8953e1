/*
 * Upload result for a WPS cloud file, parsed by Gson; identity rests on the file id alone, so two
 * results with the same non-blank id are equal whatever their other fields hold.
 */
package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

class UploadWpsCloudFile {
    @SerializedName("file_id")
    private var wpsFileId: String? = null // 文件id
    @SerializedName("file_origin_name")
    private var wpsFileOriginName: String? = null //上传文件的名称
    @SerializedName("file_size")
    private var wpsFileSizeKB: String? = null //文件大小 KB大小 字节/1024=KB
    @SerializedName("file_extension")
    private var wpsFileExt: String? = null //文件后缀
    @SerializedName("file_sha1")
    private var wpsFileSha1: String? = null //文件sha1值
    @SerializedName("file_name")
    private var wpsFileName: String? = null //处理后的wps文件名

    fun getWpsFileId() = wpsFileId
    fun getWpsFileOriginName() = wpsFileOriginName
    fun getWpsFileSizeKB() = wpsFileSizeKB
    fun getWpsFileSha1() = wpsFileSha1
    fun getWpsFileName() = wpsFileName


    /**
     * A null or blank id never equals anything, including the same object.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is UploadWpsCloudFile) {
            !wpsFileId.isNullOrBlank() && wpsFileId == other.wpsFileId
        } else
            false
    }

    private var hashCode = 0
    /**
     * Hash of the id, cached after the first call; a null id gives zero and is recomputed on each
     * call.
     */
    override fun hashCode(): Int {
        if (hashCode != 0) return hashCode
        hashCode = if (wpsFileId != null) wpsFileId.hashCode() else 0
        return hashCode
    }
}
