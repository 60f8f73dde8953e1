/*
 * Opens the filter popup that matches the current search result type, anchored under the view
 * given at construction. run first swaps the filter label's end icon to the up arrow, then
 * switches on the ordinal of searchParams.resultType. Ordinals 2 and 3 copy the applied contact or
 * chat filter into the activity's filterParams, so the popup edits a draft while searchParams
 * keeps the applied filter. Ordinals 4 to 7 use the timeline layout without copying anything. Each
 * branch builds a PopupHighlight with the same settings and differs only in layout,
 * view-initialized listener and popup callback.
 */
package org.garrorio.wowtalkbiz.common.search;

import android.os.Build;
import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView;

import unnamed.ActionCallback;
import unnamed.CallbackDispatcher;
import unnamed.ChatFilter;
import unnamed.ContactFilterPopupCallback;
import unnamed.FilterPopupInitializer;
import unnamed.LoadMoreRequester;
import unnamed.MessageFilterPopupCallback;
import unnamed.PopupHighlight;
import unnamed.SearchClearCallback;
import unnamed.SearchFilter;
import unnamed.SearchRefresher;
import unnamed.SearchState;

public final class FilterPopupRunnable implements Runnable {
    public final SearchActivity activity;
    /**
     * Becomes anchorView on the PopupHighlight in every branch.
     */
    public final View view;

    public FilterPopupRunnable(SearchActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        SearchActivity activity = this.activity;
        // Start icon becomes the filter drawable and end icon the up chevron; top and bottom are
        // 0, so no drawable is shown there.
        activity.filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_20_filter, 0, R.drawable.icon_16_up_light, 0);
        // The branch is chosen by ordinal, not by constant, so reordering the result type enum
        // changes which popup opens.
        int i = activity.searchParams.resultType.ordinal();
        // Passed as the second argument to both filter popup callbacks; it is 0 in this method.
        final int callbackType = 0;
        final View anchorView = this.view;
        switch (i) {
            case 2:
                // Edit a copy of the applied contact filter
                SearchFilter appliedContactFilter = activity.searchParams.contactFilter;
                SearchFilter contactFilterCopy = new SearchFilter();
                // Option and contactTypes are copied into a new object, so ticking or unticking
                // types in the popup changes the draft and leaves the list in searchParams as it
                // was.
                contactFilterCopy.option = appliedContactFilter.option;
                ArrayList items = contactFilterCopy.contactTypes;
                // Clearing before addAll leaves the draft with exactly the applied types, even if
                // the new SearchFilter starts with entries in its list.
                items.clear();
                items.addAll(appliedContactFilter.contactTypes);
                // The popup edits this copy in filterParams, not the filter in searchParams.
                activity.filterParams.contactFilter = contactFilterCopy;
                activity.showContactFilterSummary(contactFilterCopy, true);
                // Unlike the branches for ordinals 3 to 7, this popup is not stored in
                // activity.popupView.
                final CustomPartShadowPopupView contactFilterPopup = new CustomPartShadowPopupView(activity,
                        R.layout.sub_search_contact_filter_popupwindow);
                contactFilterPopup.setViewInitializedListener(new LoadMoreRequester(8, activity, contactFilterPopup));
                // The first run of assignments sets every PopupHighlight field to a default, and
                // the later ones override offsetX, anchorView, maskStyle, radius, gravity and
                // showArrow. The same sequence repeats in all four branches, so a change to popup
                // styling has to be made in each.
                PopupHighlight popupHighlight = new PopupHighlight();
                popupHighlight.showArrow = true;
                popupHighlight.showMask = true;
                popupHighlight.dismissOnTouch = true;
                popupHighlight.anchorView = null;
                popupHighlight.popupConfig = null;
                popupHighlight.anchorPoint = null;
                popupHighlight.clipToScreen = false;
                popupHighlight.maskStyle = null;
                popupHighlight.gravity = 0;
                popupHighlight.offsetX = 0;
                popupHighlight.fullScreen = true;
                popupHighlight.enabled = false;
                popupHighlight.visible = false;
                popupHighlight.radius = 0;
                int barMode = -1;
                // offsetX becomes 1 when the window_light_bar resource is true and -1 when it is
                // false.
                popupHighlight.offsetX = activity.getResources().getBoolean(R.bool.window_light_bar) ? 1 : barMode;
                popupHighlight.anchorView = anchorView;
                popupHighlight.maskStyle = PopupPosition.Bottom;
                // radius receives the resolved dialog_background colour value, not a size.
                popupHighlight.radius = activity.getResources().getColor(R.color.dialog_background);
                // O_MR1 is API 27; on older devices gravity keeps the 0 set above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    popupHighlight.gravity = activity.getResources().getColor(R.color.color_surface);
                }
                popupHighlight.showArrow = true;
                // The activity and callbackType 0 go to the contact filter callback.
                popupHighlight.xPopupCallback = new ContactFilterPopupCallback(activity, callbackType);
                contactFilterPopup.popupInfo = popupHighlight;
                contactFilterPopup.show();
                return;
            case 3:
                // A fresh ChatFilter goes into filterParams. Buddies, contacts, start time and end
                // time are then copied one by one from the applied message filter.
                ChatFilter chatFilter = new ChatFilter();
                SearchState searchState = activity.filterParams;
                searchState.chatFilter = chatFilter;
                // Buddies and contacts go through setters, while start and end time below are
                // plain field copies from the applied filter.
                chatFilter.setBuddies(activity.searchParams.chatFilter.buddies);
                searchState.chatFilter.setContacts(activity.searchParams.chatFilter.contacts);
                ChatFilter chatFilter2 = searchState.chatFilter;
                ChatFilter chatFilter3 = activity.searchParams.chatFilter;
                chatFilter2.startTime = chatFilter3.startTime;
                chatFilter2.endTime = chatFilter3.endTime;
                // The summary is built from the draft in filterParams, which at this point still
                // equals the applied filter.
                activity.showFilterSummary(chatFilter2, true);
                CustomPartShadowPopupView messageFilterPopup = new CustomPartShadowPopupView(activity,
                        R.layout.sub_search_message_filter_popupwindow);
                // Replaces whatever popup activity.popupView held before.
                activity.popupView = messageFilterPopup;
                messageFilterPopup.setViewInitializedListener(new CallbackDispatcher(5, activity, messageFilterPopup));
                PopupHighlight popupHighlight2 = new PopupHighlight();
                popupHighlight2.showArrow = true;
                popupHighlight2.showMask = true;
                popupHighlight2.dismissOnTouch = true;
                popupHighlight2.anchorView = null;
                popupHighlight2.popupConfig = null;
                popupHighlight2.anchorPoint = null;
                popupHighlight2.clipToScreen = false;
                popupHighlight2.maskStyle = null;
                popupHighlight2.gravity = 0;
                popupHighlight2.offsetX = 0;
                popupHighlight2.fullScreen = true;
                popupHighlight2.enabled = false;
                popupHighlight2.visible = false;
                popupHighlight2.radius = 0;
                int barMode2 = -1;
                popupHighlight2.offsetX = activity.getResources().getBoolean(R.bool.window_light_bar) ? 1 : barMode2;
                popupHighlight2.anchorView = anchorView;
                popupHighlight2.maskStyle = PopupPosition.Bottom;
                popupHighlight2.radius = activity.getResources().getColor(R.color.dialog_background);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    popupHighlight2.gravity = activity.getResources().getColor(R.color.color_surface);
                }
                popupHighlight2.showArrow = true;
                popupHighlight2.xPopupCallback = new MessageFilterPopupCallback(activity, callbackType);
                messageFilterPopup.popupInfo = popupHighlight2;
                messageFilterPopup.show();
                return;
            // The history popup reuses the timeline layout and shows it as is, with no draft
            // filter prepared.
            case 4:
                CustomPartShadowPopupView historyFilterPopup = new CustomPartShadowPopupView(activity,
                        R.layout.sub_search_timeline_filter_popupwindow);
                activity.popupView = historyFilterPopup;
                historyFilterPopup.setViewInitializedListener(new ActionCallback(5, activity, historyFilterPopup));
                PopupHighlight popupHighlight3 = new PopupHighlight();
                popupHighlight3.showArrow = true;
                popupHighlight3.showMask = true;
                popupHighlight3.dismissOnTouch = true;
                popupHighlight3.anchorView = null;
                popupHighlight3.popupConfig = null;
                popupHighlight3.anchorPoint = null;
                popupHighlight3.clipToScreen = false;
                popupHighlight3.maskStyle = null;
                popupHighlight3.gravity = 0;
                popupHighlight3.offsetX = 0;
                popupHighlight3.fullScreen = true;
                popupHighlight3.enabled = false;
                popupHighlight3.visible = false;
                popupHighlight3.radius = 0;
                int barMode3 = -1;
                popupHighlight3.offsetX = activity.getResources().getBoolean(R.bool.window_light_bar) ? 1 : barMode3;
                popupHighlight3.anchorView = anchorView;
                popupHighlight3.maskStyle = PopupPosition.Bottom;
                popupHighlight3.radius = activity.getResources().getColor(R.color.dialog_background);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    popupHighlight3.gravity = activity.getResources().getColor(R.color.color_surface);
                }
                popupHighlight3.showArrow = true;
                popupHighlight3.xPopupCallback = new SearchClearCallback(activity);
                historyFilterPopup.popupInfo = popupHighlight3;
                historyFilterPopup.show();
                return;
            // Three result types share one popup: the same timeline layout as ordinal 4, but with
            // FilterPopupInitializer and SearchRefresher.
            case 5:
            case 6:
            case 7:
                CustomPartShadowPopupView cvPopup = new CustomPartShadowPopupView(activity,
                        R.layout.sub_search_timeline_filter_popupwindow);
                activity.popupView = cvPopup;
                cvPopup.setViewInitializedListener(new FilterPopupInitializer(activity, cvPopup));
                PopupHighlight popupHighlight4 = new PopupHighlight();
                popupHighlight4.showArrow = true;
                popupHighlight4.showMask = true;
                popupHighlight4.dismissOnTouch = true;
                popupHighlight4.anchorView = null;
                popupHighlight4.popupConfig = null;
                popupHighlight4.anchorPoint = null;
                popupHighlight4.clipToScreen = false;
                popupHighlight4.maskStyle = null;
                popupHighlight4.gravity = 0;
                popupHighlight4.offsetX = 0;
                popupHighlight4.fullScreen = true;
                popupHighlight4.enabled = false;
                popupHighlight4.visible = false;
                popupHighlight4.radius = 0;
                int barMode4 = -1;
                popupHighlight4.offsetX = activity.getResources().getBoolean(R.bool.window_light_bar) ? 1 : barMode4;
                popupHighlight4.anchorView = anchorView;
                popupHighlight4.maskStyle = PopupPosition.Bottom;
                popupHighlight4.radius = activity.getResources().getColor(R.color.dialog_background);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    popupHighlight4.gravity = activity.getResources().getColor(R.color.color_surface);
                }
                popupHighlight4.showArrow = true;
                popupHighlight4.xPopupCallback = new SearchRefresher(activity);
                cvPopup.popupInfo = popupHighlight4;
                cvPopup.show();
                return;
            // Ordinals 0 and 1, and any above 7, return without a popup, after the icon change
            // above.
            default:
                return;
        }
    }
}
