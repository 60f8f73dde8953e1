/*
 * Shows up to five safety-area settings, one row each. The area1 to area5 ids start at -1 and are
 * read in two places. refreshRegionLabels looks each positive id up in the stored area code tree,
 * falling back to the not-set text. showRegionLabels hides a row whose id is -2 and writes each
 * label. onCreate wires the rows and back button to handler objects, registers with EventBus and
 * queues a loader. onResume and an AreaCodeLoadEvent with code 101 queue further loaders.
 * openSelectArea passes a mode and all five ids to SelectAreaActivity.
 */
package org.garrorio.wowtalkbiz.me.safetyarea

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import org.garrorio.wowtalkbiz.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ActionClickListener2
import unnamed.ActionClickListener3
import unnamed.AreaCodeLoadEvent
import unnamed.AreaCodeStore
import unnamed.ClickDispatcher2
import unnamed.ClickDispatcher3
import unnamed.ClickHandler3
import unnamed.JsonUtils
import unnamed.SafetyAreaLoader
import unnamed.ThreadPools
import unnamed.ViewClickHandler

class RegionSettingActivity : BaseActivity() {

    /**
     * -1 is the starting value; refreshRegionLabels treats any id of 0 or below as not set, and
     * only -2 hides a row.
     */
    @JvmField var area1 = -1
    @JvmField var area2 = -1
    @JvmField var area3 = -1
    @JvmField var area4 = -1
    @JvmField var area5 = -1

    /**
     * Indexed 0 to 4 in step with area1 to area5, rowIds and valueIds; entries stay null until
     * refreshRegionLabels fills them.
     */
    @JvmField val regionLabels = arrayOfNulls<String>(5)

    /**
     * Row and value view ids in area order, so index i of each array refers to the same area.
     */
    private val rowIds = intArrayOf(R.id.region_1_layout, R.id.region_2_layout, R.id.region_3_layout, R.id.region_4_layout, R.id.region_5_layout)
    private val valueIds = intArrayOf(R.id.region_1_value_tv, R.id.region_2_value_tv, R.id.region_3_value_tv, R.id.region_4_value_tv, R.id.region_5_value_tv)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_region_setting)
        requireViewById<TextView>(R.id.title_tv).setText(R.string.safety_area_title)
        requireViewById<android.view.View>(R.id.title_back_btn).setOnClickListener(ClickDispatcher2(this, 26))
        requireViewById<android.view.View>(R.id.region_1_layout).setOnClickListener(ActionClickListener3(this, 20))
        requireViewById<android.view.View>(R.id.region_2_layout).setOnClickListener(ViewClickHandler(this, 22))
        requireViewById<android.view.View>(R.id.region_3_layout).setOnClickListener(ClickDispatcher3(this, 26))
        requireViewById<android.view.View>(R.id.region_4_layout).setOnClickListener(ClickHandler3(this, 21))
        requireViewById<android.view.View>(R.id.region_5_layout).setOnClickListener(ActionClickListener2(this, 18))
        // The area code tree is fetched anew; its names are shown once it is stored.
        EventBus.getDefault().register(this)
        ThreadPools.highExecutor.execute(SafetyAreaLoader(this, 1))
    }

    /**
     * Delivered on the main thread; events with any code other than 101 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AreaCodeLoadEvent) {
        if (event.code == 101) {
            ThreadPools.highExecutor.execute(SafetyAreaLoader(this, 0))
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity being
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the one right after onCreate and each return from
        // SelectAreaActivity, so a new load is queued each time.
        ThreadPools.highExecutor.execute(SafetyAreaLoader(this, 0))
    }

    fun openSelectArea(mode: Int) {
        // The extras copy the ids as they are now; later changes here do not reach the started
        // activity.
        val intent = Intent(this, SelectAreaActivity::class.java)
        intent.putExtra("mode", mode)
        intent.putExtra("safety_area_1", area1)
        intent.putExtra("safety_area_2", area2)
        intent.putExtra("safety_area_3", area3)
        intent.putExtra("safety_area_4", area4)
        intent.putExtra("safety_area_5", area5)
        startActivity(intent)
    }

    fun refreshRegionLabels() {
        val root = JsonUtils.parseObject(AreaCodeStore.readContent())
        val areas = intArrayOf(area1, area2, area3, area4, area5)
        for (i in areas.indices) {
            // An id of 0 or -1 skips the lookup and gets the not-set string, and a positive id
            // whose name comes back empty gets it too.
            val name = if (areas[i] > 0) AreaCodeStore.findName(areas[i], root) else ""
            regionLabels[i] = if (name.isEmpty()) getString(R.string.safety_area_not_set) else name
        }
    }

    fun showRegionLabels() {
        // This only reads regionLabels, so a label not yet filled by refreshRegionLabels shows as
        // empty text.
        val areas = intArrayOf(area1, area2, area3, area4, area5)
        for (i in areas.indices) {
            requireViewById<android.view.View>(rowIds[i]).visibility =
                if (areas[i] == -2) android.view.View.GONE else android.view.View.VISIBLE
            requireViewById<TextView>(valueIds[i]).text = regionLabels[i]
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
