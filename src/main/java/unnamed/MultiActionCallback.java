/*
 * A single Kotlin one-argument callback shared by many screens: the constructor stores a case
 * number and a receiver, and invoke switches on that number, casts the receiver to the matching
 * activity and the argument to the shape that case expects, then updates that activity's
 * preferences, adapter, dialogs or navigation. Case number and receiver must be paired correctly,
 * since a mismatch fails with ClassCastException at the first cast. Most cases read lateinit-style
 * fields and throw UninitializedPropertyAccessException when one is still null. Every case returns
 * Unit.INSTANCE.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

import com.google.gson.JsonObject;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.Moment;
import org.weldabex.api.TimelineNotice;
import org.weldabex.api.WRemoteFile;
import org.weldabex.api.model.json.ExtCard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.ExtChatLinkDetailActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeAdapter;
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalContactsAdapter;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.me.AppLangSettingActivity;
import org.garrorio.wowtalkbiz.receiver.LocaleChangedReceiver;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;
import org.garrorio.wowtalkbiz.ui.ADLoginWebActivity;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;
import org.garrorio.wowtalkbiz.ui.ReplyMembersActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.wow.WowNoticeActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;

public final class MultiActionCallback extends Lambda implements Function1 {
   /**
    * Picks the branch in invoke; cases 0, 1, 2, 4, 7, 9, 11, 13 and 14 have their own code, and
    * any other value, such as 3, runs the default branch, which expects a WowNoticeActivity
    * receiver and a Buddy argument.
    */
   public final int caseId;
   /**
    * The activity the chosen branch acts on; it is stored as Object and cast inside each case.
    */
   public final Object receiver;

   public MultiActionCallback(Object object, int n) {
      // Arity 1 tells the Kotlin Lambda base that this function takes one argument.
      super(1);
      this.caseId = n;
      this.receiver = object;
   }

   @Override
   public final Object invoke(Object object) {
      switch (this.caseId) {
         case 0: {
            // The argument pairs the auto flag with the language code; unboxing the flag into
            // autoValue throws NullPointerException if it is null.
            Pair2 pair = (Pair2) object;
            Boolean auto = (Boolean) pair.first;
            boolean autoValue = auto;
            String appLang = (String) pair.second;
            AppLangSettingActivity activity = (AppLangSettingActivity) this.receiver;
            // The mPref check is repeated before each preference step and fails fast when the
            // activity's field is unset, although the writes themselves go through the static
            // AppPreferences.defaultPrefs.
            if (activity.mPref == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mPref");
               throw null;
            }
            // The choice is saved as JSON, so auto true with language "en" is stored as
            // {"auto":true,"lang":"en"} under app_locale_language.
            SharedPreferences.Editor editor = AppPreferences.defaultPrefs.edit();
            JsonObject json = new JsonObject();
            json.addProperty("auto", auto);
            json.addProperty("lang", appLang);
            editor.putString("app_locale_language", json.toString());
            // apply queues the disk write and returns at once; the in-memory preferences already
            // hold the new value for the calls that follow.
            editor.apply();
            if (activity.mPref == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mPref");
               throw null;
            }
            // The steps run in this order: the JSON is stored, the next locale is set and applied,
            // then the application context's resources are updated, the broadcast is sent and the
            // start screen is relaunched.
            AppPreferences.setNextAppLocale(appLang, autoValue);
            if (activity.mPref == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mPref");
               throw null;
            }
            AppPreferences.applyNextAppLocale();
            Context applicationContext = activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            LocaleHelper2.updateResourcesLocale(applicationContext);
            // The broadcast is explicit, addressed to LocaleChangedReceiver by class, and carries
            // the LOCALE_CHANGED action string.
            Intent intent = new Intent(activity, LocaleChangedReceiver.class);
            intent.setAction("org.garrorio.wowtalkbiz.LOCALE_CHANGED");
            activity.sendBroadcast(intent);
            Intent startIntent = new Intent(activity, StartActivity.class);
            // NEW_TASK together with CLEAR_TASK finishes every activity in the existing task, so
            // StartActivity becomes the root of a fresh task.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(startIntent);
            return Unit.INSTANCE;
         }
         case 1: {
            // The argument pairs the fetched files with a Boolean that picks loadMoreComplete when
            // true and loadMoreEnd when false.
            kotlin.Pair pair = (kotlin.Pair) object;
            ChatRemoteFileListActivity activity = (ChatRemoteFileListActivity) this.receiver;
            BaseQuickAdapter adapter = activity.mAdapter;
            if (adapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
               throw null;
            }
            adapter.o_2 = true;
            Iterable files = (Iterable) pair.getFirst();
            // The list is pre-sized to the files' count when they form a Collection, or to 10
            // otherwise, and each WRemoteFile is wrapped in a RemoteFileWrapper before reaching
            // the adapter.
            ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));
            for (WRemoteFile file : (Iterable<WRemoteFile>) files) {
               list.add(new RemoteFileWrapper(file));
            }
            BaseQuickAdapter adapter1 = activity.mAdapter;
            if (adapter1 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
               throw null;
            }
            adapter1.h0(list);
            // True completes this page and keeps load-more active; false calls loadMoreEnd(false),
            // marking that no more data follows while the end view stays visible.
            if ((Boolean) pair.getSecond()) {
               BaseQuickAdapter adapter2 = activity.mAdapter;
               if (adapter2 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                  throw null;
               }
               adapter2.getLoadMoreModule().loadMoreComplete();
            } else {
               BaseQuickAdapter adapter2 = activity.mAdapter;
               if (adapter2 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                  throw null;
               }
               adapter2.getLoadMoreModule().loadMoreEnd(false);
            }
            // The wait dialog is dismissed after either branch, once the adapter already holds the
            // new list.
            MessageBox msgBox = activity.mMsgBox;
            if (msgBox == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
               throw null;
            }
            msgBox.dismissWaitDialog();
            return Unit.INSTANCE;
         }
         case 2: {
            // checkNotNull throws NullPointerException on a null flag before any dialog call is
            // made.
            Boolean show = (Boolean) object;
            Intrinsics.checkNotNull(show);
            boolean showValue = show;
            ExtChatLinkDetailActivity activity = (ExtChatLinkDetailActivity) this.receiver;
            if (showValue) {
               // The field read is linkHelper, but its unset error names mMsgBox; true shows the
               // wait dialog and false dismisses it.
               MessageBox msgBox = activity.linkHelper;
               if (msgBox == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                  throw null;
               }
               msgBox.showWaitDialog();
            } else {
               MessageBox msgBox = activity.linkHelper;
               if (msgBox == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                  throw null;
               }
               msgBox.dismissWaitDialog();
            }
            return Unit.INSTANCE;
         }
         case 4: {
            List list = (List) object;
            ExternalContactListActivity activity = (ExternalContactListActivity) this.receiver;
            // In favorites mode the adapter gets the favorites plus one ExtCard per name, so ["a",
            // "b"] yields two cards with file names a and b; otherwise only the favorites change
            // and the whole list is redrawn.
            if (activity.isFavorite) {
               ExternalContactsAdapter adapter = activity.mAdapter;
               if (adapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                  throw null;
               }
               adapter.setFavorites(list);
               BaseQuickAdapter adapter1 = activity.mAdapter;
               if (adapter1 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                  throw null;
               }
               adapter1.o_2 = true;
               Intrinsics.checkNotNull(list);
               Iterable names = (Iterable) list;
               // Pre-sized to the list's size; each element must be a String, or the loop's
               // implicit cast throws ClassCastException.
               ArrayList<ExtCard> cards = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(names, 10));
               for (String name : (Iterable<String>) names) {
                  ExtCard card = new ExtCard();
                  card.setFileName(name);
                  cards.add(card);
               }
               ExternalContactsAdapter adapter2 = activity.mAdapter;
               if (adapter2 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                  throw null;
               }
               adapter2.setCards(cards);
            } else {
               // Outside favorites mode the null check on the list runs before its emptiness is
               // read, so a null list throws NullPointerException there.
               BaseQuickAdapter adapter = activity.mAdapter;
               if (adapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                  throw null;
               }
               Intrinsics.checkNotNull(list);
               // headerWithEmptyEnable is true only when the list has at least one entry. It is set
               // before the favorites change and before notifyDataSetChanged.
               adapter.headerWithEmptyEnable = !((Collection) list).isEmpty();
               ExternalContactsAdapter adapter1 = activity.mAdapter;
               if (adapter1 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                  throw null;
               }
               adapter1.setFavorites(list);
               RecyclerView.Adapter adapter2 = activity.mAdapter;
               if (adapter2 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                  throw null;
               }
               adapter2.notifyDataSetChanged();
            }
            return Unit.INSTANCE;
         }
         case 7: {
            // The argument nests two pairs, ((companyUid, uid), (url, token));
            // checkNotNullParameter throws if the outer pair is null.
            Pair2 pair = (Pair2) object;
            Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
            Pair2 idPair = (Pair2) pair.first;
            Pair2 loginPair = (Pair2) pair.second;
            String companyUid = (String) idPair.first;
            String uid = (String) idPair.second;
            String url = (String) loginPair.first;
            String token = (String) loginPair.second;
            LoginActivity activity = (LoginActivity) this.receiver;
            ActivityLoginBinding binding = activity.mBinding;
            if (binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mBinding");
               throw null;
            }
            // The login state is reset and the wait dialog dismissed before the AD login web page
            // is launched.
            binding.setLoginState(LoginState.LOGIN_NOT);
            MessageBox msgBox = activity.mMsgBox;
            if (msgBox == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
               throw null;
            }
            msgBox.dismissWaitDialog();
            // All four values travel as string extras; none of them is checked for null here.
            Intent intent = new Intent(activity, ADLoginWebActivity.class);
            intent.putExtra("ad_login_url", url);
            intent.putExtra("ad_login_token", token);
            intent.putExtra("ad_login_company_uid", companyUid);
            intent.putExtra("ad_login_uid", uid);
            // The result launcher comes through a getter and is null-checked like the fields;
            // launching through it routes the web page's result back to the callback registered
            // with that launcher.
            ActivityResultLauncher<Intent> launcher = activity.getMActivityResult4LoginAd();
            if (launcher == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mActivityResult4LoginAd");
               throw null;
            }
            launcher.launch(intent);
            return Unit.INSTANCE;
         }
         case 9: {
            // An empty page is read as the end of the notes: loadMoreEnd(false) is called and
            // nothing is added.
            List list = (List) object;
            boolean empty = list.isEmpty();
            NoteListActivity activity = (NoteListActivity) this.receiver;
            if (empty) {
               BaseQuickAdapter adapter = activity.adapter;
               if (adapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                  throw null;
               }
               adapter.getLoadMoreModule().loadMoreEnd(false);
            } else {
               BaseQuickAdapter adapter = activity.adapter;
               if (adapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                  throw null;
               }
               // A non-empty page is passed to adapter.z, and the load is then marked complete so
               // load-more stays available.
               adapter.z((Collection) list);
               BaseQuickAdapter adapter1 = activity.adapter;
               if (adapter1 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                  throw null;
               }
               adapter1.getLoadMoreModule().loadMoreComplete();
            }
            return Unit.INSTANCE;
         }
         case 11: {
            List list = (List) object;
            ReplyMembersActivity activity = (ReplyMembersActivity) this.receiver;
            // Unlike the other fields, presenter goes through checkNotNull, so when unset it
            // throws NullPointerException rather than the uninitialized-property error.
            MessageBox msgBox = activity.presenter;
            Intrinsics.checkNotNull(msgBox);
            msgBox.dismissWaitDialog();
            DeptTreeAdapter deptTreeAdapter = activity.deptTreeAdapter;
            if (deptTreeAdapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mDeptTreeAdapter");
               throw null;
            }
            // Groups are set from the list with the second argument true, and then notifyDataSetChanged is called.
            deptTreeAdapter.setGroups(list, true);
            RecyclerView.Adapter adapter = activity.deptTreeAdapter;
            if (adapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mDeptTreeAdapter");
               throw null;
            }
            adapter.notifyDataSetChanged();
            return Unit.INSTANCE;
         }
         case 13: {
            // The argument pairs an action code with a user id.
            Pair2 pair = (Pair2) object;
            int action = ((Number) pair.first).intValue();
            String uid = (String) pair.second;
            StartActivity activity = (StartActivity) this.receiver;
            // Clearing the intent's data means later reads of getIntent().getData() return null.
            activity.getIntent().setData(null);
            // Action codes: 1 shows the user-not-exists toast; 2 selects tab 3 and opens contact
            // info for uid with third argument 1; 3 selects tab 0 and opens the chat with uid; 4
            // stores use_plugin_flag as true; any other code does nothing.
            if (action == 1) {
               Toast.makeText(activity, R.string.user_not_exists, Toast.LENGTH_SHORT).show();
            } else if (action != 2) {
               if (action != 3) {
                  if (action == 4) {
                     // The prefUtil check only guards the step; the flag is written to the static
                     // AppPreferences.defaultPrefs.
                     if (activity.prefUtil == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                        throw null;
                     }

                     BaseModel.putBooleanPref(AppPreferences.defaultPrefs, "use_plugin_flag", true);
                  }
               } else {
                  // selectedTab is assigned before switchTab is called, and only then is the chat
                  // opened.
                  activity.selectedTab = 0;
                  activity.switchTab();
                  ChattingActivity.Companion.openChat(activity, uid, true);
               }
            } else {
               activity.selectedTab = 3;
               activity.switchTab();
               ContactInfoActivity.launchContactInfo(activity, uid, 1);
            }

            return Unit.INSTANCE;
         }
         case 14: {
            // A null moment ends the screen only when getRemoteTimelineId is above 0; with an id
            // of 0 or less, null is passed to setMoment and bindMoment still runs.
            Moment moment = (Moment) object;
            TimelineDetailActivity activity = (TimelineDetailActivity) this.receiver;
            if (moment == null && activity.getRemoteTimelineId() > 0L) {
               activity.finish();
            } else {
               activity.setMoment(moment);
               activity.bindMoment();
            }
            return Unit.INSTANCE;
         }
         default: {
            // The Buddy's object replaces matching buddies inside the notice items of the
            // adapter's list.
            Buddy buddy = (Buddy) object;
            WowNoticeActivity activity = (WowNoticeActivity) this.receiver;
            BaseQuickAdapter adapter = activity.adapter;
            if (adapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
               throw null;
            }

            // position counts every item in adapter.l_2, not only notices, so it stays equal to
            // the item's index in that list; each item is cast to ChatMessage.
            Iterator iterator = adapter.l_2.iterator();
            int position = 0;

            while (iterator.hasNext()) {
               int nextPosition = position + 1;
               ChatMessage item = (ChatMessage) iterator.next();
               if (item instanceof TimelineNotice) {
                  TimelineNotice notice = (TimelineNotice) item;
                  boolean changed;
                  // A notice whose title equals the buddy's userId receives the new Buddy object.
                  if (Intrinsics.areEqual(notice.title, buddy.userId)) {
                     notice.buddy = buddy;
                     changed = true;
                  } else {
                     changed = false;
                  }

                  if (notice.noticeType.isLike()) {
                     ArrayList likers = notice.likers;
                     // Only the first two likers are checked; take returns a new list, so
                     // likers.set during the loop does not disturb iteration. With likers [A, B,
                     // C] and buddy C, nothing is replaced.
                     Iterator likerIterator = CollectionsKt.take(likers, 2).iterator();
                     int index = 0;

                     while (likerIterator.hasNext()) {
                        int nextIndex = index + 1;
                        if (Intrinsics.areEqual(((Buddy) likerIterator.next()).userId, buddy.userId)) {
                           // The match is replaced at its index in the original likers list, and
                           // changed becomes true even when the title did not match.
                           likers.set(index, buddy);
                           changed = true;
                        }

                        index = nextIndex;
                     }
                  }

                  // Items with no match are left as they are and trigger no notify call.
                  if (changed) {
                     RecyclerView.Adapter noticeAdapter = activity.adapter;
                     if (noticeAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                     }

                     // notifyItemChanged(position) is called once per changed notice, even when both the title and
                     // a liker matched.
                     noticeAdapter.notifyItemChanged(position);
                  }
               }

               position = nextPosition;
            }

            return Unit.INSTANCE;
         }
      }
   }
}
