/*
 * Drives a chat screen's input board: it finds the input, send, media, voice and reference views
 * once initPanelSwitchHelper has run, and keeps the send button, the quoted message, the panels
 * and voice recording in step. Photo and media picks go out through MediaInputHelper, and
 * handleActivityResult routes what comes back either to the host's PhotoPickCallback or, after a
 * background import, to the board controller. Most view methods check for null, so calls made
 * before initialization do nothing. Parceling keeps only the media cache type and the helper.
 */
package org.weldabex.ui.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.ArrayList;

import com.effective.android.panel.view.PanelSwitchLayout;

import org.garrorio.wowtalkbiz.R;
import org.weldabex.api.WFile;
import org.weldabex.ui.BottomButtonBoard;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.ui.StampPackDownloadListActivity;

import unnamed.BoardState;
import unnamed.Callback;
import unnamed.ChatMessage3;
import unnamed.ClickActionListener2;
import unnamed.FileUtils;
import unnamed.InputBoardController;
import unnamed.InputBoardHost;
import unnamed.InputBoardIdleHandler;
import unnamed.InputClickListener;
import unnamed.OnHeightChangedListener;
import unnamed.PhotoLimit;
import unnamed.PhotoPickCallback;
import unnamed.SendGuard;
import unnamed.UploadResultCallback2;
import unnamed.TouchHandler2;
import unnamed.ViewIds;

public class InputBoardManager implements OnHeightChangedListener, Parcelable {

    public Activity activity;
    public RequestManager imageLoader;
    public InputBoardController boardController;
    public InputBoardHost host;
    public Callback callback;
    /**
     * Both cache types start as the chat message cache and are replaced by initPanelSwitchHelper's
     * cacheType.
     */
    public FileUtils.CacheType mediaHost = FileUtils.CacheType.CHATMESSAGE;
    public FileUtils.CacheType voiceDir = FileUtils.CacheType.CHATMESSAGE;
    public MediaInputHelper mediaInputHelper;
    public final BoardState boardState = new BoardState();
    public InputBoardState panelState = new InputBoardState();
    public InputPanel panel = new InputPanel();
    public SendGuard sendGuard;
    public StampPanel stampPanel;
    /** Told when an action of the input board's action menu is chosen. */
    public InputActionListener inputActionListener;

    public EditText editText;
    public View mBtnEmotion;
    public View mBtnMedia;
    public View mBtnSend;
    public View mEmotionLayout;
    public View mExtraLayout;
    public View mMediaLayout;
    public View mVoiceLayout;
    public View mRecordTipLayout;
    public View mIndicatorLayout;
    public View mIndicatorTriangle;
    public View mIndicatorCanceledTV;
    public TextView mIndicatorText;
    public ImageView mSpeak2Btn;
    public TimerTextView mVoiceTimer;
    public View voiceOverlay;
    public View stampContainer;

    public MediaRecorder mediaRecorder;
    public File voiceFile;
    /**
     * Cleared by stopRecording together with mediaRecorder.
     */
    public boolean isRecording;
    public boolean willCancel;
    public boolean tooShortToastShown;
    /**
     * The caller's last choice for the send button, kept so refreshInputState can apply it again.
     */
    public boolean canSend = true;
    public boolean inputActive;
    public boolean pendingScrollToBottom;
    public boolean isPending;
    public boolean isScreenPortrait = true;
    public boolean voiceMode;
    public ChatMessage3 reference;
    public SpannableString referenceContent;
    /** The quote's bar above the input (refLayout): shown while a reference is kept. */
    public View refLayout;

    public InputBoardManager() {
    }

    public interface InputActionListener {
        void onActionSelected();
    }

    protected InputBoardManager(Parcel in) {
        // Reads in writeToParcel's order. Views, callbacks and voiceDir are not restored and keep
        // their defaults until initPanelSwitchHelper runs again.
        mediaHost = FileUtils.CacheType.valueOf(in.readInt());
        mediaInputHelper = in.readParcelable(MediaInputHelper.class.getClassLoader());
    }

    /**
     * Must run before the view methods; it can run again on the same instance, as after a restore.
     */
    public void initPanelSwitchHelper(Activity activity, RequestManager imageLoader, View root,
            FileUtils.CacheType cacheType, Callback callback, SendGuard sendGuard, Object owner) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.mediaHost = cacheType;
        this.voiceDir = cacheType;
        this.callback = callback;
        this.sendGuard = sendGuard;
        // owner may be a controller, a host, both or neither; a role it does not fill leaves that
        // field as it was.
        if (owner instanceof InputBoardController) {
            boardController = (InputBoardController) owner;
        }
        if (owner instanceof InputBoardHost) {
            host = (InputBoardHost) owner;
        }
        if (mediaInputHelper == null) {
            mediaInputHelper = new MediaInputHelper(cacheType, callback);
        } else {
            mediaInputHelper.callback = callback;
        }
        // Without a root the views are looked up in the whole window.
        View parent = root != null ? root : activity.getWindow().getDecorView();
        editText = parent.findViewById(ViewIds.input_et);
        mBtnSend = parent.findViewById(ViewIds.btn_send);
        mBtnMedia = parent.findViewById(ViewIds.btn_toggle_media);
        mBtnEmotion = parent.findViewById(ViewIds.btn_toggle_emotion);
        mMediaLayout = parent.findViewById(ViewIds.media_layout);
        mRecordTipLayout = parent.findViewById(ViewIds.record_tip_layout);
        mIndicatorLayout = parent.findViewById(ViewIds.indicator_layout);
        mIndicatorTriangle = parent.findViewById(ViewIds.indicator_triangle);
        mIndicatorText = parent.findViewById(ViewIds.txt_indicator);
        mSpeak2Btn = parent.findViewById(ViewIds.voice_speak);
        refLayout = parent.findViewById(ViewIds.refLayout);
        if (refLayout != null) {
            // Clearing the quote goes through showReference, which also hides the bar.
            refLayout.findViewById(ViewIds.clearRefBtn).setOnClickListener(v -> showReference(null, null));
        }
        // Voice mode (RecordVoiceAction): the hold-to-record button and the tip shown while it is held.
        mVoiceLayout = parent.findViewById(ViewIds.layout_voice_record);
        mVoiceTimer = parent.findViewById(ViewIds.txt_timer);
        mIndicatorCanceledTV = parent.findViewById(R.id.indicator_canceled_tv);
        if (mSpeak2Btn != null) {
            mSpeak2Btn.setOnTouchListener(new TouchHandler2(this, 1));
        }
        // A layout without panel_stamp gets no stampPanel.
        initStampPanel(parent.findViewById(R.id.panel_stamp));
    }

    /**
     * The room's stamp panel (panel_stamp): the pack tabs, the chosen pack's stamps and "more", which
     * opens the pack list. A tapped stamp goes to the room (ClickActionListener2 case 1). The panel
     * loads once the idle handler finds the suggestion config, which it fetches; opening the panel
     * looks again.
     */
    public void initStampPanel(View root) {
        if (root == null) {
            return;
        }
        stampPanel = new StampPanel(activity, imageLoader, true,
                () -> activity.startActivity(new Intent(activity, StampPackDownloadListActivity.class)));
        stampPanel.container = root.findViewById(R.id.faces_layout);
        stampPanel.stampList = root.findViewById(R.id.grid_facetype);
        stampPanel.packTabs = root.findViewById(R.id.stamp_listview);
        stampPanel.packTabs.setEmptyView(root.findViewById(R.id.empty_stamp_view));
        stampPanel.packTabs.setOnItemClickListener((list, view, position, id) ->
                new ClickActionListener2(1, activity, list.getItemAtPosition(position)).onClick(view));
        stampPanel.toggleButton = root.findViewById(R.id.stamp_type);
        stampPanel.emptyImageView = root.findViewById(R.id.more_stamp_iv);
        // The stamp panel must sit two levels under a PanelSwitchLayout, or this cast fails.
        PanelSwitchLayout panelSwitch = (PanelSwitchLayout) root.getParent().getParent();
        // The listener list may not exist yet; it is created once and then shared with any other
        // listeners added to it.
        if (panelSwitch.viewClickListeners == null) {
            panelSwitch.viewClickListeners = new ArrayList<>();
        }
        panelSwitch.viewClickListeners.add(view -> {
            if (view == mBtnEmotion) {
                Looper.myQueue().addIdleHandler(new InputBoardIdleHandler(this));
            }
        });
        panelSwitch.viewClickListeners.add(view -> new unnamed.ActivityCallbackHandler(this, 7).invoke(view));  // the toggles' selected state
        panelSwitch.keyboardListeners.add(new unnamed.SwitchSupplier(this, 0));  // both toggles off when the keyboard comes back
        // One idle check is queued right away, so the panel can load without the emotion toggle
        // being tapped.
        Looper.myQueue().addIdleHandler(new InputBoardIdleHandler(this));
    }

    public EditText getEditText() {
        if (editText == null) {
            // Without a layout input field, a new EditText that is in no layout is made once and
            // reused, so callers never get null.
            editText = new EditText(activity);
        }
        return editText;
    }

    public void updateSendButton(boolean enabled) {
        canSend = enabled;
        if (mBtnSend != null) {
            // Enabled only if canSend holds, no guard is blocking and the trimmed text is
            // non-empty: text of two spaces leaves it disabled.
            mBtnSend.setEnabled(enabled && (sendGuard == null || !sendGuard.isBlocking())
                    && getEditText().getText().toString().trim().length() > 0);
        }
    }

    public void refreshInputState() {
        // Re-applies the stored canSend, for example after the text or the guard changed.
        updateSendButton(canSend);
    }

    public void showReference(ChatMessage3 reference, SpannableString content) {
        this.reference = reference;
        // A null reference hides the bar; the text view still gets the content, null included.
        this.referenceContent = content;
        if (refLayout != null) {
            ((TextView) refLayout.findViewById(ViewIds.refContentTV)).setText(content);
            refLayout.setVisibility(reference != null ? View.VISIBLE : View.GONE);
        }
        // Focus returns to the input after a quote is set or cleared.
        getEditText().requestFocus();
    }

    public void reset() {
        // refreshInputState runs after the text is cleared, so the send button ends up disabled.
        showReference(null, null);
        getEditText().getText().clear();
        hidePanels();
        refreshInputState();
    }

    public void hideKeyboard() {
        // Without the activity or a real input field there is no window token to hide the keyboard
        // from.
        if (activity == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void hidePanels() {
        // The keyboard goes first; then every panel that exists is hidden and both toggles lose
        // their selected state.
        hideKeyboard();
        if (mMediaLayout != null) {
            mMediaLayout.setVisibility(View.GONE);
        }
        if (mEmotionLayout != null) {
            mEmotionLayout.setVisibility(View.GONE);
        }
        if (mExtraLayout != null) {
            mExtraLayout.setVisibility(View.GONE);
        }
        if (mBtnMedia != null) {
            mBtnMedia.setSelected(false);
        }
        if (mBtnEmotion != null) {
            mBtnEmotion.setSelected(false);
        }
        if (panelState != null) {
            panelState.expanded = false;
        }
    }

    public void setVoiceMode(boolean voiceMode) {
        // Panels and keyboard close first; then the voice layout and the text input swap
        // visibility.
        this.voiceMode = voiceMode;
        hidePanels();
        if (mVoiceLayout != null) {
            mVoiceLayout.setVisibility(voiceMode ? View.VISIBLE : View.GONE);
        }
        if (editText != null) {
            editText.setVisibility(voiceMode ? View.GONE : View.VISIBLE);
        }
    }

    public void showMediaMenu(int captureRequestCode, int pickRequestCode) {
        if (activity == null) {
            return;
        }
        // Opens the gallery picker for images; its result comes back under pickRequestCode.
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setType("image/*");
        activity.startActivityForResult(pick, pickRequestCode);
    }

    /**
     * A host that takes its photo through a PhotoPickCallback (the profile) gets the photo menu: the
     * camera (its result comes back as 8805), the gallery through its onChooseFromAlbum(8806), and
     * the reset entry the caller gives (a click listener or a runnable) follow. Other hosts pick an
     * image as before.
     */
    public void showPhotoMenu(boolean canReset, android.util.Pair<String, ?> resetAction) {
        if (activity == null || !(callback instanceof PhotoPickCallback)) {
            // Hosts without a PhotoPickCallback fall back to the plain image picker with request
            // codes 8801 and 8802.
            showMediaMenu(8801, 8802);
            return;
        }
        BottomButtonBoard board = new BottomButtonBoard(activity);
        board.addButton(0, activity.getString(R.string.menu_photo_from_camera), 0, new InputClickListener(8805, 0, board, this));
        // Gallery picks go to the callback's onChooseFromAlbum with 8806 rather than to a picker
        // started here.
        board.addButton(0, activity.getString(R.string.menu_photo_from_gallery), 0, v -> {
            board.dismiss();
            ((PhotoPickCallback) callback).onChooseFromAlbum(8806);
        });
        if (resetAction != null) {
            // resetAction.second is run when it is a Runnable and otherwise treated as a
            // View.OnClickListener, so any other type throws ClassCastException.
            board.addButton(0, resetAction.first, 0, v -> {
                board.dismiss();
                if (resetAction.second instanceof Runnable) {
                    ((Runnable) resetAction.second).run();
                } else {
                    ((View.OnClickListener) resetAction.second).onClick(v);
                }
            });
        }
        board.show();
    }

    public void stopRecording() {
        // The field is cleared before stopping, so a second call finds no recorder and leaves it
        // alone.
        MediaRecorder recorder = mediaRecorder;
        mediaRecorder = null;
        isRecording = false;
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when nothing valid was recorded,
                // such as right after start; release still runs.
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
        }
        if (mVoiceTimer != null && mVoiceTimer.timer != null) {
            mVoiceTimer.timer.cancel();
            mVoiceTimer.timer = null;
        }
    }

    public void cancelRecording() {
        // Stops first, then deletes the recorded file and clears the cancel flag so the next
        // recording starts fresh.
        stopRecording();
        if (voiceFile != null) {
            voiceFile.delete();
            voiceFile = null;
        }
        willCancel = false;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Object listener) {
        // Any result that is not OK, or one arriving before a controller is set, is dropped, the
        // photo path included.
        if (resultCode != Activity.RESULT_OK || boardController == null) {
            return;
        }
        if ((requestCode == 8805 || requestCode == 8806) && callback instanceof PhotoPickCallback) {
            // A photo for the host's PhotoPickCallback (the group icon): the gallery's picked path ("result") or the camera's capture.
            ArrayList<String> picked = data == null ? null : (ArrayList<String>) data.getSerializableExtra("result");
            WFile file = mediaInputHelper.handleImageResult(activity, picked == null || picked.isEmpty() ? data
                    : new Intent().setData(Uri.fromFile(new File(picked.get(0)))), PhotoLimit.DEFAULT_PHOTO_LIMIT, PhotoLimit.THUMB_LIMIT);
            // In this branch listener must be an UploadResultCallback2; it hears the failure when
            // no WFile could be made.
            if (file == null) {
                ((UploadResultCallback2) listener).onFailed();
                return;
            }
            ((PhotoPickCallback) callback).onPhotoSelected(requestCode, file.localPath, file.localThumbnailPath, (UploadResultCallback2) listener);
            return;
        }
        // Everything else is imported in the background with the data Uri or, failing that, the
        // capture Uri; a null Uri yields a null path, which is ignored.
        MediaInputHelper.importMedia(activity, data != null && data.getData() != null ? data.getData()
                : mediaInputHelper != null ? mediaInputHelper.captureUri : null, mediaHost,
                (MediaInputHelper.OnMediaSelectedListener) path -> {
                    // With the is_wps_file extra set, the file goes to ChatFileUploadAction, which
                    // needs the activity to be a ChattingActivity; otherwise the controller gets
                    // the path.
                    if (path != null && data != null && data.getBooleanExtra("is_wps_file", false)) {
                        // A file the room's upload way sends to the WPS drive (ChattingTask's flag).
                        new unnamed.ChatFileUploadAction(path.path, FileUtils.getFileName(path.path),
                                (org.garrorio.wowtalkbiz.sms.ChattingActivity) activity).invoke(true);
                    } else if (path != null) {
                        boardController.onMediaPicked(path.path, null);
                    }
                });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: the cache type's int, then the helper.
        dest.writeInt(mediaHost.ordinal());
        dest.writeParcelable(mediaInputHelper, flags);
    }

    public static final Creator<InputBoardManager> CREATOR = new Creator<InputBoardManager>() {
        @Override
        public InputBoardManager createFromParcel(Parcel in) {
            return new InputBoardManager(in);
        }

        @Override
        public InputBoardManager[] newArray(int size) {
            return new InputBoardManager[size];
        }
    };
}
