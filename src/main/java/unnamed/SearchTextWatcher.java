/*
 * After each edit, updates the side controls of a field according to the activity's class: a
 * consultation screen, the Google Apps search screen or the cloud search screen. Any other
 * activity sees no change. Only the text's length matters.
 */
package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.common.search.SearchInCloudActivity;
import org.garrorio.wowtalkbiz.cooperation.consult.ConsultationActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsSearchActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final Activity activity;
    public final int kind;

    public SearchTextWatcher(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        if (activity instanceof ConsultationActivity) {
            ConsultationActivity consultation = (ConsultationActivity) activity;
            // The title counts as empty when blank or longer than 30 characters, so 30 characters
            // is allowed and 31 is not; updateTitleAction follows this flag.
            consultation.setTitleEmpty(length == 0 || length > 30);
            consultation.updateTitleAction();
            consultation.findViewById(R.id.field_clear_btn).setVisibility(length > 0 ? View.VISIBLE : View.GONE);
        } else if (activity instanceof GoogleAppsSearchActivity) {
            GoogleAppsSearchActivity search = (GoogleAppsSearchActivity) activity;
            search.clearButton.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
            // The search button turns blue once there is text, and gray when the field is empty.
            search.searchButton.setTextColor(search.getResources().getColor(length > 0 ? R.color.blue : R.color.btn_gray));
        } else if (activity instanceof SearchInCloudActivity) {
            ((SearchInCloudActivity) activity).mBinding.searchBar.clearView.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
