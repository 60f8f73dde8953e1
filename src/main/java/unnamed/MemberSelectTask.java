/*
 * Opens the contact picker for a plugin page's member request and routes the picked result back to
 * it.
 */
package unnamed;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.garrorio.wowtalkbiz.cooperation.plugin.PluginActivity;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;

public final class MemberSelectTask implements Runnable {
    public final PluginActivity.JsBridge bridge;
    public final JsonObject response;
    public final Consumer2<JsonObject> handler;

    public MemberSelectTask(PluginActivity.JsBridge bridge, JsonObject response, Consumer2<JsonObject> handler) {
        this.bridge = bridge;
        this.response = response;
        this.handler = handler;
    }

    @Override
    public void run() {
        // bridge.context must be the PluginActivity itself, or this cast throws.
        PluginActivity activity = (PluginActivity) bridge.context;
        // The callback holding the request's response and handler is set before the picker starts,
        // so the result that returns for request code 3100 finds it in place.
        activity.setMemberSelectListener(new PluginActivity.JsBridge.MemberSelectCallback(response, handler));
        Intent intent = new Intent(activity, SelectContactsActivity.class);
        intent.putExtra("contacts_select_mode", 1);
        intent.putExtra("can_select_multiple_favorite", false);
        activity.startActivityForResult(intent, 3100);
    }
}
