/*
 * Fetches a page of chat history from the server on a background executor and shows it on the
 * message history screen. The background step builds request parameters from the optional end
 * time, date and chat target, and keeps only the records that parse. It then looks up referenced
 * messages and moments in the local chat database. The result is a pair of error number and
 * message list: -1 with no list when auth parameters are missing, 0 with a list on success, or the
 * server's error number. On the main thread the loading indicators stop, then the messages go to
 * the adapter or an error toast is shown.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import com.google.gson.JsonObject;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.sms.MessageHistoryActivity;
import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;

/**
 * Neither field is assigned in this class, so both must be set before loadChatHistory runs; view
 * is cast to MessageHistoryActivity when results arrive.
 */
public final class ChatHistoryLoaderImpl implements ChatHistoryLoader {
    public ChatHistoryView view;
    public ChattingModel chatManager;

    @Override
    @SuppressLint({"StaticFieldLeak"})
    public final void loadChatHistory(final String chatTarget, final boolean isRefresh, final long endTime, final Date date, final Boolean isCurrentDay) {
        new AsyncTask() {
            @Override // android.os.AsyncTask
            public final Object doInBackground(Object[] objArr) {
                Pair<Integer, ArrayList<ChatMessage3>> result;
                Void[] voidArr = (Void[]) objArr;
                ChatHistoryLoaderImpl.this.chatManager.getClass();
                WebServerIF serverApi = WebServerIF.getInstance2(WeldaBexApplication.instance);
                boolean booleanValue = isCurrentDay.booleanValue();
                LinkedHashMap authParams = serverApi.buildAuthParams();
                // Without auth parameters no request is made and the pair carries -1, which later
                // falls through to the generic error toast.
                if (authParams == null) {
                    result = new Pair<>(-1, null);
                } else {
                    HashMap<String, String> hashMap = new HashMap<>();
                    // Only the values that are present are sent: an end time of -1, a null date
                    // and an empty chat target are left out, while is_current_day is always sent
                    // as "1" or "0".
                    long end = endTime;
                    if (end != -1) {
                        hashMap.put("end_time", String.valueOf(end));
                    }
                    Date date2 = date;
                    if (date2 != null) {
                        // A new formatter is created on each call and uses the device's default
                        // locale and time zone.
                        hashMap.put("date", new SimpleDateFormat("yyyy-MM-dd").format(date2));
                    }
                    String str = chatTarget;
                    if (!TextUtils.isEmpty(str)) {
                        hashMap.put("chat_target", str);
                    }
                    hashMap.put("is_current_day", booleanValue ? "1" : "0");
                    JsonObject json = RetrofitUtil.execute("get_chat_history", RetrofitUtil.createBizApi(false).getChatHistory(authParams, hashMap));
                    int errNo = JsonHelper.parseErrNo(json);
                    // Any non-zero error number is passed through unchanged with a null list.
                    if (errNo == 0) {
                        JsonArray records = JsonUtils.getArray(JsonHelper.getBodyObject(json, "get_chat_history"), "chat_record");
                        ArrayList<ChatMessage3> arrayList = new ArrayList<>();
                        // A missing chat_record array still counts as success and yields an empty
                        // list.
                        if (records != null) {
                            java.util.List<JsonElement> entries = records.asList();
                            if (entries.size() > 0) {
                                int size = entries.size();
                                for (int i2 = 0; i2 < size; i2++) {
                                    JsonObject record = JsonUtils.getObject(i2, records);
                                    ChatMessage3 message = new ChatMessage3();
                                    String uid = (String) authParams.get("uid");
                                    message.checked = true;
                                    // Records the parser rejects are dropped without affecting the
                                    // error number.
                                    boolean parseMessageRecord = JsonHelper.parseMessageRecord(serverApi.appContext, record, message, uid, true, null);
                                    if (parseMessageRecord) {
                                        // "i" messages are left out when the setting hides them
                                        if ("i".equals(message.messageType)) {
                                            if (!"i".equals(message.messageType)) {
                                                continue;
                                            }
                                            serverApi.api.getClass();
                                            if (AppPreferences.isHideQuitTempGroupMsg()) {
                                                continue;
                                            }
                                        }
                                        arrayList.add(message);
                                    }
                                }
                            }
                        }
                        result = new Pair<>(0, arrayList);
                    } else {
                        result = new Pair<>(errNo, null);
                    }
                }
                Integer num = result.first;
                // Enrichment runs only on success, so result.second is non-null when iterated.
                if (num != null && num.intValue() == 0) {
                    ChatDatabase chatDb = ChatDatabase.getInstance(WeldaBexApplication.instance);
                    for (ChatMessage3 message3 : result.second) {
                        if ("ref".equals(message3.messageType)) {
                            // A referenced message missing from the local database leaves
                            // referredMessage null. A group message takes its sender details from
                            // groupSender, and any other message takes them from contactId.
                            ChatMessage3 messageByUniqueKey = chatDb.getMessageByUniqueKey(message3.getRefId());
                            message3.referredMessage = messageByUniqueKey;
                            if (messageByUniqueKey != null) {
                                if (messageByUniqueKey.isGroupChat) {
                                    messageByUniqueKey.buddyDetail = chatDb.getBuddyDetail2(messageByUniqueKey.groupSender);
                                } else {
                                    messageByUniqueKey.buddyDetail = chatDb.getBuddyDetail2(messageByUniqueKey.contactId);
                                }
                            }
                        } else if ("sendmoment".equals(message3.messageType)) {
                            // Content that does not parse leaves moment unset; a missing moment_id
                            // passes -1 to the lookup.
                            JsonObject jsonObject = JsonUtils.parseObject(message3.content);
                            if (jsonObject != null) {
                                long momentId = JsonUtils.getLong(jsonObject, "moment_id", -1L);
                                message3.moment = chatDb.getMomentByUniqueKey(momentId);
                            }
                        }
                    }
                }
                return result;
            }

            @Override // android.os.AsyncTask
            public final void onPostExecute(Object obj) {
                boolean isInitialLoad;
                List<ChatMessage3> data;
                Pair pair = (Pair) obj;
                ChatHistoryView chatHistoryView = ChatHistoryLoaderImpl.this.view;
                int intValue = ((Number) pair.first).intValue();
                List<ChatMessage3> second = (List) pair.second;
                final MessageHistoryActivity messageHistoryActivity = (MessageHistoryActivity) chatHistoryView;
                messageHistoryActivity.getClass();
                // Example: endTime -1 with a date set is not an initial load, but endTime -1 with
                // no date is.
                if (endTime == -1 && date == null) {
                    isInitialLoad = true;
                } else {
                    isInitialLoad = false;
                }
                // A paging load, which is neither a refresh nor an initial load, ends the scroll
                // helper's loading state. Any other load only stops the swipe spinner if it is
                // showing.
                if (!isRefresh && !isInitialLoad) {
                    messageHistoryActivity.scrollHelper.finishLoading();
                } else {
                    SwipeRefreshLayout swipeRefreshLayout = messageHistoryActivity.swipeRefresh;
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                if (intValue == 0) {
                    if (second == null) {
                        data = new ArrayList();
                    } else {
                        data = second;
                    }
                    // The toast depends on the kind of load: refresh reports that everything is
                    // loaded, initial load reports no server data, and paging reports no history.
                    // The adapter is still updated afterwards, so an empty result clears the list
                    // unless this is a refresh.
                    if (data.isEmpty()) {
                        if (isRefresh) {
                            ToastUtils.showToast(messageHistoryActivity, R.string.messagecomposer_msg_all_loaded);
                        } else if (isInitialLoad) {
                            ToastUtils.showToast(messageHistoryActivity, R.string.chat_history_no_data_server);
                        } else {
                            ToastUtils.showToast(messageHistoryActivity, R.string.talk_history_no_data);
                        }
                    }
                    // The list from the pair is reversed in place, so server order A, B, C reaches
                    // the adapter as C, B, A.
                    Collections.reverse(data);
                    ArrayList arrayList = new ArrayList();
                    for (ChatMessage3 chatMessage3 : data) {
                        arrayList.add(new ChatItem(chatMessage3));
                    }
                    // A refresh appends through addData; initial and paging loads replace the
                    // adapter contents through setList.
                    if (isRefresh) {
                        messageHistoryActivity.messageAdapter.addData(arrayList);
                        return;
                    } else {
                        messageHistoryActivity.messageAdapter.setList(arrayList);
                        return;
                    }
                }
                // Error 500 and error 2016 each get their own toast; every other non-zero value,
                // including -1, gets the generic error toast.
                if (500 == intValue) {
                    ToastUtils.showToast(messageHistoryActivity, R.string.operation_no_permission);
                } else if (2016 == intValue) {
                    ToastUtils.showToast(messageHistoryActivity, R.string.chat_history_maintenance_server);
                } else {
                    ToastUtils.showErrorToast(messageHistoryActivity, R.string.operation_failed);
                }
            }
        }.executeOnExecutor(ThreadPools.highExecutor, new Void[0]);
    }
}
