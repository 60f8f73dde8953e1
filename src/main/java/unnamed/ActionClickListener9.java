/*
 * Turns a view click into one of five actions on a target object, chosen by the action code fixed
 * at construction. Each code casts the target to a different type, so the target must match the
 * code or the click throws ClassCastException. Codes 1 and the default case finish an activity, 2
 * hides a loading helper, 3 toggles the clicked view and saves the new state as a preference, and
 * 4 starts background work.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.KeyEvent;
import android.view.View;


import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.me.StampSuggestSetting;
import org.garrorio.wowtalkbiz.ui.SelectCategoryActivity;
import org.garrorio.wowtalkbiz.ui.StampPackageSettingActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.ui.TaskForwardActivity;

public final class ActionClickListener9 implements View.OnClickListener {

    public final int action;
    public final KeyEvent.Callback target;

    public ActionClickListener9(KeyEvent.Callback target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 1:
                int allCategories = SelectCategoryActivity.ALL_CATEGORIES;
                SelectCategoryActivity categoryActivity = (SelectCategoryActivity)this.target;
                categoryActivity.finish();
                break;
            case 2:
                StampPackageSettingActivity stampPackageActivity = (StampPackageSettingActivity)this.target;
                stampPackageActivity.loadingHelper.hide();
                break;
            case 3:
                int defaultCode = StampSuggestSetting.defaultCode;
                StampSuggestSetting setting = (StampSuggestSetting) target;
                Intrinsics.checkNotNullParameter(setting, "this$0");
                // The toggle happens first, so the value saved below is the new selection state:
                // an unselected view becomes selected and true is stored.
                view.setSelected(!view.isSelected());
                // mPref is only checked here; the write goes through AppPreferences.defaultPrefs.
                // An unset mPref throws after the view has already been toggled.
                if (setting.mPref != null) {
                    boolean selected = view.isSelected();
                    AppPreferences.defaultPrefs.edit().putBoolean("show_stamp_suggest_flag", selected).apply();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mPref");
                }
                break;
            case 4:
                StartActivity startActivity = (StartActivity) target;
                Intrinsics.checkNotNullParameter(startActivity, "this$0");
                boolean running = StartActivity.running;
                CompanyStructureViewModel viewModel = startActivity.getViewModel();
                // The coroutine runs in the view model's scope, so onClick returns without waiting
                // for it.
                CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel), null, (kotlin.jvm.functions.Function2) new WpsAuthorizeCoroutine(viewModel), 3);
                break;
            // Every code other than 1 to 4, including 0 and negative values, lands here.
            default:
                int defaultPage = TaskForwardActivity.defaultPage;
                ((TaskForwardActivity) target).finish();
                break;
        }
    }
}
