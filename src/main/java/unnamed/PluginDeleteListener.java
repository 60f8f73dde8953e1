/*
 * Deletes a plugin when its confirm dialog is clicked. It takes the app_id of the adapter item at
 * the stored position, removes the matching rows from the apps table, signals the change, reloads
 * the list into the adapter and posts a PluginChangedEvent. Deletion runs before the reload so
 * that the new list no longer contains the plugin.
 */
package unnamed;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.cooperation.plugin.PluginListActivity;

public final class PluginDeleteListener implements DialogInterface.OnClickListener {
    public final PluginListActivity activity;
    /**
     * Index into the adapter data taken when the dialog was created. If the data changes in
     * between, the click acts on whatever item is now there.
     */
    public final int position;

    public PluginDeleteListener(PluginListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PluginListActivity pluginListActivity = this.activity;
        Intrinsics.checkNotNullParameter(pluginListActivity, "this$0");
        // Reads app_id from the item's JSON, with null as the fallback when the field is absent.
        String[] strArr = {JsonUtils.getString((JsonObject) pluginListActivity.adapter.getData().get(this.position), "app_id", null)};
        ChatDatabase.getInstance(pluginListActivity).database.delete("apps", "app_id=?", strArr);

        ChatDatabase.notifyChange2("apps_notification", null);

        ArrayList arrayList = pluginListActivity.loadPlugins();
        pluginListActivity.adapter.setNewData(arrayList);
        PluginChangedEvent event = new PluginChangedEvent();
        // Listeners outside this screen learn of the removal through the default event bus.
        EventBus.getDefault().post(event);
    }

}
