/*
 * Sends a group room update to the server on a background thread, then works on the main thread.
 * On success it mirrors the room into the local group_chatroom table and closes the rename screen
 * with RESULT_OK; otherwise it shows an error on the screen's loading button. A server result of 0
 * means success, and any other value is treated as failure.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.ModifyTempGroupChatNameActivity;

public final class UpdateGroupNameTask extends AsyncTask {
	public final ModifyTempGroupChatNameActivity activity;
	public final GroupChatRoom room;
	public final String newName;

	public UpdateGroupNameTask(ModifyTempGroupChatNameActivity activity, GroupChatRoom room, String newName) {
		super();
		this.activity = activity;
		this.room = room;
		this.newName = newName;
	}

	@Override
	public final Object doInBackground(Object[] params) {
		// The returned value must be an Integer, because onPostExecute casts it.
		return WebServerIF.getInstance2(this.activity).updateGroupInfo(this.room, 1);
	}

	@Override
	public final void onPostExecute(Object obj) {
		Integer num = (Integer) obj;
		this.activity.loadingButton.stopLoading();
		if (num.intValue() == 0) {
			ChatDatabase database = ChatDatabase.getInstance(this.activity);
			// The row is built from the room object's fields, not from newName, which travels back
			// only in the result intent.
			GroupChatRoom room = this.room;
			// Locking the shared database and checking isClosed keeps the write off a closed
			// handle; when the database is closed the write is skipped, but the change notice and
			// finish still happen.
			synchronized (database) {
				if (!database.isClosed()) {
					ContentValues values = new ContentValues();
					values.put("group_id", room.groupID);
					values.put("group_name", room.groupName);
					values.put("member_count", Integer.valueOf(room.memberCount));
					values.put("temp_group_flag", Integer.valueOf(room.isTempGroup ? 1 : 0));
					values.put("photo_upload_timestamp", Long.valueOf(room.getPhotoUploadTimestamp()));
					// is_disbanded is 1 for a disbanded room, 2 for an expired temporary room and
					// 0 otherwise.
					if (room.isDisbanded) {
						values.put("is_disbanded", Integer.valueOf(1));
					} else if (room.isTempGroup && room.isExpired()) {
						values.put("is_disbanded", Integer.valueOf(2));
					} else {
						values.put("is_disbanded", Integer.valueOf(0));
					}
					values.put("is_group_name_changed", Integer.valueOf(room.groupNameChangedType));
					values.put("weight", Integer.valueOf(room.weight));
					values.put("parent_group_id", room.parentGroupId);
					try {
						database.db.update("group_chatroom", values, "group_id=?", new String[]{String.valueOf(room.groupID)});
					} catch (Exception e) {
						// A failed update leaves the stored row unchanged.
					}
				}
			}
			ChatDatabase.notifyChange("group_chatroom", null);
			Intent intent = new Intent();
			intent.putExtra("tempGroupName", this.newName);
			this.activity.setResult(Activity.RESULT_OK, intent);
			this.activity.finish();
			return;
		}
		LoadingButton loadingButton = this.activity.loadingButton;
		loadingButton.showError(null, this.activity.getString(R.string.group_chat_title_modify_failure));
	}
}
