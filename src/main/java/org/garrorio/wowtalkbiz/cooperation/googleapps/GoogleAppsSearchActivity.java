/*
 * Searches Google Calendar events and Drive files for the typed text and shows both result lists
 * in one sectioned RecyclerView. titles and icons hold two parallel sections, calendar first and
 * drive second; refreshAdapter copies the two item caches into them and flattens them for the
 * adapter. runSearch runs from onStart after a Play Services check and on the Enter or Search key,
 * and asks for authorization when no account is selected. Sharing forwards result3 and, when
 * recipients and a calendar id are known, also shares the event.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.R;

import unnamed.ActivityClickRouter;
import unnamed.CallbackDispatcher5;
import unnamed.CallbackRouter2;
import unnamed.CalendarEventsTask;
import unnamed.ClickHandler5;
import unnamed.KeywordSearchTask;
import unnamed.ItemShareHelper;
import unnamed.ListDividerDecoration;
import unnamed.SearchTextWatcher;
import unnamed.ThreadPools;
import unnamed.TouchHandler2;
import unnamed.ViewTextHelper;

/**
 * <p/>
 * This activity search calendar events and drive files
 */
public final class GoogleAppsSearchActivity extends GoogleAppsBaseActivity {
    public static final int SEARCH_REQUEST = 0;

    public EditText searchInput;

    public Button searchButton;

    public RecyclerView resultList;

    public boolean searchFocused;

    public ImageButton clearButton;

    public ImageButton backButton;

    public GoogleAppsSearchAdapter adapter;

    /**
     * Section headers; index 0 is calendar and index 1 is drive, in the same order as icons.
     */
    public final ArrayList titles = new ArrayList();

    /**
     * Holds one item list per section, in the order of titles. refreshAdapter sets indexes 0 and
     * 1, so onCreate must add both entries first.
     */
    public final ArrayList icons = new ArrayList();

    public RelativeLayout.LayoutParams backButtonParams;

    public GoogleAppsItem result3;

    /**
     * An empty query starts nothing. Otherwise a calendar task, also given lastQuery, and a drive
     * keyword task run side by side on the shared executor with the same query text.
     */
    @Override
    public final void runSearch() {
        if(credential.getSelectedAccountName() == null) {
            authorize();
        } else {
            if (searchInput.getText().length() > 0) {
                new CalendarEventsTask(this, searchInput.getText().toString(), false, lastQuery)
                        .executeOnExecutor(ThreadPools.defaultExecutor);
                new KeywordSearchTask(this, null, searchInput.getText().toString())
                        .executeOnExecutor(ThreadPools.defaultExecutor);
            }
        }
    }

    @Override
    public final void refreshAdapter() {
        // Replaces both sections with the current cache contents, then rebinds the adapter and
        // rebuilds its flat row list from titles and icons.
        icons.set(0, calendarItems.copyItems());
        icons.set(1, driveItems.copyItems());
        adapter.items = titles;
        adapter.childItems = icons;
        adapter.setList(adapter.flattenSections(titles, icons));
    }

    /**
     * result3 must be set before this runs. The calendar share needs both attachments and a
     * calendarId, while the forward screen opens in every case.
     */
    @Override
    public final void startShare2() {
        String calendarId = result3.calendarId;

        if (attachments != null && calendarId != null) {
            ItemShareHelper.share(this, calendarId, attachments);
        }

        forwardMessage(result3.toJson());
    }

    /**
     * Focusing shows the clear button only when the field has text, and this method never hides
     * it. Losing focus moves it to the result list.
     */
    public final void setSearchFocus(boolean focus) {
        searchFocused = focus;

        if (focus) {
            if (searchInput.getText().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            }
            searchInput.requestFocus();
        } else {
            resultList.requestFocus();
        }

        backButton.invalidate();
        searchButton.invalidate();
        searchInput.invalidate();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_google_apps_search);

        // Marks this screen as forwarding; forwardEnabled stays false.
        forwardFlag = true;

        titles.add(getString(R.string.ga_caledar));
        titles.add(getString(R.string.ga_drive));
        // Initial section contents; refreshAdapter overwrites these two slots later.
        icons.add(calendarItems.getSortedItems());
        icons.add(driveItems.getSortedItems());

        searchInput = (EditText) findViewById(R.id.edt_search);
        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setTextColor(getResources().getColor(R.color.btn_gray));
        resultList = (RecyclerView) findViewById(R.id.rv);
        clearButton = (ImageButton) findViewById(R.id.field_clear_btn);
        backButton = (ImageButton) findViewById(R.id.btnBack);
        backButtonParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        RelativeLayout.LayoutParams searchButtonParams = (RelativeLayout.LayoutParams) searchButton.getLayoutParams();

        int width1 = backButtonParams.width;

        int width2 = searchButtonParams.width;

        searchInput.setOnTouchListener(new TouchHandler2(this, 0));
        searchInput.addTextChangedListener(new SearchTextWatcher(this, 1));
        searchButton.setOnClickListener(new ActivityClickRouter(this, 13));
        clearButton.setOnClickListener(new ClickHandler5(this, 13));

        adapter = new GoogleAppsSearchAdapter(this, titles, icons);
        adapter.t = new CallbackRouter2(this, 11);
        adapter.u = new CallbackDispatcher5(this, 15);
        resultList.addItemDecoration(new ListDividerDecoration(this));
        resultList.setAdapter(adapter);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_SEARCH:
                setSearchFocus(false);
                runSearch();

                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    ViewTextHelper.hideKeyboardFromView(currentFocus);
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (searchFocused) {
                    setSearchFocus(false);
                    return true;
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();
        skipResumeRefresh = false;
    }

    @Override
    public final void onStart() {
        // The search runs before super.onStart, and only when Play Services needs no user fix, so
        // it reruns each time the screen becomes visible again.
        if (checkPlayServices()) {
            runSearch();
        }
        super.onStart();
    }
}
