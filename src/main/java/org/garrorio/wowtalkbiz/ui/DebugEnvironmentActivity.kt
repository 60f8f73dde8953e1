/*
 * Builds a fixed list of key/value pairs from AppPreferences once in onCreate and shows it in a
 * RecyclerView. The values are read at creation time only, so later preference changes need the
 * screen to be reopened. Each row binds the key and value text, and its value view gets a
 * long-click listener built from the adapter and that row's pair.
 */
package org.garrorio.wowtalkbiz.ui

import android.annotation.SuppressLint
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R

import unnamed.ClickDispatcher2
import unnamed.DebugEnvironmentBinding
import unnamed.EnvironmentLongClickListener
import unnamed.Pair2

/**
 * This activity displays the current environment settings, including properties
 * like uid, name and other configurations.
 */
class DebugEnvironmentActivity : BaseActivity() {
    private lateinit var mBinding: DebugEnvironmentBinding
    /**
     * Nullable, but assigned in onCreate before any use.
     */
    private var mData: ArrayList<Pair2<String, String?>>? = null

    companion object {
        /**
         * Passed as the first argument to every value long-click listener.
         */
        const val DEFAULT_VALUE = 0
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        mBinding = DebugEnvironmentBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // Sets an RGBA_8888 window format and removes the window background, so only the inflated
        // layout paints the screen.
        val windowBackground = window
        windowBackground.setFormat(PixelFormat.RGBA_8888)
        windowBackground.setBackgroundDrawable(null)
        mBinding.titleBar.titleText.text = "Debug Environment"
        mBinding.titleBar.backButton.setOnClickListener(ClickDispatcher2(this, 13))
        mData = ArrayList()
        val appPreferences = AppPreferences.getInstance()
        mData!!.add(Pair2("uid", AppPreferences.getUid()))
        mData!!.add(Pair2("name", AppPreferences.getMyNickname()))
        mData!!.add(Pair2("lid", AppPreferences.getLoginId()))
        mData!!.add(Pair2("base_url", AppPreferences.getWebDomain()))
        // Read directly from the default preferences with an empty fallback, so a missing token
        // shows an empty value rather than failing.
        mData!!.add(Pair2("mps_token", AppPreferences.defaultPrefs.getString("mps_token", "")))

        val environmentLayoutManager = LinearLayoutManager(this)
        mBinding.dataRV.layoutManager = environmentLayoutManager

       // Rows appear in the order the pairs were added above.
       val environmentAdapter = EnvironmentAdapter(mData as List<Pair2<String, String?>>)
        mBinding.dataRV.adapter = environmentAdapter
    }

    /**
     * The adapter is typed over Any?, so convert casts each item back to Pair2; any other item
     * type would throw a ClassCastException there.
     */
    private class EnvironmentAdapter(data: List<Pair2<String, String?>>) :
        BaseQuickAdapter<Any?, ViewHolder>(R.layout.listitem_debug_environment, data) {
        override fun convert(helper: ViewHolder?, item: Any?) {

            val baseData = item as Pair2<String?, String?>
            // The holder's views are nullable, so a layout without keyTV or valueTV simply skips
            // that binding.
            helper!!.keyTextView?.text = baseData.first
            helper.valueTextView?.text = baseData.second
            helper.valueTextView?.setOnLongClickListener(EnvironmentLongClickListener(DEFAULT_VALUE, this, baseData))
        }
    }

    /**
     * Looks up both text views once per inflated row instead of on every bind.
     */
    private class ViewHolder(view: View) : BaseViewHolder(view) {
        val keyTextView : TextView? = view.findViewById(R.id.keyTV)
        val valueTextView : TextView? = view.findViewById(R.id.valueTV)
    }

}
