/*
 * Holds the views of a screen with a contacts list, a list of selected items, a search layout with
 * its glass image, an OK button and a title bar binding, all under a RelativeLayout root. Like
 * PushToTalkBinding it finds nothing itself. The constructor stores what the caller passes, and
 * rootView is public as well as returned by getRoot.
 */
package org.garrorio.wowtalkbiz.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import unnamed.ActivityBindingBase2;

public final class ViewContext implements ViewBinding {
    public final RelativeLayout rootView;
    public final Button btnOk;
    public final RecyclerView contactsListView;
    public final ImageView searchGlassImg;
    public final ActivityBindingBase2 searchLayout;
    public final RecyclerView selectedRV;
    public final TitleBarBinding titleBarLayout;

    /**
     * Arguments are stored unchecked, so a null stays null.
     */
    public ViewContext(RelativeLayout rootView, Button btnOk, RecyclerView contactsListView, ImageView searchGlassImg,
            ActivityBindingBase2 searchLayout, RecyclerView selectedRV, TitleBarBinding titleBarLayout) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.contactsListView = contactsListView;
        this.searchGlassImg = searchGlassImg;
        this.searchLayout = searchLayout;
        this.selectedRV = selectedRV;
        this.titleBarLayout = titleBarLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
