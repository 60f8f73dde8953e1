/*
 * Runs each call-related server request on Dispatchers.IO through withContext and returns the
 * outcome as a typed Pair or Triple. Some methods call WebServerIF directly. The others call a
 * helper's invokeSuspend with Unit and cast the untyped Triple it returns element by element.
 */
package org.garrorio.wowtalkbiz.call

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.WebServerIF
import unnamed.ChatMessage3
import unnamed.EndPersonCallContinuation
import unnamed.GroupCallInfo
import unnamed.GroupCallJoinRequest
import unnamed.JsonUtils
import unnamed.PersonalCallStarter

class AgoraCallModel {
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    suspend fun startPersonalCall(targetUid: String, channelId: String, isVideo: Boolean): Triple<Int, Int, Long> =
        withContext(dispatcher) {
            val result = PersonalCallStarter(targetUid, channelId, isVideo, null).invokeSuspend(Unit) as Triple<*, *, *>
            // The non-null casts throw if an element is null or of another type; nothing here
            // catches that, so the exception reaches the caller.
            Triple(result.first as Int, result.second as Int, result.third as Long)
        }

    suspend fun joinPersonalCall(messageId: Long, channelId: String?): Pair<Int, Int> =
        withContext(dispatcher) {
            WebServerIF.getInstance().join1on1Call(messageId, channelId)
        }

    suspend fun recursivelyJoinGroupCall(messageId: Long, groupId: String?): Triple<Int, Int, GroupCallInfo?> =
        withContext(dispatcher) {
            val result = GroupCallJoinRequest(messageId, null, groupId).invokeSuspend(Unit) as Triple<*, *, *>
            Triple(result.first as Int, result.second as Int, result.third as GroupCallInfo?)
        }

    suspend fun startGroupCall(groupId: String?, channelId: String?, messageId: Long, isVideo: Boolean, members: ArrayList<String>?): Triple<Int, Int, GroupCallInfo?> =
        withContext(dispatcher) {
            val (errno, body) = WebServerIF.getInstance().startGroupCall(groupId, channelId, messageId, isVideo, members)
            // The status is read from the body with a default of 0. A GroupCallInfo is built only
            // when errno is 0 and a body came back; otherwise the third element is null.
            Triple(errno, JsonUtils.getInt(0, body, "status"), if (errno == 0 && body != null) GroupCallInfo(body) else null)
        }

    suspend fun endPersonCall(duration: Int, messageId: Long, targetUid: String?, isVideo: Boolean, notice: Boolean): Triple<Int?, Boolean, ChatMessage3?> =
        withContext(dispatcher) {
            val result = EndPersonCallContinuation(duration, messageId, null, targetUid, isVideo, notice).invokeSuspend(Unit) as Triple<*, *, *>
            // The Boolean is true only when the second element is exactly true; null or any other
            // value becomes false.
            Triple(result.first as Int?, result.second == true, result.third as ChatMessage3?)
        }

    suspend fun endGroupCall(messageId: Long, duration: Int, isAbort: Boolean, isOut: Boolean): Triple<Int, Boolean, ChatMessage3?> =
        withContext(dispatcher) {
            val result = WebServerIF.getInstance().endGroupCall(messageId, duration, isAbort, isOut)
            Triple(result.first, result.second, result.third)
        }
}
