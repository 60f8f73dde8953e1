/*
 * Shows a single screen that either creates a new album or renames an existing one, chosen by the
 * is_create extra. start packs the caller's arguments into Intent extras, and onCreate reads them
 * back under the same keys. onCreate then sets the title, fills the name field and wires an
 * AlbumEditor presenter to this view and to a new AlbumRepository. Tapping the right title button
 * checks the connection and the trimmed name, shows a wait dialog, and passes the name to the
 * presenter's addAlbum or renameAlbum. A text watcher shows the clear button only while the field
 * holds text.
 */
package org.garrorio.wowtalkbiz.sms.album;

import unnamed.NetworkUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.AlbumCreatePresenter;
import unnamed.AlbumCreateView;
import unnamed.AlbumEditor;
import unnamed.AlbumRepository;
import unnamed.MessageBox;
import unnamed.SqlArgs;
import unnamed.ToastUtils;

/**
 * 创建相册和修改相册名
 */
public class AlbumCreateActivity extends BaseActivity implements View.OnClickListener, AlbumCreateView {
    public boolean isCreate;
    public TextView titleText;

    public String targetUid;
    public Boolean isGroup;
    public EditText albumNameEdit;
    public String albumName;
    public ImageButton clearButton;

    public WebServerIF webServer;
    public MessageBox progress;

    public long uniqueKey;
    public AlbumCreatePresenter presenter;


    /**
     * The extra keys here must match the ones onCreate reads. uniqueKey selects the album to
     * rename; callers that create an album pass 0 and an empty name.
     */
    public static void start(Activity activity, boolean isCreate, String albumName, String targetUid, boolean isGroup, long uniqueKey) {
        Intent intent = new Intent(activity, AlbumCreateActivity.class);
        intent.putExtra("is_create", isCreate);
        intent.putExtra("album_name", albumName);
        intent.putExtra("target_uid", targetUid);
        intent.putExtra("is_group", isGroup);
        intent.putExtra("unique_key", uniqueKey);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.field_clear_btn) {
            albumNameEdit.setText("");
        } else if (id == R.id.title_back_btn) {
            finish();
        } else if (id == R.id.title_right_1_btn) {

            // The connection is checked before the name, so an offline user sees the network error
            // even when the field is blank. In either failure the method returns before the wait
            // dialog appears.
            if (!NetworkUtils.isNetworkConnected(getBaseContext())) {
                progress.showDelayedMessage(null, getString(R.string.task_management_network_error));
                return;
            }

            // Trimming makes a name of only spaces count as empty, and it strips the text that is
            // sent. For example, "  trip " is sent as "trip".
            String newName = albumNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(newName)) {
                ToastUtils.show(this, R.string.chatroom_album_title_empty);
                return;
            }
            progress.showWaitDialog();
            // This point is reached only with a connection and a non-empty name. Create mode adds
            // the album under targetUid; rename mode targets the album keyed by uniqueKey.
            if (isCreate) {
                presenter.addAlbum(isGroup, targetUid, newName);
            } else {
                presenter.renameAlbum(uniqueKey, newName);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_album_create);
        this.webServer = WebServerIF.getInstance2(this);
        progress = new MessageBox(this);

        Intent intent = getIntent();
        // When is_create is missing, the screen opens in create mode. A missing unique_key reads
        // as 0.
        isCreate = intent.getBooleanExtra("is_create", true);
        albumName = intent.getStringExtra("album_name");
        targetUid = intent.getStringExtra("target_uid");
        isGroup = intent.getBooleanExtra("is_group", false);
        uniqueKey = intent.getLongExtra("unique_key", 0);

        titleText = (TextView) findViewById(R.id.title_tv);
        albumNameEdit = (EditText) findViewById(R.id.album_name_et);
        // Length filters built with a limit of 25 cap what the user can type.
        albumNameEdit.setFilters(SqlArgs.createLengthFilters(this, 25));
        clearButton = (ImageButton) findViewById(R.id.field_clear_btn);

        if (isCreate) {
            titleText.setText(R.string.chat_album_title_new);
        } else {
            titleText.setText(R.string.chat_room_album_change_album_name);
        }

        // The field opens with the passed name and the cursor after its last character. The clear
        // button starts in a state that matches that name.
        albumNameEdit.setText(albumName);
        albumNameEdit.requestFocus();
        albumNameEdit.setSelection(albumName.length());
        clearButton.setVisibility(albumName.length() == 0 ? View.GONE : View.VISIBLE);
        // The watcher is attached after setText, so the initial fill does not go through it; the
        // visibility line above covers the starting state instead.
        albumNameEdit.addTextChangedListener(nameWatcher);

        findViewById(R.id.title_back_btn).setOnClickListener(this);
        findViewById(R.id.title_right_1_btn).setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // The editor gets this activity as its view so results can be reported back to this
        // screen.
        AlbumEditor editor = new AlbumEditor();
        editor.view = this;
        presenter = editor;
        editor.repository = new AlbumRepository();
    }

    public final TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Visibility follows the current text length on every edit, so the clear button hides
            // once the field is emptied.
            clearButton.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public final void setPresenter(Object presenter) {
        throw null;
    }
}
