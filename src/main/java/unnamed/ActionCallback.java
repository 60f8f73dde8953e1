/*
 * Bundles several unrelated UI and Rx callbacks in one object. Each callback method casts target
 * and extra to the types it expects, so an instance must be built with the pair that matches the
 * interface it is handed to. Only subscribe reads kind, which chooses between deleting a favorite
 * message and updating a stamp package. The other callbacks fill a search label popup, pick an app
 * language, collect a shared file path or load a downloaded image into a dialog view.
 */
package unnamed;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.bumptech.glide.RequestManager;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.weldabex.MediaPath;
import org.weldabex.api.ItemKey;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.common.search.LabelSelectAdapter;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.me.AppLangSettingActivity;
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;
import org.garrorio.wowtalkbiz.me.LanguageSettingAdapter;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;
import org.garrorio.wowtalkbiz.ui.StampPackageSettingActivity;
import org.garrorio.wowtalkbiz.ui.TaskForwardActivity;
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView;

// One callback class shared by several screens; target and extra depend on the callback used.
public final class ActionCallback implements ItemChildClickListener2, OnItemClickListener, ImageLoadRequest.Transformer, Callable3, CustomPartShadowPopupView.ViewInitializedListener, MediaInputHelper.MediaPathListener {

    /**
     * Receiver for every callback; its runtime type must match the callback invoked, or the cast
     * in that method throws ClassCastException.
     */
    public final Object target;
    /**
     * Read only by subscribe: 3 deletes a favorite message, and any other value updates a stamp
     * package.
     */
    public final int kind;
    /**
     * Second argument, whose type also depends on the callback: a popup view, an activity, a Uri,
     * a FavoriteMsgEntity, a FavoriteItem or a View.
     */
    public final Object extra;

    public ActionCallback(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Runs once the popup's views exist. It copies the applied filter into the editing state,
     * drops unknown labels, lists every label with the selected ones marked, and wires the reset
     * and OK buttons.
     */
    @Override
    public final void onViewInitialized() {
        // Works on a copy of the applied scope filter, so the pruning below changes filterParams'
        // filter and leaves searchParams' as it was.
        SearchActivity searchActivity = (SearchActivity) target;
        ScopeFilter savedFilter = new ScopeFilter();
        savedFilter.scopeIds.addAll(searchActivity.searchParams.scopeFilter.scopeIds);
        SearchState searchState = searchActivity.filterParams;
        searchState.scopeFilter = savedFilter;

        CustomPartShadowPopupView popupView = (CustomPartShadowPopupView) extra;
        RecyclerView tagsRv = popupView.findViewById(R.id.tags_rv);
        tagsRv.setLayoutManager(new LinearLayoutManager(searchActivity));

        // A null tag list is treated as missing permission: the method returns before pruning,
        // showing the summary or attaching an adapter.
        ArrayList<ItemKey> allLabels = MomentTagUtil.getTags(false);
        if (allLabels == null) {
            ToastUtils.show(searchActivity, R.string.operation_no_permission);
            return;
        }

        ScopeFilter filter = searchState.scopeFilter;
        allLabels.size();
        filter.getClass();

        // Codes are kept for the pruning lookup and every label goes to the adapter; the selected
        // subset is handed to the adapter, the toggle listener and the reset button.
        ArrayList<Integer> allLabelCodes = new ArrayList<>();
        ArrayList<NamedCount> allLabelNamed = new ArrayList<>();
        ArrayList<NamedCount> selectedLabelNamed = new ArrayList<>();

        for (ItemKey item : allLabels) {
            allLabelCodes.add(item.code);
            // Each label is one NamedCount instance placed in both lists, so the selected list
            // holds the same objects the adapter displays.
            NamedCount label = new NamedCount(item.primary, item.code);
            allLabelNamed.add(label);
            if (searchState.scopeFilter.scopeIds.contains(item.code)) {
                selectedLabelNamed.add(label);
            }
        }

        // Drop selected labels that no longer exist
        Iterator<Integer> iterator = searchState.scopeFilter.scopeIds.iterator();
        while (iterator.hasNext()) {
            if (!allLabelCodes.contains(iterator.next())) {
                iterator.remove();
            }
        }

        // The pruned filter's summary is shown before the popup is built, so summary and selection
        // agree.
        searchActivity.showScopeFilterSummary(searchState.scopeFilter, true);

        LabelSelectAdapter labelAdapter = new LabelSelectAdapter(allLabelNamed, selectedLabelNamed);
        labelAdapter.t = new LabelToggleListener(searchActivity, labelAdapter, selectedLabelNamed);
        tagsRv.setAdapter(labelAdapter);

        // With more than three labels the list height is capped at three and a half item heights,
        // so the rest scroll inside the popup; width -1 is MATCH_PARENT.
        if (labelAdapter.l_2.size() > 3) {
            ViewGroup.LayoutParams layoutParams = tagsRv.getLayoutParams();
            layoutParams.height = (int) (3.5f * searchActivity.getResources().getDimension(R.dimen.item_height_48));
            layoutParams.width = -1;
            tagsRv.setLayoutParams(layoutParams);
        }

        popupView.findViewById(R.id.search_reset_btn).setOnClickListener(new ActionClickListener8(searchActivity, selectedLabelNamed, labelAdapter, 5));
        // OK applies the edited filter and searches again from the first page, as the other
        // filter popups do.
        popupView.findViewById(R.id.search_ok_btn).setOnClickListener(view -> {
            // The edited state is copied into searchParams before the offset reset and the search,
            // so the new request uses the edited filter.
            searchActivity.searchParams.loadFilterData(searchState);
            SearchActivity.resetSearchOffset(searchActivity);
            searchActivity.viewModel.search(searchActivity.searchParams);
            popupView.dismiss();
        });
    }


    /**
     * Row clicks go through the same path as child clicks, so tapping anywhere on a row selects
     * that language.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        onItemChildClick2(baseQuickAdapter, view, position);
    }

    /**
     * The Intrinsics checks throw NullPointerException if target, extra or an argument is null.
     * The tapped item becomes the adapter's selection, every row is redrawn, and
     * ReportAppLangSuspend is launched in the view model's scope with that item.
     */
    @Override
    public final void onItemChildClick2(BaseQuickAdapter baseQuickAdapter, View view, int i2) {
        int cancelCode = AppLangSettingActivity.CANCEL_CODE;
        LanguageSettingAdapter appLanguageAdapter = (LanguageSettingAdapter) target;
        Intrinsics.checkNotNullParameter(appLanguageAdapter, "$this_apply");
        AppLangSettingActivity activity = (AppLangSettingActivity) extra;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "adapter");
        Intrinsics.checkNotNullParameter(view, "view");
        LanguageItem languageItem = appLanguageAdapter.l_2.get(i2);
        Intrinsics.checkNotNullParameter(languageItem, "appLang");
        // The selection is stored as the item's auto flag plus its code rather than the row
        // position.
        appLanguageAdapter.setSelectedLangPair(new Pair2<>(languageItem.isAuto(), languageItem.getCode()));
        appLanguageAdapter.notifyDataSetChanged();
        LanguageState languageState = activity.getViewModel();
        CoroutineLauncher.launch(NetworkUtils.getViewModelScope(languageState), null, new ReportAppLangSuspend(languageState, languageItem, null), 3);
    }

    /**
     * Receives the local path resolved from the shared Uri held in extra, and dismisses the
     * toaster in both outcomes. A null or empty path shows a failure toast and finishes the
     * activity. A usable path is logged with its Uri and appended to filePaths.
     */
    @Override
    public final void onPathSelected(MediaPath mediaPath) {

        TaskForwardActivity taskForwardActivity = (TaskForwardActivity) target;
        taskForwardActivity.toaster.dismiss();
        if (mediaPath != null && !TextUtils.isEmpty(mediaPath.path)) {
            Logger2.info("TaskForwardActivity", "single-share, " + (Uri) extra + " => " + mediaPath);
            taskForwardActivity.filePaths.add(mediaPath);
        } else {
            Toast.makeText(taskForwardActivity, R.string.operation_failed, Toast.LENGTH_LONG).show();
            taskForwardActivity.finish();
        }
    }

    /**
     * Each branch emits exactly one value and then completes.
     */
    @Override
    public final void subscribe(CreateObservable.Emitter emitter) {

        switch (kind) {
            case 3 -> {
                FavoriteMsgViewModel favoriteMsgViewModel = (FavoriteMsgViewModel) target;
                Intrinsics.checkNotNullParameter(favoriteMsgViewModel, "this$0");
                FavoriteMsgEntity favoriteMsgEntity = (FavoriteMsgEntity) extra;
                Intrinsics.checkNotNullParameter(favoriteMsgEntity, "$item");
                // Deletes one favorite by its favId. Without auth params the result is -1 and no
                // request is sent. Otherwise a one-element id list goes to deleteFav, and the
                // error number parsed from the reply is emitted.
                long messageId = favoriteMsgEntity.message.favId;
                favoriteMsgViewModel.subscriptions.getClass();
                LinkedHashMap headers = WebServerIF.getInstance3().buildAuthParams();
                int errorCode;
                if (headers == null) {
                    errorCode = -1;
                } else {
                    ApiService api = RetrofitUtil.createBizApi(false);
                    ArrayList<Long> favIds = new ArrayList<>(1);
                    favIds.add(messageId);
                    errorCode = JsonHelper.parseErrNo(RetrofitUtil.execute("delete_fav", api.deleteFav(headers, favIds)));
                }
                emitter.onNext(errorCode);
                emitter.onComplete();
            }
            // Any kind other than 3 treats target as a StampPackageSettingActivity and emits the
            // server result of setting the package's shown state to the inverse of isPaid.
            default -> {
                WebServerIF webServer = ((StampPackageSettingActivity) target).accountHelper;
                FavoriteItem favoriteItem = (FavoriteItem) extra;
                emitter.onNext(webServer.setStampPackageShown(favoriteItem.packId, !favoriteItem.isPaid));
                emitter.onComplete();
            }

        }
    }

    /**
     * Loads the downloaded string into the extra view through the dialog's Glide request manager,
     * showing the placeholder drawable meanwhile; extra must be an ImageView or the cast throws.
     */
    @Override
    public final void onDownloaded(String string) {

        AlertDialogBuilder dialog = (AlertDialogBuilder) target;
        RequestManager imageOptions = dialog.imageOptions;
        View imageView = (View) extra;
        GlideImageLoader.loadPhotoImage(dialog.getContext(), imageOptions, (ImageView) imageView, string, R.drawable.icon_40_image_placeholder);
    }
}
