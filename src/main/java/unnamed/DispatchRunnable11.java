/*
 * Packs one deferred step per target type into a single Runnable: the constructor stores any
 * target object with an integer selector, and run() switches on the selector, casts the target to
 * the type that branch expects and performs one action on it. Most branches touch screen state
 * (adapters, views, refresh indicators, dialogs) or pass a value to a view model, while two do
 * heavier work: fetching a page of push-to-talk history and finishing a stamp pack download. A
 * selector must be paired with a target of the matching type, or the cast throws
 * ClassCastException, and any selector without its own case falls into the default branch.
 */
package unnamed;

import org.garrorio.wowtalkbiz.databinding.PushToTalkHistoryBinding;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Collection;
import java.util.LinkedHashMap;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.PTTMessage;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.msg.InputBoardManager;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.call.PersonalCallActivity;
import org.garrorio.wowtalkbiz.call.SelectMemberOfGroupVCallActivity;
import org.garrorio.wowtalkbiz.contacts.OrganizationActivity;
import org.garrorio.wowtalkbiz.cooperation.consult.ConsultationActivity;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyMineFragment;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;
import org.garrorio.wowtalkbiz.me.FavMsgListActivity;
import org.garrorio.wowtalkbiz.me.FavMsgOfSearchActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkHistoryActivity;
import org.garrorio.wowtalkbiz.ui.FAQPageActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;

public final class DispatchRunnable11 implements Runnable
{

    /**
     * The object run() acts on; its runtime type must be the one the branch for dispatchId casts
     * to.
     */
    public final Object target;
    /**
     * Selects the branch in run(); for example 0, 1, 4 or 7 have no case and reach the default
     * branch.
     */
    public final int dispatchId;

    /**
     * Arguments come target first, selector second; both are stored as given, with no check that
     * they match.
     */
    public DispatchRunnable11(Object o, int i)
    {
        this.dispatchId = i;
        this.target = o;
    }

    @Override
    public final void run()
    {
        Object target = this.target;
        switch (this.dispatchId)
        {
            // Unpauses the view model and, if a draft was saved, posts it once through draftEvent;
            // lastDraft is cleared afterwards so a later run does not post the same draft again.
            case 2:
                ChattingViewModel chattingViewModel = (ChattingViewModel) target;
                Intrinsics.checkNotNullParameter(chattingViewModel, "this$0");
                chattingViewModel.isPaused = false;
                String draft = chattingViewModel.lastDraft;
                if (draft != null) {
                    chattingViewModel.draftEvent.postValue(draft);
                }
                chattingViewModel.lastDraft = null;
                return;
            // Closes the consultation screen through its server-error path.
            case 3:
                ConsultationActivity consultationActivity = (ConsultationActivity) target;
                Intrinsics.checkNotNullParameter(consultationActivity, "this$0");
                consultationActivity.finishOnServerError();
                return;
            case 5:
                ((DailyMineFragment) target).reload();
                return;
            // Only switches the pull-to-refresh indicator on; no loading is started from this
            // branch.
            case 6:
                ((DailyReceivedFragment) target).refreshLayout.setRefreshing(true);
                return;
            // Forwards the screen's uri, as a string, into the view model's url holder.
            case 8:
                FAQPageActivity faqPageActivity = (FAQPageActivity) target;
                FaqViewModel faqViewModel = faqPageActivity.viewModel;
                String url = faqPageActivity.uri.toString();
                // Calling getClass() here makes a null view model fail at once with
                // NullPointerException, before the url is posted.
                faqViewModel.getClass();
                Intrinsics.checkNotNullParameter(url, "url");
                faqViewModel.urlData.postValue(url);
                return;
            // Redraws every row of the favourites list; if the adapter was never assigned, the
            // helper throws an exception naming "adapter", so the following throw is never
            // reached.
            case 9:
                FavMsgListActivity favMsgListActivity = (FavMsgListActivity) target;
                Intrinsics.checkNotNullParameter(favMsgListActivity, "this$0");
                RecyclerView.Adapter favAdapter = favMsgListActivity.adapter;
                if (favAdapter != null) {
                    favAdapter.notifyDataSetChanged();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            // Same as the favourites list branch above, but for the search results screen's
            // adapter.
            case 10:
                FavMsgOfSearchActivity favMsgOfSearchActivity = (FavMsgOfSearchActivity) target;
                Intrinsics.checkNotNullParameter(favMsgOfSearchActivity, "this$0");
                RecyclerView.Adapter searchAdapter = favMsgOfSearchActivity.adapter;
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            // The target is an Intent whose action is overwritten with "stop_recording" before it
            // is broadcast through the application context, so any action it held before is lost
            // and the caller's Intent object is changed.
            case 12:
                Intent intent = (Intent) target;
                Intrinsics.checkNotNullParameter(intent, "$intent");
                intent.setAction("stop_recording");
                AppContext.getContext().sendBroadcast(intent);
                return;
            // Restores the voice input area: shows the voice layout, resets the speak button image
            // and hides the recording tip. A null voice layout fails in checkNotNull; the other
            // two views throw with their field names if unset.
            case 13:
                InputBoardManager inputBoardManager = (InputBoardManager) target;
                Intrinsics.checkNotNullParameter(inputBoardManager, "this$0");
                View view = inputBoardManager.mVoiceLayout;
                Intrinsics.checkNotNull(view);
                view.setVisibility(View.VISIBLE);
                ImageView imageView = inputBoardManager.mSpeak2Btn;
                if (imageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSpeak2Btn");
                    throw null;
                }
                imageView.setImageResource(DrawableResIds.icon_others_voice1);
                View recordTipLayout = inputBoardManager.mRecordTipLayout;
                if (recordTipLayout != null) {
                    // INVISIBLE rather than GONE keeps the tip's space in the layout, so
                    // surrounding views do not shift.
                    recordTipLayout.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mRecordTipLayout");
                    throw null;
                }
            // Resets the end-of-work view to the default status.
            case 14:
                KOTMainActivity kotMainActivity = (KOTMainActivity) target;
                Intrinsics.checkNotNullParameter(kotMainActivity, "this$0");
                KOTMainActivity.Status status = KOTMainActivity.Status.STATUS_DEFAULT;
                kotMainActivity.updateEndWorkView(status);
                return;
            case 15:
                MessageDetailAdapter messageDetailAdapter = (MessageDetailAdapter) target;
                Intrinsics.checkNotNullParameter(messageDetailAdapter, "this$0");
                messageDetailAdapter.reloadDetails();
                return;
            // Colour 0 is fully transparent, so this removes any background colour the row holder
            // was given.
            case 16:
                RecyclerView.ViewHolder viewHolder = (MessageDetailAdapter.ViewHolder) target;
                Intrinsics.checkNotNullParameter(viewHolder, "$holder");
                viewHolder.itemView.setBackgroundColor(0);
                return;
            // When the tree is already loaded and the screen is visible, only the tree is redrawn
            // from what is held; otherwise the progress indicator is shown first and the
            // organization and member lists are loaded.
            case 17:
                OrganizationActivity.LoadObserver loadObserver = (OrganizationActivity.LoadObserver) target;
                OrganizationActivity organizationActivity = loadObserver.outer;
                if (organizationActivity.isLoaded && organizationActivity.isVisibleToUser) {
                    organizationActivity.refreshTree(false);
                    return;
                }
                organizationActivity.showProgress(true);
                organizationActivity.loadOrganization();
                organizationActivity.loadMembers(false);
                return;
            // Fails with an exception naming "mBinding" if the binding is unset, before any view
            // or flag changes.
            case 18:
                PersonalCallActivity personalCallActivity = (PersonalCallActivity) target;
                Intrinsics.checkNotNullParameter(personalCallActivity, "this$0");
                PersonalCallBinding personalCallBinding = personalCallActivity.binding;
                if (personalCallBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                personalCallBinding.callStatusTV.setVisibility(View.GONE);
                // The status text is hidden before the call is marked ready.
                personalCallActivity.isCallReady = true;
                return;
            // Shows a warning toast for missing permission and then closes the push-to-talk
            // screen.
            case 20:
                PushToTalkActivity pushToTalkActivity = (PushToTalkActivity) target;
                Intrinsics.checkNotNullParameter(pushToTalkActivity, "this$0");
                String string = pushToTalkActivity.getString(R.string.operation_no_permission);
                ToastUtils.showToast(pushToTalkActivity, DrawableResourceIds.icon_28_warning, string, false);
                pushToTalkActivity.finish();
                return;
            // Loads one page of push-to-talk history starting at lastIndex, merges it into the
            // screen's list and then resets the loading flags and refresh indicator.
            case 21:
                int historyInit = PushToTalkHistoryActivity.INITIAL_OFFSET;
                PushToTalkHistoryActivity pushToTalkHistoryActivity = (PushToTalkHistoryActivity) target;
                Intrinsics.checkNotNullParameter(pushToTalkHistoryActivity, "this$0");
                WebServerIF serverApi = WebServerIF.getInstance2(WeldaBexApplication.instance);
                String channelId = pushToTalkHistoryActivity.channelId;
                int lastIndex = pushToTalkHistoryActivity.lastIndex;
                // The server takes the group flag as 1 for a group channel and 0 otherwise.
                int groupFlag = pushToTalkHistoryActivity.isGroup ? 1 : 0;
                LinkedHashMap<String, String> buildAuthParams = serverApi.buildAuthParams();
                Object result = null;
                // With no auth parameters, the result is (-1, an empty list) and no request is made.
                if (buildAuthParams == null)
                {
                    result = new Pair(-1, new ArrayList<PTTMessage>());
                } else
                {
                    // Sends the auth parameters, channel id, lastIndex and group flag in the
                    // "get_ptt_history" request.
                    JsonObject jsonObject = RetrofitUtil.execute("get_ptt_history", RetrofitUtil.createBizApi(false).getPttHistory(buildAuthParams, channelId, lastIndex, groupFlag));

                    ArrayList<PTTMessage> messageList = new ArrayList<>();
                    // Error number 0 means success; only then is the body parsed, so a non-zero
                    // code gives the pair (code, empty list).
                    int parseErrNo = JsonHelper.parseErrNo(jsonObject);
                    if (parseErrNo == 0)
                    {
                        JsonObject bodyObject = JsonHelper.getBodyObject(jsonObject, "get_ptt_history");
                        JsonArray messagesArray = bodyObject.getAsJsonArray("ptt_messages");
                        int index = 0;
                        // Walks "ptt_messages" by index, turning each JSON object into a
                        // PTTMessage filled from five keys; a missing key makes get() return null
                        // and the call on it throws.
                        while (true) {
                            List<?> elements = messagesArray.asList();
                            if (index >= elements.size()) {
                                break;
                            }
                            JsonObject item = JsonUtils.getJsonObject(index, messagesArray);
                            PTTMessage pttMessage = new PTTMessage();
                            pttMessage.messageId = item.get("channel_id").getAsString();
                            pttMessage.checksum = item.get("from_uid").getAsString();
                            pttMessage.durationMs = item.get("timestamp").getAsLong();
                            pttMessage.fileName = item.get("path_id").getAsString();
                            pttMessage.codec = item.get("title").getAsString();
                            messageList.add(pttMessage);
                            index++;
                        }
                    }
                    result = new Pair(parseErrNo, messageList);
                }

                Integer num = (Integer) ((Pair) result).first;
                // Only a success code merges messages; a code of -1 from the missing-auth path
                // goes to the else branch.
                if (num != null && num.intValue() == 0)
                {
                    int offset = pushToTalkHistoryActivity.lastIndex;
                    ArrayList<PTTMessage> messages = pushToTalkHistoryActivity.messages;
                    // A lastIndex of 0 marks the first page, so the old list is dropped and
                    // replaced; for any other offset the page is appended, e.g. 20 held plus 20
                    // fetched gives 40.
                    if (offset == 0) {
                        messages.clear();
                    }
                    messages.addAll((Collection) ((Pair) result).second);
                    BaseQuickAdapter baseQuickAdapter = pushToTalkHistoryActivity.mAdapter;
                    if (baseQuickAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    // o_2 is set to true exactly when the merged list is empty.
                    baseQuickAdapter.o_2 = messages.isEmpty();
                } else
                {
                    Integer num2 = (Integer) ((Pair) result).first;
                    // Only error 500 shows the no-permission notice and closes the screen.
                    // Other non-zero codes leave the current messages unchanged.
                    if (num2 != null && 500 == num2.intValue()) {
                        PushToTalkHistoryActivity historyActivity = pushToTalkHistoryActivity;
                        historyActivity.runOnUiThread(() -> ToastUtils.showToast(historyActivity, R.string.operation_no_permission));
                        pushToTalkHistoryActivity.finish();
                    }
                }
                // hasMore looks only at this page, not the merged list: 15 fetched gives true,
                // while an empty page, error codes and the -1 case all give false.
                Object second = ((Pair) result).second;
                Intrinsics.checkNotNullExpressionValue(second, "second");
                boolean hasMore = !((Collection) second).isEmpty();
                pushToTalkHistoryActivity.runOnUiThread(new UiStateRunnable(pushToTalkHistoryActivity, hasMore, 1));
                // Every path reaches this reset, including failures and the 500 case that finishes
                // the screen, so a later load can start.
                pushToTalkHistoryActivity.isDownloading = false;
                PushToTalkHistoryBinding binding = pushToTalkHistoryActivity.mBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                SwipeRefreshLayout swipeRefreshLayout = binding.refreshLayout;
                // Only a refresh that is still showing is stopped; otherwise nothing is changed.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                return;
            // Logs completion, sends message 1001 to the screen's handler, then sets mChatDatabase
            // before loadMembers is called.
            case 24:
                SelectMemberOfGroupVCallActivity selectMemberActivity = (SelectMemberOfGroupVCallActivity) target;
                Intrinsics.checkNotNullParameter(selectMemberActivity, "this$0");
                Logger2.info("SelectMemberOfGroupVCallActivity", "#mLoadMembersAfterLoginObserver, finish loaded...");
                selectMemberActivity.mHandler.sendEmptyMessage(1001);
                selectMemberActivity.mChatDatabase = ChatDatabase.getInstance(selectMemberActivity);
                selectMemberActivity.loadMembers(false);
                return;
            // Finishes a stamp pack download: reports it to the server, optionally shows and
            // reorders the pack, writes a completion flag file, announces the change and notifies
            // listeners.
            case 25:
                StampPackDownloadTask stampPackDownloadTask = (StampPackDownloadTask) target;
                StampPack stampPack = stampPackDownloadTask.pack;
                Logger2.info("StampPackDownloadTask", "complete download a stamp pack, pack_id " + stampPack.packId);
                WebServerIF webServer = WebServerIF.getInstance3();
                // The returned time is used below both as the flag file suffix and as the value
                // passed to listeners.
                long downloadTime = webServer.reportStampPackageDownload(stampPack);
                if (stampPackDownloadTask.autoStart) {
                    webServer.setStampPackageShown(stampPack.packId, true);
                    Logger2.info("StampPackDownloadTask", "complete download stamps, sorted(" + webServer.moveStampPackage(stampPack));
                }
                // A flag file is written only for a positive time and an existing pack directory;
                // for pack 7 and time 1500 its name is "complete.7.1500".
                if (downloadTime > 0) {
                    File packDir = stampPack.getDir();
                    if (packDir.exists()) {
                        String flagPrefix = "complete." + stampPack.packId;
                        File file = new File(packDir, flagPrefix + "." + downloadTime);
                        if (!file.exists()) {
                            // Older flag files sharing the "complete.<packId>" prefix are deleted
                            // first, so the directory keeps a single flag for the latest time.
                            File[] listFiles = packDir.listFiles(new PrefixFilter(flagPrefix));
                            if (listFiles != null) {
                                for (File staleFile : listFiles) {
                                    staleFile.delete();
                                }
                            }
                            try {
                                boolean createNewFile = file.createNewFile();
                                Logger2.info("StampPackage", "complete download stamp_pack, pack_id " + stampPack.packId + ", download time " + downloadTime + ", set flag success(" + createNewFile);
                            } catch (IOException e) {
                                Logger2.warn("StampPackage", "complete download stamp_pack, pack_id " + stampPack.packId + ", download time " + downloadTime + ", set flag failure");
                            }
                        }
                    }
                }
                // Change notification and connection.finish happen whether or not a flag was
                // written.
                ChatDatabase.notifyChange2("stamp_package", null);
                stampPackDownloadTask.connection.finish(stampPackDownloadTask);
                // Listeners are informed through the task's handler, and only when at least one is
                // registered.
                if (!stampPackDownloadTask.listeners.isEmpty()) {
                    stampPackDownloadTask.handler.post(new TaskRunnable9(downloadTime, 1, stampPackDownloadTask));
                    return;
                }
                return;
            // Dismisses the progress dialog if one exists; with none, nothing happens.
            case 28:
                TaskEditActivity taskEditActivity = (TaskEditActivity) target;
                MessageBox messageBox = taskEditActivity.progressDialog;
                if (messageBox != null) {
                    messageBox.dismiss();
                    return;
                }
                return;
            // Every selector without its own case lands here and is treated as a timeline detail
            // screen whose comment field takes focus; an unset field throws with its name.
            default:
                TimelineDetailActivity timelineDetailActivity = (TimelineDetailActivity) target;
                Intrinsics.checkNotNullParameter(timelineDetailActivity, "this$0");
                View commentInput = timelineDetailActivity.commentInputEt;
                if (commentInput != null) {
                    commentInput.requestFocus();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mCommentInputET");
                    throw null;
                }
        }
    }
}
