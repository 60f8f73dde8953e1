/*
 * Shows the installed plugins in a list. On creation, loadPlugins reads the app entries from
 * ChatDatabase and keeps those that yield a JsonObject. The result is wrapped in a PluginAdapter
 * bound to the RecyclerView, with a CallbackAdapter2 assigned before the adapter is attached. The
 * toolbar's up arrow closes the screen.
 */
package org.garrorio.wowtalkbiz.cooperation.plugin

import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import unnamed.CallbackAdapter2
import com.google.gson.JsonObject
import unnamed.JsonUtils
import androidx.appcompat.app.AppCompatActivity

class PluginListActivity : AppCompatActivity() {

    lateinit var mRecyclerView : RecyclerView
    lateinit var adapter: PluginAdapter


    /**
     * Copies the stored app entries in index order into a new list and skips any index where
     * JsonUtils.getObjectAt gives null. For example, if entries 0 and 2 give objects and entry 1
     * gives null, the list has two items and the original order is kept.
     */
    fun loadPlugins() : ArrayList<JsonObject>{
        val apps = ChatDatabase.getInstance(this)
        val items  = apps.apps
        val data : ArrayList<JsonObject> = ArrayList()
        for (i in 0 until items.size()) {
            val item = JsonUtils.getObjectAt(i, items)
            item?.let {
                data.add(item)
            }
        }
        return data
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plugin_list)
        setSupportActionBar(findViewById(R.id.plugin_list_action_toolbar))

        // enable back button
        supportActionBar?.title = getString(R.string.plugin_manager)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.show()

        mRecyclerView = findViewById(R.id.plugin_rv)!!
        // The plugin list is widened to ArrayList<Any>, which is the element type the adapter
        // constructor is given here.
        adapter = PluginAdapter(ArrayList<Any>(loadPlugins()))
        adapter.t = CallbackAdapter2(
            this,
            20
        )
        mRecyclerView.adapter = adapter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The screen finishes on the up arrow, but super's result is still returned for every
            // item.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
