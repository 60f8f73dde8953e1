/*
 * Each instance bundles a kind code with two untyped references, owner and target, and each
 * interface method casts them to the types it needs. onItemChildLongClick reads target as a
 * FavoriteMsgAdapter, and release reads owner as an ExternalContactListActivity and target as its
 * search-results adapter. Only subscribe looks at kind, to choose among a buddy download, a
 * multi-share media resolution and an OGP metadata fetch. The creator must pair kind, owner and
 * target with the method that will actually run, or the casts throw ClassCastException.
 */
package unnamed;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import android.net.Uri;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.weldabex.MediaPath;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.adapter.FavoriteMsgAdapter;
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity;
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalSearchedContactsAdapter;
import org.garrorio.wowtalkbiz.model.OGPData;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentDetailActivity;
import org.garrorio.wowtalkbiz.ui.TaskForwardActivity;

/* Shared holder for several callbacks; kind selects which one dispatchResult runs. */
public final class ReportInvalidPayloadsTask implements Callable3, Releasable, OnItemChildLongClickListener {
    public final int kind;
    public final Object owner;
    public final Object target;

    public ReportInvalidPayloadsTask(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        FavoriteMsgAdapter favoriteMsgAdapter = (FavoriteMsgAdapter) this.target;
        // On the OGP preview view the long press is passed on only when the message's OGP data
        // matches its content; otherwise false leaves the event unconsumed.
        if (view.getId() == R.id.ogpLayout) {
            ChatMessage3 chatMessage3 = favoriteMsgAdapter.getData().get(position).message;
            if (!PanelUtil.matchesOGPUrl(chatMessage3.content, chatMessage3.ogpData)) {
                return false;
            }
        }
        // A child long press is forwarded to the adapter's item long-click listener, so it acts
        // like a long press on the whole row; with no listener it returns false.
        OnItemLongClickListener itemLongClickListener = favoriteMsgAdapter.u;
        if (itemLongClickListener != null) {
            return itemLongClickListener.onItemLongClick(baseQuickAdapter, view, position);
        }
        return false;
    }

    @Override
    public void release() {
        ExternalContactListActivity externalContactListActivity = (ExternalContactListActivity) this.owner;
        ExternalSearchedContactsAdapter externalSearchedContactsAdapter = (ExternalSearchedContactsAdapter) this.target;
        ExternalContactViewModel viewModel = externalContactListActivity.getViewModel();
        // The count of results already loaded and the current search text are the two arguments
        // for the next search request.
        int size = externalSearchedContactsAdapter.getData().size();
        String message = externalContactListActivity.lazyStateHolderFactory.getValue().getMessage();
        viewModel.searchExternalContacts(size, message);
    }

    @Override
    public void subscribe(CreateObservable.Emitter emitter) {
        Object target = this.target;
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                String uid = (String) owner;
                AppointmentDetailActivity appointmentDetailActivity = (AppointmentDetailActivity) target;
                // The fetch's error code is only logged, not checked, so the local database lookup
                // below runs whether or not the fetch succeeded.
                Logger2.d("AppointmentDetailActivity", "#downloadMember, uid " + uid + ", errno " + WebServerIF.getInstance3().fetchBuddy(uid, true));
                BuddyDetail buddyDetail2 = ChatDatabase.getInstance(appointmentDetailActivity).getBuddyDetail2(uid);
                // Zero or one BuddyDetail is emitted, and onComplete is called in both cases so
                // the subscriber always finishes.
                if (buddyDetail2 != null) {
                    emitter.onNext(buddyDetail2);
                }
                emitter.onComplete();
                return;
            // Although default comes before case 3, Java still sends kind 3 to case 3, so only
            // kinds other than 0 and 3 land here.
            default:
                TaskForwardActivity taskForwardActivity = (TaskForwardActivity) owner;
                ArrayList arrayList = new ArrayList();
                // URIs are resolved one by one in input order, so the emitted list holds the media
                // paths in the same order.
                for (Uri uri : (ArrayList<Uri>) target) {
                    MediaPath mediaPath = MediaInputHelper.resolveMediaPath(taskForwardActivity, uri, FileUtils.CacheType.TASK);
                    Logger2.i("TaskForwardActivity", "multi-share, " + uri + " => " + mediaPath);
                    arrayList.add(mediaPath);
                }
                emitter.onNext(arrayList);
                emitter.onComplete();
                return;
            case 3:
                ChatMessage3 chatMessage32 = (ChatMessage3) owner;
                MessageDetailAdapter messageDetailAdapter = (MessageDetailAdapter) target;
                OGPData oGPData = PanelUtil.getOGPData(chatMessage32);
                // A message without OGP data completes with no item, so subscribers receive
                // nothing rather than an error.
                if (oGPData == null) {
                    Logger2.d("MessageDetailAdapter", "not ogp data, " + chatMessage32);
                    Logger2.w("MessageDetailAdapter", "not ogp data, message.uniqueKey " + chatMessage32.uniqueKey);
                    emitter.onComplete();
                    return;
                }
                OGPData fetchOGPMeta = PanelUtil.fetchOGPMeta(oGPData);
                if (fetchOGPMeta == null) {
                    Logger2.d("MessageDetailAdapter", "parse ogp data failed, url " + oGPData.wrappedUrl);
                    emitter.onComplete();
                    return;
                }
                // The message text paired with its fetched metadata is emitted and completed
                // before the metadata is saved under the message's local key and contact id.
                emitter.onNext(new Pair2<>(chatMessage32.getText(), fetchOGPMeta));
                emitter.onComplete();
                ChatDatabase.getInstance(messageDetailAdapter.context).saveOgp(chatMessage32.localUniqueKey, chatMessage32.contactId, fetchOGPMeta);
                return;
        }
    }
}
