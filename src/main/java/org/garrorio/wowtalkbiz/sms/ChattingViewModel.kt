package org.garrorio.wowtalkbiz.sms

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.BuddyDetail
import org.weldabex.api.ChatDatabase
import org.weldabex.api.EmojiReactionList
import org.weldabex.api.ExtBuddy
import org.weldabex.api.FileTransferListener
import org.weldabex.api.GroupChatRoom
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.model.IContact
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService.PttUtils
import unnamed.AutoTransModeFlagCoroutine
import unnamed.ChatItem
import unnamed.HighlightState
import unnamed.ChatMessage3
import unnamed.EmojiReactionsCoroutine
import unnamed.FetchEmojiReactionsLocal
import unnamed.ServerOnOffSettingLoader
import unnamed.FillMsgSenderCoroutine
import unnamed.ResultSupplier
import unnamed.ChattingModel
import unnamed.getRemoteTarget
import unnamed.DateTimeUtils
import unnamed.InitTargetCoroutine
import unnamed.loadRemoteData
import unnamed.MessagePage
import unnamed.NetworkUtils
import unnamed.Pair2
import unnamed.ResendMsgCoroutine
import unnamed.SendForwardMediaMsgContinuation
import unnamed.googleAppsMsgCoroutine
import unnamed.locMessageCoroutine
import unnamed.SqlArgs
import unnamed.TranslateMessages
import unnamed.TranslateMsgCoroutine
import unnamed.TranslationEvent
import unnamed.TranslationResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChattingViewModel(application: Application) : AndroidViewModel(application) {

    fun interface Listener {
        fun onResult(errno: Int)
    }

    @JvmField var chatTargetId: String? = null
    @JvmField var chatCategory = 0
    @JvmField var sessionType = 0
    @JvmField var chatStatus = 0
    @JvmField var title: String? = null
    @JvmField var subtitle: String? = null
    @JvmField var buddy: BuddyDetail? = null
    @JvmField var extBuddy: ExtBuddy? = null
    @JvmField var groupRoom: GroupChatRoom? = null
    @JvmField var isShowingTitle = false
    @JvmField var isPaused = false
    @JvmField var lastDraft: String? = null
    @JvmField var isAll = false
    @JvmField var targetUid: String? = null
    @JvmField var limitType = 0
    @JvmField var isReadOnly = false
    @JvmField var isEncrypted = false
    @JvmField var isSendLimited = false
    @JvmField var isCooldownActive = false
    @JvmField var awaitingStreamEnd = false
    @JvmField var lastStreamMessageTime = 0L
    @JvmField var lastUpdateTime = 0L
    @JvmField var searchMessageId = -1L
    @JvmField var searchKeyword: String? = null
    @JvmField var unreadCount = 0
    @JvmField var mqttClient: Any? = null
    @JvmField var chatSession: HighlightState? = null
    /** The language auto translation translates into (TranslateMessages): the user's translation setting. */
    @JvmField var translationConfig: String? = AppPreferences.getCurrentTransCode()
    @JvmField var blockedByPrivacy = false
    @JvmField var lastReadTime = 0L
    @JvmField var callId = 0L
    @JvmField var callUser: String? = null
    @JvmField var isTargetLoading = true
    @JvmField var lastMessageId = 0L
    @JvmField var linkedText: String? = null
    /** The stored message a reaction's row reloads the room for (MessageDetailAdapter); none is 0, as an unstored row (a search's server page) holds -1. */
    @JvmField var primaryId = 0L
    @JvmField var hasDisplayTitle = false
    @JvmField val contactIds = ArrayList<String>()
    @JvmField var lastMessageTime = -1L
    @JvmField var isFirstLoad = true
    @JvmField var isLoading = false
    @JvmField var hasLoadError = false
    @JvmField var isInitialized = false
    @JvmField var isActive = false
    @JvmField var isPendingSend = false
    @JvmField var lastSendTime = 0L
    @JvmField var consultStatus = 0
    @JvmField var searchMode = 0
    /** Set while push-to-talk waits to be opened; the room opens it once and clears the flag. */
    @JvmField var isSending = false

    @JvmField val chatRepository = ChattingModel(application)
    @JvmField val appPreferences: AppPreferences = AppPreferences.getInstance()
    @JvmField val pendingSendList = ArrayList<ChatItem>()
    @JvmField val loadedMessages = ArrayList<ChatMessage3>()
    @JvmField var selectedMessageIds: List<Long> = ArrayList()
    @JvmField var selectedIds: MutableList<Long> = ArrayList()
    @JvmField var forwardIds: MutableList<Long> = ArrayList()
    @JvmField var pendingMessages: ArrayList<ChatMessage3>? = null
    @JvmField var messageItems: ArrayList<ChatItem>? = null
    @JvmField val statusServerIds = ArrayList<Long>()
    @JvmField val statusLocalIds = ArrayList<Long>()
    @JvmField var senderFilter: String? = null
    @JvmField val typedNames = ArrayList<String>()
    @JvmField val pendingTranslations = ArrayList<ChatMessage3>()
    @JvmField var videoCallMemberIds: List<String>? = ArrayList()
    @JvmField val messageReactionCache = HashMap<String, ChatMessage3>()
    @JvmField val reactionMap = HashMap<Long, MutableList<EmojiReactionList>>()
    /** Counts the reactions added or cancelled here (UpdateEmojiReactionAction), so a read of the stored reactions can tell that one came in while it ran. */
    @JvmField var reactionEdits = 0

    @JvmField val toastMessage = MutableLiveData<String>()
    @JvmField val errorMessage = MutableLiveData<String>()
    @JvmField val loadingState = MutableLiveData<Boolean>()
    @JvmField val titleText = MutableLiveData<String>()
    @JvmField val sendingStatus = MutableLiveData<Boolean>()
    @JvmField val isBuddyLoaded = MutableLiveData<Boolean>()
    @JvmField val isScrolledToEnd = MutableLiveData<Boolean>()
    @JvmField val isOnline = MutableLiveData<Boolean>()
    @JvmField val isSendingBusyLive = MutableLiveData<Boolean>()
    @JvmField val messageSendStarted = MutableLiveData<Boolean>()
    @JvmField val botReplyState = MutableLiveData<Boolean>()
    @JvmField val buddyList = MutableLiveData<List<Buddy>>()
    @JvmField val searchResults = MutableLiveData<List<ChatItem>>()
    @JvmField val messagesWithId = MutableLiveData<Pair2<List<ChatItem>?, Long>>()
    @JvmField val messageSpan = MutableLiveData<Pair2<ChatMessage3, SpannableString>>()
    @JvmField val replySpanEvent = MutableLiveData<SpannableString?>()
    @JvmField val draftEvent = MutableLiveData<String>()
    @JvmField val uploadEvent = MutableLiveData<Triple<ChatMessage3, Any?, Boolean>>()
    @JvmField val reaction = MutableLiveData<Pair<Map<Long, MutableList<EmojiReactionList>>, List<Long>>>()
    @JvmField var messageList: MutableList<ChatItem>? = ArrayList()
    @JvmField val messagesWithState = MutableLiveData<Pair<ArrayList<ChatItem>, android.os.Bundle>>()
    @JvmField val messageFlag = MutableLiveData<Pair<Boolean, List<ChatItem>>>()
    @JvmField val resultAction = MutableLiveData<MessagePage<ChatItem>>()
    @JvmField val scrollPosition = MutableLiveData<Pair<Int, Int>>()
    @JvmField val messageIdEvent = MutableLiveData<Long>()
    @JvmField val isLoadingMore = MutableLiveData<Boolean>()
    @JvmField val isRefreshing = MutableLiveData<Boolean>()
    @JvmField val isSyncing = MutableLiveData<Boolean>()
    @JvmField val fallbackContact = MutableLiveData<IContact>()
    @JvmField val sessionNameEvent = MutableLiveData<Pair<String?, String?>>()
    @JvmField val remoteTarget = MutableLiveData<IContact>()

    @JvmField val uiHandler: Handler = RefreshHandler(this)

    val myUid: String?
        get() = AppPreferences.getUid()

    val groupChatRoom: GroupChatRoom?
        get() = groupRoom

    fun isSingleChat(): Boolean = sessionType == 1 || sessionType == 4

    fun isExternalChat(): Boolean = isSingleChat() && chatCategory > 0

    fun isBot(): Boolean = isSingleChat() && buddy?.isBot() == true

    fun isConsult(): Boolean = if (isSingleChat()) {
        chatTargetId?.let { ChatDatabase.getInstance(getApplication()).isConsultantChatroom(it) } == true
    } else {
        groupRoom?.isConsult(getApplication()) == true
    }

    fun hidesLastLogin(): Boolean = (buddy?.lastLoginTime ?: 0L) < 0L

    fun isTempGroupChat(): Boolean = sessionType == 3

    fun isGroupChat(): Boolean = sessionType == 2

    /** The chat is a system account's (a bot or an official account). */
    fun isSystemChat(): Boolean = isSingleChat() && buddy?.isBotOrOfficial() == true

    /** Push-to-talk runs on this chat's channel. */
    fun isPttOngoing(): Boolean {
        val channel = AppPreferences.getPttChannelId()
        if (channel.isNullOrEmpty()) return false
        return channel == pttChannelId()
    }

    /** This chat's push-to-talk channel: a group's own id, a one-to-one chat's channel key. */
    fun pttChannelId(): String = if (isSingleChat()) PttUtils.buildChannelKey(myUid, chatTargetId.orEmpty()) else chatTargetId.orEmpty()

    /** The room's push-to-talk title bar (ChattingCallback 3): whether a talk goes on in this chat's channel, and the back button shown. */
    @JvmField val pttState = MutableLiveData<Pair2<Boolean, Boolean>>()

    /** Asks the server whether this chat's channel has a talk going on (ChattingModel.isPttActiveChannel), then hands the title bar its state. */
    fun loadPttState() {
        val channel = pttChannelId()
        viewModelScope.launch {
            val active = chatRepository.isPttActiveChannel(arrayListOf(channel))
            pttState.value = Pair2(active.first == 0 && channel in active.second, true)
        }
    }

    /** A call or push-to-talk can start from this chat: a member chat with another person that may send. */
    fun canStartCall(): Boolean = canSendMessage() && !isSelfChat && !isSystemChat() && !isExternalChat()

    /** Whether text fits the input limit; an over-long text is told with a toast when showToast is set. */
    fun isInputLengthValid(text: String, showToast: Boolean): Boolean {
        val valid = text.length <= MAX_INPUT_LENGTH
        if (!valid && showToast) {
            toastMessage.postValue(getApplication<Application>().getString(org.garrorio.wowtalkbiz.R.string.max_input_length, MAX_INPUT_LENGTH))
        }
        return valid
    }

    /** Sends a stamp or picture picked from the expression board as a photo message. */
    fun sendExpression(photo: org.weldabex.api.WPhoto) {
        sendNewMessageDefaults("c", photo.localPath, photo.localThumbnailPath, 0)
    }

    fun isCloudDriveEnabled(): Boolean = AppPreferences.isWpsEnabled()

    val isTempGroupSettings: Boolean
        get() = AppPreferences.defaultPrefs.getBoolean("on_off_change_temp_group_picture_flag", true)

    val isBuddyChat: Boolean
        get() = isSingleChat()

    val isGroupLike: Boolean
        get() = !isSingleChat()

    val isSelfChat: Boolean
        get() = isSingleChat() && chatTargetId == myUid

    val isBuddyActive: Boolean
        get() = buddy?.hasDeleted == false

    val isRemoteSearch: Boolean
        get() = searchMessageId != -1L && searchKeyword != null

    val isInputAllowed: Boolean
        get() = !isReadOnly && chatStatus == 0

    fun canSendMessage(): Boolean = isInputAllowed && !blockedByPrivacy

    fun canShowAttachments(): Boolean = !isExternalChat() && !isReadOnly

    fun isBlockedByPrivacy(): Boolean = blockedByPrivacy

    fun hasSenderExt(): Boolean = isGroupLike || isExternalChat()

    val applicationContext: Application
        get() = getApplication()

    fun initTarget(targetType: Int, chatType: Int, contact: IContact?, targetId: String) {
        viewModelScope.launch {
            InitTargetCoroutine(this@ChattingViewModel, targetType, chatType, contact, targetId, null).invoke(this, null)
            getRemoteTarget()
        }
    }

    fun updateBuddyStatus(buddy: Buddy) {
        isBuddyLoaded.postValue(true)
    }

    fun updateGroupStatus(room: GroupChatRoom) {
        isAll = room.isTempGroup
        // A disbanded group takes no messages (isInputAllowed).
        chatStatus = if (room.isDisbanded) 1 else 0
    }

    fun applyGroupChatRoom(room: GroupChatRoom) {
        groupRoom = room
        title = room.groupName
        updateGroupStatus(room)
    }

    fun applyBuddyDetail() {
        val detail = buddy ?: return
        title = detail.nickname
        subtitle = detail.deptName
        updateBuddyStatus(detail)
    }

    fun updateTargetInfo() {
        titleText.postValue(title)
    }

    fun onRemoteTargetLoaded() {
        isTargetLoading = false
        isBuddyLoaded.postValue(true)
    }

    fun refreshChatStatus() {
        titleText.postValue(title)
    }

    fun checkStoragePermission(): Boolean = true

    fun findMessageIndex(time: Long, items: List<ChatItem>): Int =
        items.indexOfFirst { !it.isSeparator && it.message.sentDate >= time }

    fun addMessageToList(message: ChatMessage3, isResend: Boolean) {
        loadedMessages.add(message)
        val database = ChatDatabase.getInstance(getApplication())
        if (message.hasPrimaryId()) database.storeMessage(message) else database.insertMessage(message)
        // The row shows a copy of the message as it stands now: the send changes the message itself,
        // and the copy notifySendResult hands on when the send ends must differ from the row's.
        val item = ChatItem(message.clone())
        if (!isResend || !pendingSendList.contains(item)) {
            pendingSendList.add(item)
        }
        publishMessages()
    }

    fun resendMessage(context: Context, message: ChatMessage3) {
        addMessageToList(message, true)
        sendMessageWithDefaults(message, true)
    }

    fun sendMessageWithDefaults(message: ChatMessage3, isResend: Boolean = false) {
        // In the application's scope: a file's send, once its upload ends, runs also after its room was left.
        getApplication<WeldaBexApplication>().component.launch {
            val errno = withContext(Dispatchers.IO) {
                WebServerIF.getInstance(getApplication()).sendChatMessage(message, null, null)
            }
            notifySendResult(errno, null, message)
        }
    }

    /** The loads begun: one whose read ends after a later one began shows nothing, the later one reads newer messages. */
    private var loadsBegun = 0
    /** The sends ended (notifySendResult): a load whose read ran while one ended read that message as it was before (no name, sending), and reads again. */
    private var sendsEnded = 0

    fun startLoadingChat() {
        val target = chatTargetId ?: return
        if (searchMode == 2) {
            // A server search's message the device does not hold: the page around it comes from the server (loadRemoteData), around lastUpdateTime.
            lastUpdateTime = searchMessageId
            viewModelScope.launch { loadRemoteData() }
            return
        }
        val load = ++loadsBegun
        val sends = sendsEnded
        viewModelScope.launch {
            val stored = withContext(Dispatchers.IO) {
                // Every stored message but drafts, with its server id and recall time (the limit reads them all).
                @Suppress("UNCHECKED_CAST")
                (ChatDatabase.getInstance(getApplication()).fetchChatMessagesWithUser(Int.MAX_VALUE, 0L, target).first as ArrayList<ChatMessage3>)
                    .also { ChatDatabase.getInstance(getApplication()).fillMessageBuddyInfo(it) }
            }
            if (load != loadsBegun) return@launch
            if (sends != sendsEnded) return@launch startLoadingChat()
            loadedMessages.clear()
            loadedMessages.addAll(stored)
            markMessagesRead(this@ChattingViewModel, stored)
            messageList = stored.mapTo(ArrayList()) { ChatItem(it) }
            publishMessages()
            // The loaded messages' ids (server id, else local key) name the reactions shown and asked of the server, as ChatLocalDataLoader fills them.
            selectedIds = stored.filter { it.messageId > 0L }.mapTo(ArrayList()) { it.messageId }
            forwardIds = stored.filter { it.messageId <= 0L }.mapTo(ArrayList()) { it.uniqueKey }
            if (AppPreferences.isReactionFlag() && stored.isNotEmpty()) {
                val since = ChatDatabase.getInstance(getApplication()).getLastGetReactionsTimestamp(target)
                // The stored reactions show, then the sync's: its read of them comes after, so an earlier read never shows last.
                launch {
                    FetchEmojiReactionsLocal(this@ChattingViewModel)()
                    syncMessageStatus(since, selectedIds, forwardIds)
                }
            }
            // The room keeps auto translation on (the stored flag, AutoTransModeFlagCoroutine); then the messages not translated yet are.
            @Suppress("UNCHECKED_CAST")
            isActive = withContext(Dispatchers.IO, AutoTransModeFlagCoroutine(chatRepository, null, target) as suspend CoroutineScope.() -> Any?) == true
            if (isActive) {
                val done = translations.value.orEmpty().map { it.messageId } + pendingTranslations.map { it.uniqueKey }
                launch(block = TranslateMessages(this@ChattingViewModel, messageList!!.filter { it.message.uniqueKey !in done }))
            }
        }
    }

    suspend fun reloadDetailsBlock(chatId: String, isGroup: Boolean) {
        val stored = withContext(Dispatchers.IO) {
            ChatDatabase.getInstance(getApplication()).fetchChatMessagesWithUser(chatId)
        }
        loadedMessages.clear()
        loadedMessages.addAll(stored)
        messageList = stored.mapTo(ArrayList()) { ChatItem(it) }
        publishMessages()
    }

    fun chatType(): Int = sessionType

    fun buildReferenceSpan(message: ChatMessage3): SpannableString {
        val sender = message.buddyDetail?.nickname ?: message.senderName ?: ""
        return SpannableString(if (sender.isEmpty()) message.text else "$sender: ${message.text}")
    }

    /** A server search's message (search mode 2) is named by its server id, which its unstored row holds as uniqueKey. */
    fun indexOfMessage(messageId: Long, items: List<ChatItem>): Int =
        items.indexOfFirst { !it.isSeparator && (if (searchMode == 2) it.message.uniqueKey else it.message.primaryId) == messageId }

    fun publishMessages() {
        val items = messageList ?: ArrayList<ChatItem>().also { messageList = it }
        // The loaded rows alone: the room merges the pending sends in and keeps them until a load holds them.
        messagesWithState.postValue(Pair(ArrayList(items), android.os.Bundle()))
    }

    fun notifySendResult(errno: Int, listener: Listener?, message: ChatMessage3) {
        // A new copy of the sent (or failed) message takes its row's place, so the row is bound again.
        val sent = ChatItem(message.clone())
        sendsEnded++
        for (list in listOfNotNull(messageList, pendingSendList)) {
            val index = list.indexOf(sent)
            if (index >= 0) list[index] = sent
        }
        publishMessages()
        listener?.onResult(errno)
        if (errno != 0) {
            errorMessage.postValue(getApplication<Application>().getString(org.garrorio.wowtalkbiz.R.string.operation_failed))
        }
    }

    fun resendBotMessage(message: ChatMessage3, networkOk: Boolean) {
        if (networkOk) {
            sendMessageWithDefaults(message, true)
        }
    }

    fun sendLocation(message: ChatMessage3, isResend: Boolean) = sendMessageWithDefaults(message, isResend)

    /** A picked location goes as {longitude, latitude, address}, the form its row reads (locMessageCoroutine). */
    fun sendLocation(latitude: Double, longitude: Double) {
        viewModelScope.launch { locMessageCoroutine(this@ChattingViewModel, longitude, latitude) }
    }

    fun uploadFileMessage(context: Context, message: ChatMessage3) {
        addMessageToList(message, true)
        sendMessageWithDefaults(message, true)
    }

    fun recallMessage(context: Context, message: ChatMessage3) = resendMessage(context, message)

    fun sendWpsCloudMessage(context: Context, message: ChatMessage3) = uploadFileMessage(context, message)

    suspend fun fillMsgSender(message: ChatMessage3, callback: ResultSupplier<Unit>?) =
        FillMsgSenderCoroutine(this, message, callback)()

    fun processMessage(message: ChatMessage3, isResend: Boolean) {
        addMessageToList(message, isResend)
    }

    fun sendQuickReply(messageType: String, content: String) {
        val message = createMessageWithDefaults(this, messageType, content, null, null, 0)
        processMessage(message, false)
        sendMessageWithDefaults(message, false)
    }

    fun sendNewMessageDefaults(messageType: String, content: String?, path: String?, duration: Int = 0) {
        // A picture, voice, video or file names its local file (and a thumbnail): it goes up first, as a picked one does.
        if (messageType in arrayOf("c", "d", "e", "u") && content != null) {
            return sendMediaMessage(messageType, content, path.takeUnless { "u" == messageType }, duration)
        }
        val message = createMessageWithDefaults(this, messageType, content ?: "", path, null, duration)
        processMessage(message, false)
        sendMessageWithDefaults(message, false)
    }

    /**
     * A picture ("c") or file ("u") message: the file, and a picture's thumbnail, go up to S3
     * first (a picture to uploadfile/, a file to the company's transfer files, where its download
     * and the room's file list read it), then the message names their keys as its content. The
     * upload callback hands (thumbnail key, file key) on success and a failure to onPartialResult.
     * A voice message ("d") names its length in seconds beside the keys, as its row reads it.
     */
    @JvmOverloads
    fun sendMediaMessage(messageType: String, path: String, thumbPath: String?, duration: Int = 0) {
        val message = createMessageWithDefaults(this, messageType, if ("d" == messageType) "{\"duration\":\"$duration\"}" else "", path, thumbPath, 0)
        processMessage(message, false)
        val dir = if ("u" == messageType) "transferfile/" + AppPreferences.getCompanyId().trim().lowercase() + "/" else null
        WebServerIF.getInstance(getApplication()).uploadFile(message.localUniqueKey, path, thumbPath, dir,
            object : FileTransferListener.UploadCallback {
                override fun onSuccess(thumbId: String?, fileId: String?) {
                    if ("u" == messageType) message.setFileContent(null, fileId) else message.setCloudPaths(fileId, thumbId)
                    sendMessageWithDefaults(message, false)
                }

                override fun onError(progress: Int) {
                }

                override fun onPartialResult(errcode: Int, fileId: String?, thumbnailId: String?) {
                    message.sentStatus = 0
                    ChatDatabase.getInstance(getApplication()).updateMessage(message)
                    notifySendResult(-1, null, message)
                }
            })
    }

    fun sendTextMessage(
        text: String,
        isEncrypt: Boolean,
        forwardMsg: Any?,
        replyMsg: Any?,
        atSpans: List<org.garrorio.wowtalkbiz.model.AtReplySpan>?
    ) {
        if (text.isBlank()) {
            return
        }
        if (replyMsg is ChatMessage3) {
            viewModelScope.launch { sendReferenceMessage(replyMsg, text, atSpans, null, this@ChattingViewModel, false) }
            return
        }
        val message = createMessageWithDefaults(this, "0", text, null, null, 0)
        message.localUniqueKey?.let { contactIds.add(it) }
        addMessageToList(message, false)
        val atUids = atSpans?.mapNotNull { it.getUserId() }
        viewModelScope.launch {
            val errno = withContext(Dispatchers.IO) {
                WebServerIF.getInstance(getApplication()).sendChatMessage(message, atUids, null)
            }
            notifySendResult(errno, null, message)
        }
    }

    fun sendForwardMediaMsg(messageType: String, content: String, mediaPath: String?, thumbPath: String?) {
        viewModelScope.launch {
            SendForwardMediaMsgContinuation(this@ChattingViewModel, messageType, content, mediaPath ?: "", thumbPath ?: "").invoke()
        }
    }

    fun sendGoogleAppsMsg(content: String) {
        viewModelScope.launch { googleAppsMsgCoroutine(this@ChattingViewModel, content) }
    }

    fun resend(message: ChatMessage3?) {
        viewModelScope.launch { ResendMsgCoroutine(message, this@ChattingViewModel) }
    }

    /** A message menu's translation: TranslateUtil asks the translation service, whose result comes back by event. */
    fun translateMsg(message: ChatMessage3) {
        viewModelScope.launch { withContext(Dispatchers.IO) { TranslateMsgCoroutine(message, null, this@ChattingViewModel).invoke(this, null) } }
    }

    /** The translations the room shows under their messages (MessageDetailAdapter.footerItems). */
    @JvmField val translations = MutableLiveData<List<TranslationResult>>(emptyList())

    init {
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTranslation(result: TranslationResult) {
        if (result.status != TranslationResult.Status.STATUS_IN_PROGRESS) {
            pendingTranslations.removeAll { it.uniqueKey == result.messageId }
        }
        translations.value = translations.value.orEmpty().filter { it.messageId != result.messageId || it.itemId != result.itemId } + result
    }

    /** The message menu's Hide translation (type 1) takes the message's translation off the room. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTranslationEvent(event: TranslationEvent) {
        if (event.type == 1) translations.value = translations.value.orEmpty().filter { it.messageId != event.result.messageId }
    }

    fun loadServerOnOffSetting() {
        viewModelScope.launch { ServerOnOffSettingLoader(this@ChattingViewModel).load() }
    }

    fun fetchEmojiReactionsLocal() {
        viewModelScope.launch { FetchEmojiReactionsLocal(this@ChattingViewModel)() }
    }

    fun stopCooldown() {
        uiHandler.removeMessages(1001)
        stopCooldownInternal()
    }

    fun stopCooldownInternal() {
        isCooldownActive = false
        awaitingStreamEnd = false
        botReplyState.postValue(true)
    }

    fun hasChangedReactions(key: Long, reactions: List<EmojiReactionList>, types: Set<String>): Boolean {
        val old = reactionMap[key] ?: return reactions.isEmpty()
        return old.map { it.messageId } == reactions.map { it.messageId } && old.size == types.size
    }

    suspend fun syncMessageStatus(sinceTime: Long, ids: List<Long> = statusServerIds, chatIds: List<Long> = statusLocalIds) {
        @Suppress("UNCHECKED_CAST")
        val errno = withContext(Dispatchers.IO, EmojiReactionsCoroutine(ArrayList(ids), ArrayList(chatIds), chatTargetId, sinceTime, null)
                as suspend CoroutineScope.() -> Any?)
        // A reaction added or cancelled while the stored ones were read is written over by that read: they are read again.
        if (errno == 0) do {
            val edits = reactionEdits
            FetchEmojiReactionsLocal(this)()
        } while (edits != reactionEdits)
    }

    fun showReactionError(errno: Int) {
        toastMessage.value = getApplication<Application>().getString(org.garrorio.wowtalkbiz.R.string.operation_failed) + " ($errno)"
    }

    fun createMessageWithDefaults(messageType: String, content: String?): ChatMessage3 =
        createMessageWithDefaults(this, messageType, content, null, null, 60)

    companion object {
        const val MAX_INPUT_LENGTH = 5000

        @JvmStatic
        fun resolveSessionId(viewModel: ChattingViewModel) {
            viewModel.titleText.postValue(viewModel.title)
        }

        @JvmStatic
        fun createMessageWithDefaults(
            viewModel: ChattingViewModel,
            messageType: String,
            content: String?,
            path: String?,
            thumbPath: String?,
            duration: Int
        ): ChatMessage3 {
            val message = ChatMessage3()
            message.messageType = messageType
            message.content = content
            message.mediaPath = path
            message.thumbPath = thumbPath
            message.contactId = viewModel.chatTargetId
            message.isGroupChat = viewModel.isGroupLike
            // As a fetched own group message (JsonHelper): sent by me, in the room's group.
            if (message.isGroupChat) {
                message.groupSender = viewModel.myUid
                message.groupChatRoom = viewModel.groupRoom
            }
            message.ioType = 0
            message.sentStatus = 4
            message.localUniqueKey = SqlArgs.newKey()
            message.sentDate = DateTimeUtils.getServerTimeMillis(viewModel.getApplication())
            return message
        }

        @JvmStatic
        fun findNameForType(key: String?, type: Int, items: List<ChatItem>): Pair2<Int, ChatItem>? {
            val index = items.indexOfFirst { !it.isSeparator && it.message.localUniqueKey == key }
            return if (index < 0) null else Pair2(index, items[index])
        }

        @JvmStatic
        suspend fun loadSenderDetails(message: ChatMessage3, viewModel: ChattingViewModel) {
            val senderId = if (message.isGroupChat) message.groupSender else message.contactId
            message.buddyDetail = withContext(Dispatchers.IO) {
                ChatDatabase.getInstance(viewModel.getApplication()).getBuddyDetail(senderId)
            }
        }

        @JvmStatic
        fun updateTypingIndicator(viewModel: ChattingViewModel, finished: Boolean, messageKey: String?, message: ChatMessage3?) {
            if (message != null) {
                val item = ChatItem(message)
                if (!viewModel.pendingSendList.contains(item)) {
                    viewModel.pendingSendList.add(item)
                }
                viewModel.publishMessages()
            }
            if (finished) {
                viewModel.messageReactionCache.remove(messageKey)
                viewModel.stopCooldownInternal()
            }
        }

        @JvmStatic
        suspend fun sendReferenceMessage(
            referredMessage: ChatMessage3,
            text: String,
            atSpans: List<org.garrorio.wowtalkbiz.model.AtReplySpan>?,
            ogpData: Any?,
            viewModel: ChattingViewModel,
            isResend: Boolean
        ) {
            val message = createMessageWithDefaults(viewModel, "ref", "", null, null, 0)
            message.setReferenceContent(referredMessage.uniqueKey, text)
            message.referredMessage = referredMessage
            viewModel.addMessageToList(message, isResend)
            val atUids = atSpans?.mapNotNull { it.getUserId() }
            val errno = withContext(Dispatchers.IO) {
                WebServerIF.getInstance(viewModel.getApplication()).sendChatMessage(message, atUids, null)
            }
            viewModel.notifySendResult(errno, null, message)
        }

        @JvmStatic
        fun markMessagesRead(viewModel: ChattingViewModel, messages: List<ChatMessage3>) {
            val database = ChatDatabase.getInstance(viewModel.getApplication())
            var marked = false
            for (message in messages) {
                // ioType 2: a received message not read yet (0 is an own message, as JsonHelper stores them).
                if (message.ioType == 2 && !message.checked) {
                    message.pendingFlag = true
                    database.storeToSendReceipt(message)
                    marked = true
                }
            }
            // The chat is marked read and its queued receipts are sent, as the chats list marks a chat read.
            val target = viewModel.chatTargetId
            if (marked && target != null) {
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    database.markChatTargetRead(target)
                    WebServerIF.getInstance(viewModel.getApplication()).setMessageReadReceipt(database.getUnreadReceipts(target))
                }
            }
        }

        @JvmStatic
        fun launchPeriodicTask(viewModel: ChattingViewModel, time: Long, index: Int) {
            viewModel.lastUpdateTime = time
        }
    }

    val emails: List<String>
        get() {
            val people: List<Buddy> = if (isSingleChat()) listOfNotNull(buddy)
                else ChatDatabase.getInstance(getApplication()).getGroupMembers(chatTargetId.orEmpty())
            return people.mapNotNull { it.email }.filter { it.isNotEmpty() }
        }
}
