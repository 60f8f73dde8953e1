/*
 * Serves two unrelated callbacks. As a popup listener, it fills a timeline popup: it loads the
 * user's avatar, wires the my-timeline and read-later entries, and builds a tag list whose height
 * is capped at three and a half rows when there are more than three tags. As an Rx consumer, it
 * receives a string and OGP data for a favourite message and stores the data on the message. If
 * the holder still shows that message, it also caches the data, copies it to the matching list
 * entity and rebinds the OGP layout.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import android.util.Pair;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Iterator;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.adapter.FavoriteMsgAdapter;
import org.garrorio.wowtalkbiz.model.OGPData;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineTagAdapter;

/**
 * One callback type serving two interfaces. What owner, payload and state hold depends on which
 * method runs, and each method casts them differently. An instance only works for the method whose
 * types it was built with.
 */
public final class MultiCallback implements Consumer, CustomPartShadowPopupView.ViewInitializedListener {
    public final Object owner;
    public final Object payload;
    public final Object state;

    public MultiCallback(Object owner, Object payload, Object state) {
        this.owner = owner;
        this.payload = payload;
        this.state = state;
    }

    @Override
    public void onViewInitialized() {
        // Here owner is the TimelineFragment, state is the popup view and payload is the list of
        // tags.
        TimelineFragment fragment = (TimelineFragment) this.owner;
        fragment.getClass();
        ImageView imageView = (ImageView) ((CustomPartShadowPopupView) this.state).findViewById(R.id.my_avatar_iv);
        fragment.account.getClass();
        // The avatar buddy uses the current user's uid, with the last photo upload timestamp set
        // as its version.
        Buddy buddy = new Buddy(AppPreferences.getMyUid());
        fragment.account.getClass();
        buddy.version = AppPreferences.getMyPhotoUploadedTimestamp();
        fragment.getActivity();
        FragmentActivity activity = fragment.getActivity();
        GlideImageLoader.loadBuddyAvatarWithDefault(
                com.bumptech.glide.Glide.with(activity),
                imageView,
                true,
                buddy,
                R.drawable.icon_48_default
        );
        ((CustomPartShadowPopupView) this.state).findViewById(R.id.my_timeline_layout).setOnClickListener(new ActionClickListener3(fragment, 29));
        // The read-later entry opens the moments kept to read later, where moments are allowed.
        ((CustomPartShadowPopupView) this.state).findViewById(R.id.reader_later_tv).setOnClickListener(clicked -> {
            if (!AppPreferences.getInstance(fragment.getActivity()).isMomentOn()) {
                ToastUtils.showToast(fragment.getActivity(), R.string.operation_no_permission);
                return;
            }
            fragment.startActivity(new android.content.Intent(fragment.getActivity(),
                    org.garrorio.wowtalkbiz.wow.timeline.ReadLaterTimelineActivity.class));
        });
        // The RecyclerView and adapter are stored on the fragment, so the fragment can reach them
        // after the popup is set up.
        fragment.recyclerView = (RecyclerView) ((CustomPartShadowPopupView) this.state).findViewById(R.id.timeline_tag_rv);
        fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
        fragment.tagAdapter = new TimelineTagAdapter((List) this.payload, new AppointmentItemClickListener(fragment,  27));
        // Restores the tag selection kept on the fragment.
        fragment.tagAdapter.selectedIndex = fragment.selectedTagIdx;
        // With more than three tags the list height is fixed at 3.5 row heights; for example, if
        // the dimension is 48dp, the list is 168dp tall.
        if (fragment.tagAdapter.l_2.size() > 3) {
            ViewGroup.LayoutParams layoutParams = fragment.recyclerView.getLayoutParams();
            layoutParams.height = (int) (fragment.getActivity().getResources().getDimension(R.dimen.item_height_48) * 3.5f);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            fragment.recyclerView.setLayoutParams(layoutParams);
        }
        fragment.recyclerView.setAdapter(fragment.tagAdapter);
    }

    @Override
    public void accept(Object obj) {
        Pair pair = (Pair) obj;
        // Here owner is the message, payload is its view holder and state is the adapter.
        ChatMessage3 chatMessage3 = (ChatMessage3) this.owner;
        Intrinsics.checkNotNullParameter(chatMessage3, "$message");
        BaseViewHolder v = (BaseViewHolder) this.payload;
        Intrinsics.checkNotNullParameter(v, "$holder");
        FavoriteMsgAdapter favoriteMsgAdapter = (FavoriteMsgAdapter) this.state;
        Intrinsics.checkNotNullParameter(favoriteMsgAdapter, "this$0");
        Intrinsics.checkNotNullParameter(pair, "it");
        Logger2.log("FavoriteMsgAdapter", "parse ogp data success");
        // The data is stored on the message before any check, so it is kept even when the holder
        // has been reused.
        chatMessage3.ogpData = (OGPData)pair.second;
        // A negative key skips caching and rebinding entirely.
        if (chatMessage3.uniqueKey >= 0) {
            ViewGroup viewGroup = (ViewGroup)v.getView(R.id.ogpLayout);
            Object tag = viewGroup.getTag(R.id.view_tag);
            // The layout's tag holds the key of the message it currently shows; a mismatch means
            // the holder now shows another message, so the result is not drawn.
            if (!(tag instanceof Long) || chatMessage3.uniqueKey != ((Long) tag).longValue()) {
                return;
            }
            long j = chatMessage3.uniqueKey;
            OGPData ogpData = chatMessage3.ogpData;
            // j is already known to be non-negative here, so only null OGP data skips the cache
            // and entity update.
            if (j >= 0 && ogpData != null) {
                favoriteMsgAdapter.getOgpCache().put(j, ogpData);
                // Only the first entity with the same key is updated; the loop then stops.
                Iterator it = favoriteMsgAdapter.l_2.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else {
                        FavoriteMsgEntity entity = (FavoriteMsgEntity)it.next();
                        ChatMessage3 chatMessage = entity.message;
                        Intrinsics.checkNotNullExpressionValue(chatMessage, "message");
                        if (j == chatMessage.uniqueKey) {
                            ChatMessage3 chatMessage2 = entity.message;
                            chatMessage2.ogpData = ogpData;
                            break;
                        }
                    }
                }
            }
            String firstStr = (String) pair.first;
            // Both halves of the pair must be non-null; a null throws before the layout is bound.
            Intrinsics.checkNotNull(firstStr);
            OGPData secondStr = (OGPData) pair.second;
            Intrinsics.checkNotNull(secondStr);
            favoriteMsgAdapter.bindOgpLayout(firstStr, secondStr, v);
        }
    }
}
