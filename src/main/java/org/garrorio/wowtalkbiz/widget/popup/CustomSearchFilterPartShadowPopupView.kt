/*
 * Part-shadow popup whose only change is inflating the search message filter layout as its body.
 */
package org.garrorio.wowtalkbiz.widget.popup

import android.content.Context

import com.lxj.xpopup.impl.PartShadowPopupView

import org.garrorio.wowtalkbiz.R

class CustomSearchFilterPartShadowPopupView(context: Context): PartShadowPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.sub_search_message_filter_popupwindow

}
