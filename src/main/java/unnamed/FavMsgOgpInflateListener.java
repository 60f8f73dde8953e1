/*
 * Fills in the favorite-message view once its ViewStub inflates. onInflate looks up five child
 * views, wraps them in a FavMsgItemBinding, sets the linkified message text, and then takes one of
 * two paths. If the entity already carries OGP data, the activity's showOgpData renders it at
 * once. If not, and the message has a URL, a background fetch on the IO scheduler delivers its
 * result on the main thread to FavMsgOgpCallback. The activity's mFavoriteMsgEntity must be set
 * before inflation, because every read of it throws when it is unset.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.FavMsgActivity;
import org.garrorio.wowtalkbiz.model.OGPData;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;
import org.garrorio.wowtalkbiz.utils.MyUrlSpan;

/**
 * Binds the inflated favorite message view and its OGP preview.
 */
public final class FavMsgOgpInflateListener implements ViewStub.OnInflateListener {
    public final FavMsgActivity activity;

    public FavMsgOgpInflateListener(FavMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInflate(ViewStub stub, View inflated) {
        int i = FavMsgActivity.DEFAULT_CODE;
        // i2 always holds the ID of the view being looked up, so the throw at the end names
        // whichever lookup failed; for example, if ogpIV is absent, i2 is still R.id.ogpIV there.
        int i2 = R.id.contentTV;
        TextView contentTV = (TextView) ViewBindings.findChildViewById(inflated, i2);
        if (contentTV != null) {
            i2 = R.id.ogpContentTV;
            TextView ogpContentTV = (TextView) ViewBindings.findChildViewById(inflated, i2);
            if (ogpContentTV != null) {
                i2 = R.id.ogpIV;
                ImageView ogpIV = (ImageView) ViewBindings.findChildViewById(inflated, i2);
                if (ogpIV != null) {
                    i2 = R.id.ogpLayout;
                    ConstraintLayout ogpLayout = (ConstraintLayout) ViewBindings.findChildViewById(inflated, i2);
                    if (ogpLayout != null) {
                        i2 = R.id.ogpTitleTV;
                        TextView ogpTitleTV = (TextView) ViewBindings.findChildViewById(inflated, i2);
                        if (ogpTitleTV != null) {
                            // The binding is built only after all five lookups succeed, and the
                            // cast means the inflated root must be a ConstraintLayout.
                            FavMsgItemBinding favMsgBinding = new FavMsgItemBinding((ConstraintLayout) inflated, contentTV, ogpContentTV, ogpIV, ogpLayout, ogpTitleTV);
                            FavoriteMsgEntity favMsgEntity = activity.mFavoriteMsgEntity;
                            if (favMsgEntity == null) {
                                // The entity is re-read before each use, and the Kotlin check
                                // throws when it is unset, so control never reaches the throw null
                                // that follows.
                                Intrinsics.throwUninitializedPropertyAccessException("mFavoriteMsgEntity");
                                throw null;
                            } else {
                                // set content text
                                contentTV.setText(MyUrlSpan.linkify(favMsgEntity.message.getText()));
                                // Touches on the content text go to FavMsgUrlOpener, which is
                                // built from the activity.
                                contentTV.setOnTouchListener(new FavMsgUrlOpener(activity));

                                FavoriteMsgEntity favMsgEntity2 = activity.mFavoriteMsgEntity;
                                if (favMsgEntity2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mFavoriteMsgEntity");
                                    throw null;
                                } else if (favMsgEntity2.message.ogpData != null) {
                                    // set ogp info
                                    Logger2.debug("FavMsgActivity", "set ogp data, parsed");
                                    // Stored OGP data is rendered directly, with no fetch.
                                    FavoriteMsgEntity favMsgEntity3 = activity.mFavoriteMsgEntity;
                                    if (favMsgEntity3 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mFavoriteMsgEntity");
                                        throw null;
                                    } else {
                                        // message content
                                        String str = favMsgEntity3.message.content;
                                        // A null message content throws NullPointerException here,
                                        // before showOgpData is called.
                                        Intrinsics.checkNotNullExpressionValue(str, "messageContent");
                                        FavoriteMsgEntity favMsgEntity4 = activity.mFavoriteMsgEntity;
                                        if (favMsgEntity4 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("mFavoriteMsgEntity");
                                            throw null;
                                        } else {
                                            OGPData oGPData = favMsgEntity4.message.ogpData;
                                            Intrinsics.checkNotNullExpressionValue(oGPData, "ogpData");
                                            activity.showOgpData(favMsgBinding, str, oGPData);
                                        }
                                    }
                                } else {
                                    Logger2.debug("FavMsgActivity", "set ogp data, will parse url...");

                                    // content text
                                    contentTV.setVisibility(View.VISIBLE);
                                    ogpLayout.setVisibility(View.GONE);

                                    FavoriteMsgEntity favMsgEntity5 = activity.mFavoriteMsgEntity;
                                    if (favMsgEntity5 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mFavoriteMsgEntity");
                                        throw null;
                                    } else {
                                        // 解析ogp信息
                                        if (favMsgEntity5.message.hasUrl()) {
                                            FavoriteMsgEntity favMsgEntity6 = activity.mFavoriteMsgEntity;
                                            if (favMsgEntity6 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("mFavoriteMsgEntity");
                                                throw null;
                                            }
                                            ChatMessage3 chatMessage2 = favMsgEntity6.message;
                                            Intrinsics.checkNotNullExpressionValue(chatMessage2, "message");
                                            Logger2.debug("FavMsgActivity", "to parse ogp, " + chatMessage2);
                                            // The observable's creation function is built from the
                                            // message and runs only on subscription.
                                            DispatchListener functionSuperResult = new DispatchListener(chatMessage2, 9);
                                            // subscribeOn moves the creation work off the main
                                            // thread, and observeOn brings the result back to it
                                            // so the callback can touch views.
                                            Observable ob = new CreateObservable<>(functionSuperResult)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread());
                                            // The callback keeps the message, activity and binding
                                            // so it can fill the preview views when the result
                                            // arrives.
                                            FavMsgOgpCallback consumer = new FavMsgOgpCallback(chatMessage2, activity, favMsgBinding);
                                            // Errors go to an empty consumer, so a failed fetch
                                            // leaves the text-only view as set above.
                                            ob.subscribe(consumer, Functions.emptyConsumer());
                                        }
                                    }
                                }
                                // This return means only a failed view lookup reaches the throw
                                // below.
                                return;
                            }
                        }
                    }
                }
            }
        }
        // The message carries the full resource name of the last ID tried, such as the
        // package-qualified form of ogpIV.
        throw new NullPointerException("Missing required view with ID: ".concat(inflated.getResources().getResourceName(i2)));
    }
}
