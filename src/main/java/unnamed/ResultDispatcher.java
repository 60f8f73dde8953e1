/*
 * A single Kotlin Function1 callback in which kind, fixed at construction, selects which screen's
 * result handler runs on the value passed to invoke, and target is the activity, fragment or
 * service that handler acts on. Each branch casts the value to what its producer sends (a Boolean,
 * text, a Pair2, a Triple, a list or an account), updates that target's fields, views or adapters,
 * and returns Unit. Late-initialised fields are checked before each use and throw
 * UninitializedPropertyAccessException when not yet set. Kinds with no branch, 4, 14 and anything
 * outside 1 to 16, make invoke return null.
 */
package unnamed;

import kotlin.Triple;

import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.weldabex.api.Account;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.model.json.CCBCard;
import org.garrorio.wowtalkbiz.call.GroupVCallMemberAdapter;
import org.garrorio.wowtalkbiz.call.GroupVCallMembersActivity;
import org.garrorio.wowtalkbiz.common.search.SearchResultMessageActivity;
import org.garrorio.wowtalkbiz.contacts.ExtChatLinkDetailActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatListActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatListForwardActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity;
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalChatAdapter;
import org.garrorio.wowtalkbiz.cooperation.eas.EasWebActivity;
import org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeActivity;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.model.ExternalChatLink;
import org.garrorio.wowtalkbiz.sms.FilePreviewActivity;
import org.garrorio.wowtalkbiz.sms.SmsFragment;
import org.garrorio.wowtalkbiz.sms.SmsAdapter;
import org.garrorio.wowtalkbiz.sms.appointment.CreateAppointmentActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity;
import org.garrorio.wowtalkbiz.sms.ptt.helper.BluetoothManagerService;

/**
 * The constructor's caller decides the pairing of kind and target, so a target of the wrong class
 * for its kind fails with ClassCastException on the first invoke, not at construction.
 */
public final class ResultDispatcher extends Lambda implements Function1 {
   public final int kind;
   public final Object target;

   /**
    * super(1) records an arity of one for the Kotlin Lambda base, matching the single value invoke
    * receives; the argument order is target first, kind second.
    */
   public ResultDispatcher(Object target, int kind) {
      super(1);
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object value) {
      Object target = this.target;
      // kind is final, so one instance always runs the same branch on every call.
      switch(this.kind) {
         case 1: {
            // Unboxing throws NullPointerException if the producer sends null.
            boolean connected = (Boolean) value;
            BluetoothManagerService service = (BluetoothManagerService) target;
            // Enables the headset only on a change from disconnected to connected: previous false
            // and value true calls setHeadsetEnabled(true), previous true and value true does
            // nothing, and value false only records the new state.
            if(!service.headsetConnected && connected) {
               service.setHeadsetEnabled(true);
            }

            // Stored after the check so that the comparison above sees the previous state.
            service.headsetConnected = connected;
            return Unit.INSTANCE;
         }
         case 2: {
            Boolean refresh = (Boolean) value;
            // A null Boolean throws NullPointerException here; false does nothing, and only true
            // asks the view model to refresh.
            Intrinsics.checkNotNull(refresh);
            if(refresh) {
               int defaultTabIndex = CooperationNoticeActivity.DEFAULT_TAB_INDEX;
               ((CooperationNoticeActivity) target).getViewModel().refresh();
            }

            return Unit.INSTANCE;
         }
         case 3: {
            SpannableStringBuilder text = (SpannableStringBuilder) value;
            CreateAppointmentActivity activity = (CreateAppointmentActivity) target;
            MessageBox msgBox = activity.mMsgBox;
            // Order matters: the message box is dismissed, then the content text is replaced, then
            // the cursor is moved; an unset mBinding throws after the box is already dismissed.
            if(msgBox == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
               throw null;
            }

            msgBox.dismiss();
            AppointmentCreateBinding binding = activity.mBinding;
            if(binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mBinding");
               throw null;
            }

            binding.contentET.setText(text);
            AppointmentCreateBinding binding1 = activity.mBinding;
            if(binding1 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mBinding");
               throw null;
            }

            // Putting the selection at text.length() places the cursor after the last character,
            // so for a 12-character text the index becomes 12.
            binding1.contentET.setSelection(text.length());
            return Unit.INSTANCE;
         }
         case 5: {
            String url = (String) value;
            EasWebActivity activity = (EasWebActivity) target;
            // null and the empty string both take the failure path, showing the toast and
            // finishing without touching the web view; any other string, even one of only spaces,
            // is loaded.
            if(url != null && url.length() != 0) {
               ActivityBindingBase binding = activity.mBinding;
               if(binding == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                  throw null;
               }

               binding.webView.loadUrl(url);
            } else {
               ToastUtils.showToast(activity, org.garrorio.wowtalkbiz.R.string.eas_url_get_failure);
               activity.finish();
            }

            activity.getClass();
            return Unit.INSTANCE;
         }
         case 6: {
            ExternalChatLink link = (ExternalChatLink) value;
            Activity activity = (ExtChatLinkDetailActivity) target;
            // The link goes back in the result Intent under the "external_chat_link" key with
            // RESULT_OK, and finish follows setResult so the calling screen receives it.
            ToastUtils.showTip(activity, org.garrorio.wowtalkbiz.R.string.external_contact_link_copy_success);
            Intent intent = new Intent();
            intent.putExtra("external_chat_link", link);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return Unit.INSTANCE;
         }
         case 7: {
            Pair2 pair = (Pair2) value;
            ExternalChatListActivity activity = (ExternalChatListActivity) target;
            // hasPendingLoad is cleared before touching the title bar, so the refresh button's
            // animation is stopped once per pending load even when several results arrive.
            if(activity.hasPendingLoad) {
               activity.hasPendingLoad = false;
               FilterBinding titleBar = activity.mTitleBarBinding;
               if(titleBar == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                  throw null;
               }

               titleBar.refreshButton.clearAnimation();
            }

            // Runs whether or not a load was pending.
            activity.setEmptyViewVisible(false);
            ExternalChatAdapter adapter = activity.mAdapter;
            if(adapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
               throw null;
            }

            // Pair holds (keyword, items). The empty view is enabled before the new items are handed over.
            adapter.o_2 = true;
            adapter.setKeyword((String) pair.first);
            adapter.h0((Collection) pair.second);
            return Unit.INSTANCE;
         }
         case 8: {
            Pair2 pair = (Pair2) value;
            // Here the pair is (items, hasMore), the reverse of kind 7, whose first element is the
            // keyword.
            List items = (List) pair.first;
            boolean hasMore = (Boolean) pair.second;
            ExternalChatListForwardActivity activity = (ExternalChatListForwardActivity) target;
            BaseQuickAdapter adapter = activity.mAdapter;
            if(adapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
               throw null;
            }

            adapter.z((Collection) items);
            // true calls loadMoreComplete so the list can ask for another page; false calls
            // loadMoreEnd, which marks the list as fully loaded.
            if(hasMore) {
               BaseQuickAdapter adapter1 = activity.mAdapter;
               if(adapter1 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                  throw null;
               }

               adapter1.getLoadMoreModule().loadMoreComplete();
            } else {
               BaseQuickAdapter adapter1 = activity.mAdapter;
               if(adapter1 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                  throw null;
               }

               adapter1.getLoadMoreModule().loadMoreEnd(false);
            }

            return Unit.INSTANCE;
         }
         case 9: {
            // The triple arrives as (result code, card, link); the code is read through Number, so
            // any boxed numeric type is accepted.
            Triple triple = (Triple) value;
            int intValue = ((Number) triple.getFirst()).intValue();
            CCBCard card = (CCBCard) triple.getSecond();
            ExternalChatLink link = (ExternalChatLink) triple.getThird();
            int defaultState = ExternalContactActivity.DEFAULT_STATE;
            ExternalContactActivity activity = (ExternalContactActivity) target;
            activity.getClass();
            // The link and display name are stored before the card is checked, so a failed lookup
            // still replaces mExtChatLink and sets mStatusText to null.
            activity.mExtChatLink = link;
            activity.mStatusText = card != null ? card.getDisplayName() : null;
            // Looks for the first non-blank card field; the outcome is not used further
            l1: {
               if(card != null) {
                  String first = card.getFirstColumnValue(0);
                  if(first == null || StringsKt.isBlank(first)) {
                     String second = card.getFirstColumnValue(1);
                     if(second == null || StringsKt.isBlank(second)) {
                        String third = card.getFirstColumnValue(2);
                        if(third == null || StringsKt.isBlank(third)) {
                           ArrayList primaryValues = card.getPrimaryValues();
                           l2: {
                              if(!primaryValues.isEmpty()) {
                                 Iterator iterator = primaryValues.iterator();
                                 do {
                                    if(!iterator.hasNext()) {
                                       break l2;
                                    }
                                 } while(StringsKt.isBlank((String) iterator.next()));
                                 break l1;
                              }
                           }

                           ArrayList otherValues = card.getOtherValues();
                           l3: {
                              if(!otherValues.isEmpty()) {
                                 Iterator iterator = otherValues.iterator();
                                 do {
                                    if(!iterator.hasNext()) {
                                       break l3;
                                    }
                                 } while(StringsKt.isBlank((String) iterator.next()));
                                 break l1;
                              }
                           }

                           ArrayList secondaryValues = card.getSecondaryValues();
                           l4: {
                              if(!secondaryValues.isEmpty()) {
                                 Iterator iterator = secondaryValues.iterator();
                                 do {
                                    if(!iterator.hasNext()) {
                                       break l4;
                                    }
                                 } while(StringsKt.isBlank((String) iterator.next()));
                                 break l1;
                              }
                           }

                           ArrayList entryStrings = card.getEntryStrings();
                           l5: {
                              if(!entryStrings.isEmpty()) {
                                 Iterator iterator = entryStrings.iterator();
                                 do {
                                    if(!iterator.hasNext()) {
                                       break l5;
                                    }
                                 } while(StringsKt.isBlank((String) iterator.next()));
                                 break l1;
                              }
                           }

                           ArrayList summaries = card.getSummaries();
                           l6: {
                              if(!summaries.isEmpty()) {
                                 Iterator iterator = summaries.iterator();
                                 do {
                                    if(!iterator.hasNext()) {
                                       break l6;
                                    }
                                 } while(StringsKt.isBlank((String) iterator.next()));
                                 break l1;
                              }
                           }

                           ArrayList entryValues = card.getEntryValues();
                           if(!entryValues.isEmpty()) {
                              Iterator iterator = entryValues.iterator();
                              while(iterator.hasNext() && StringsKt.isBlank((String) iterator.next())) {
                              }
                           }
                        }
                     }
                  }
               }
            }

            // With no card, result code 1007 shows user_not_exists and finishes; any other code
            // shows operation_failed when the network is available and network_error_pls_check
            // when it is not. In every case the cover adapter then receives a one-item list
            // holding an empty string.
            if(card == null) {
               if(intValue == 1007) {
                  ToastUtils.showMessage(activity, org.garrorio.wowtalkbiz.R.string.user_not_exists);
                  activity.finish();
               } else if(NetworkUtils.isNetworkAvailable(activity)) {
                  ToastUtils.showMessage(activity, org.garrorio.wowtalkbiz.R.string.operation_failed);
               } else {
                  ToastUtils.showMessage(activity, org.garrorio.wowtalkbiz.R.string.network_error_pls_check);
               }

               BaseQuickAdapter coverAdapter = activity.mCoverAdapter;
               if(coverAdapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mCoverAdapter");
                  throw null;
               }

               coverAdapter.h0(Arrays.asList(""));
            } else {
               // Front image first, then back, each added only when getCardImageUrl returns
               // non-null, so the list holds zero, one or two URLs; a card with only a back image
               // yields one entry, the back URL.
               ArrayList urls = new ArrayList<>();
               // Only checks that mViewModel is set; the URL itself comes from the companion
               // object, not from the view model instance.
               if(activity.mViewModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                  throw null;
               }

               String frontUrl = ExternalContactViewModel.Companion.getCardImageUrl(card.getFrontJpg());
               if(frontUrl != null) {
                  urls.add(frontUrl);
                  defaultState = ExternalContactActivity.DEFAULT_STATE;
                  Logger2.log("ExternalContactActivity", "front cover " + frontUrl);
               }

               if(activity.mViewModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                  throw null;
               }

               String backUrl = ExternalContactViewModel.Companion.getCardImageUrl(card.getBackJpg());
               if(backUrl != null) {
                  urls.add(backUrl);
                  defaultState = ExternalContactActivity.DEFAULT_STATE;
                  Logger2.log("ExternalContactActivity", "back cover " + backUrl);
               }

               // With no URLs, the cover pager and emptyImage are both hidden; with one or more,
               // the cover adapter gets the list and emptyImage is made visible.
               if(urls.isEmpty()) {
                  CoverLayoutBinding headerCover = activity.mHeaderCoverBinding;
                  if(headerCover == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("mHeaderCoverBinding");
                     throw null;
                  }

                  headerCover.coverPager.setVisibility(View.GONE);
                  ListScreenBinding binding = activity.mBinding;
                  if(binding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                     throw null;
                  }

                  binding.emptyImage.setVisibility(View.GONE);
               } else {
                  BaseQuickAdapter coverAdapter = activity.mCoverAdapter;
                  if(coverAdapter == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("mCoverAdapter");
                     throw null;
                  }

                  coverAdapter.h0(urls);
                  ListScreenBinding binding = activity.mBinding;
                  if(binding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                     throw null;
                  }

                  binding.emptyImage.setVisibility(View.VISIBLE);
               }

               ExternalContactNameHeaderBinding headerName = activity.mHeaderNameBinding;
               if(headerName == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mHeaderNameBinding");
                  throw null;
               }

               // The primary row is shown before updateHeaderVisibility runs and the secondary row
               // after it; then the favourite icon's selected state and the name text are filled
               // from the card.
               headerName.primaryRow.setVisibility(View.VISIBLE);
               activity.updateHeaderVisibility();
               ExternalContactNameHeaderBinding headerName1 = activity.mHeaderNameBinding;
               if(headerName1 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mHeaderNameBinding");
                  throw null;
               }

               headerName1.secondaryRow.setVisibility(View.VISIBLE);
               ExternalContactNameHeaderBinding headerName2 = activity.mHeaderNameBinding;
               if(headerName2 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mHeaderNameBinding");
                  throw null;
               }

               headerName2.favIV.setSelected(card.isFavorite());
               ExternalContactNameHeaderBinding headerName3 = activity.mHeaderNameBinding;
               if(headerName3 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mHeaderNameBinding");
                  throw null;
               }

               headerName3.nameText.setText(card.getDisplayName());
            }

            return Unit.INSTANCE;
         }
         case 10: {
            Boolean result = (Boolean) value;
            // The Boolean is not read: any value shows operation_no_permission and closes the
            // preview.
            Activity activity = (FilePreviewActivity) target;
            ToastUtils.showMessage(activity, org.garrorio.wowtalkbiz.R.string.operation_no_permission);
            activity.finish();
            return Unit.INSTANCE;
         }
         case 11: {
            List list = (List) value;
            GroupVCallMemberAdapter memberAdapter = ((GroupVCallMembersActivity) target).mAdapter;
            if(memberAdapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
               throw null;
            }

            Collection collection = (Collection) list;
            // A null or empty list leaves the adapter's current members as they are; they are not
            // cleared.
            if(collection != null && !collection.isEmpty()) {
               Iterable iterable = (Iterable) list;
               // Sized to the incoming list, since each buddy yields exactly one MemberItem.
               ArrayList items = new ArrayList<>(collection.size());
               for(Buddy buddy : (Iterable<Buddy>) iterable) {
                  // The string userId becomes an int id that is used both for the AgoraBuddy and
                  // as the key for the adapter's stored call state; every MemberItem is built with
                  // false.
                  int id = JsonUtils.toInt(buddy.userId);
                  AgoraBuddy agora = new AgoraBuddy(id, buddy);
                  agora.callState = memberAdapter.getCallStates().get(id, 1);
                  items.add(new MemberItem(agora, false));
               }

               memberAdapter.h0(items);
            }

            return Unit.INSTANCE;
         }
         case 12: {
            // The account is passed straight to the login screen's onLoginAccountChanged.
            Account account = (Account) value;
            AppPreferences preferences = LoginActivity.accountManager;
            ((LoginActivity) target).onLoginAccountChanged(account);
            return Unit.INSTANCE;
         }
         case 13: {
            Boolean state = (Boolean) value;
            Intrinsics.checkNotNull(state);
            boolean pttOn = state;
            PushToTalkActivity activity = (PushToTalkActivity) target;
            // Turning PTT off also clears isRecording; turning it on leaves isRecording as it was.
            activity.pttOn = pttOn;
            if(!pttOn) {
               activity.isRecording = false;
            }

            // A join or a leave changes the stored channel and the channel's members: both are read again, then the views.
            ThreadPools.defaultExecutor.execute(new DispatchRunnable10(activity, 13));
            // This task and the one before it are handed to ThreadPools.defaultExecutor instead of
            // running on the calling thread, and both are queued whether PTT turned on or off.
            ThreadPools.defaultExecutor.execute(new DispatchRunnable17(activity, 14));
            return Unit.INSTANCE;
         }
         case 15: {
            Boolean state = (Boolean) value;
            Intrinsics.checkNotNull(state);
            boolean showing = state;
            SearchResultMessageActivity activity = (SearchResultMessageActivity) target;
            // true shows the message box and false dismisses it; an unset helper throws
            // UninitializedPropertyAccessException in either case.
            if(showing) {
               MessageBox helper = activity.helper;
               if(helper == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                  throw null;
               }

               helper.show();
            } else {
               MessageBox helper = activity.helper;
               if(helper == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                  throw null;
               }

               helper.dismiss();
            }

            return Unit.INSTANCE;
         }
         case 16: {
            List data = (List) value;
            SmsFragment fragment = (SmsFragment) target;
            fragment.getClass();
            // Logs the list size, or the word null when no list came back, for example "...data's
            // size 20".
            Logger2.log("SmsFragment",
                  "#updateLatestChatTargetsFromMore...data's size "
                  + String.valueOf(data != null ? (Object) Integer.valueOf(data.size()) : "null"));
            // There are three outcomes: null reports a failed load, an empty list clears
            // firstLaunch and ends loading, and a non-empty list is appended to the adapter.
            if(data == null) {
               BaseQuickAdapter adapter = fragment.adapter;
               if(adapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                  throw null;
               }

               adapter.getLoadMoreModule().loadMoreFail();
            } else if(data.isEmpty()) {
               fragment.firstLaunch = false;
               BaseQuickAdapter adapter = fragment.adapter;
               if(adapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                  throw null;
               }

               adapter.getLoadMoreModule().loadMoreEnd(false);
            } else {
               // Throws if mPrefUtil is unset, even though the flag is then read from
               // AppPreferences.defaultPrefs.
               if(fragment.prefUtil == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                  throw null;
               }

               // The preference reads as true when absent. For example, 20 new items with it unset
               // are appended and loadMoreComplete follows; with it stored as false, they are
               // appended and loadMoreEnd follows.
               fragment.firstLaunch = AppPreferences.defaultPrefs.getBoolean("more_latest_chat_target_in_server", true);
               SmsAdapter adapter = fragment.adapter;
               if(adapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                  throw null;
               }

               adapter.addData(data);
               if(fragment.firstLaunch) {
                  BaseQuickAdapter adapter1 = fragment.adapter;
                  if(adapter1 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                     throw null;
                  }

                  adapter1.getLoadMoreModule().loadMoreComplete();
               } else {
                  BaseQuickAdapter adapter1 = fragment.adapter;
                  if(adapter1 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                     throw null;
                  }

                  adapter1.getLoadMoreModule().loadMoreEnd(false);
               }
            }

            return Unit.INSTANCE;
         }
         default:
            return null;
      }
   }
}
