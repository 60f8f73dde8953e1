/*
 * Declares the client side of a JSON-over-HTTP service as a Retrofit interface, where each method
 * maps one server action to an HTTP POST. Apart from one multipart upload, each method
 * form-encodes its arguments. The caller's base map is written first as a field map, and each
 * keyed parameter follows as its own field, in parameter order. There are three return styles.
 * Plain functions return a Call of the raw ResponseBody, which the caller must execute or enqueue
 * and then parse. Suspend functions return either an APIResult already converted by the Retrofit
 * converter, or a Response of the raw body so the caller can check the status code.
 */
package unnamed

import java.util.ArrayList
import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody as PE0
import okhttp3.ResponseBody as EF0
import retrofit2.Call as cj
import retrofit2.Response as DF0
import retrofit2.http.Field as OO
import retrofit2.http.FieldMap as SO
import retrofit2.http.FormUrlEncoded as vS
import retrofit2.http.Multipart as ul0
import retrofit2.http.POST as Hr0
import retrofit2.http.Part as Ds0
import retrofit2.http.PartMap as Es0

import org.weldabex.api.model.json.APIResult
import org.weldabex.api.model.json.ApprovalNotice
import org.weldabex.api.model.json.ApproveNoticeCount
import org.weldabex.api.model.json.EasUrl
import org.weldabex.api.model.json.IncomingReceipt
import org.weldabex.api.model.json.PendingApprovalsUnreadCount
import org.weldabex.api.model.json.UploadWpsCloudFile
import org.weldabex.api.model.json.WpsAuthorize
import org.weldabex.api.model.json.WpsCalendarUrl
import org.weldabex.api.model.json.WpsPreviewUrl

/**
 * Retrofit builds the implementation from these annotations alone, so changing a path or a field
 * key changes what the server receives, while renaming a Kotlin parameter changes nothing on the
 * wire. The paths have no leading slash, so each one resolves against the path of the Retrofit
 * base URL. For example, a base path ending in api/ turns logout into api/logout.
 */
interface ApiService {

    /**
     * Shares its path with getConsultantChatrooms. This variant sends consultant_chatroom_id and
     * never sends limit. The caller owns the returned raw body: reading it with string() closes
     * it, and otherwise it must be closed to release the connection.
     */
    @Hr0("get_consultant_chatrooms")
    @vS
    fun getConsultantChatroomById(
        @SO base: Map<String, String>,
        @OO("consultant_chatroom_id") consultantChatroomId: String
    ): cj<EF0>

    /**
     * The keyed fields are appended after the base entries, not merged with them. If base already
     * held a title or content key, that key would appear twice in the form body instead of being
     * replaced.
     */
    @Hr0("create_new_consultant_session")
    @vS
    fun createNewConsultantSession(
        @SO base: Map<String, String>,
        @OO("title") title: String,
        @OO("content") content: String
    ): cj<EF0>

    /**
     * chatUserName is sent under the key consultant_chatroom_id; the server only ever sees the
     * wire key. msgType is a String here, while buttonAnswer sends its type as a nullable Int.
     */
    @Hr0("send_message_to_consultant")
    @vS
    fun sendMessageToConsultant(
        @SO base: Map<String, String>,
        @OO("consultant_chatroom_id") chatUserName: String,
        @OO("message_type") msgType: String,
        @OO("message_content") messageContent: String
    ): cj<EF0>

    /**
     * Because limit is nullable, passing null makes Retrofit omit the field entirely. For example,
     * limit = 20 sends limit=20, while limit = null sends only the base entries.
     */
    @Hr0("get_consultant_chatrooms")
    @vS
    fun getConsultantChatrooms(
        @SO base: Map<String, String>,
        @OO("limit") limit: Int?
    ): cj<EF0>

    /**
     * button_type is the only nullable field, so a null msgType drops just that key. The four
     * String fields are always sent, even when empty.
     */
    @Hr0("button_answer")
    @vS
    fun buttonAnswer(
        @SO base: Map<String, String>,
        @OO("buddy_id") chatUserName: String,
        @OO("button_type") msgType: Int?,
        @OO("content") messageContent: String,
        @OO("event_id") eventId: String,
        @OO("item_id") itemId: String
    ): cj<EF0>

    /**
     * Retrofit converts the body before returning. A non-2xx status throws HttpException and a
     * network failure throws IOException, so callers must catch both. The star projection leaves
     * the payload type open, so callers get no typed access to it.
     */
    @Hr0("authorize_wps")
    @vS
    suspend fun authorizeWps(
        @SO base: Map<String, String>
    ): APIResult<*>

    /**
     * Nothing needs closing here, because the converter consumes the body before the WpsAuthorize
     * result is returned. The request carries only the base entries.
     */
    @Hr0("get_user_authorize")
    @vS
    suspend fun getUserAuthorize(
        @SO base: Map<String, String>
    ): APIResult<WpsAuthorize>

    /**
     * easId is a Long written as its decimal text. For example, 1234567890123 becomes
     * apply_id=1234567890123, with no grouping separators and no exponent.
     */
    @Hr0("get_eas_url")
    @vS
    suspend fun getEasUrl(
        @SO base: Map<String, String>,
        @OO("type") easType: String,
        @OO("apply_id") easId: Long
    ): APIResult<EasUrl>

    /**
     * Only base is sent, so the whole request content is whatever the caller put in that map.
     */
    @Hr0("get_wps_calendar_url")
    @vS
    suspend fun getWpsCalendarUrl(
        @SO base: Map<String, String>
    ): APIResult<WpsCalendarUrl>

    /**
     * msgUniqueKey travels under the plain key id. uploadCloudFile also uses id, for
     * originalMsgId, and so do the appointment methods, so the key alone does not show which kind
     * of identifier the server expects.
     */
    @Hr0("get_cloud_file_url")
    @vS
    suspend fun getCloudFileUrl(
        @SO base: Map<String, String>,
        @OO("id") msgUniqueKey: Long
    ): APIResult<WpsPreviewUrl>

    /**
     * Unlike the other cloud-file calls, this one is a plain Call, so the raw body must be parsed
     * by the caller. All five keyed fields have non-null types, so each request carries every key;
     * isGroup, wpsFileId and limit are written as decimal numbers.
     */
    @Hr0("get_cloud_file_list")
    @vS
    fun getCloudFileList(
        @SO base: Map<String, String>,
        @OO("keywords") keywords: String,
        @OO("is_group") isGroup: Int,
        @OO("target_id") targetUid: String,
        @OO("cloud_file_id") wpsFileId: Long,
        @OO("limit") limit: Int
    ): cj<EF0>

    /**
     * Both this method and sendMessageDcmBot key the request by buddy_id. This one sends nothing
     * beyond that field and base.
     */
    @Hr0("reset_keyword_dcm_bot")
    @vS
    fun resetKeywordDcmBot(
        @SO base: Map<String, String>,
        @OO("buddy_id") buddyId: String
    ): cj<EF0>

    /**
     * message is sent whole as one percent-encoded field, so its length is bounded only by what
     * the server accepts for a form body.
     */
    @Hr0("send_message_dcm_bot")
    @vS
    fun sendMessageDcmBot(
        @SO base: Map<String, String>,
        @OO("buddy_id") buddyId: String,
        @OO("message") message: String
    ): cj<EF0>

    /**
     * groupId is sent under the key group_name. Because it is nullable, a null value removes that
     * field, while member_count and is_group_name_changed are still sent.
     */
    @Hr0("create_temp_group_chat_room")
    @vS
    fun createTempGroupChatRoom(
        @SO base: Map<String, String>,
        @OO("group_name") groupId: String?,
        @OO("member_count") memberCount: Int,
        @OO("is_group_name_changed") isNameChanged: Int
    ): cj<EF0>

    /**
     * The target is chosen by the target_id plus is_group pair. getCloudFileList, uploadCloudFile,
     * getAlbumList, addAlbum and setPinStatusToChatroom use the same pair.
     */
    @Hr0("relay_message")
    @vS
    fun relayMessage(
        @SO base: Map<String, String>,
        @OO("scope") extScope: Int,
        @OO("target_id") targetId: String,
        @OO("is_group") isGroup: Int,
        @OO("message_content") messageContent: String
    ): cj<EF0>

    /**
     * Form-encoded twin of uploadCloudFileMultipart. Here the file is named only by the
     * s3_file_name string, so no file bytes travel in this request. The result type is the same
     * for both variants.
     */
    @Hr0("upload_cloud_file")
    @vS
    suspend fun uploadCloudFile(
        @SO base: Map<String, String>,
        @OO("id") originalMsgId: Long,
        @OO("target_id") targetId: String,
        @OO("is_group") isGroup: Int,
        @OO("source") fileSource: Int,
        @OO("s3_file_name") s3FileKey: String,
        @OO("permission") wpsPermission: Int
    ): APIResult<UploadWpsCloudFile>

    /**
     * Same action as uploadCloudFile, but the annotations differ. base is a HashMap of PE0 values
     * rather than String pairs, and the file travels as a MultipartBody.Part argument, so none of the keyed
     * fields of uploadCloudFile are declared here.
     */
    @Hr0("upload_cloud_file")
    @ul0
    suspend fun uploadCloudFileMultipart(
        @Es0 base: HashMap<String, PE0>,
        @Ds0 file: MultipartBody.Part
    ): APIResult<UploadWpsCloudFile>

    /**
     * Shares its path with getApproveNoticeListByEnd. This method sends start_id and the other
     * sends end_id, and neither sends both, so the caller picks which bound the server receives by
     * picking the method.
     */
    @Hr0("get_approve_notice_list")
    @vS
    suspend fun getApproveNoticeList(
        @SO base: Map<String, String>,
        @OO("start_id") maxNoticeId: String
    ): APIResult<List<ApprovalNotice>>

    /**
     * minNoticeId is sent as end_id, and the result is parsed into the same list type as
     * getApproveNoticeList.
     */
    @Hr0("get_approve_notice_list")
    @vS
    suspend fun getApproveNoticeListByEnd(
        @SO base: Map<String, String>,
        @OO("end_id") minNoticeId: String
    ): APIResult<List<ApprovalNotice>>

    /**
     * Uses the same result type as getApproveNoticeUnreadCount; only the path tells the two counts
     * apart.
     */
    @Hr0("get_approve_notice_count")
    @vS
    suspend fun getApproveNoticeCount(
        @SO base: Map<String, String>
    ): APIResult<ApproveNoticeCount>

    /**
     * The request carries only base; the converter fills the same ApproveNoticeCount shape as the
     * total count.
     */
    @Hr0("get_approve_notice_unread_count")
    @vS
    suspend fun getApproveNoticeUnreadCount(
        @SO base: Map<String, String>
    ): APIResult<ApproveNoticeCount>

    /**
     * The return type is non-null, so a response whose body converts to null, such as a 204, makes
     * Retrofit throw instead of returning null.
     */
    @Hr0("clear_approve_notice")
    @vS
    suspend fun clearApproveNotice(
        @SO base: Map<String, String>
    ): APIResult<Any>

    /**
     * timestamp is a Long written as its decimal text. The converter turns the body into a list of
     * IncomingReceipt.
     */
    @Hr0("get_last_read_message")
    @vS
    suspend fun getLastReadMessage(
        @SO base: Map<String, String>,
        @OO("timestamp") timestamp: Long
    ): APIResult<List<IncomingReceipt>>

    /**
     * Only base is sent. The result is converted to PendingApprovalsUnreadCount before the
     * function returns.
     */
    @Hr0("get_pending_approve_count")
    @vS
    suspend fun getPendingApproveCount(
        @SO base: Map<String, String>
    ): APIResult<PendingApprovalsUnreadCount>

    /**
     * This first Response-returning suspend function does not throw on HTTP error codes. On a
     * non-2xx status, body() is null and errorBody() holds the payload, so callers must check
     * isSuccessful. The raw body is not converted and must be closed after reading.
     * expirationInSeconds is sent as its decimal text, for example expire=86400.
     */
    @Hr0("create_ext_1on1_chat")
    @vS
    suspend fun createExt1on1Chat(
        @SO base: Map<String, String>,
        @OO("open_id") openId: String,
        @OO("scope") extScope: Int,
        @OO("ext_nickname") extName: String,
        @OO("code") linkCode: String,
        @OO("expire") expirationInSeconds: Long
    ): DF0<EF0>

    /**
     * All four keyed fields are non-null, so keyword is sent even when empty, and status, limit
     * and page are always present.
     */
    @Hr0("get_ext_user_list")
    @vS
    suspend fun getExtUserList(
        @SO base: Map<String, String>,
        @OO("status") status: Int,
        @OO("limit") limit: Int,
        @OO("page") page: Int,
        @OO("keyword") keyword: String
    ): DF0<EF0>

    /**
     * Sends only base and returns the raw Response, so the caller both checks the status and
     * parses the body.
     */
    @Hr0("get_external_user_id")
    @vS
    suspend fun getExternalUserId(
        @SO base: Map<String, String>
    ): DF0<EF0>

    /**
     * Shares its path with getExtInfoByExtUid. This one sends open_id and never ext_uid.
     */
    @Hr0("get_ext_info")
    @vS
    suspend fun getExtInfo(
        @SO base: Map<String, String>,
        @OO("open_id") openId: String
    ): DF0<EF0>

    /**
     * Sends ext_uid instead of open_id; every other part of the request is the same as getExtInfo.
     */
    @Hr0("get_ext_info")
    @vS
    suspend fun getExtInfoByExtUid(
        @SO base: Map<String, String>,
        @OO("ext_uid") extUid: String
    ): DF0<EF0>

    /**
     * timestamp is written as a decimal Long. Like the other Response-returning methods, HTTP
     * errors come back as a value and do not throw.
     */
    @Hr0("get_ext_status_update")
    @vS
    suspend fun getExtStatusUpdate(
        @SO base: Map<String, String>,
        @OO("timestamp") timestamp: Long
    ): DF0<EF0>

    /**
     * linkTid travels under tid, the same key used by updateNotifyRemind and deleteExtChatUrl.
     */
    @Hr0("update_ext_expired")
    @vS
    suspend fun updateExtExpired(
        @SO base: Map<String, String>,
        @OO("tid") linkTid: Long,
        @OO("expire") expirationInSeconds: Long
    ): DF0<EF0>

    /**
     * toNotify is an Int sent under is_notify. email is non-null, so it is always present in the
     * form.
     */
    @Hr0("update_notify_remind")
    @vS
    suspend fun updateNotifyRemind(
        @SO base: Map<String, String>,
        @OO("tid") linkTid: Long,
        @OO("is_notify") toNotify: Int,
        @OO("email") email: String
    ): DF0<EF0>

    /**
     * Only tid follows base, so deleting depends only on the caller's linkTid.
     */
    @Hr0("delete_ext_chat_url")
    @vS
    suspend fun deleteExtChatUrl(
        @SO base: Map<String, String>,
        @OO("tid") linkTid: Long
    ): DF0<EF0>

    /**
     * vcf is sent under card_id, the same key updateCardCollect fills from cardId.
     */
    @Hr0("get_card_collect_by_id")
    @vS
    suspend fun getCardCollectById(
        @SO base: Map<String, String>,
        @OO("card_id") vcf: String
    ): DF0<EF0>

    /**
     * Only base is sent; the raw body is returned for the caller to parse.
     */
    @Hr0("get_user_card_collect")
    @vS
    suspend fun getUserCardCollect(
        @SO base: Map<String, String>
    ): DF0<EF0>

    /**
     * card_id and status are both non-null and always sent.
     */
    @Hr0("update_card_collect")
    @vS
    suspend fun updateCardCollect(
        @SO base: Map<String, String>,
        @OO("card_id") cardId: String,
        @OO("status") status: Int
    ): DF0<EF0>

    /**
     * uniqueKey is sent as message_id. A Call can be executed or enqueued once only; a second
     * attempt throws IllegalStateException, so a retry needs clone().
     */
    @Hr0("recall_message")
    @vS
    fun recallMessage(
        @SO base: Map<String, String>,
        @OO("message_id") uniqueKey: Long
    ): cj<EF0>

    /**
     * uid is sent under user_id.
     */
    @Hr0("get_user_safety_area")
    @vS
    fun getUserSafetyArea(
        @SO base: Map<String, String>,
        @OO("user_id") uid: String
    ): cj<EF0>

    /**
     * replyCommentId is a non-null String, so reply_comment_id is always present, even when the
     * caller has no reply to name.
     */
    @Hr0("add_task_review")
    @vS
    fun addTaskReview(
        @SO base: Map<String, String>,
        @OO("task_id") taskId: Long,
        @OO("comment") comment: String,
        @OO("reply_comment_id") replyCommentId: String
    ): cj<EF0>

    /**
     * Only task_id follows base.
     */
    @Hr0("delete_task")
    @vS
    fun deleteTask(
        @SO base: Map<String, String>,
        @OO("task_id") taskId: Long
    ): cj<EF0>

    /**
     * Two field maps are written in parameter order, base first and then historyMap. A key present
     * in both is sent twice, not overwritten. Retrofit rejects a null key or value in either map
     * with IllegalArgumentException.
     */
    @Hr0("get_chat_history")
    @vS
    fun getChatHistory(
        @SO base: Map<String, String>,
        @SO historyMap: Map<String, String>
    ): cj<EF0>

    /**
     * lastTimestamp is a Long here, while getTaskInfo takes its last_timestamp as a String, so
     * callers format the two differently.
     */
    @Hr0("get_task_list")
    @vS
    fun getTaskList(
        @SO base: Map<String, String>,
        @OO("last_timestamp") lastTimestamp: Long
    ): cj<EF0>

    /**
     * limit is a String in this method, while most list calls use an Int. The caller's text
     * reaches the server unchanged.
     */
    @Hr0("get_completed_task_list")
    @vS
    fun getCompletedTaskList(
        @SO base: Map<String, String>,
        @OO("old_timestamp") oldTimestamp: Long,
        @OO("limit") limit: String
    ): cj<EF0>

    /**
     * last_timestamp is a String, so the caller decides its format. taskId is a Long written as
     * decimal text.
     */
    @Hr0("get_task_info")
    @vS
    fun getTaskInfo(
        @SO base: Map<String, String>,
        @OO("task_id") taskId: Long,
        @OO("last_timestamp") lastTimestamp: String
    ): cj<EF0>

    /**
     * Reports the device info and push tokens of the current user.
     */
    @Hr0("report_info")
    @vS
    fun reportInfo(
        @SO base: Map<String, String>,
        @OO("device_number") deviceNumber: String,
        @OO("app_ver") appVer: String,
        @OO("language") language: String,
        @OO("time_zone") timezone: Int,
        @OO("device_type") deviceType: String,
        @OO("push_token") fcmToken: String,
        @OO("mps_token") mpsToken: String
    ): cj<EF0>

    /**
     * Uses the same two-map pattern as getChatHistory: base entries first, then noticeMap. Keys
     * are not de-duplicated across the two maps.
     */
    @Hr0("set_notice_method")
    @vS
    fun setNoticeMethod(
        @SO base: Map<String, String>,
        @SO noticeMap: Map<String, String>
    ): cj<EF0>

    /**
     * Retrofit writes one merge_praise_timeline[] pair per element, in list order, with the
     * brackets percent-encoded. For example, [5, 9] gives two pairs. An empty list sends no pair
     * at all, so the server sees the key as absent.
     */
    @Hr0("get_message_notify")
    @vS
    fun getMessageNotify(
        @SO base: Map<String, String>,
        @OO("start_id") wowNoticeId: Long,
        @OO("merge_praise_timeline[]") mergedLikeTimelineIds: List<Long>
    ): cj<EF0>

    /**
     * Only base is sent; the raw body returns through a Call.
     */
    @Hr0("get_unread_notify_count")
    @vS
    fun getUnreadNotifyCount(
        @SO base: Map<String, String>
    ): cj<EF0>

    /**
     * clearType is a String under type and is always sent.
     */
    @Hr0("del_message_notify")
    @vS
    fun delMessageNotify(
        @SO base: Map<String, String>,
        @OO("type") clearType: String
    ): cj<EF0>

    /**
     * Sets the read-later status of moments.
     */
    @Hr0("set_moment_read_later")
    @vS
    fun setMomentReadLater(
        @SO base: Map<String, String>,
        @OO("moment_id[]") timelineIds: List<Long>,
        @OO("status") isReadLater: Int
    ): cj<EF0>

    /**
     * Returns the moments of a buddy.
     * @param tags list of tags to filter by.
     */
    @Hr0("get_moments_of_buddy")
    @vS
    fun getMomentsOfBuddy(
        @SO base: Map<String, String>,
        @OO("owner_id") ownerUid: String,
        @OO("with_review") withReview: Int,
        @OO("max_timestamp") timestamp: String,
        @OO("limit") count: String,
        @OO("tag[]") tags: List<Int>
    ): cj<EF0>

    /**
     * Returns the moments of a group.
     * @param tags list of tags to filter by.
     */
    @Hr0("get_moments_for_group")
    @vS
    fun getMomentsForGroup(
        @SO base: Map<String, String>,
        @OO("group_id") ownerUid: String,
        @OO("with_review") withReview: Int,
        @OO("is_first_time") isInit: Int,
        @OO("current_max_timestamp") timestampWithOffset: Long?,
        @OO("max_timestamp") timestamp: Long?,
        @OO("limit") count: String,
        @OO("tag[]") tags: List<Int>
    ): cj<EF0>

    /**
     * Returns the moments marked as read-later.
     * @param tags list of tags to filter by.
     */
    @Hr0("get_moment_read_later")
    @vS
    fun getMomentReadLater(
        @SO base: Map<String, String>,
        @OO("max_timestamp") timestamp: String,
        @OO("limit") limit: Int,
        @OO("tag[]") tags: List<Int>
    ): cj<EF0>

    /**
     * Only base is sent; the caller parses the raw body.
     */
    @Hr0("get_reviews_on_me")
    @vS
    fun getReviewsOnMe(
        @SO base: Map<String, String>
    ): cj<EF0>

    /**
     * The list allows nulls, and Retrofit skips null elements. For example, [3, null, 7] sends two
     * review_id_array[] pairs, for 3 and 7. An empty list sends none.
     */
    @Hr0("set_review_read")
    @vS
    fun setReviewRead(
        @SO base: Map<String, String>,
        @OO("review_id_array[]") reviewIds: ArrayList<Long?>
    ): cj<EF0>

    /**
     * Returns the feature settings of the company.
     */
    @Hr0("get_company_features_setting")
    @vS
    fun getCompanyFeaturesSetting(
        @SO base: Map<String, String>
    ): cj<EF0>

    /**
     * Only base is sent; the caller parses the raw body.
     */
    @Hr0("get_account_ptt_info")
    @vS
    fun getAccountPttInfo(
        @SO base: Map<String, String>
    ): cj<EF0>

    /**
     * A channel is named by channel_id plus is_group, the same pair sent by getPttHistory,
     * joinPttChannel and leavePttChannel.
     */
    @Hr0("get_ptt_channel_info")
    @vS
    fun getPttChannelInfo(
        @SO base: Map<String, String>,
        @OO("channel_id") channelId: String,
        @OO("is_group") isGroup: Int
    ): cj<EF0>

    /**
     * offset is a non-null Int, so it is always sent; the caller supplies the starting point for
     * each request.
     */
    @Hr0("get_ptt_history")
    @vS
    fun getPttHistory(
        @SO base: Map<String, String>,
        @OO("channel_id") channelId: String,
        @OO("offset") offset: Int,
        @OO("is_group") isGroup: Int
    ): cj<EF0>

    /**
     * Three String fields follow base, and all of them are sent even when empty.
     */
    @Hr0("send_ptt_message")
    @vS
    fun sendPttMessage(
        @SO base: Map<String, String>,
        @OO("channel_id") channelId: String,
        @OO("uid") uid: String,
        @OO("path_id") pathId: String
    ): cj<EF0>

    /**
     * Each channel id becomes its own channel_ids[] pair, in list order. An empty list leaves only
     * the base entries.
     */
    @Hr0("is_ptt_active_channel")
    @vS
    fun isPttActiveChannel(
        @SO base: Map<String, String>,
        @OO("channel_ids[]") channelIds: ArrayList<String>
    ): cj<EF0>

    /**
     * Sends exactly the same field set as leavePttChannel; only the path decides whether the user
     * joins or leaves.
     */
    @Hr0("join_ptt_channel")
    @vS
    fun joinPttChannel(
        @SO base: Map<String, String>,
        @OO("channel_id") channelId: String,
        @OO("uid") uid: String,
        @OO("is_group") isGroup: Int
    ): cj<EF0>

    /**
     * Mirrors joinPttChannel field for field, so a caller that swaps the two methods gets no error
     * from the client side.
     */
    @Hr0("leave_ptt_channel")
    @vS
    fun leavePttChannel(
        @SO base: Map<String, String>,
        @OO("channel_id") channelId: String,
        @OO("uid") uid: String,
        @OO("is_group") isGroup: Int
    ): cj<EF0>

    /**
     * Create a new moment, with rich-media contents.
     *
     * @param content         the message.
     * @param deptIds         ids of the departments the moment is shared with.
     */
    @Hr0("add_moment")
    @vS
    fun addMoment(
        @SO base: Map<String, String>,
        @OO("tag") tag: Int,
        @OO("text") content: String?,
        @OO("latitude") latitude: Double,
        @OO("longitude") longitude: Double,
        @OO("place") place: String?,
        @OO("deadline") deadline: Long,
        @OO("sharerange[]") deptIds: ArrayList<String>,
        @OO("multimedia_content_type[]") typeList: ArrayList<String>,
        @OO("multimedia_content_path[]") pathList: ArrayList<String>,
        @OO("multimedia_thumbnail_path[]") thumbPathList: ArrayList<String>,
        @OO("duration[]") durationList: ArrayList<Int?>,
        @OO("multimedia_content_name[]") nameList: ArrayList<String?>,
        @OO("multimedia_content_size[]") sizeList: ArrayList<String?>
    ): cj<EF0>

    /**
     * Update a moment object.
     */
    @Hr0("update_moment")
    @vS
    fun updateMoment(
        @SO base: Map<String, String>,
        @OO("moment_id") momentId: Long,
        @OO("tag") tag: Int,
        @OO("text") content: String?,
        @OO("latitude") latitude: Double,
        @OO("longitude") longitude: Double,
        @OO("place") place: String?,
        @OO("sharerange[]") deptIds: ArrayList<String>,
        @OO("multimedia") multimedia: String
    ): cj<EF0>


    /**
     * Returns the content of a single moment object.
     */
    @Hr0("get_single_moment")
    @vS
    fun getSingleMoment(
        @SO base: Map<String, String>,
        @OO("moment_id") momentId: Long,
        @OO("with_review") withReview: Int
    ): cj<EF0>

    /**
     * Returns the content of a single survey object.
     */
    @Hr0("get_single_survey")
    @vS
    fun getSingleSurvey(
        @SO base: Map<String, String>,
        @OO("moment_id") momentId: Long
    ): cj<EF0>


    /**
     * Delete a moment object.
     */
    @Hr0("delete_moment")
    @vS
    fun deleteMoment(
        @SO base: Map<String, String>,
        @OO("moment_id") momentId: Long
    ): cj<EF0>


    /**
     * Change the sharerange of a moment object.
     */
    @Hr0("set_moment_sharerange")
    @vS
    fun setMomentSharerange(
        @SO base: Map<String, String>,
        @OO("moment_id") momentId: Long,
        @OO("sharerange[]") deptIds: ArrayList<String>
    ): cj<EF0>

    /**
     * Put a review on a moment object.
     */
    @Hr0("review_moment")
    @vS
    fun reviewMoment(
        @SO base: Map<String, String>,
        @OO("moment_id") momentId: Long,
        @OO("comment_type") commentType: Int,
        @OO("comment") comment: String?,
        @OO("reply_to_review_id") replyToReviewId: Long
    ): cj<EF0>


    /**
     * Remove a review from a moment.
     */
    @Hr0("delete_moment_review")
    @vS
    fun deleteMomentReview(
        @SO base: Map<String, String>,
        @OO("moment_id") momentId: Long,
        @OO("review_id") reviewId: Long
    ): cj<EF0>


    /**
     * Searches moments by keywords.
     */
    @Hr0("moment_search")
    @vS
    fun momentSearch(
        @SO base: Map<String, String>,
        @OO("keywords") keywords: String?,
        @OO("tag[]") tags: List<Int?>?,
        @OO("limit") limit: String?,
        @OO("last_min_moment_id") lastMinMomentId: String?,
        @OO("with_review") withReview: Int
    ): cj<EF0>

    /**
     * Vote for a Survey.
     * @param momentId the numeric id of the moment object that contains this Survey object.
     * @param optionIds the option "id"s the user votes for.
     */
    @Hr0("vote_moment_survey")
    @vS
    fun voteSurvey(
        @SO base: Map<String, String>,
        @OO("moment_id") momentId: Long,
        @OO("with_detail_back") withDetail: Int,
        @OO("option_id[]") optionIds: ArrayList<Long?>?
    ): cj<EF0>

    /**
     * Create a new Survey object.
     * @param options the option "text"s the user provides.
     * @param nameList For each rich-media, its file name.
     */
    @Hr0("add_moment_survey")
    @vS
    fun createSurvey(
        @SO base: Map<String, String>,
        @OO("text") content: String?,
        @OO("latitude") latitude: Double,
        @OO("longitude") longitude: Double,
        @OO("place") place: String?,
        @OO("deadline") deadline: Long,
        @OO("allow_multichoice") allowMultichoice: Int,
        @OO("resurvey") allowVoteAgain: Int,
        @OO("with_detail_back") withDetailBack: Int,
        @OO("show_voted_detail") showVotedDetail: Int,
        @OO("sharerange[]") deptIds: ArrayList<String?>,
        @OO("option[]") options: ArrayList<String?>,
        @OO("multimedia_content_type[]") typeList: ArrayList<String>,
        @OO("multimedia_content_path[]") pathList: ArrayList<String?>,
        @OO("multimedia_thumbnail_path[]") thumbPathList: ArrayList<String?>,
        @OO("duration[]") durationList: ArrayList<Int?>,
        @OO("multimedia_content_name[]") nameList: ArrayList<String?>,
        @OO("multimedia_content_size[]") sizeList: ArrayList<String?>
    ): cj<EF0>

    /**
     * Returns the NG word list.
     */
    @Hr0("get_ngword_list")
    @vS
    fun getNgwordList(
        @SO base: Map<String, String>,
        @OO("timestamp") timestamp: Long
    ): cj<EF0>

    /**
     * Returns a list of favorite objects of the user.
     * @param keyword keywords to filter by.
     */
    @Hr0("get_fav_list")
    @vS
    fun getFavList(
        @SO base: Map<String, String>,
        @OO("is_share") isShare: Int,
        @OO("type") type: String,
        @OO("search_content") keyword: String,
        @OO("end_id") endId: Long
    ): cj<EF0>

    /**
     * favoriteId is sent under fav_id as decimal text.
     */
    @Hr0("get_fav_detail")
    @vS
    fun getFavDetail(
        @SO base: Map<String, String>,
        @OO("fav_id") favoriteId: Long
    ): cj<EF0>

    /**
     * Create a list of favorite objects from some existing messages.
     *
     * @param uniqueKeys unique keys of the messages.
     */
    @Hr0("add_fav")
    @vS
    fun addFav(
        @SO base: Map<String, String>,
        @OO("msg_id[]") uniqueKeys: List<Long>
    ): cj<EF0>

    /**
     * Delete one or more favorite objects of the current user.
     * @param uniqueKeys ids of the favorites list entries.
     */
    @Hr0("delete_fav")
    @vS
    fun deleteFav(
        @SO base: Map<String, String>,
        @OO("fav_id[]") uniqueKeys: List<Long>
    ): cj<EF0>

    /**
     * Only timestamp follows base.
     */
    @Hr0("get_message_receipt")
    @vS
    fun getMessageReceipt(
        @SO base: Map<String, String>,
        @OO("timestamp") timestamp: Long
    ): cj<EF0>

    /**
     * The three arrays are written key by key, not element by element. For example, uids [a, b],
     * isGroups [0, 1] and msgIds [10, 20] give from_uid[] a, b, then is_group[] 0, 1, then
     * message_id[] 10, 20. Matching entries line up only if the lists have equal sizes and the
     * same order, and nothing here checks that.
     */
    @Hr0("set_message_receipt")
    @vS
    fun setMessageReceipt(
        @SO base: Map<String, String>,
        @OO("from_uid[]") uids: ArrayList<String>,
        @OO("is_group[]") isGroups: ArrayList<Int>,
        @OO("message_id[]") msgIds: ArrayList<Long>
    ): cj<EF0>

    /**
     * targetUid travels under from_uid and msgId under id.
     */
    @Hr0("set_message_all_read")
    @vS
    fun setMessageAllRead(
        @SO base: Map<String, String>,
        @OO("from_uid") targetUid: String,
        @OO("id") msgId: Long
    ): cj<EF0>

    /**
     * uniqueKey is sent as message_id, together with a decimal timestamp.
     */
    @Hr0("get_receipt_user")
    @vS
    fun getReceiptUser(
        @SO base: Map<String, String>,
        @OO("message_id") uniqueKey: Long,
        @OO("timestamp") timestamp: Long
    ): cj<EF0>

    /**
     * Only base is sent; the caller parses the server time from the raw body.
     */
    @Hr0("get_server_utc_timestamp")
    @vS
    fun getServerUtcTimestamp(
        @SO base: Map<String, String>
    ): cj<EF0>

    /**
     * extScope is an Int under scope, the same key relayMessage and createExt1on1Chat use.
     */
    @Hr0("send_message_buddy")
    @vS
    fun sendMessageBuddy(
        @SO base: Map<String, String>,
        @OO("buddy_id") chatUserName: String,
        @OO("message_type") msgType: String,
        @OO("message_content") messageContent: String,
        @OO("scope") extScope: Int
    ): cj<EF0>

    /**
     * at_uid[] and at_gid[] each become one pair per element. An empty list adds nothing for that
     * key, so a message with no mentions carries only group_id, message_type and message_content.
     */
    @Hr0("send_message_group")
    @vS
    fun sendMessageGroup(
        @SO base: Map<String, String>,
        @OO("group_id") chatUserName: String,
        @OO("message_type") msgType: String,
        @OO("message_content") messageContent: String,
        @OO("at_uid[]") replayUids: List<String>,
        @OO("at_gid[]") replayDeptIds: List<String>
    ): cj<EF0>

    /**
     * Like sendMessageGroup, except there is no at_gid[] list; mentions can only name users here.
     */
    @Hr0("send_album_message_group")
    @vS
    fun sendAlbumMessageGroup(
        @SO base: Map<String, String>,
        @OO("group_id") chatTarget: String,
        @OO("message_type") msgType: String,
        @OO("message_content") msgContent: String,
        @OO("at_uid[]") replayUids: List<String>
    ): cj<EF0>

    /**
     * The buddy counterpart of sendAlbumMessageGroup, with no mention lists.
     */
    @Hr0("send_album_message_buddy")
    @vS
    fun sendAlbumMessageBuddy(
        @SO base: Map<String, String>,
        @OO("buddy_id") chatTarget: String,
        @OO("message_type") msgType: String,
        @OO("message_content") msgContent: String
    ): cj<EF0>

    /**
     * Sends the same field set as sendMessageToConsultant under different keys; chatUserName goes
     * under buddy_id here.
     */
    @Hr0("send_bot_message")
    @vS
    fun sendBotMessage(
        @SO base: Map<String, String>,
        @OO("buddy_id") chatUserName: String,
        @OO("message_type") msgType: String,
        @OO("message_content") messageContent: String
    ): cj<EF0>

    /**
     * The two lists are written as separate repeated keys, and a null timestamp drops that field.
     * So calling with two empty lists and a null timestamp sends only base.
     */
    @Hr0("get_reactions")
    @vS
    fun getReactions(
        @SO base: Map<String, String>,
        @OO("msg_content_id_list[]") ids: ArrayList<Long>,
        @OO("chat_id_list[]") cids: ArrayList<Long>,
        @OO("timestamp") timestamp: Long?
    ): cj<EF0>

    /**
     * Shares its path with addReaction but never sends msg_content_id. A null cid is omitted,
     * which would leave only type.
     */
    @Hr0("add_reaction")
    @vS
    fun addChatReaction(
        @SO base: Map<String, String>,
        @OO("chat_id") cid: Long?,
        @OO("type") type: String
    ): cj<EF0>

    /**
     * Both ids are nullable and are omitted when null. addReaction(null, cid, type) therefore
     * produces the same form as addChatReaction(cid, type).
     */
    @Hr0("add_reaction")
    @vS
    fun addReaction(
        @SO base: Map<String, String>,
        @OO("msg_content_id") id: Long?,
        @OO("chat_id") cid: Long?,
        @OO("type") type: String
    ): cj<EF0>

    /**
     * Either id may be null, and a null id drops its field, so the request can carry one id, both
     * or neither.
     */
    @Hr0("cancel_reaction")
    @vS
    fun cancelReaction(
        @SO base: Map<String, String>,
        @OO("msg_content_id") id: Long?,
        @OO("reaction_id") reactionId: Long?
    ): cj<EF0>

    /**
     * groupIds is sent under video_member[], one pair per element. isVideo is an Int written as
     * decimal text.
     */
    @Hr0("start_group_call")
    @vS
    fun startGroupCall(
        @SO base: Map<String, String>,
        @OO("group_id") groupId: String,
        @OO("message_id") messageId: Long,
        @OO("channel_id") channelId: String,
        @OO("is_video") isVideo: Int,
        @OO("video_member[]") groupIds: ArrayList<String>
    ): cj<EF0>

    /**
     * Join ongoing vcall.
     */
    @Hr0("join_group_call")
    @vS
    fun joinGroupCall(
        @SO base: Map<String, String>,
        @OO("group_id") groupId: String,
        @OO("message_id") messageId: Long
    ): cj<EF0>

    /**
     * Sends is_out, a field that end1on1Call does not have; duration, isAbort and isOut are always
     * present.
     */
    @Hr0("end_group_call")
    @vS
    fun endGroupCall(
        @SO base: Map<String, String>,
        @OO("message_id") messageId: Long,
        @OO("duration") duration: Int,
        @OO("is_abort") isAbort: Int,
        @OO("is_out") isOut: Int
    ): cj<EF0>

    /**
     * Starts a 1-on-1 call.
     */
    @Hr0("start_1on1_call")
    @vS
    fun start1on1Call(
        @SO base: Map<String, String>,
        @OO("target_uid") targetUid: String,
        @OO("channel_id") channelId: String,
        @OO("message_id") msgId: String,
        @OO("is_video") isVideo: Int
    ): cj<EF0>

    /**
     * The message id and the channel id are both required and always sent.
     */
    @Hr0("join_1on1_call")
    @vS
    fun join1on1Call(
        @SO base: Map<String, String>,
        @OO("message_id") messageId: Long,
        @OO("channel_id") channelId: String
    ): cj<EF0>

    /**
     * Unlike endGroupCall there is no is_out field, and messageId alone identifies the call.
     */
    @Hr0("end_1on1_call")
    @vS
    fun end1on1Call(
        @SO base: Map<String, String>,
        @OO("message_id") messageId: Long,
        @OO("duration") duration: Int,
        @OO("is_abort") isAbort: Int
    ): cj<EF0>

    /**
     * msgId and groupId are both sent; the key is message_id, not msg_id.
     */
    @Hr0("get_call_status")
    @vS
    fun getCallStatus(
        @SO base: Map<String, String>,
        @OO("message_id") msgId: Long,
        @OO("group_id") groupId: String
    ): cj<EF0>

    /**
     * Members are sent under buddy_id[] here, while removeBuddyFromGroup uses member_id[].
     */
    @Hr0("add_group_member")
    @vS
    fun addGroupMember(
        @SO base: Map<String, String>,
        @OO("group_id") groupId: String,
        @OO("buddy_id[]") memberIds: ArrayList<String>
    ): cj<EF0>

    /**
     * Each id becomes a member_id[] pair. An empty list sends only group_id.
     */
    @Hr0("remove_buddy_from_group")
    @vS
    fun removeBuddyFromGroup(
        @SO base: Map<String, String>,
        @OO("group_id") groupId: String,
        @OO("member_id[]") memberIds: ArrayList<String>
    ): cj<EF0>

    /**
     * Only group_id follows base.
     */
    @Hr0("disband_group")
    @vS
    fun disbandGroup(
        @SO base: Map<String, String>,
        @OO("group_id") groupId: String
    ): cj<EF0>

    /**
     * Sends the same single field as disbandGroup; the path alone decides the action.
     */
    @Hr0("leave_group_chat_room")
    @vS
    fun leaveGroupChatRoom(
        @SO base: Map<String, String>,
        @OO("group_id") groupId: String
    ): cj<EF0>

    /**
     * Invite user to a group call.
     * @param messageId id of the call message.
     * @param newMemberIds list of uuids that are recently added to the call.
     */
    @Hr0("invite_member_into_vcall")
    @vS
    fun inviteMemberIntoVcall(
        @SO base: Map<String, String>,
        @OO("message_id") messageId: Long,
        @OO("new_video_member[]") newMemberIds: ArrayList<String>
    ): cj<EF0>

    /**
     * Call members into a group call again.
     * @param messageId id of the call message.
     * @param memberIds list of uuids of the members to call.
     */
    @Hr0("re_call_member_into_vcall")
    @vS
    fun reCallMemberIntoVcall(
        @SO base: Map<String, String>,
        @OO("message_id") messageId: Long,
        @OO("video_member[]") memberIds: ArrayList<String>
    ): cj<EF0>

    /**
     * The three member-list call methods differ only in their array key: new_video_member[] for
     * invite, video_member[] for re-call, and remove_video_member[] here.
     */
    @Hr0("remove_member_from_vcall")
    @vS
    fun removeMemberFromVcall(
        @SO base: Map<String, String>,
        @OO("message_id") messageId: Long,
        @OO("remove_video_member[]") memberIds: ArrayList<String>
    ): cj<EF0>

    /**
     * Update a chatroom's info.
     */
    @Hr0("update_group_info")
    @vS
    fun updateGroupInfo(
        @SO base: Map<String, String>,
        @OO("group_id") groupId: String,
        @OO("name") name: String,
        @OO("notice") isShowNotice: String
    ): cj<EF0>

    /**
     * ownerId is sent under owner_id together with group_id.
     */
    @Hr0("update_group_owner")
    @vS
    fun updateGroupOwner(
        @SO base: Map<String, String>,
        @OO("group_id") groupId: String,
        @OO("owner_id") ownerId: String
    ): cj<EF0>

    /**
     * Update a chatroom's avatar.
     * @param s3FileName file name in S3 storage of the new group avatar.
     * @param s3ThumbName file name in S3 storage of the thumbnail of
     * the new group avatar.
     * @param s3FileExtension file extension of the avatar.
     */
    @Hr0("update_group_photo")
    @vS
    fun updateGroupPhoto(
        @SO base: Map<String, String>,
        @OO("group_id") groupId: String,
        @OO("s3_file_name") s3FileName: String,
        @OO("s3_thumbnail_name") s3ThumbName: String,
        @OO("s3_file_extension") s3FileExtension: String
    ): cj<EF0>

    /**
     * Only group_id follows base.
     */
    @Hr0("get_group_info")
    @vS
    fun getGroupInfo(
        @SO base: Map<String, String>,
        @OO("group_id") groupId: String
    ): cj<EF0>

    /**
     * companyId is sent under corp_id, the key getCompanyStructure and getCompanyProfile also use.
     */
    @Hr0("get_all_groups_in_corp")
    @vS
    fun getAllGroupsInCorp(
        @SO base: Map<String, String>,
        @OO("corp_id") companyId: String
    ): cj<EF0>

    /**
     * Get the profile of a certain user.
     */
    @Hr0("get_buddy")
    @vS
    fun getBuddy(
        @SO base: Map<String, String>,
        @OO("buddy_id") buddyId: String
    ): cj<EF0>

    /**
     * Only group_id follows base.
     */
    @Hr0("get_group_members")
    @vS
    fun getGroupMembers(
        @SO base: Map<String, String>,
        @OO("group_id") groupId: String
    ): cj<EF0>

    /**
     * onlyTemp is an Int written as decimal text and is always present.
     */
    @Hr0("get_my_groups")
    @vS
    fun getMyGroups(
        @SO base: Map<String, String>,
        @OO("only_temp") onlyTemp: Int
    ): cj<EF0>

    /**
     * Only base is sent; the raw body returns through a Call.
     */
    @Hr0("get_authorize_token")
    @vS
    fun getAuthorizeToken(
        @SO base: Map<String, String>
    ): cj<EF0>

    /**
     * Only base is sent; the caller parses the client list from the raw body.
     */
    @Hr0("get_online_client")
    @vS
    fun getOnlineClient(
        @SO base: Map<String, String>
    ): cj<EF0>

    /**
     * Only base is sent; the temporary token is read by the caller from the raw body.
     */
    @Hr0("get_s3_temporary_token")
    @vS
    fun getS3TemporaryToken(
        @SO base: Map<String, String>
    ): cj<EF0>

    /**
     * Check new messages.
     * @param md5Mac the MAC address of the device in MD5 hash hex format.
     * @param msgId min message id to look for.
     * @param limit the block size.
     */
    @Hr0("get_offline_message")
    @vS
    fun getOfflineMessage(
        @SO base: Map<String, String>,
        @OO("mac") md5Mac: String,
        @OO("message_id") msgId: Long,
        @OO("limit") limit: Int,
        @OO("wow_key") hasWeldaBexKey: String
    ): cj<EF0>

    /**
     * msgId is sent as start_id and count as limit.
     */
    @Hr0("get_latest_chat_target")
    @vS
    fun getLatestChatTarget(
        @SO base: Map<String, String>,
        @OO("start_id") msgId: Long,
        @OO("limit") count: Int
    ): cj<EF0>

    /**
     * Sends page and order but no limit, unlike searchCloudMessage. The three id lists each add
     * one pair per element, or nothing when empty.
     */
    @Hr0("search_message_target")
    @vS
    fun searchMessageTarget(
        @SO base: Map<String, String>,
        @OO("keywords") keywords: String,
        @OO("target_uid[]") targetUids: List<String>,
        @OO("target_gid[]") targetGroupIds: List<String>,
        @OO("sender[]") senderIds: List<String>,
        @OO("start_time") startTime: Long,
        @OO("end_time") endTime: Long,
        @OO("is_highlight") isHighLight: Int,
        @OO("page") page: Int,
        @OO("order") order: String
    ): cj<EF0>

    /**
     * Same filters as searchMessageTarget, plus limit, with order written before page. All scalar
     * fields are non-null and always sent.
     */
    @Hr0("search_cloud_message")
    @vS
    fun searchCloudMessage(
        @SO base: Map<String, String>,
        @OO("keywords") keywords: String,
        @OO("target_uid[]") targetUids: List<String>,
        @OO("target_gid[]") targetGroupIds: List<String>,
        @OO("sender[]") senderIds: List<String>,
        @OO("start_time") startTime: Long,
        @OO("end_time") endTime: Long,
        @OO("is_highlight") isHighLight: Int,
        @OO("order") order: String,
        @OO("page") page: Int,
        @OO("limit") limit: Int
    ): cj<EF0>

    /**
     * All four fields are non-null, so keyword is sent even when empty.
     */
    @Hr0("search_files")
    @vS
    fun searchFiles(
        @SO base: Map<String, String>,
        @OO("to_uid") toUid: String,
        @OO("timestamp") timestamp: Long,
        @OO("limit") limit: Int,
        @OO("keyword") keyword: String
    ): cj<EF0>

    /**
     * order is sent under order_by; searchFiles has no such field.
     */
    @Hr0("get_files_history")
    @vS
    fun getFilesHistory(
        @SO base: Map<String, String>,
        @OO("to_uid") toUid: String,
        @OO("timestamp") timestamp: Long,
        @OO("limit") limit: Int,
        @OO("type") type: String,
        @OO("order_by") order: String
    ): cj<EF0>

    /**
     * Shares its path with getMessageInfo. Here message_id[] is a single String, so exactly one
     * pair is sent, alongside group_id and is_temp.
     */
    @Hr0("get_message_info")
    @vS
    fun getGroupMessageInfo(
        @SO base: Map<String, String>,
        @OO("group_id") groupId: String,
        @OO("is_temp") isTempGroup: String,
        @OO("message_id[]") msgUniqueKey: String
    ): cj<EF0>

    /**
     * Writes one message_id[] pair per list element and sends no group fields. An empty list
     * leaves only base.
     */
    @Hr0("get_message_info")
    @vS
    fun getMessageInfo(
        @SO base: Map<String, String>,
        @OO("message_id[]") msgIds: List<String>
    ): cj<EF0>

    /**
     * The caller must already have serialized fileInfosJson. It is sent as one percent-encoded
     * field and is not parsed by Retrofit.
     */
    @Hr0("check_relay_upload_file")
    @vS
    fun checkRelayUploadFile(
        @SO base: Map<String, String>,
        @OO("relay_file_info") fileInfosJson: String
    ): cj<EF0>

    /**
     * fileInfo is likewise a ready-made string sent whole under file_info.
     */
    @Hr0("check_upload_file")
    @vS
    fun checkUploadFile(
        @SO base: Map<String, String>,
        @OO("file_info") fileInfo: String
    ): cj<EF0>

    /**
     * containsBuiltIn is an Int under wow_package; packageId is a String here, while the later
     * stamp methods take an Int.
     */
    @Hr0("get_stamp_package_info")
    @vS
    fun getStampPackageInfo(
        @SO base: Map<String, String>,
        @OO("wow_package") containsBuiltIn: Int,
        @OO("package_id") packageId: String
    ): cj<EF0>

    /**
     * Sends the same two keys as getStampPackageInfo with the same types; only the path differs.
     */
    @Hr0("get_stamp_image_info")
    @vS
    fun getStampImageInfo(
        @SO base: Map<String, String>,
        @OO("wow_package") containsBuiltIn: Int,
        @OO("package_id") packId: String
    ): cj<EF0>

    /**
     * Each id becomes its own package_id[] pair, in list order.
     */
    @Hr0("view_stamp_package")
    @vS
    fun viewStampPackage(
        @SO base: Map<String, String>,
        @OO("package_id[]") packIds: List<Int>
    ): cj<EF0>

    /**
     * Retrofit keeps list order, so the order of package_id[] pairs the server receives is exactly
     * the caller's list order.
     */
    @Hr0("sort_stamp_package")
    @vS
    fun sortStampPackage(
        @SO base: Map<String, String>,
        @OO("package_id[]") packIds: ArrayList<Int>
    ): cj<EF0>

    /**
     * isShown is sent under package_display as decimal text.
     */
    @Hr0("display_stamp_package")
    @vS
    fun displayStampPackage(
        @SO base: Map<String, String>,
        @OO("package_id") packId: Int,
        @OO("package_display") isShown: Int
    ): cj<EF0>

    /**
     * A single package_id follows base.
     */
    @Hr0("report_downloaded_stamp_package")
    @vS
    fun reportDownloadedStampPackage(
        @SO base: Map<String, String>,
        @OO("package_id") packId: Int
    ): cj<EF0>

    /**
     * The chat is chosen by the target_id plus is_group pair, and limit is always present.
     */
    @Hr0("get_album_list")
    @vS
    fun getAlbumList(
        @SO base: Map<String, String>,
        @OO("target_id") chatTarget: String,
        @OO("is_group") isGroup: Int,
        @OO("limit") limit: Int
    ): cj<EF0>

    /**
     * albumId is nullable, and a null value omits album_id, leaving only base.
     */
    @Hr0("get_album_info")
    @vS
    fun getAlbumInfo(
        @SO base: Map<String, String>,
        @OO("album_id") albumId: Long?
    ): cj<EF0>

    /**
     * name, target_id and is_group are all non-null and always sent.
     */
    @Hr0("add_album")
    @vS
    fun addAlbum(
        @SO base: Map<String, String>,
        @OO("name") name: String,
        @OO("target_id") chatTarget: String,
        @OO("is_group") isGroup: Int
    ): cj<EF0>

    /**
     * A null albumId drops album_id, while new_name is still sent.
     */
    @Hr0("rename_album")
    @vS
    fun renameAlbum(
        @SO base: Map<String, String>,
        @OO("album_id") albumId: Long?,
        @OO("new_name") newName: String
    ): cj<EF0>

    /**
     * A null albumId leaves a request carrying only base.
     */
    @Hr0("remove_album")
    @vS
    fun removeAlbum(
        @SO base: Map<String, String>,
        @OO("album_id") albumId: Long?
    ): cj<EF0>

    /**
     * Two separate limits are sent, one per report group.
     */
    @Hr0("get_top_report_list")
    @vS
    fun getTopReportList(
        @SO base: Map<String, String>,
        @OO("my_report_limit") myReportLimit: Int,
        @OO("unconfirmed_report_limit") unconfirmedReportLimit: Int
    ): cj<EF0>

    /**
     * A null albumId is omitted, while page and limit are always present.
     */
    @Hr0("get_photo_list")
    @vS
    fun getPhotoList(
        @SO base: Map<String, String>,
        @OO("album_id") albumId: Long?,
        @OO("page") page: Int,
        @OO("limit") limit: Int
    ): cj<EF0>

    /**
     * Uses the same field set as getPhotoList, under a different path.
     */
    @Hr0("get_album_operation_log")
    @vS
    fun getAlbumOperationLog(
        @SO base: Map<String, String>,
        @OO("album_id") albumId: Long?,
        @OO("page") page: Int,
        @OO("limit") limit: Int
    ): cj<EF0>

    /**
     * fileName and thumbnailName go under the s3_ keys that updateGroupPhoto also uses. isLog is
     * sent as decimal text.
     */
    @Hr0("add_photo")
    @vS
    fun addPhoto(
        @SO base: Map<String, String>,
        @OO("album_id") albumId: Long?,
        @OO("name") name: String,
        @OO("s3_file_name") fileName: String,
        @OO("s3_thumbnail_name") thumbnailName: String,
        @OO("is_log") isLog: Int
    ): cj<EF0>

    /**
     * Only photo_id follows base.
     */
    @Hr0("remove_photo")
    @vS
    fun removePhoto(
        @SO base: Map<String, String>,
        @OO("photo_id") photoId: Long
    ): cj<EF0>

    /**
     * reset is a String, so the caller chooses its text.
     */
    @Hr0("update_my_upload_photo_timestamp")
    @vS
    fun updateMyUploadPhotoTimestamp(
        @SO base: Map<String, String>,
        @OO("reset") reset: String
    ): cj<EF0>

    /**
     * Shares its path with createKotTimeRecordWithLocation and sends no coordinates.
     */
    @Hr0("create_kot_time_record")
    @vS
    fun createKotTimeRecord(
        @SO base: Map<String, String>,
        @OO("action_type") actionType: Int
    ): cj<EF0>

    /**
     * Sends latitude and longitude as caller-formatted Strings. addMoment and createSurvey send
     * Doubles, which Kotlin formats, so a value like 0.0001 becomes 1.0E-4 there.
     */
    @Hr0("create_kot_time_record")
    @vS
    fun createKotTimeRecordWithLocation(
        @SO base: Map<String, String>,
        @OO("action_type") actionType: Int,
        @OO("latitude") latitude: String,
        @OO("longitude") longitude: String
    ): cj<EF0>

    /**
     * date is a String, so its format is up to the caller.
     */
    @Hr0("get_kot_work_situation_monthly")
    @vS
    fun getKotWorkSituationMonthly(
        @SO base: Map<String, String>,
        @OO("date") date: String
    ): cj<EF0>

    /**
     * fromId is a String under from_id.
     */
    @Hr0("get_kot_operation_history")
    @vS
    fun getKotOperationHistory(
        @SO base: Map<String, String>,
        @OO("from_id") fromId: String
    ): cj<EF0>

    /**
     * The five note methods each send a single note_info string; only the path selects the
     * operation.
     */
    @Hr0("get_note_info")
    @vS
    fun getNoteInfo(
        @SO base: Map<String, String>,
        @OO("note_info") noteInfo: String
    ): cj<EF0>

    /**
     * note_info carries the whole note payload as one field.
     */
    @Hr0("create_note")
    @vS
    fun createNote(
        @SO base: Map<String, String>,
        @OO("note_info") noteInfo: String
    ): cj<EF0>

    /**
     * Sends the same single field as the other note calls.
     */
    @Hr0("get_notes")
    @vS
    fun getNotes(
        @SO base: Map<String, String>,
        @OO("note_info") noteInfo: String
    ): cj<EF0>

    /**
     * Only the path distinguishes this from createNote.
     */
    @Hr0("update_note")
    @vS
    fun updateNote(
        @SO base: Map<String, String>,
        @OO("note_info") noteInfo: String
    ): cj<EF0>

    /**
     * note_info is again the only keyed field.
     */
    @Hr0("delete_note")
    @vS
    fun deleteNote(
        @SO base: Map<String, String>,
        @OO("note_info") noteInfo: String
    ): cj<EF0>

    /**
     * Retrofit treats each bracketed key as one literal field name and percent-encodes its
     * brackets. filter_status is nullable and is omitted when null, while both last_report_info
     * fields are always sent.
     */
    @Hr0("get_report_list")
    @vS
    fun getReportList(
        @SO base: Map<String, String>,
        @OO("target_creator_uid") uid: String,
        @OO("target_report_date") date: String,
        @OO("limit") limit: Int,
        @OO("last_report_info[report_date]") last_report_date: String,
        @OO("last_report_info[create_timestamp]") create_timestamp: String,
        @OO("filter_status") filter_status: Int?
    ): cj<EF0>

    /**
     * Sends the same two last_report_info keys as getReportList, with no creator, date or filter
     * fields.
     */
    @Hr0("get_unconfirmed_report_list")
    @vS
    fun getUnconfirmedReportList(
        @SO base: Map<String, String>,
        @OO("limit") limit: Int,
        @OO("last_report_info[report_date]") last_report_date: String,
        @OO("last_report_info[create_timestamp]") create_timestamp: String
    ): cj<EF0>

    /**
     * confirmed_only is nullable; null drops it and leaves limit and the two last_report_info
     * fields.
     */
    @Hr0("get_received_report_list")
    @vS
    fun getReceivedReportList(
        @SO base: Map<String, String>,
        @OO("limit") limit: Int,
        @OO("last_report_info[report_date]") last_report_date: String,
        @OO("last_report_info[create_timestamp]") create_timestamp: String,
        @OO("confirmed_only") confirmed_only: Int?
    ): cj<EF0>

    /**
     * Only a decimal timestamp follows base.
     */
    @Hr0("check_unconfirmed_report")
    @vS
    fun checkUnconfirmedReport(
        @SO base: Map<String, String>,
        @OO("timestamp") timestamp: Long
    ): cj<EF0>

    /**
     * reportId and action are Ints written as decimal text.
     */
    @Hr0("update_confirm_report")
    @vS
    fun updateConfirmReport(
        @SO base: Map<String, String>,
        @OO("report_id") reportId: Int,
        @OO("confirm_action") action: Int
    ): cj<EF0>

    /**
     * Only base is sent.
     */
    @Hr0("confirm_all_report")
    @vS
    fun confirmAllReport(
        @SO base: Map<String, String>
    ): cj<EF0>

    /**
     * A null toUids list drops every to_uids[] pair, and null elements are skipped one by one. A
     * null content or reportDate omits that field.
     */
    @Hr0("create_report")
    @vS
    fun createReport(
        @SO base: Map<String, String>,
        @OO("content") content: String?,
        @OO("to_uids[]") toUids: ArrayList<String?>?,
        @OO("report_date") reportDate: String?,
        @OO("template_id") templateId: Int,
        @OO("draft_flag") isDraft: Int
    ): cj<EF0>

    /**
     * Only report_id follows base.
     */
    @Hr0("get_report_info")
    @vS
    fun getReportInfo(
        @SO base: Map<String, String>,
        @OO("report_id") report_id: Int
    ): cj<EF0>

    /**
     * date is sent as target_month and uid as target_creator_uid.
     */
    @Hr0("get_report_status_list")
    @vS
    fun getReportStatusList(
        @SO base: Map<String, String>,
        @OO("target_month") date: String,
        @OO("target_creator_uid") uid: String
    ): cj<EF0>

    /**
     * Only report_id follows base.
     */
    @Hr0("get_confirm_report_members")
    @vS
    fun getConfirmReportMembers(
        @SO base: Map<String, String>,
        @OO("report_id") reportId: Int
    ): cj<EF0>

    /**
     * Only a decimal timestamp follows base.
     */
    @Hr0("get_report_template")
    @vS
    fun getReportTemplate(
        @SO base: Map<String, String>,
        @OO("timestamp") timestamp: Long
    ): cj<EF0>

    /**
     * Nullable title, content, files, docs and relatedUids are omitted when null. expiration is a
     * Long here, while updateTaskInfo takes it as a nullable String.
     */
    @Hr0("create_task")
    @vS
    fun createTask(
        @SO base: Map<String, String>,
        @OO("task_title") title: String?,
        @OO("task_content") content: String?,
        @OO("files") files: String?,
        @OO("docs") docs: String?,
        @OO("assigned_uid") assignedUid: String,
        @OO("expiration") expiration: Long,
        @OO("assignee_can_complete_flag") isAssigneeCanComplete: Int,
        @OO("allow_relation_edit_flag") isAllowRelationEdit: Int,
        @OO("related_member_uids[]") relatedUids: ArrayList<String?>?
    ): cj<EF0>

    /**
     * relatedUids is non-null, but an empty list still sends no related_member_uids[] pair.
     * Nullable Strings such as expiration and assignedUid drop their field when null.
     */
    @Hr0("update_task_info")
    @vS
    fun updateTaskInfo(
        @SO base: Map<String, String>,
        @OO("task_id") taskId: Long,
        @OO("task_title") title: String?,
        @OO("task_content") content: String?,
        @OO("expiration") expiration: String?,
        @OO("assigned_uid") assignedUid: String?,
        @OO("status") status: Int,
        @OO("update_type") updateType: Int,
        @OO("assignee_can_complete_flag") isAssigneeCanComplete: Int,
        @OO("allow_relation_edit_flag") isAllowRelationEdit: Int,
        @OO("files") files: String?,
        @OO("docs") docs: String?,
        @OO("related_member_uids[]") relatedUids: ArrayList<String>
    ): cj<EF0>

    /**
     * Uses the same field set as createReport, with report_id added first. Null handling for
     * content, toUids and reportDate is identical.
     */
    @Hr0("update_report")
    @vS
    fun updateReport(
        @SO base: Map<String, String>,
        @OO("report_id") report_id: Int,
        @OO("content") content: String?,
        @OO("to_uids[]") toUids: ArrayList<String?>?,
        @OO("report_date") reportDate: String?,
        @OO("template_id") templateId: Int,
        @OO("draft_flag") isDraft: Int
    ): cj<EF0>

    /**
     * Only report_id follows base.
     */
    @Hr0("delete_draft_report")
    @vS
    fun deleteDraftReport(
        @SO base: Map<String, String>,
        @OO("report_id") report_id: Int
    ): cj<EF0>


    /**
     * Update an array of user's profile.
     * @param users the encoded json array of user objects.
     */
    @Hr0("update_users")
    @vS
    fun updateUsers(
        @SO base: Map<String, String>,
        @OO("users") users: String?
    ): cj<EF0>

    /**
     * Both maps are written, base first and then myProfileMap. A shared key is sent twice, and a
     * null key or value is rejected by Retrofit.
     */
    @Hr0("update_my_profile")
    @vS
    fun updateMyProfile(
        @SO base: Map<String, String>,
        @SO myProfileMap: Map<String, String>
    ): cj<EF0>

    /**
     * Get the updated Organization Structure.
     *
     * @param companyId  the Organization ID.
     * @param timestamp the last known updated time.
     */
    @Hr0("get_company_structure_updates")
    @vS
    fun getCompanyStructureUpdates(
        @SO base: Map<String, String>,
        @OO("corp_id") companyId: String,
        @OO("timestamp") timestamp: Long
    ): cj<EF0>

    /**
     * Sends only corp_id. getCompanyStructureUpdates adds a timestamp to this request.
     */
    @Hr0("get_company_structure")
    @vS
    fun getCompanyStructure(
        @SO base: Map<String, String>,
        @OO("corp_id") companyId: String
    ): cj<EF0>

    /**
     * Only corp_id follows base.
     */
    @Hr0("get_company_profile")
    @vS
    fun getCompanyProfile(
        @SO base: Map<String, String>,
        @OO("corp_id") companyId: String
    ): cj<EF0>

    /**
     * qrCode travels under code, the key that cancelQrcode and loginByQrcode also use.
     */
    @Hr0("report_qrcode")
    @vS
    fun reportQrcode(
        @SO base: Map<String, String>,
        @OO("code") qrCode: String
    ): cj<EF0>

    /**
     * The field set matches reportQrcode; only the path differs.
     */
    @Hr0("cancel_qrcode")
    @vS
    fun cancelQrcode(
        @SO base: Map<String, String>,
        @OO("code") code: String
    ): cj<EF0>

    /**
     * Sends the same single code field as the other two QR-code calls.
     */
    @Hr0("login_by_qrcode")
    @vS
    fun loginByQrcode(
        @SO base: Map<String, String>,
        @OO("code") qrCode: String
    ): cj<EF0>

    /**
     * Logout from server.
     */
    @Hr0("logout")
    @vS
    fun logout(
        @SO base: Map<String, String>,
        @OO("uid") uid: String,
        @OO("password") hashedPwd: String
    ): cj<EF0>

    /**
     * Forces logout of web sessions.
     */
    @Hr0("force_web_logout")
    @vS
    fun forceWebLogout(
        @SO base: Map<String, String>,
        @OO("lids[]") lids: ArrayList<String?>?
    ): cj<EF0>

    /**
     * Both password fields are nullable, and a null one is omitted instead of being sent empty.
     */
    @Hr0("change_password")
    @vS
    fun changePassword(
        @SO base: Map<String, String>,
        @OO("new_plain_password") newPlainPwd: String?,
        @OO("old_plain_password") oldPlainPwd: String?
    ): cj<EF0>

    /**
     * The method name getBot maps to the path get_bot_info; only the path reaches the server.
     */
    @Hr0("get_bot_info")
    @vS
    fun getBot(
        @SO base: Map<String, String>
    ): cj<EF0>

    /**
     * The method name refreshMyProfile maps to the path get_my_profile.
     */
    @Hr0("get_my_profile")
    @vS
    fun refreshMyProfile(
        @SO base: Map<String, String>
    ): cj<EF0>

    /**
     * Only base is sent.
     */
    @Hr0("get_ai_assistant_list")
    @vS
    fun getAiAssistantList(
        @SO base: Map<String, String>
    ): cj<EF0>

    /**
     * Each account id becomes its own account_id[] pair.
     */
    @Hr0("get_accounts_unread_counts")
    @vS
    fun getAccountsUnreadCounts(
        @SO base: Map<String, String>,
        @OO("account_id[]") accountId: ArrayList<String>
    ): cj<EF0>

    /**
     * Sends exactly the same keys as setUserFavoriteGroup, so the path alone tells a buddy from a
     * group.
     */
    @Hr0("set_user_favorite_buddy")
    @vS
    fun setUserFavoriteBuddy(
        @SO base: Map<String, String>,
        @OO("item") targetUid: String,
        @OO("is_favorite") isFavorite: Int
    ): cj<EF0>

    /**
     * targetUid is sent under item and isFavorite under is_favorite, as in the buddy variant.
     */
    @Hr0("set_user_favorite_group")
    @vS
    fun setUserFavoriteGroup(
        @SO base: Map<String, String>,
        @OO("item") targetUid: String,
        @OO("is_favorite") isFavorite: Int
    ): cj<EF0>

    /**
     * A null list drops all item[] pairs, and null elements inside it are skipped.
     */
    @Hr0("set_user_favorite_group_list")
    @vS
    fun setUserFavoriteGroupList(
        @SO base: Map<String, String>,
        @OO("item[]") groupIds: ArrayList<String?>?
    ): cj<EF0>

    /**
     * Only base is sent.
     */
    @Hr0("get_user_favorite_item_list")
    @vS
    fun getUserFavoriteItemList(
        @SO base: Map<String, String>
    ): cj<EF0>

    /**
     * The chat is chosen by target_id plus is_group; operation is sent as decimal text.
     */
    @Hr0("set_pin_status_to_chatroom")
    @vS
    fun setPinStatusToChatroom(
        @SO base: Map<String, String>,
        @OO("target_id") targetId: String,
        @OO("is_group") isGroup: Int,
        @OO("operation") operation: Int
    ): cj<EF0>

    /**
     * Only base is sent.
     */
    @Hr0("get_pin_chatroom_list")
    @vS
    fun getPinChatroomList(
        @SO base: Map<String, String>
    ): cj<EF0>

    /**
     * All five fields are non-null, so searchContent is sent even when empty, and fromId and
     * fromTime are always present.
     */
    @Hr0("get_appointment_list")
    @vS
    fun getAppointmentList(
        @SO base: Map<String, String>,
        @OO("is_send") isSend: Int,
        @OO("send_status") sendStatus: Int,
        @OO("search_content") searchContent: String,
        @OO("from_id") fromId: Long,
        @OO("from_time") fromTime: Long
    ): cj<EF0>

    /**
     * Only id follows base.
     */
    @Hr0("get_appointment")
    @vS
    fun getAppointment(
        @SO base: Map<String, String>,
        @OO("id") id: Long
    ): cj<EF0>

    /**
     * buddy_id[], at_uid[] and at_gid[] each add one pair per element, and an empty list adds
     * none. All scalar fields are non-null and always sent.
     */
    @Hr0("create_appointment")
    @vS
    fun createAppointment(
        @SO base: Map<String, String>,
        @OO("send_time") sendTime: Long,
        @OO("freq_type") period: Int,
        @OO("freq_timezone_offset") timezoneOffset: Int,
        @OO("message") content: String,
        @OO("is_group") isGroup: Int,
        @OO("group_name") groupName: String,
        @OO("is_group_name_changed") isGroupNameChanged: Int,
        @OO("group_id") groupId: String,
        @OO("buddy_id[]") uidList: ArrayList<String>,
        @OO("at_uid[]") replyUidList: List<String>,
        @OO("at_gid[]") replyDeptIdList: List<String>,
        @OO("type") msgType: String
    ): cj<EF0>

    /**
     * Uses the same fields as createAppointment, with id added first to name the appointment being
     * changed.
     */
    @Hr0("update_appointment")
    @vS
    fun updateAppointment(
        @SO base: Map<String, String>,
        @OO("id") appointmentId: Long,
        @OO("send_time") sendTime: Long,
        @OO("freq_type") period: Int,
        @OO("freq_timezone_offset") timezoneOffset: Int,
        @OO("message") content: String,
        @OO("is_group") isGroup: Int,
        @OO("group_name") groupName: String,
        @OO("is_group_name_changed") isGroupNameChanged: Int,
        @OO("group_id") groupId: String,
        @OO("buddy_id[]") uidList: ArrayList<String>,
        @OO("at_uid[]") replyUidList: List<String>,
        @OO("at_gid[]") replyDeptIdList: List<String>,
        @OO("type") msgType: String
    ): cj<EF0>

    /**
     * Only id follows base.
     */
    @Hr0("delete_appointment")
    @vS
    fun deleteAppointment(
        @SO base: Map<String, String>,
        @OO("id") appointmentId: Long
    ): cj<EF0>

    /**
     * Each id in the set becomes an id[] pair, so no duplicates are sent; the pair order follows
     * the set's own iteration order.
     */
    @Hr0("set_appointment_read")
    @vS
    fun setAppointmentRead(
        @SO base: Map<String, String>,
        @OO("id[]") appointmentIds: Set<Long>
    ): cj<EF0>

    /**
     * Only base is sent; the caller parses the count from the raw body.
     */
    @Hr0("get_appointment_unread_count")
    @vS
    fun getAppointmentUnreadCount(
        @SO base: Map<String, String>
    ): cj<EF0>
}
