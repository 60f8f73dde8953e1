/*
 * Click listener that packs several unrelated screen actions into one class: the variant number
 * picks the branch, and three untyped slots carry that branch's captured values (an activity or
 * adapter, the item clicked, and often a menu or dialog to close). onClick reads the slots, casts
 * them to the branch's expected types, checks them for null, and then acts. Most branches first
 * dismiss the bottom menu or dialog, then start the work: dialing, forwarding a message, launching
 * a view-model coroutine, opening a link, or showing a reply box.
 */
package unnamed;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.EmojiReactionList;
import org.weldabex.api.Review;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.cooperation.MyFlutterActivity;
import org.garrorio.wowtalkbiz.me.FavMsgListActivity;
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.sms.SmsFragment;
import org.garrorio.wowtalkbiz.ui.BannerInfoActivity;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the onClick branch: values 0 to 5 each have their own case, and any other value runs
     * the timeline reply branch.
     */
    public final int variant;
    /**
     * first, second and third change meaning with variant; onClick casts them blindly, so a slot
     * of the wrong type throws ClassCastException when clicked.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ClickHandler(Object obj, Object obj2, Object obj3, int i) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void onClick(View view) {
        Object second = this.second;
        Object first = this.first;
        Object third = this.third;
        switch (variant) {
            case 0:
                int defaultCode = ContactInfoActivity.DEFAULT_CODE;
                ((ContactInfoActivity) first).dialPhone((String) second);
                ((BottomButtonBoard) third).dismiss();
                return;
            case 1:
                int defaultValue = FavMsgListActivity.DEFAULT_VALUE;
                BottomButtonBoard bottomButtonBoard = (BottomButtonBoard) third;
                Intrinsics.checkNotNullParameter(bottomButtonBoard, "$this_apply");
                FavMsgListActivity favMsgListActivity = (FavMsgListActivity) first;
                Intrinsics.checkNotNullParameter(favMsgListActivity, "this$0");
                FavoriteMsgEntity favoriteMsgEntity = (FavoriteMsgEntity) second;
                Intrinsics.checkNotNullParameter(favoriteMsgEntity, "$item");
                // The menu is dismissed before the view-model check, so it closes even if that
                // check throws.
                bottomButtonBoard.dismiss();
                if (favMsgListActivity.viewModel != null) {
                    ChatMessage3 chatMessage2 = favoriteMsgEntity.message;
                    Intrinsics.checkNotNullExpressionValue(chatMessage2, "message");
                    FavoriteMsgViewModel.forwardMessage(favMsgListActivity, chatMessage2);
                    return;
                }
                // Reached only when viewModel was never set; this helper always throws, so the
                // throw null below never runs.
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            case 2:
                MessageDetailAdapter messageDetailAdapter = (MessageDetailAdapter) first;
                Intrinsics.checkNotNullParameter(messageDetailAdapter, "this$0");
                ChatMessage3 chatMessage3 = (ChatMessage3) second;
                Intrinsics.checkNotNullParameter(chatMessage3, "$message");
                EmojiReactionList emojiReactionList = (EmojiReactionList) third;
                Intrinsics.checkNotNullParameter(emojiReactionList, "$reactionList");
                ChattingViewModel chattingViewModel = messageDetailAdapter.viewModel;
                // getClass() throws a NullPointerException here if the adapter's view model is
                // null, before any coroutine is launched.
                chattingViewModel.getClass();
                // The reaction update runs asynchronously in the view model's coroutine scope, so
                // onClick returns before it finishes.
                CoroutineLauncher.launch(NetworkUtils.getViewModelScope(chattingViewModel), null, new UpdateEmojiReactionAction(chatMessage3, chattingViewModel, emojiReactionList, null), 3);
                return;
            case 3:
                BottomButtonBoard bottomMenu = (BottomButtonBoard) third;
                Intrinsics.checkNotNullParameter(bottomMenu, "$bottomMenu");
                MessageDetailAdapter adapter = (MessageDetailAdapter) first;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                ChatMessage3 message = (ChatMessage3) second;
                Intrinsics.checkNotNullParameter(message, "$message");
                // Variant 3 closes the message menu first, then loads the referenced message in a
                // coroutine in the view model's scope.
                bottomMenu.dismiss();
                ChattingViewModel viewModel = adapter.viewModel;
                viewModel.getClass();
                CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel), null, new FillReferenceMsgCoroutine(message, null, viewModel), 3);
                return;
            case 4:
                int resultNone = MyFlutterActivity.RESULT_NONE;
                AlertDialogBuilder alertDialogBuilder = (AlertDialogBuilder) first;
                Intrinsics.checkNotNullParameter(alertDialogBuilder, "$dialog");
                MyFlutterActivity myFlutterActivity = (MyFlutterActivity) third;
                Intrinsics.checkNotNullParameter(myFlutterActivity, "this$0");
                // The dialog is closed whatever the link holds; checkNotNull then throws if the
                // link is null.
                alertDialogBuilder.dismiss();
                String link = (String) second;
                Intrinsics.checkNotNull(link);
                // The match is case-sensitive, since the last argument turns off ignore-case; a
                // link beginning with "https" opens, while "mailto:..." or "HTTP..." is ignored.
                if (StringsKt.startsWith(link, "http", false)) {
                    DeviceUtils.openUri(myFlutterActivity, link);
                    return;
                }
                return;
            case 5:
                FragmentActivity fragmentActivity = (FragmentActivity) second;
                Intrinsics.checkNotNullParameter(fragmentActivity, "$activity");
                SmsFragment smsFragment = (SmsFragment) third;
                Intrinsics.checkNotNullParameter(smsFragment, "this$0");
                // Runs before the URL checks, so the view is briefly blocked even when there is
                // nothing to open.
                ViewTextHelper.disableClickTemporarily(view);
                WebPageHolder webPageHolder = (WebPageHolder) first;
                String url = (String) webPageHolder.value;
                // A null or empty URL does nothing.
                if (url != null && url.length() > 0) {
                    // The preferences instance is fetched before the static defaultPrefs is read;
                    // getClass() only forces a null check on it.
                    AppPreferences.getInstance(fragmentActivity).getClass();
                    // The setting defaults to true when it was never stored, so the in-app page is
                    // used unless it was turned off.
                    if (AppPreferences.defaultPrefs.getBoolean("on_off_web_page_open", true)) {
                        Intent intent = new Intent(fragmentActivity, BannerInfoActivity.class);
                        intent.putExtra("web_address", (String) webPageHolder.value);
                        smsFragment.startActivity(intent);
                        return;
                    }
                    // With the setting off, the URL goes to the system VIEW intent, and the extra
                    // tags the request with this app's package name.
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse((String) webPageHolder.value));
                    viewIntent.putExtra("com.android.browser.application_id", fragmentActivity.getPackageName());
                    fragmentActivity.startActivity(viewIntent);
                    return;
                }
                return;
            default:
                int noId = TimelineDetailActivity.NO_ID;
                BottomButtonBoard menu = (BottomButtonBoard) third;
                Intrinsics.checkNotNullParameter(menu, "$menu");
                TimelineDetailActivity timelineDetailActivity = (TimelineDetailActivity) first;
                Intrinsics.checkNotNullParameter(timelineDetailActivity, "this$0");
                Review review = (Review) second;
                Intrinsics.checkNotNullParameter(review, "$replyTo");
                // Default branch: closes the menu, then tries to open the reply input for the
                // chosen review.
                menu.dismiss();
                if (timelineDetailActivity.showReplyInput(review)) {
                    // Only when showReplyInput returns true, a follow-up runnable is posted to the
                    // main looper and runs 500 ms later.
                    new Handler(timelineDetailActivity.getMainLooper()).postDelayed(new DispatchRunnable11(timelineDetailActivity, 29), 500L);
                    return;
                }
                return;
        }
    }

    /**
     * Same slot layout as the general constructor, with the third slot typed as a
     * BottomButtonBoard.
     */
    public ClickHandler(Object obj, Object obj2, BottomButtonBoard bottomButtonBoard, int i) {
        this.variant = i;
        this.third = bottomButtonBoard;
        this.first = obj;
        this.second = obj2;
    }
}
