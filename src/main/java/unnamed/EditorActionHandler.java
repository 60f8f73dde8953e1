/*
 * Handles the keyboard action of a search field on two screens, chosen by mode. Mode 0 reads the
 * keyword from a ChattingActivity's title bar and opens SearchResultMessageActivity for the
 * current chat. Any other mode reruns the search inside a SearchResultMessageActivity. The
 * activity passed to the constructor must match the mode, because each branch casts it to its own
 * type. For the chat screen the handler also works out the display name and an optional status
 * prefix (deleted, quit or disbanded), which it passes to the result screen with the title extras.
 */
package unnamed;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.common.search.SearchResultMessageActivity;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final int mode;
    public final BaseActivity activity;

    public EditorActionHandler(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = true;
        String titlePrefix = null;
        BaseActivity baseActivity = this.activity;
        // Mode 0 returns true for every action id and consumes the event even when the field is
        // blank; only the other mode inspects actionId.
        switch (this.mode) {
            case 0:
                ChattingActivity.Launcher launcher = ChattingActivity.Companion;
                ChattingActivity chattingActivity = (ChattingActivity) baseActivity;
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                String keyword;
                DetailLayoutBinding titleBarBinding = chattingActivity.titleBarBinding;
                if (titleBarBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                    throw null;
                }
                // Whitespace-only input trims to a blank string and becomes a null keyword, so no
                // activity starts. For example, "  " opens nothing, while " hi " searches for
                // "hi".
                String trimmed = StringsKt.trim((CharSequence) titleBarBinding.header.inputText.getText().toString()).toString();
                if (!StringsKt.isBlank(trimmed)) {
                    keyword = trimmed;
                } else {
                    keyword = null;
                }
                if (keyword != null) {
                    boolean isGroup = chattingActivity.getChatViewModel().isGroupChat();
                    Intent intent = new Intent(chattingActivity, SearchResultMessageActivity.class);
                    intent.putExtra("is_group", isGroup);
                    intent.putExtra("ext_scope", chattingActivity.getChatViewModel().chatCategory);
                    intent.putExtra("target_id", chattingActivity.getChatViewModel().chatTargetId);
                    intent.putExtra("search_type", 3);
                    intent.putExtra("keyword", keyword);
                    intent.putExtra("need_count", true);
                    IContact contact = chattingActivity.getChatViewModel().remoteTarget.getValue();
                    String name = contact != null ? contact.getName() : null;
                    // A missing contact or name falls back to an empty string, which the
                    // one-to-one friend branch below may replace with the consult chatroom title.
                    if (name == null) {
                        name = "";
                    }
                    // Starts as the deleted string id and is only read for a disbanded group,
                    // where a temp group switches it to the disbanded string. For example,
                    // disbanded but not temp gives the deleted prefix, while disbanded and temp
                    // gives the disbanded prefix.
                    int prefixRes = R.string.messagecomposer_title_prefix_deleted;
                    if (isGroup) {
                        GroupChatRoom groupChatRoom = chattingActivity.getChatViewModel().getGroupChatRoom();
                        if (groupChatRoom != null) {
                            if (groupChatRoom.isDisbanded) {
                                if (groupChatRoom.isTempGroup) {
                                    prefixRes = R.string.messagecomposer_title_prefix_disbanden;
                                }
                                titlePrefix = chattingActivity.getString(prefixRes);
                            } else if (groupChatRoom.isTempGroup) {
                                if (groupChatRoom.hasQuit()) {
                                    titlePrefix = chattingActivity.getString(R.string.messagecomposer_title_prefix_quit);
                                }
                            } else if (!groupChatRoom.isMember()) {
                                titlePrefix = chattingActivity.getString(R.string.messagecomposer_title_prefix_quit);
                            }
                            // This check runs after the other cases, so an inactive consultant
                            // room ends with the disbanded prefix and overrides any prefix chosen
                            // above.
                            if (groupChatRoom.chatRoomType == GroupChatRoom.ChatRoomType.consultant) {
                                if (!ChatDatabase.getInstance(chattingActivity.getApplicationContext()).isConsultChatroomActive(groupChatRoom.groupID)) {
                                    titlePrefix = chattingActivity.getString(R.string.messagecomposer_title_prefix_disbanden);
                                }
                            }
                        }
                    } else if (!chattingActivity.getChatViewModel().isSystemChat()) {
                        Buddy buddy = chattingActivity.getChatViewModel().buddy;
                        if (buddy != null) {
                            if (buddy.isFriend()) {
                                // For friends, the consult chatroom record supplies both the
                                // fallback title and the deletion state; isDelete equal to 1
                                // selects the deleted prefix.
                                ConsultChatroom consultChatroom = ChatDatabase.getInstance(chattingActivity.getApplicationContext()).getConsultChatRoom(buddy.userId);
                                if (name.length() == 0) {
                                    name = consultChatroom.title;
                                }
                                if (consultChatroom.isDelete == 1) {
                                    titlePrefix = chattingActivity.getString(R.string.messagecomposer_title_prefix_deleted);
                                }
                            } else if (buddy.hasDeleted) {
                                titlePrefix = chattingActivity.getString(R.string.messagecomposer_title_prefix_deleted);
                            }
                        }
                    }
                    intent.putExtra("target_name", name);
                    // This extra is null when none of the cases above chose a prefix.
                    intent.putExtra("target_name_prefix", titlePrefix);
                    chattingActivity.startActivity(intent);
                }
                return true;
            default:
                // Any mode other than 0 treats the activity as a SearchResultMessageActivity.
                SearchResultMessageActivity searchResultMessageActivity = (SearchResultMessageActivity) baseActivity;
                Intrinsics.checkNotNullParameter(searchResultMessageActivity, "this$0");
                // Only IME_ACTION_SEARCH starts a search. Other actions return false so default handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    EditText editText = searchResultMessageActivity.getSearchEditText();
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchET");
                        throw null;
                    }
                    // The keyboard is hidden before the new query is read from the same field.
                    ViewTextHelper.hideKeyboardFromView(editText);
                    EditText searchEditText = searchResultMessageActivity.getSearchEditText();
                    if (searchEditText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchET");
                        throw null;
                    }
                    searchResultMessageActivity.keyword = StringsKt.trim((CharSequence) searchEditText.getText().toString()).toString();
                    // The sender filter and time range are cleared only while resetPending is
                    // false. Setting the flag to true makes repeated searches skip this clearing
                    // until it is set back to false.
                    if (!searchResultMessageActivity.getResetPending()) {
                        searchResultMessageActivity.setResetPending(true);
                        searchResultMessageActivity.setFilterSenders(null);
                        searchResultMessageActivity.setStartTime(0L);
                        searchResultMessageActivity.setEndTime(0L);
                    }
                    BaseQuickAdapter adapter = searchResultMessageActivity.getAdapter();
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    adapter.o_2 = false;
                    adapter.h0(null);
                    // The fifth to seventh arguments are null, 0 and 0, the same values the reset
                    // block above stores for the sender filter and the start and end times.
                    searchResultMessageActivity.getViewModel().search(searchResultMessageActivity.getSearchType(), searchResultMessageActivity.keyword, searchResultMessageActivity.isGroup(), searchResultMessageActivity.getTargetId(), null, 0L, 0L, searchResultMessageActivity.getOrderByWeight(), 1);
                } else {
                    handled = false;
                }
                return handled;
        }
    }
}
