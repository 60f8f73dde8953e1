/*
 * Looks up the room in the chat database and edits its name in a text field. A text watcher keeps
 * the save button in step with the trimmed text. Saving sets the name on the room and hands it to
 * UpdateGroupNameTask on a background executor.
 */
package org.garrorio.wowtalkbiz.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;

import unnamed.LoadingButton;
import unnamed.ThreadPools;
import unnamed.UpdateGroupNameTask;

/**
 * Renames a temporary group chat ("group_id"). Save stays off while the name is empty; the new
 * name goes to the server, and the room is stored and handed back as "tempGroupName".
 */
public class ModifyTempGroupChatNameActivity extends BaseActivity {
    public LoadingButton loadingButton;
    public EditText nameEditText;
    public GroupChatRoom room;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_temp_group_chat_name);
        // A missing or unknown "group_id" finishes the screen before any view is wired, so later
        // code can rely on room being set.
        room = ChatDatabase.getInstance(this).getGroupChatRoom(getIntent().getStringExtra("group_id"));
        if (room == null) {
            finish();
            return;
        }
        findViewById(R.id.title_back_btn).setOnClickListener(v -> finish());
        nameEditText = findViewById(R.id.group_name_et);
        loadingButton = findViewById(R.id.save_btn);
        // The watcher is added before setText below, so the stored name sets the button's first
        // state. An empty stored name leaves Save disabled.
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A name made only of spaces counts as empty.
                loadingButton.setEnabled(s.toString().trim().length() > 0);
            }
        });
        nameEditText.setText(room.groupName);
        loadingButton.setOnClickListener(v -> {
            String newName = nameEditText.getText().toString().trim();
            // The button shows its loading state before the task starts. The shown code never
            // stops it.
            loadingButton.startLoading();
            // The in-memory room takes the new name before the request runs. The task receives
            // both the room and the name.
            room.groupName = newName;
            new UpdateGroupNameTask(this, room, newName).executeOnExecutor(ThreadPools.defaultExecutor);
        });
    }
}
