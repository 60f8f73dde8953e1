/*
 * Lets the user pick an area for one of five safety-area levels, then saves all five levels
 * together. onCreate reads the five current codes, the mode (the level being edited) and an
 * optional JSON child list. loadAreas turns that list, or the cached area tree, into AreaCode rows
 * before the adapter is built. Clicking an area that has children opens another instance for those
 * children and waits for its result. Clicking a leaf saves on a background executor, and
 * onSaveFinished reports the outcome on the UI thread.
 */
package org.garrorio.wowtalkbiz.me.safetyarea

import unnamed.NetworkUtils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.weldabex.api.AreaCode
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.AlertDialogBuilder
import unnamed.AreaRepository
import unnamed.ClickHandler5
import unnamed.DispatchClickListener
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import unnamed.JsonUtils
import unnamed.MessageBox
import unnamed.ThreadPools

class SelectAreaActivity : BaseActivity(), SelectAreaAdapter.OnAreaSelectedListener {

    /**
     * Index of the level being edited: 0 to 4 map to areaLevel1 to areaLevel5, and submitSelection
     * writes any other value into areaLevel5.
     */
    @JvmField var mode = DEFAULT_CODE
    /**
     * Code of the highlighted row. -1 means nothing is chosen and blocks saving; 0 is the inserted
     * "not set" row.
     */
    @JvmField var selectedCode = -1
    /**
     * Current code of each level, or -1 when its extra is missing. All five are sent on save and
     * passed on to child screens.
     */
    @JvmField var areaLevel1 = -1
    @JvmField var areaLevel2 = -1
    @JvmField var areaLevel3 = -1
    @JvmField var areaLevel4 = -1
    @JvmField var areaLevel5 = -1
    @JvmField var saving = false
    /**
     * True when this instance shows a child list from the extras instead of the top level. It
     * suppresses both the "not set" row and the reset dialog.
     */
    private var hasChildList = false
    @JvmField var parentName: String? = null
    private val areaRepo = AreaRepository.instance
    private lateinit var mListView: RecyclerView
    lateinit var mAdapter: SelectAreaAdapter
    private val messenger = MessageBox(this)
    /**
     * Rows shown by the adapter; loadAreas fills them before the adapter is created.
     */
    private val areaCodes = ArrayList<AreaCode>()


    /**
     * Appends one AreaCode per JSON object. At the top level it then prepends the "not set" row
     * and moves the selection to the top-level area that holds the level's current code.
     */
    fun loadAreas(children: JsonArray) {
        var areaCode: Int
        var area: JsonObject
        var areaName: String

        children.forEach()
        {
            // Non-object entries are skipped. A missing name becomes an empty string and a missing
            // code becomes -1. The children array is kept so the row can drill down.
            if (it is JsonObject) {
                area = it
                areaName = JsonUtils.getString(area, "areaName", null) ?: ""
                areaCode = JsonUtils.getInt(-1, area, "code")
                areaCodes.add(AreaCode(areaCode, areaName, JsonUtils.getJsonArray(area, "children")))
            }
        }
        // The "not set" row is added only at the top level, and only when a code above 0 is
        // selected. With -1 or 0 the list shows areas alone.
        if (!hasChildList && selectedCode > 0) {
            areaCodes.add(0, AreaCode(0, getString(R.string.safety_area_not_set), null))
            val initAreaCode = when (mode) {
                0 -> areaLevel1
                1 -> areaLevel2
                2 -> areaLevel3
                3 -> areaLevel4
                4 -> areaLevel5
                else -> -1
            }
            if (initAreaCode != -1) {
                // Select the top-level area that contains the current selection, or "not set" if none does
                var parentCode = 0
                // Example: mode 1 with areaLevel2 = 105, where findAreaNode finds 105 in top-level
                // node 10's children, gives selectedCode 10. If no node matches, 0 marks the "not
                // set" row.
                val areaArray = JsonUtils.parseJsonArray(areaRepo.cachedAreaJson())!!
                for (obj in areaArray) {
                    if (obj !is JsonObject || !obj.has("children")) {
                        continue
                    }
                    if (AreaRepository.findAreaNode(initAreaCode, JsonUtils.getJsonArray(obj, "children")) != null) {
                        parentCode = JsonUtils.getInt(0, obj, "code")
                        break
                    }
                }
                selectedCode = parentCode
            }
        }
    }

    /**
     * Copies selectedCode into the slot for mode and sends all five levels in the background. It
     * does nothing when offline (a message is shown), while a save is running, or when nothing is
     * selected.
     */
    fun submitSelection() {
        if (!NetworkUtils.isNetworkConnected(baseContext)) {
            messenger.showDelayedMessage(null, getString(R.string.task_management_network_error))
            return
        }
        if (!saving && selectedCode != -1) {
            when (mode) {
                0 -> areaLevel1 = selectedCode
                1 -> areaLevel2 = selectedCode
                2 -> areaLevel3 = selectedCode
                3 -> areaLevel4 = selectedCode
                else -> areaLevel5 = selectedCode
            }
            // Set before the task is queued, so repeated taps during the request are ignored.
            // onSaveFinished clears it.
            saving = true
            ThreadPools.highExecutor.execute(
            {
                val success = SafetyAreaPlanListActivity.updateSafetyAreaRequest(
                        areaLevel1,
                        areaLevel2,
                        areaLevel3,
                        areaLevel4,
                        areaLevel5)
                this@SelectAreaActivity.runOnUiThread { onSaveFinished(success) }
            })
        }
    }

    /**
     * A null result counts as failure. On success the screen returns OK and closes.
     */
    private fun onSaveFinished(result: Boolean?) {
        // Cleared before either branch so the user can retry after a failure.
        saving = false
        if (result == true) {
            SafetyAreaEditActivity.notifySafetyAreaChanged()
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            messenger.showDelayedMessage(null, getString(R.string.common_unknown_error))
        }
    }

    /**
     * When a child screen started by onAreaClicked (request 1001) finishes with OK, this screen
     * also returns OK and closes, so the chain of screens unwinds. Any other result leaves it
     * open.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Requires extras, since every read uses !!. Mode and levels are read first because the
     * initial selection and loadAreas depend on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_area)
        areaLevel1 = intent.extras!!.getInt("safety_area_1", -1)
        areaLevel2 = intent.extras!!.getInt("safety_area_2", -1)
        areaLevel3 = intent.extras!!.getInt("safety_area_3", -1)
        areaLevel4 = intent.extras!!.getInt("safety_area_4", -1)
        areaLevel5 = intent.extras!!.getInt("safety_area_5", -1)
        mode = intent.extras!!.getInt("mode", 0)
        parentName = intent.extras!!.getString("parent_name", "")
        // A mode outside 0 to 4 leaves the selection at -1.
        selectedCode = when (mode) {
            0 -> areaLevel1
            1 -> areaLevel2
            2 -> areaLevel3
            3 -> areaLevel4
            4 -> areaLevel5
            else -> -1
        }

        val childArray = JsonUtils.parseJsonArray(intent.extras?.getString("children"))
        if (childArray == null) {
            JsonUtils.parseJsonArray(areaRepo.cachedAreaJson())?.run(::loadAreas)
        } else {
            // Set before loadAreas runs so that a child list gets no "not set" row.
            hasChildList = true
            loadAreas(childArray)
        }
        findViewById<TextView>(R.id.title_tv).text = getString(R.string.safety_area_title)
        mListView = findViewById(R.id.select_area_list)
        mListView.layoutManager = LinearLayoutManager(this)
        // Built after loadAreas, so it receives the selection as loadAreas may have rewritten it.
        mAdapter = SelectAreaAdapter(areaCodes, selectedCode, this)
        mListView.adapter = mAdapter
        findViewById<ImageButton>(R.id.title_back_btn).setOnClickListener(ClickHandler5(this, 24))
    }

    /**
     * Records the clicked code first. Then it drills down if the area has children, asks for
     * confirmation on the top-level "not set" row, and otherwise saves at once.
     */
    override fun onAreaClicked(areaCode: AreaCode) {
        selectedCode = areaCode.code
        val jsonArray = areaCode.locale
        if (jsonArray != null) {
            val intent = Intent(this, SelectAreaActivity::class.java)
            intent.putExtra("mode", mode)
            intent.putExtra("children", jsonArray.toString())
            intent.putExtra("safety_area_1", areaLevel1)
            intent.putExtra("safety_area_2", areaLevel2)
            intent.putExtra("safety_area_3", areaLevel3)
            intent.putExtra("safety_area_4", areaLevel4)
            intent.putExtra("safety_area_5", areaLevel5)
            // The name is looked up after selectedCode has been updated to the clicked area.
            intent.putExtra("parent_name", mAdapter.findAreaName(selectedCode))
            startActivityForResult(intent, 1001)
        } else if (!hasChildList && selectedCode == DEFAULT_CODE) {
            val caption = getString(R.string.safety_area_reset_confirmation,
                    when (mode) {
                        0 -> 1
                        1 -> 2
                        2 -> 3
                        3 -> 4
                        4 -> 5
                        else -> 1
                    })
            val dialog = AlertDialogBuilder(this)
            dialog.message = caption
            dialog.positiveListener = DispatchClickListener(this, 24)
            dialog.show(false)
        } else {
            submitSelection()
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
