/*
 * Screen for writing a new timeline post or editing an existing one. A post can hold decorated
 * text, up to 9 photos, office or PDF files, one voice clip, one video, a location, a category and
 * a share range; tag ids 3 and 4 also add survey options and a deadline. onCreate reads the tag id
 * and edit mode from the launching intent, then inflates either the survey recycler layout or the
 * default stub layout and binds the widgets. In edit mode it also rebuilds every view from the
 * Moment passed in. The Moment in timeline is the shared state: adding or removing photos, files,
 * audio, video or a location changes its photos list and coordinates, and onClick sends each
 * button to those helpers. Sending runs checkBeforeSend and then hands timeline to background
 * tasks, while back navigation compares timeline with originalTimeline before asking whether to
 * discard.
 */
package org.garrorio.wowtalkbiz.ui;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Moment;
import org.weldabex.api.S3FileUtils;
import org.weldabex.api.WFile;
import org.weldabex.api.WPhoto;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.BottomButtonBoard;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.adapter.CreateVoteOptionAdapter;
import org.garrorio.wowtalkbiz.adapter.MomentFileUploadAdapter;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.receiver.PushToTalkReceiver;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;
import org.garrorio.wowtalkbiz.widget.MyScrollView;
import org.garrorio.wowtalkbiz.wow.timeline.MomentVideoManager;
import org.garrorio.wowtalkbiz.wow.timeline.ShareRangeSelectActivity;
import org.garrorio.wowtalkbiz.wow.timeline.helper.SpanHelper;

import unnamed.AccessibilityHelper;
import unnamed.ActionClickListener6;
import unnamed.ActionClickListener7;
import unnamed.ActivityBoolCallback;
import unnamed.ActivityResultCallback;
import unnamed.AlertDialogBuilder;
import unnamed.AppContext;
import unnamed.MomentTagUtil;
import unnamed.AsyncTaskBase;
import unnamed.AudioRecordHelper;
import unnamed.AvatarUpdatedEvent;
import unnamed.BitmapUtils;
import unnamed.BoardClickListener;
import unnamed.CallbackDispatcher4;
import unnamed.CallbackRouter2;
import unnamed.ClickActionListener3;
import unnamed.ClickHandler5;
import unnamed.ActionClickListener3;
import unnamed.ContentFocusListener;
import unnamed.CopyCutActionCallback;
import unnamed.DeadlineDateSetListener;
import unnamed.DeviceUtils;
import unnamed.ClickDispatcher2;
import unnamed.ActionClickListener2;
import com.vdurmont.emoji.EmojiManager;
import unnamed.FileType;
import unnamed.FileUtils;
import unnamed.GlideImageLoader;
import org.greenrobot.eventbus.Subscribe;
import unnamed.LocationAddressResolver;
import unnamed.LocationUpdateCallback;
import unnamed.LogUtils;
import unnamed.Logger2;
import unnamed.MainLayoutListener;
import unnamed.MessageBox;
import unnamed.MomentImagePrepareTask;
import unnamed.NetworkUtils;
import unnamed.NoStopDatePickerDialog;
import unnamed.Pair3;
import unnamed.PermissionHelper;
import unnamed.ActivityPermissionCallback;
import unnamed.PhotoLimit;
import unnamed.DispatchRunnable14;
import unnamed.RichTextConverter;
import org.greenrobot.eventbus.EventBus;
import unnamed.BackgroundTask2;
import unnamed.DateTimeUtils;
import unnamed.ShareOrPickCallback;
import unnamed.ThreadPools;
import unnamed.ThumbDownloadTask;
import unnamed.TimelineActivityHolder;
import unnamed.TimelineClickListener;
import unnamed.TimelineTextWatcher;
import unnamed.ToastUtils;
import unnamed.AsyncOperationTask;
import unnamed.ViewClickDispatcher;
import unnamed.ViewTextHelper;
import cn.jzvd.JzvdMgr;
import cn.jzvd.JZMediaManager;

public class CreateTimelineActivity extends BaseActivity implements View.OnClickListener {
    public static final int LOG_INDEX = 0;

    public MediaInputHelper mediaInputHelper;
    /**
     * The intent_source extra. The value 1, which is also the default when the extra is missing,
     * makes onCreate pick the first enabled tag itself, and it is also the only value on which
     * handleShareIntent acts.
     */
    public int intentSource;
    /**
     * Kind of post. Ids 0 to 4 are built-in tags, and 3 or 4 selects the survey layout. Ids above
     * 4 take their title and prompt from MomentTagUtil. -1 means no tag is enabled, and onCreate
     * then finishes with a toast.
     */
    public int momentTagId;
    /**
     * Wait dialog shown around background work such as image preparation, file import and sending.
     */
    public MessageBox progressDialog;

    /**
     * Player for the voice clip. playAudio compares its current path with audioFile to decide
     * whether to rebuild its listeners.
     */
    public MediaPlayerWrapper audioPlayer;
    public LocationAddressResolver locationHelper;
    /**
     * Photos shown in photoContainer, at most 9. Each one also has a WFile in timeline.photos, and
     * the two are matched by localPath.
     */
    public ArrayList<WPhoto> photoList;
    public MyScrollView momentScrollView;
    public PermissionHelper permissionHelper;
    /**
     * True from the start of a voice recording until finishRecording. While it is true, a direct
     * tab switch is blocked and the play button acts as a stop button.
     */
    public boolean isRecording = false;
    /**
     * True while a location request is running. checkBeforeSend refuses to send during this time,
     * and the location button then cancels the request.
     */
    public boolean isLocating = false;

    public MomentVideoManager timelineVideoHelper;
    /**
     * Set from the moment_edit extra. When true, timeline and originalTimeline are replaced by the
     * parcelables in the intent.
     */
    public boolean isEditMode = false;
    /**
     * Every edit assigns isEditMode here, so this only becomes true for an edited post. When it is
     * still false at send time, the update button finishes with RESULT_CANCELED and sends nothing.
     */
    public boolean hasChanged = false;
    /**
     * The post being built. Its photos list holds every attached image, file, audio clip and video
     * as a WFile, and this list is what gets sent.
     */
    public Moment timeline = new Moment();
    /**
     * The post as it was before editing. onBackPressed uses it only to detect unsaved changes.
     */
    public Moment originalTimeline = new Moment();
    /**
     * Which media tab is active: true for photos, files and audio, false for the video side.
     */
    public boolean isMediaFileMode = true;

    public TextView audioRecordButton;        //録音開始/終了
    public ViewGroup audioRecordStateLayout;  //再生、削除
    public TextView fileCountText;
    public TextView photoCountText;
    public TextView shareRangeKeyText;
    public TextView audioDurationText;        //音声録音の時間長

    public ImageButton addImageButton;
    public LinearLayout photoContainer;       // 追加した画像のviewの親layout
    public HorizontalScrollView photoScrollView;
    public ImageButton voteCheckButton;
    public ImageButton voteAgainButton;

    public TextView shareRangeText;
    public ImageView audioRecordIcon;
    public ImageView audioPlayButton;
    public ImageView audioDeleteButton;
    public ImageView videoImage;
    public ImageView photoIcon;
    public ImageView fileIcon;
    public ProgressBar audioDownloadProgress;

    public ProgressBar locationProgress;
    public ImageView locationIcon;
    public TextView locationText;
    public ImageButton locationSwitchButton;
    public TextView categoryText;
    public TextView deadlineText;
    public TextView contentTipText;

    public ImageView decorationHelpIcon;
    public LinearLayout toolbarLayer;      // decoration toolbar
    public TextView sizeMaxText;
    public TextView sizeNormalText;
    public TextView sizeSmallText;
    public RichTextConverter textConverter;
    public ViewGroup locationLayout;
    public ViewGroup editCategoryLayout;
    public LinearLayout videoLayout;
    public LinearLayout mediaFileLayout;         //画像、ファイル
    public View normalLayout;
    public LinearLayout mainLayout;
    public ViewStub defaultViewStub;
    public TabLayout mediaTabLayout;

    /**
     * The current voice clip on disk, or null when there is none. The delete handler clears it
     * after removing the file.
     */
    public File audioFile;
    public String audioFileName;
    /**
     * Length of the clip in milliseconds. finishRecording and hasContent treat short values as no
     * clip.
     */
    public int audioDuration;
    /**
     * Non-null only while recording. stopRecording releases it and sets it back to null.
     */
    public MediaRecorder mediaRecorder;
    public AudioRecordHelper audioRecordHelper;
    /**
     * Local path of the single video. videoFieldId becomes the video WFile's fileId, and
     * videoFileId becomes its thumbnail id.
     */
    public String videoFilePath;
    public String videoThumbPath;
    public String videoFieldId;
    public String videoFileId;
    public TextView videoRecordButton;
    public ImageView videoDeleteButton;
    public TextView videoLengthText;
    public TextView videoSizeText;
    public LinearLayout boldLayout;
    /**
     * Selection in the content field that the decoration buttons act on. Equal values mean a caret
     * with no selection; the buttons then set the style for text typed next instead of changing
     * existing spans.
     */
    public int selectionStart = 0;
    public int selectionEnd = 0;
    public TextView boldButtonText;
    public TextView underlineButtonText;
    public LinearLayout underlineLayout;
    public LinearLayout blueColorLayout;
    public LinearLayout blackColorLayout;

    public SpanHelper spanHelper;
    /**
     * The field's current Editable. onClick refreshes it before handing it to
     * spanHelper.resetText.
     */
    public Spannable editableText;
    public EditText tagEditText;
    public EditText contentEditText;
    public LinearLayout redColorLayout;
    public LinearLayout yellowColorLayout;
    public LinearLayout greenColorLayout;
    public LinearLayout orangeColorLayout;
    /**
     * Length of the content text after an edited post's text was loaded.
     */
    public int lastTextLength = 0;
    public Button addOptionButton;
    public ImageButton multiSelectButton;
    /**
     * Survey switches. At send time they become timeline.isTop, scope 3 or 4 (multi-select),
     * timeline.visibility 1 or 0 (vote checkable) and timeline.isDeleted (vote again).
     */
    public boolean surveyMultiSelectable;
    public boolean surveyVoteCheckable;
    public boolean surveyVoteAgain;
    public ClipboardManager clipboardManager;

    /**
     * Survey deadline. Null means no limit; sending then stores an expireTime of -1.
     */
    public Calendar deadlineCalendar;
    public RecyclerView fileRecyclerView;
    public MomentFileUploadAdapter fileUploadAdapter;
    public boolean isSurveyMode = false;

    /**
     * Prompt from the intent. It is read only for tag ids above 4.
     */
    public String tagPrompt;
    public int defaultTextColor;
    public MomentVideoManager.VideoViewHolder videoViewHolder;
    public RecyclerView surveyOptionsRecycler;
    public CreateVoteOptionAdapter voteOptionAdapter;
    public AppPreferences settingsManager;
    public ChatDatabase chatDatabase;
    public WebServerIF webServer;
    /**
     * Checked by the keyboard layout listener before the bottom toolbar is shown in survey mode.
     */
    public boolean keyboardVisible;

    /**
     * Lets the user switch directly between the photo/file/audio side and the video side only when
     * the side being left is empty. Otherwise it refuses when admin rules block removing uploaded
     * media, or asks for confirmation in a dialog.
     */
    public final TabLayout.OnTabSelectedListener tabSwitchListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public final void onTabSelected(TabLayout.Tab tab) {
            CreateTimelineActivity activity = CreateTimelineActivity.this;
            boolean switchDirectly;
            if (activity.isMediaFileMode) {
                boolean noMediaFiles = activity.fileUploadAdapter.getItemCount() <= 0
                        && activity.photoContainer.getChildCount() <= 0
                        && (activity.isRecording || activity.audioFile == null || !activity.audioFile.exists());
                boolean hasAudio = false;
                // In edit mode, an audio entry already on the post also blocks the direct switch,
                // even when its file is not on this device.
                if (noMediaFiles && activity.isEditMode) {
                    ArrayList<WFile> photos = activity.timeline.photos;
                    if (photos != null && photos.size() != 0) {
                        for (WFile file : activity.timeline.photos) {
                            if (file.isAudio()) {
                                hasAudio = true;
                                break;
                            }
                        }
                    }
                }
                switchDirectly = noMediaFiles && !hasAudio && !activity.isRecording;
            } else {
                // The video side is empty only when no video path is set.
                switchDirectly = activity.videoFilePath == null;
            }
            if (switchDirectly) {
                // XOR flips the mode. TabLayout has already selected the new tab, so only the
                // layouts need updating.
                activity.isMediaFileMode ^= true;
                activity.updateMediaLayerVisibility();
                return;
            }

            if (activity.isEditMode) {
                // Sorts the post's files into groups for the permission checks. The first matching
                // test wins (office/PDF, then image, then audio, then video), and only the last
                // audio and the last video file found are kept.
                ArrayList<WFile> imageFiles = new ArrayList<>();
                ArrayList<WFile> officeFiles = new ArrayList<>();
                WFile videoWFile = null;
                WFile audioWFile = null;
                for (WFile file : activity.timeline.photos) {
                    if (FileUtils.isOfficeOrPdfExtension(file.extension)) {
                        officeFiles.add(file);
                        continue;
                    }
                    if (FileUtils.isImageExtension(file.extension)) {
                        imageFiles.add(file);
                        continue;
                    }
                    if (file.isAudio()) {
                        audioWFile = file;
                        continue;
                    }
                    if (file.isVideo()) {
                        videoWFile = file;
                    }
                }
                // files already uploaded can't be removed when the admin forbids their type
                boolean forbidden = false;
                if (activity.isMediaFileMode) {
                    if (!AppPreferences.isMediaIpAllowed(FileType.PHOTO)) {
                        for (WFile file : imageFiles) {
                            if (file.serverId > 0L) {
                                forbidden = true;
                                break;
                            }
                        }
                    }
                    if (!forbidden) {
                        for (WFile file : officeFiles) {
                            if (!AppPreferences.isFileTypeAllowed(file.extension) && file.serverId > 0L) {
                                forbidden = true;
                                break;
                            }
                        }
                    }
                    // Unlike photos and files, any audio entry blocks the switch when audio is
                    // forbidden, whether it was uploaded or not, unless a recording is running.
                    if (!forbidden && !activity.isRecording && audioWFile != null
                            && !AppPreferences.isMediaIpAllowed(FileType.AUDIO)) {
                        forbidden = true;
                    }
                } else {
                    // On the video side, any video entry blocks the switch when video is
                    // forbidden.
                    forbidden = videoWFile != null && !AppPreferences.isMediaIpAllowed(FileType.VIDEO);
                }
                if (forbidden) {
                    ToastUtils.showToast(activity, R.string.operation_forbidden_by_admin);
                    // The listener is removed while the previous tab is reselected, so select()
                    // does not call back into this method; it is added again afterwards. Tab index
                    // 0 is the photo/file/audio side and 1 is the video side.
                    activity.mediaTabLayout.clearOnTabSelectedListeners();
                    TabLayout.Tab previousTab = activity.mediaTabLayout.getTabAt(!activity.isMediaFileMode ? 1 : 0);
                    if (previousTab != null) {
                        previousTab.select();
                    }
                    activity.mediaTabLayout.addOnTabSelectedListener(activity.tabSwitchListener);
                    return;
                }
            }

            // The side being left still has content, so the user is asked before the media are
            // replaced. The two choices are handled by the listener objects built with this
            // activity.
            AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
            dialog.setMessage(R.string.timeline_new_media_tip);
            dialog.setPositiveText(R.string.timeline_new_media_change);
            dialog.positiveListener = new ActionClickListener2(activity, 7);
            dialog.negativeListener = new ClickDispatcher2(activity, 10);
            dialog.show(false);
        }

        @Override
        public final void onTabUnselected(TabLayout.Tab tab) {}

        @Override
        public final void onTabReselected(TabLayout.Tab tab) {}
    };
    /**
     * Registered with ChatDatabase under "dummy_server_on_off" in onCreate and unregistered in
     * onDestroy.
     */
    public final ChangeObserver serverOnOffListener = new ChangeObserver(this);
    public final LocationCallback2 locationCallback = new LocationCallback2();

    /**
     * The callback of a location request (ActivityBoolCallback, LocationUpdateCallback): a found
     * location goes to outerActivity.setLocation, a failure to onLocationFailed.
     */
    public final class LocationCallback2 implements LocationAddressResolver.Callback {
        public final CreateTimelineActivity outerActivity = CreateTimelineActivity.this;

        /**
         * Resets the post to the zero coordinates that hasContent and onSaveInstanceState read as
         * no location. It shows the failure text in red and turns the switch off, so the next tap
         * starts a new request instead of cancelling one.
         */
        public final void onLocationFailed() {
            Moment moment = timeline;
            moment.location = null;
            moment.longitude = 0.0;
            moment.latitude = 0.0;
            locationIcon.setSelected(false);
            locationProgress.setVisibility(View.GONE);
            locationText.setText(R.string.timeline_location_failed);
            locationText.setTextColor(getResources().getColor(R.color.red));
            isLocating = false;
            locationSwitchButton.setSelected(false);
        }
    }
    /**
     * checkBeforeSend refuses to start another send while this is true.
     */
    public boolean isSending = false;

    /**
     * Clears the foreground flag that onResume sets.
     */
    @Override
    public final void onComplete2() {
        setAppForeground(false);
    }

    /**
     * Fetches an edited post's audio file from the momentfile/ remote directory into the entry's
     * localPath, then plays it.
     */
    public final class DownloadAudioTask extends AsyncTaskBase {

        public final WFile fileInfo;

        public DownloadAudioTask(WFile fileInfo) {
            this.fileInfo = fileInfo;
            // The transfer's callback finishes the task with its outcome.
            this.finishOnReturn = false;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            WFile fileInfo = this.fileInfo;
            // The download goes to fileInfo.localPath, so after success the path stored on the
            // WFile points at the fetched copy.
            S3FileUtils.downloadFile(fileInfo.fileId, "momentfile/", new CreateTimelineCallback(this), 0, fileInfo.localPath, null);
            return Boolean.FALSE;
        }

        @Override
        public final void onPostExecute(Object result) {
            // Everything below applies only to audio entries. audioFile and audioFileName are
            // pointed at the downloaded copy, and the play button replaces the spinner. Playback
            // starts only on success; otherwise an error toast is shown.
            Boolean success = (Boolean) result;
            WFile fileInfo = this.fileInfo;
            if (!fileInfo.isVideo() && fileInfo.isAudio()) {
                audioFile = new File(fileInfo.localPath);
                audioFileName = fileInfo.fileId;
                audioPlayButton.setVisibility(View.VISIBLE);
                audioDownloadProgress.setVisibility(View.INVISIBLE);
                if (success) {
                    playAudio();
                } else {
                    ToastUtils.showErrorToast(CreateTimelineActivity.this, R.string.operation_failed);
                }
            }
        }

        @Override
        public final void onPreExecute() {
            WFile fileInfo = this.fileInfo;
            // Hides the play button behind a spinner for the length of the download, again only
            // for audio entries.
            if (!fileInfo.isVideo() && fileInfo.isAudio()) {
                audioPlayButton.setVisibility(View.INVISIBLE);
                audioDownloadProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads a media file's length in milliseconds by preparing a MediaPlayer. Returns 0 for a
     * missing file or when preparing throws IOException, and the finally block releases the player
     * in every case. Video files use it too; a 125,400 ms video returns 125400, which callers
     * divide by 1000 to get 125 s.
     */
    public static int getAudioDuration(String path) {
        File file = new File(path);
        if (!file.exists())
            return 0;
        int duration = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration(); // 毫秒
        } catch (IOException e) {
        } finally {
            mediaPlayer.release();
        }
        return duration;
    }

    /**
     * Adds a WFile for the photo to timeline.photos, unless one with the same localPath is already
     * there. It then moves the image into the timeline cache under a random file id and writes a
     * thumbnail of at most 400 by 400 pixels at quality 80.
     */
    public final void addPhotoToTimeline(WPhoto photo) {
        if (photo == null) {
            Logger2.error("CreateTimelineActivity", "photo is null");
            return;
        }

        if (photo.localPath == null) {
            Logger2.error("CreateTimelineActivity", "photo local path is null,error!");
            return;
        }

        // The duplicate check by localPath lets refreshPhotoViews call this for a view it reuses
        // without adding the photo twice.
        for (WFile myfile : timeline.photos) {
            if (myfile.localPath.equals(photo.localPath)) {
                Logger2.debug("CreateTimelineActivity", "add duplicate photo to timeline, omit");
                return;
            }
        }
        String extension = FileUtils.getExtension(photo.localPath);
        String fieldId = FileUtils.generateRandomName();
        // Size text in whole kilobytes, for example "120 KB".
        String size = FileUtils.getFolderSizeKb(photo.localPath) + " KB";
        String mediaName = FileUtils.getFileName(photo.localPath);

        WFile wFile = new WFile(extension, fieldId, photo.localPath, mediaName, size);
        wFile.thumbFileId = FileUtils.generateRandomName();
        wFile.remoteDir = "momentfile/";
        // The WFile is added to the list before the move, and the move then updates the same
        // object, so the list entry ends up with the cache path.
        timeline.photos.add(wFile);
        FileUtils.CacheType cacheType = FileUtils.CacheType.TIMELINE;

        boolean saved = false;
        String path = FileUtils.buildFilePath(cacheType, false, wFile.fileId, wFile.extension);
        // If the move fails, both objects keep the original path. When it succeeds,
        // photo.localPath changes too, so later lookups by localPath (removePhotoFromTimeline, the
        // iv_path tag) must use the cache path.
        if (FileUtils.moveFile(wFile.localPath, path)) {
            wFile.localPath = path;
            photo.localPath = path;
        }

        if (wFile.thumbFileId != null) {
            // 生成缩略图
            Bitmap bitmap = BitmapUtils.decodeSampledFile(wFile.localPath, 400, 400, true);
            path = FileUtils.buildFilePath(cacheType, true, wFile.thumbFileId, wFile.extension);
            wFile.localThumbnailPath = path;
            photo.localThumbnailPath = path;
            // Any exception here, including a bitmap that failed to decode, leaves saved false.
            try (OutputStream outputStream = new FileOutputStream(wFile.localThumbnailPath)) {
                saved = bitmap.compress(MediaInputHelper.getCompressFormat(wFile.extension), 80, outputStream);
                outputStream.close();
                BitmapUtils.recycleBitmap(bitmap);
            } catch (Exception e) {
            }

            // Without a written thumbnail, its id and path are cleared on the WFile, so
            // checkLocalFiles does not look for a thumbnail file that was never created.
            if (!saved) {
                wFile.localThumbnailPath = null;
                wFile.thumbFileId = null;
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden side's space in the layout, so switching tabs
     * does not resize the screen.
     */
    public final void updateMediaLayerVisibility() {
        if (isMediaFileMode) {
            videoLayout.setVisibility(View.INVISIBLE);
            mediaFileLayout.setVisibility(View.VISIBLE);
        } else {
            mediaFileLayout.setVisibility(View.INVISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the checks in a fixed order, and each failure shows its own toast or log line: already
     * sending, no network, text too long, no share range, nothing to send, location still pending.
     * On success, timeline.text holds the markup built by spanHelper.
     */
    public final boolean checkBeforeSend() {
        if (isSending) {
            Logger2.debug("CreateTimelineActivity", "the timeline is sending!");
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable(getBaseContext())) {
            ToastUtils.showToast(this, R.string.net_invalid_try_again);
            return false;
        }
        String content;
        // The stored text is spanHelper's markup of the decorated text, not the plain text. The
        // 2000 limit is checked on the field's visible length, so markup characters do not count
        // toward it.
        if (spanHelper != null) {
            spanHelper.buildMarkup();
            content = spanHelper.result;
        } else {
            content = contentEditText.getText().toString();
        }
        if (contentEditText.getText().length() > 2000) {
            ToastUtils.showToast(this, R.string.moments_words_over_failed);
            return false;
        }
        // onCreate sets permission to "-1" on a new post, and it stays "-1" until a share range is
        // chosen.
        if ("-1".equals(timeline.permission)) {
            ToastUtils.showToast(this, R.string.moments_share_range_unselected);
            return false;
        }
        // The text is written into timeline before the emptiness check. hasContent itself reads
        // the field rather than timeline.text.
        timeline.text = content;
        if (!hasContent()) {
            ToastUtils.showToast(this, R.string.settings_account_moment_text_cannot_be_empty);
            return false;
        }
        if (isLocating) {
            Logger2.debug("CreateTimelineActivity", "is getting location, wait a minute.");
            return false;
        }
        return true;
    }

    //删除编辑页面
    public final void clearData() {
        // Clears only the active side. Files are removed one by one from index 0 until the adapter
        // is empty, and the count text shows 0 of 3.
        if (isMediaFileMode) {
            while (fileUploadAdapter.getItemCount() > 0) {
                fileUploadAdapter.removeItem(0);
            }
            fileCountText.setText(getString(R.string.timeline_new_file_with_count, 0, 3));

            while (photoContainer.getChildCount() > 0) {
                // removePhotoView also deletes the local image and thumbnail and drops the
                // matching WFile.
                removePhotoView(photoContainer.getChildAt(0));
            }
            photoCountText.setText(getString(R.string.timeline_new_photo_with_count, 0, 9));
            // A finished clip, or any clip in edit mode, is removed through the delete button's
            // handler, so the same admin check and list updates apply.
            if (!isRecording && audioFile != null || isEditMode && audioFile != null) {
                audioDeleteButton.performClick();
            }

            // A running recording is first stopped and finished silently. Only then is it deleted,
            // because finishRecording adds its WFile.
            if (isRecording) {
                stopRecording();
                finishRecording(true);
                audioDeleteButton.performClick();
            }
        } else {
            videoDeleteButton.performClick();
        }
    }

    /**
     * Highlights every color swatch whose color covers the selection. The range starts one
     * character early, so a caret just after colored text reports that color; for example, a caret
     * at 5 checks 4..5.
     */
    public final void updateDecorationColors() {
        int start = selectionStart;
        if (start > 0) {
            start--;
        }
        redColorLayout.setBackgroundColor(getStateColor(spanHelper.hasColor(start, selectionEnd, -2666176)));
        blueColorLayout.setBackgroundColor(getStateColor(spanHelper.hasColor(start, selectionEnd, -11630859)));
        blackColorLayout.setBackgroundColor(getStateColor(spanHelper.hasColor(start, selectionEnd, -16777216)));
        yellowColorLayout.setBackgroundColor(getStateColor(spanHelper.hasColor(start, selectionEnd, -671938)));
        greenColorLayout.setBackgroundColor(getStateColor(spanHelper.hasColor(start, selectionEnd, -10967461)));
        orangeColorLayout.setBackgroundColor(getStateColor(spanHelper.hasColor(start, selectionEnd, -1280465)));
        Drawable background = toolbarLayer.getBackground();
        int color = spanHelper.findColor(start, selectionEnd);
        // The toolbar is tinted with the color found, except that a match with the black swatch
        // value uses the theme's on-background color instead.
        background.setTint(color == -16777216 ? getResources().getColor(R.color.color_on_background)
                : spanHelper.findColor(start, selectionEnd));
    }

    /**
     * With only a caret, stores the color as the pending color for typed text and lights the
     * swatch whose value equals it. With a selection, it adds a ForegroundColorSpan over the
     * selection, then reloads the field and restores the selection captured before the click.
     */
    public final void applyTextColor(int colorResId, int startStore, int endStore) {
        SpanHelper helper;
        if (this.selectionStart == this.selectionEnd) {
            helper = this.spanHelper;
            helper.currentColor = this.getResources().getColor(colorResId);
            helper.useSavedColor = true;
            this.toolbarLayer.getBackground().setTint(this.getResources().getColor(colorResId));
            this.redColorLayout.setBackgroundColor(this.getStateColor(this.spanHelper.currentColor == -2666176));
            this.blueColorLayout.setBackgroundColor(this.getStateColor(this.spanHelper.currentColor == -11630859));
            this.blackColorLayout.setBackgroundColor(this.getStateColor(this.spanHelper.currentColor == -16777216));
            this.yellowColorLayout.setBackgroundColor(this.getStateColor(this.spanHelper.currentColor == -671938));
            this.greenColorLayout.setBackgroundColor(this.getStateColor(this.spanHelper.currentColor == -10967461));
            this.orangeColorLayout.setBackgroundColor(this.getStateColor(this.spanHelper.currentColor == -1280465));
            return;
        }

        helper = this.spanHelper;
        helper.currentColor = this.getResources().getColor(colorResId);
        helper.useSavedColor = true;
        int start = this.selectionStart;
        int end = this.selectionEnd;
        int color = this.getResources().getColor(colorResId);
        // A selection that is exactly one emoji and has no color span yet is left uncolored. A
        // selection that already has a color span is recolored.
        boolean isEmoji = EmojiManager.isEmoji(helper.text.toString().substring(start, end));
        boolean hasColorSpan = helper.hasColorSpan(start, end);
        SpannableString contentText;
        if (isEmoji && !hasColorSpan) {
            contentText = helper.text;
        } else {
            helper.currentColor = color;
            helper.text.setSpan(new ForegroundColorSpan(color), start, end, 33);
            contentText = helper.text;
        }
        // setText gives the field new content and loses its selection, which is why
        // restoreSelection puts back the range saved before the click.
        this.contentEditText.setText(contentText);
        this.restoreSelection(startStore, endStore);
    }

    /**
     * Removes a photo thumbnail on user request. An uploaded photo, which is recognised by a
     * non-empty thumbFileId, cannot be removed in edit mode while photos are forbidden. The count
     * text is refreshed from photoList after the removal.
     */
    public final void deletePhoto(View view) {
        if (isEditMode && !AppPreferences.isMediaIpAllowed(FileType.PHOTO)
                && !TextUtils.isEmpty(((WPhoto) view.getTag()).thumbFileId)) {
            ToastUtils.showToast(this, R.string.operation_forbidden_by_admin);
            return;
        }
        hasChanged = isEditMode;
        removePhotoView(view);
        photoCountText.setText(getString(R.string.timeline_new_photo_with_count, photoList.size(), 9));
    }

    /**
     * Removes the photo from photoList and timeline, deletes its local image and thumbnail files,
     * and removes its view. The photo icon is turned off once no thumbnails remain.
     */
    public final void removePhotoView(View view) {
        WPhoto photo = (WPhoto) view.getTag();
        photoList.remove(photo);
        removePhotoFromTimeline(photo);
        WFile tagFile = (WPhoto) view.getTag();
        if (tagFile != null) {
            FileUtils.deleteFile2(tagFile.localPath);
            FileUtils.deleteFile2(tagFile.localThumbnailPath);
        }
        photoContainer.removeView(view);
        if (photoContainer.getChildCount() == 0) {
            photoIcon.setSelected(false);
        }
    }

    /**
     * Readies the edited post to be sent again: the user as its author and only the local files
     * that still exist. Text, tag and share range were set on the post as they were edited.
     */
    public final void prepareMoment() {
        if (timeline.author == null) {
            timeline.author = new Buddy();
        }
        // The author is reset to the logged-in user id even when the post already had an author.
        timeline.author.userId = AppPreferences.getUid();
        checkLocalFiles();
    }

    // marks local files that still exist as sent-ready and drops the missing ones
    public final void checkLocalFiles() {
        ArrayList<WFile> photos = timeline.photos;
        if (photos != null && !photos.isEmpty()) {
            Iterator<WFile> iterator = timeline.photos.iterator();
            while (iterator.hasNext()) {
                WFile file = iterator.next();
                // Only entries whose file id or thumbnail id starts with "0." are checked against
                // the disk; all other entries are left as they are.
                boolean isLocalFile = file.fileId != null && file.fileId.startsWith("0.");
                boolean isLocalThumb = file.thumbFileId != null && file.thumbFileId.startsWith("0.");
                if (!isLocalFile && !isLocalThumb) {
                    continue;
                }
                boolean exists;
                // An entry is kept only if its file exists and, when the thumbnail id also starts
                // with "0.", its thumbnail exists too. For example, a file "0.a" that exists with
                // a missing thumbnail "0.b" is removed. Kept entries get sentStatus 1.
                if (isLocalFile) {
                    exists = new File(file.localPath).exists();
                } else {
                    exists = true;
                }
                if (isLocalThumb) {
                    exists &= new File(file.localThumbnailPath).exists();
                }
                if (exists) {
                    file.sentStatus = 1;
                    continue;
                }
                iterator.remove();
                Logger2.info("CreateTimelineActivity", "remove un_exist local file, file " + file.localPath + ", thumb "
                        + file.localThumbnailPath);
            }
        }
    }

    /**
     * Background color for a decoration button: light blue when its state is on, otherwise the
     * normal background color.
     */
    public final int getStateColor(boolean selected) {
        Resources resources = getResources();
        int colorResId;
        if (selected) {
            colorResId = R.color.light_blue;
        } else {
            colorResId = R.color.color_background;
        }
        return resources.getColor(colorResId);
    }

    /**
     * For tags 0 to 4, the stored hint preference is used when that tag's custom name preference
     * is non-empty; otherwise a built-in tip string is used. Tags 3 and 4 share the vote keys. The
     * prompt argument is used only for other tag ids and falls back to a default tip when empty.
     */
    public final void setTipText(int tagId, String prompt) {
        if (tagId == 0) {
            if (TextUtils.isEmpty(AppPreferences.defaultPrefs.getString("on_off_def_moment_status_name", ""))) {
                prompt = getString(R.string.moments_create_status_tip);
            } else {
                prompt = AppPreferences.defaultPrefs.getString("on_off_def_moment_status_hint", "");
            }
        } else if (tagId == 1) {
            if (TextUtils.isEmpty(AppPreferences.defaultPrefs.getString("on_off_def_moment_qa_name", ""))) {
                prompt = getString(R.string.moments_create_qa_tip);
            } else {
                prompt = AppPreferences.defaultPrefs.getString("on_off_def_moment_qa_hint", "");
            }
        } else if (tagId == 2) {
            if (TextUtils.isEmpty(AppPreferences.defaultPrefs.getString("on_off_def_moment_sharing_name", ""))) {
                prompt = getString(R.string.moments_create_sharing_tip);
            } else {
                prompt = AppPreferences.defaultPrefs.getString("on_off_def_moment_sharing_hint", "");
            }
        } else if (tagId == 3 || tagId == 4) {
            if (TextUtils.isEmpty(AppPreferences.defaultPrefs.getString("on_off_def_moment_vote_name", ""))) {
                prompt = getString(R.string.moments_create_vote_tip);
            } else {
                prompt = AppPreferences.defaultPrefs.getString("on_off_def_moment_vote_hint", "");
            }
        } else if (TextUtils.isEmpty(prompt)) {
            prompt = getString(R.string.moments_create_other_default_tip);
        }
        contentTipText.setText(prompt);
    }

    /**
     * Binds the media tab, the photo, audio and file rows and the video row, and attaches this
     * activity as their click listener. photoList must already exist, because the photo count text
     * is filled from its size; the texts start at that size of 9 and at 0 of 3 files.
     */
    public final void initMediaViews(View view) {
        mediaTabLayout = view.findViewById(R.id.media_tap_layout);
        mediaTabLayout.addOnTabSelectedListener(tabSwitchListener);
        mediaFileLayout = view.findViewById(R.id.media_file_layout);
        photoIcon = mediaFileLayout.findViewById(R.id.photo_image);
        photoCountText = mediaFileLayout.findViewById(R.id.photo_with_count_tv);
        photoCountText.setText(getString(R.string.timeline_new_photo_with_count, photoList.size(), 9));
        photoScrollView = mediaFileLayout.findViewById(R.id.hsv_img_list);
        photoContainer = mediaFileLayout.findViewById(R.id.added_images_layout);
        addImageButton = mediaFileLayout.findViewById(R.id.add_img_btn);
        addImageButton.setOnClickListener(this);
        audioRecordIcon = mediaFileLayout.findViewById(R.id.audio_record_iv);
        audioRecordButton = mediaFileLayout.findViewById(R.id.audio_record_btn);
        audioRecordStateLayout = mediaFileLayout.findViewById(R.id.audio_record_state_layout);
        audioPlayButton = mediaFileLayout.findViewById(R.id.audio_record_play_btn);
        audioDownloadProgress = mediaFileLayout.findViewById(R.id.audio_progress_download_pb);
        audioDurationText = mediaFileLayout.findViewById(R.id.audio_record_duration_tv);
        audioDeleteButton = mediaFileLayout.findViewById(R.id.audio_record_delete_btn);
        audioRecordButton.setOnClickListener(this);
        audioPlayButton.setOnClickListener(this);
        audioDeleteButton.setOnClickListener(this);
        fileIcon = mediaFileLayout.findViewById(R.id.file_image);
        fileCountText = mediaFileLayout.findViewById(R.id.file_with_count_tv);
        fileCountText.setText(getString(R.string.timeline_new_file_with_count, 0, 3));
        ((TextView) mediaFileLayout.findViewById(R.id.file_upload)).setOnClickListener(this);
        fileRecyclerView = mediaFileLayout.findViewById(R.id.file_recycyler);
        fileRecyclerView.setNestedScrollingEnabled(false);
        fileUploadAdapter = new MomentFileUploadAdapter(this, null, new FileUploadCallback(this));
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        fileRecyclerView.setAdapter(fileUploadAdapter);
        videoLayout = view.findViewById(R.id.media_video_layout);
        videoImage = videoLayout.findViewById(R.id.video_image);
        videoRecordButton = videoLayout.findViewById(R.id.video_record_btn);
        videoRecordButton.setOnClickListener(this);
        videoDeleteButton = videoLayout.findViewById(R.id.video_delete);
        videoDeleteButton.setOnClickListener(this);
        videoViewHolder = new MomentVideoManager.VideoViewHolder();
        videoViewHolder.container = videoLayout.findViewById(R.id.video_view_layout);
        videoViewHolder.videoPlayer = videoLayout.findViewById(R.id.timeline_video_view);
        videoLengthText = videoLayout.findViewById(R.id.video_time_length);
        videoSizeText = videoLayout.findViewById(R.id.video_size);
        // On tablets, the height is set after layout, when the width is known, to width times 3 /
        // 4. For example, 800 px wide gives 600 px high.
        if (getResources().getBoolean(R.bool.isTablet)) {
            videoViewHolder.videoPlayer.post(new Runnable() {
                @Override
                public final void run() {
                    int width = videoViewHolder.videoPlayer.getWidth();
                    Logger2.verbose("CreateTimelineActivity", "video_view_width = " + width);
                    ViewGroup.LayoutParams layoutParams = videoViewHolder.videoPlayer.getLayoutParams();
                    layoutParams.height = width * 3 / 4;
                    videoViewHolder.videoPlayer.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Returns false when the text is blank and there are no photos, files, clip on disk or video,
     * and both coordinates are 0.0. Otherwise it returns true unless a recorder is active with
     * less than 1000 ms recorded; for example, recording at 400 ms gives false.
     */
    public final boolean hasContent() {
        if (TextUtils.isEmpty(contentEditText.getText().toString().trim())
                && (photoList == null || photoList.isEmpty()) && fileUploadAdapter.getItemCount() == 0
                && (audioFile == null || !audioFile.exists()) && videoFilePath == null
                && 0.0 == timeline.latitude && 0.0 == timeline.longitude) {
            return false;
        }
        return mediaRecorder == null || audioDuration >= 1000;
    }

    /**
     * With a photo, adds or reuses that photo's thumbnail view (matched through the iv_path tag)
     * and ensures its WFile exists. With null, rebuilds every view from photoList. Video entries
     * are skipped.
     */
    public final void refreshPhotoViews(WPhoto photo) {
        if (photo != null) {
            if (photo.isVideo()) {
                return;
            }
            View existingView = null;
            for (int i = 0; i < photoContainer.getChildCount(); i++) {
                View child = photoContainer.getChildAt(i);
                if (photo.localPath.equals(child.getTag(R.id.iv_path))) {
                    existingView = child;
                    break;
                }
            }
            boolean isNewView = existingView == null;
            View itemView;
            if (existingView != null) {
                itemView = existingView;
            } else {
                itemView = LayoutInflater.from(this).inflate(R.layout.listitem_moment_image, photoContainer, false);
            }
            ImageView imageView = itemView.findViewById(R.id.img_photo);
            // addPhotoToTimeline can move the file and change photo.localPath, so the tags set
            // below store the cache path.
            addPhotoToTimeline(photo);
            String thumbPath = null;
            boolean allowed;
            int placeholder;
            // An uploaded photo, recognised by its thumbFileId, gets the forbidden placeholder and
            // no image while photos are disallowed.
            if (!TextUtils.isEmpty(photo.thumbFileId) && !AppPreferences.isMediaIpAllowed(FileType.PHOTO)) {
                allowed = false;
                placeholder = R.drawable.icon_40_image_placeholder_forbidden;
            } else {
                thumbPath = photo.localThumbnailPath;
                allowed = true;
                placeholder = R.drawable.icon_40_image_placeholder;
            }
            GlideImageLoader.loadImageOrPlaceholder(this, com.bumptech.glide.Glide.with(this), allowed, imageView, thumbPath,
                    placeholder);
            photo.thumbView = itemView;
            itemView.findViewById(R.id.btn_delete).setOnClickListener(new ClickActionListener3(4, this, itemView));
            itemView.setTag(R.id.iv_path, photo.localPath);
            itemView.setTag(photo);
            if (existingView == null) {
                photoContainer.addView(itemView);
            }
            photoCountText.setText(getString(R.string.timeline_new_photo_with_count, photoList.size(), 9));
            photoIcon.setSelected(true);
            // Only a newly added view posts the delayed task to the scroll view, 100 ms later,
            // after the view is laid out.
            if (isNewView) {
                photoScrollView.postDelayed(new DispatchRunnable14(this, 3), 100L);
            }
        } else {
            photoContainer.removeAllViews();
            // Each photo's WFile is removed first, so that addPhotoToTimeline below adds it again
            // instead of skipping it as a duplicate.
            for (WPhoto item : photoList) {
                removePhotoFromTimeline(item);
            }
            int size = photoList.size();
            for (int i = 0; i < size; i++) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.listitem_moment_image, photoContainer, false);
                ImageView imageView = itemView.findViewById(R.id.img_photo);
                WPhoto item = photoList.get(i);
                addPhotoToTimeline(item);
                String thumbPath;
                int placeholder;
                if (!TextUtils.isEmpty(item.thumbFileId) && !AppPreferences.isMediaIpAllowed(FileType.PHOTO)) {
                    thumbPath = null;
                    placeholder = R.drawable.icon_40_image_placeholder_forbidden;
                } else {
                    thumbPath = item.localThumbnailPath;
                    placeholder = R.drawable.icon_40_image_placeholder;
                }
                GlideImageLoader.loadPhotoImage(this, com.bumptech.glide.Glide.with(this), imageView, thumbPath, placeholder);
                photoList.get(i).thumbView = itemView;
                itemView.findViewById(R.id.btn_delete).setOnClickListener(new ViewClickDispatcher(3, this, itemView));
                itemView.setTag(photoList.get(i));
                photoContainer.addView(itemView);
                photoIcon.setSelected(true);
            }
            // Scrolls to the right end, where the last added thumbnail is.
            photoScrollView.fullScroll(View.FOCUS_RIGHT);
            photoCountText.setText(getString(R.string.timeline_new_photo_with_count, photoList.size(), 9));
        }
    }

    /**
     * Acts only when intent_source is 1. Without a login, it forwards the whole intent, plus its
     * action and type, to LoginActivity in a new cleared task and finishes this screen. Otherwise
     * it asks for storage permission and passes the intent to the callback.
     */
    public final void handleShareIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.getIntExtra("intent_source", 1) != 1) {
            return;
        }
        Logger2.debug("CreateTimelineActivity", "#outerTextShare,START_FROM_OUTSIDE");
        AppPreferences.getInstance(this);
        if (!AppPreferences.isLoggedIn()) {
            Intent loginIntent = new Intent();
            loginIntent.setClass(this, LoginActivity.class);
            loginIntent.putExtras(intent);
            loginIntent.putExtra("intent_source", 1);
            loginIntent.putExtra("intent_source_action", intent.getAction());
            loginIntent.putExtra("intent_source_type", intent.getType());
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(loginIntent);
            finish();
            return;
        }
        new PermissionHelper(this).requestPermissions(PermissionHelper.storagePermissions,
                new ShareOrPickCallback(this, intent, 0), true);
    }

    public final void addSelectedPhotos(ArrayList<String> path) {
        ArrayList<String> newPaths = new ArrayList<>();
        newPaths.addAll(path);
        ArrayList<WPhoto> newList = new ArrayList<>();
        ArrayList<WPhoto> toRemove = new ArrayList<>();
        for (int i = 0; i < photoList.size(); i++) {
            WPhoto photo = photoList.get(i);
            if (!photo.fromGallery) {
                newList.add(photo);
            } else if (path.contains(photo.galleryPath)) {
                newList.add(photo);
                newPaths.remove(photo.galleryPath);
            } else {
                toRemove.add(photo);
            }
        }

        // Removal goes through each photo's thumbnail view, so its files and WFile are dropped as
        // well.
        for (WPhoto photo : toRemove) {
            removePhotoView(photo.thumbView);
        }

        photoList = newList;
        if (newPaths.isEmpty()) {
            return;
        }

        // The cap keeps the first 9 minus kept photos of the new paths, or none when 9 are already
        // kept, and warns with a toast.
        if (newPaths.size() + newList.size() > 9) {
            Logger2.warning("CreateTimelineActivity", "image list > 9, do slice");
            if (9 - newList.size() > 0) {
                newPaths = new ArrayList<>(newPaths.subList(0, 9 - newList.size()));
            } else {
                newPaths = new ArrayList<>();
            }

            String prompt = getString(R.string.moments_create_too_many_photo, 9);
            ToastUtils.showIconToast(this, R.drawable.icon_28_warning, prompt, false);
        }

        progressDialog.showWaitDialog();
        // Images are prepared off the main thread, always as JPEG. Each finished WPhoto is
        // published through onProgressUpdate, which adds it to photoList and its view on the main
        // thread. The wait dialog closes when all are done.
        new MomentImagePrepareTask() {
            {
                this.forceJpeg = true;
            }

            @Override
            public final void onPostExecute(Void result) {
                progressDialog.dismissWaitDialog();
            }

            @Override
            public final void onProgressUpdate(WPhoto... values) {
                WPhoto photo = values[0];
                photoList.add(photo);
                refreshPhotoViews(photo);
            }
        }.executeOnExecutor(ThreadPools.defaultExecutor, new ArrayList[]{newPaths});
    }

    /**
     * Detaches the movement method, then posts a task that focuses the field, applies the
     * selection and reattaches the movement method. Posting with no delay runs that task after the
     * current click handling and the setText that preceded it.
     */
    public final void restoreSelection(final int start, final int end) {
        final MovementMethod movementMethod = contentEditText.getMovementMethod();
        contentEditText.setMovementMethod(null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                contentEditText.requestFocus();
                contentEditText.setSelection(start, end);
                contentEditText.setMovementMethod(movementMethod);
            }
        }, 0L);
    }

    /**
     * Removes only the first WFile whose localPath equals the photo's path.
     */
    public final void removePhotoFromTimeline(WPhoto photo) {
        Iterator<WFile> iterator = timeline.photos.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().localPath.equals(photo.localPath)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Colors the size button that matches spanHelper's current size blue, and the others in the
     * default text color.
     */
    public final void updateSizeButtons() {
        SpanHelper helper = spanHelper;
        sizeMaxText.setTextColor(helper.currentSize == helper.largeSize ? getResources().getColor(R.color.blue) : defaultTextColor);
        sizeNormalText.setTextColor(helper.currentSize == helper.defaultSize ? getResources().getColor(R.color.blue) : defaultTextColor);
        sizeSmallText.setTextColor(helper.currentSize == helper.smallSize ? getResources().getColor(R.color.blue) : defaultTextColor);
    }

    /**
     * Clears the recording helper's running flag. It then stops and releases the recorder; when
     * stop throws, the recorder is still released. Either way the field is set to null, so
     * hasContent and onDestroy see no active recorder.
     */
    public final void stopRecording() {
        AudioRecordHelper recordHelper = audioRecordHelper;
        if (recordHelper != null) {
            recordHelper.running = false;
        }
        try {
            MediaRecorder recorder = mediaRecorder;
            if (recorder != null) {
                recorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
            }
        } catch (Exception e) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * When the player holds another path, it is reset and given the duration label and listeners.
     * These show the stop icon and hide the delete button during playback, and restore both on
     * stop or error. For the same path, play is called again with the current duration.
     */
    public final void playAudio() {
        if (!audioFile.getAbsolutePath().equals(audioPlayer.path)) {
            audioPlayer.reset();
            MediaPlayerWrapper player = audioPlayer;
            player.timerView = audioDurationText;
            player.showTotalDuration = false;
            player.listener = new MediaPlayerWrapper.PlaybackListener() {
                @Override
                public final void onStart(String path) {
                    audioPlayButton.setImageResource(R.drawable.icon_24_audio_stop_selector);
                    audioDeleteButton.setVisibility(View.INVISIBLE);
                }

                @Override
                public final void onError(String path) {
                    audioPlayButton.setImageResource(R.drawable.icon_24_audio_play_selector);
                    audioDeleteButton.setVisibility(View.VISIBLE);
                }

                @Override
                public final void onStop() {
                    audioPlayButton.setImageResource(R.drawable.icon_24_audio_play_selector);
                    audioDeleteButton.setVisibility(View.VISIBLE);
                }
            };
            player.play(audioDuration, audioFile.getAbsolutePath());
        } else {
            audioPlayer.play(audioDuration, audioFile.getAbsolutePath());
        }
    }

    /**
     * Switches the audio row to play and delete, measures the clip with MediaPlayer, and adds a
     * WFile whose duration is in whole seconds. A clip of 1000 ms or less is deleted again through
     * the delete button, with a toast unless silent. For example, 850 ms is deleted, while 4,200
     * ms is stored as 4 s and shows its formatted time.
     */
    public final void finishRecording(boolean silent) {
        isRecording = false;
        audioRecordButton.setVisibility(View.GONE);
        audioRecordStateLayout.setVisibility(View.VISIBLE);
        audioPlayButton.setImageResource(R.drawable.icon_24_audio_play_selector);
        audioDeleteButton.setVisibility(View.VISIBLE);
        if (audioFile != null && audioFile.exists()) {
            String path = audioFile.getAbsolutePath();
            String extension = FileUtils.getExtension(path);
            String size = FileUtils.getFolderSizeKb(path) + " KB";
            String name = FileUtils.getFileName(path);
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(audioFile.getAbsolutePath());
                player.prepare();
                audioDuration = player.getDuration();
            } catch (IOException e) {
                audioDuration = 0;
            } finally {
                player.release();
            }
            WFile file = new WFile(extension, audioFileName, audioDuration / 1000, path, name, size);
            file.remoteDir = "momentfile/";
            timeline.photos.add(file);
        }
        if (audioDuration > 1000) {
            audioDurationText.setText(MediaPlayerWrapper.formatTime(audioDuration));
        } else {
            if (!silent) {
                ToastUtils.showToast(this, R.string.msg_voice_too_short);
            }
            audioDeleteButton.performClick();
        }
    }

    /**
     * Stores the address and coordinates on the post, shows the address, turns the switch on and
     * ends the pending-location state.
     */
    public final void setLocation(double latitude, double longitude, String address) {
        Moment moment = timeline;
        moment.location = address;
        moment.latitude = latitude;
        moment.longitude = longitude;
        locationIcon.setSelected(true);
        locationProgress.setVisibility(View.GONE);
        locationText.setText(getString(R.string.event_place, address));
        locationText.setTextColor(getResources().getColor(R.color.color_on_background));
        locationSwitchButton.setSelected(true);
        isLocating = false;
    }

    /**
     * Shows the deadline in the resource date format, or the no-limit text in gray when no
     * deadline is set.
     */
    public final void updateDeadlineText() {
        if (deadlineCalendar != null) {
            Date time = deadlineCalendar.getTime();
            DateFormat format = new SimpleDateFormat(getResources().getString(R.string.msg_date_format_with_year));
            deadlineText.setText(format.format(time));
            deadlineText.setTextColor(getResources().getColor(R.color.color_on_surface));
        } else {
            deadlineText.setText(R.string.survey_dead_line_no_limit);
            deadlineText.setTextColor(getResources().getColor(R.color._3th_gray));
        }
    }

    /**
     * Needs videoFilePath to be set. Binds the preview, shows the length as mm:ss (125 s gives
     * "02:05") and the size, then adds a WFile with the size in KB. The thumbnail id is the
     * thumbnail's file name without its extension, so "abc.jpg" gives "abc". In edit mode the
     * entry is marked sentStatus 1.
     */
    public final void initVideoFromPath() {
        if (!TextUtils.isEmpty(videoFilePath)) {
            hasChanged = isEditMode;
            videoRecordButton.setVisibility(View.INVISIBLE);
            videoDeleteButton.setVisibility(View.VISIBLE);
            WFile file = new WFile();
            file.thumbFileId = videoFileId;
            file.fileId = videoFieldId;
            file.setExtension(FileUtils.getExtension(videoFilePath));
            timelineVideoHelper.bindFileVideo(videoViewHolder, MomentVideoManager.FileSourceType.TIMELINE, file, true,
                    com.bumptech.glide.Glide.with(this));
            int seconds = getAudioDuration(videoFilePath) / 1000;
            videoLengthText.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
            videoSizeText.setText(FileUtils.formatSize(FileUtils.getFolderSize(videoFilePath), FileUtils.SizeUnit.BYTE));
            videoImage.setSelected(true);
            if (videoFilePath != null) {
                String extension = FileUtils.getExtension(videoFilePath);
                String sizeKb = Long.toString(FileUtils.getFolderSize(videoFilePath) / 1024L);
                String name = FileUtils.getFileName(videoFilePath);
                WFile videoFile = new WFile(extension, videoFieldId, seconds, videoFilePath, name, sizeKb);
                videoFile.localThumbnailPath = videoThumbPath;
                String thumbName = FileUtils.getFileName(videoThumbPath);
                String thumbFileId;
                if (TextUtils.isEmpty(thumbName)) {
                    thumbFileId = null;
                } else {
                    int dotIndex = thumbName.lastIndexOf(".");
                    thumbFileId = dotIndex != -1 ? thumbName.substring(0, dotIndex) : thumbName;
                }
                videoFile.thumbFileId = thumbFileId;
                videoFile.remoteDir = "momentfile/";
                if (isEditMode) {
                    videoFile.sentStatus = 1;
                }
                timeline.photos.add(videoFile);
            }
        }
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is a single image, 2 a gallery selection, 3 the share range, 4 and 5
        // file imports into the timeline cache, 6 a video, and 7 the category.
        switch (requestCode) {
            case 1:
                //图片选择
                if (resultCode == RESULT_OK) {
                    progressDialog.showWaitDialog();
                    // The intent is processed off the main thread. The photo is added to photoList
                    // there, and its view is added on the main thread. A null result only closes
                    // the dialog.
                    new AsyncTask() {
                        @Override
                        public final Object doInBackground(Object[] params) {
                            Intent[] intents = (Intent[]) params;
                            WFile mFile = mediaInputHelper.handleIntent(CreateTimelineActivity.this, intents[0],
                                    PhotoLimit.DEFAULT_PHOTO_LIMIT, null);
                            WPhoto photo = new WPhoto();
                            photo.fromGallery = false;
                            if (mFile != null) {
                                photo.localPath = mFile.localPath;
                                LogUtils.logAppended(new StringBuilder("handle result ok, path[0]="), mFile.localPath,
                                        "CreateTimelineActivity");
                            } else {
                                Logger2.error("CreateTimelineActivity", "handle image error");
                                return null;
                            }
                            photoList.add(photo);
                            return photo;
                        }

                        @Override
                        public final void onPostExecute(Object result) {
                            WPhoto photo = (WPhoto) result;
                            progressDialog.dismissWaitDialog();
                            if (photo != null) {
                                hasChanged = isEditMode;
                                refreshPhotoViews(photo);
                            }
                        }
                    }.executeOnExecutor(ThreadPools.defaultExecutor, new Intent[]{data});
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    hasChanged = isEditMode;
                    // The "result" extra is the whole current gallery selection, which
                    // addSelectedPhotos compares with the photos already shown.
                    addSelectedPhotos((ArrayList<String>) data.getSerializableExtra("result"));
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    hasChanged = isEditMode;
                    String shareRangeTag = data.getStringExtra("share_range_tag");
                    timeline.permission = shareRangeTag;
                    // "0" shows public and clears the allowed ids. "2" also shows public but keeps
                    // the returned department list. Any other tag shows private with that list.
                    if ("0".equals(shareRangeTag)) {
                        //全社員に公開
                        shareRangeText.setText(R.string.share_range_public);
                        timeline.allowedBuddyIds.clear();
                    } else {
                        if ("2".equals(shareRangeTag)) {
                            shareRangeText.setText(R.string.share_range_public);
                        } else {
                            shareRangeText.setText(R.string.share_range_private);
                        }
                        timeline.allowedBuddyIds = data.getStringArrayListExtra("limited_deps");
                    }
                    shareRangeText.setTextColor(getResources().getColor(R.color.color_on_background));
                    shareRangeKeyText.setSelected(true);
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    progressDialog.showWaitDialog();
                    MediaInputHelper.importFile(this, uri, FileUtils.CacheType.TIMELINE, new CallbackRouter2(this, 3));
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    progressDialog.showWaitDialog();
                    MediaInputHelper.importFile(this, uri, FileUtils.CacheType.TIMELINE, new CallbackDispatcher4(this, 6));
                }
                break;
            case 6: {
                if (resultCode == RESULT_OK) {
                    videoFieldId = data.getStringExtra("video_field_id");
                    videoFilePath = data.getStringExtra("video_file_path");
                    String fileId = FileUtils.generateRandomName();
                    videoFileId = fileId;
                    videoThumbPath = FileUtils.saveVideoFrameAsJpg(videoFilePath, fileId);
                    initVideoFromPath();
                }
                // Runs after every video result, OK or not, and tells the push-to-talk receiver to
                // resume when the service reports that it can.
                if (!PushToTalkService.Companion.canResume(this)) {
                    break;
                }
                Intent intent = new Intent(getApplicationContext(), PushToTalkReceiver.class);
                intent.setAction("org.wowtalkbiz.intent.ptt.resume");
                getApplicationContext().sendBroadcast(intent);
                break;
            }
            case 7:
                if (resultCode == RESULT_OK) {
                    hasChanged = isEditMode;
                    timeline.scope = data.getIntExtra("select_activity_result", 0);
                    int scope = timeline.scope;
                    // Scope values above 4 show their custom title. The tip is refreshed for the
                    // new scope. The location row is shown only for scope 0, and moving away from
                    // scope 0 also clears a location that was set.
                    if (scope > 4) {
                        categoryText.setText(MomentTagUtil.getTagValue(this, scope, "title"));
                    } else {
                        categoryText.setText(MomentTagUtil.getTagName(this, scope));
                    }
                    int newScope = timeline.scope;
                    setTipText(newScope, MomentTagUtil.getTagValue(this, newScope, "prompt"));
                    if (locationLayout != null) {
                        if (timeline.scope == 0) {
                            locationLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                        locationLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(timeline.location)) {
                            Moment moment = timeline;
                            moment.location = null;
                            moment.longitude = 0.0;
                            moment.latitude = 0.0;
                            locationIcon.setSelected(false);
                            locationProgress.setVisibility(View.GONE);
                            locationText.setText(R.string.timeline_location);
                            locationText.setTextColor(getResources().getColor(R.color.color_on_background));
                            locationSwitchButton.setSelected(false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * In edit mode, leaves without asking only if the markup, coordinates, scope and allowed ids
     * are unchanged, and every file id is still in the original post with the same count. A new
     * post asks before discarding when there is text, media, a pending location or any survey
     * option text.
     */
    @Override
    public final void onBackPressed() {
        if (isEditMode) {
            spanHelper.buildMarkup();
            boolean unchanged = false;
            if (spanHelper.result.equals(originalTimeline.text)
                    && timeline.latitude == originalTimeline.latitude
                    && timeline.longitude == originalTimeline.longitude
                    && timeline.scope == originalTimeline.scope
                    && timeline.allowedBuddyIds.size() == originalTimeline.allowedBuddyIds.size()
                    && timeline.photos.size() == originalTimeline.photos.size()) {
                // Same size plus each current id being present in the original means the same set,
                // as long as neither list has duplicates.
                boolean sameRange = true;
                for (String id : timeline.allowedBuddyIds) {
                    if (!originalTimeline.allowedBuddyIds.contains(id)) {
                        sameRange = false;
                        break;
                    }
                }
                if (sameRange) {
                    ArrayList<String> originalFileIds = new ArrayList<>();
                    for (WFile file : originalTimeline.photos) {
                        originalFileIds.add(file.fileId);
                    }
                    unchanged = true;
                    for (WFile file : timeline.photos) {
                        if (!originalFileIds.contains(file.fileId)) {
                            unchanged = false;
                            break;
                        }
                    }
                }
            }
            if (unchanged) {
                super.onBackPressed();
                return;
            }
            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            dialog.setMessage(R.string.moments_compose_giveup);
            dialog.positiveListener = new ActionClickListener3(this, 5);
            dialog.show(false);
            return;
        }
        boolean hasOptionText = false;
        if (3 == momentTagId || 4 == momentTagId) {
            for (StringBuffer option : voteOptionAdapter.getData()) {
                if (!TextUtils.isEmpty(option)) {
                    hasOptionText = true;
                    break;
                }
            }
        }
        boolean hasAudio = audioFile != null;
        boolean hasVideo = videoFilePath != null;
        boolean hasFiles = fileUploadAdapter.getItemCount() > 0;
        if (hasContent() || isLocating || hasOptionText || hasAudio || hasVideo || hasFiles) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            dialog.setMessage(R.string.moments_compose_giveup);
            dialog.positiveListener = new ActionClickListener3(this, 5);
            dialog.show(false);
            return;
        }
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventClearData(AvatarUpdatedEvent event) {
        // Only events of type 110 clear the media.
        if (event.type == 110) {
            clearData();
        }
    }

    @Override
    public void onClick(View view) {
        // The selection is copied before anything below can change it. The decoration handlers
        // restore it after they reload the field.
        final int startStore = selectionStart;
        final int endStore = selectionEnd;
        // The field's text as it is now: setText (an edited moment's text, a decoration) gives the field a new Editable.
        if (contentEditText != null) {
            editableText = contentEditText.getText();
        }
        // Both checks can pass, in which case resetText runs twice on the same Editable.
        if (mainLayout != null) {
            spanHelper.resetText((Editable) editableText);
        }
        if (defaultViewStub != null) {
            spanHelper.resetText((Editable) editableText);
        }
        // Briefly disables the tapped view so a double tap does not run the action twice.
        DeviceUtils.disableClickBriefly(view);
        switch (view.getId()) {
            case R.id.add_img_btn: {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(addImageButton.getWindowToken(), 0);
                // At 9 photos a warning is shown instead of the camera or gallery choice.
                if (photoList.size() >= 9) {
                    String prompt = getString(R.string.settings_account_moment_take_photos_oom, 9);
                    ToastUtils.showIconToast(this, R.drawable.icon_28_warning, prompt, false);
                    break;
                }
                BottomButtonBoard board = new BottomButtonBoard(this);
                board.addButton(0, getString(R.string.menu_photo_from_camera), 0, new ActionClickListener7(5, this, board));
                board.addButton(0, getString(R.string.menu_photo_from_gallery), 0, new ClickActionListener3(5, this, board));
                board.show();
                break;
            }
            case R.id.add_option_btn:
                // Each tap adds one empty option and blocks the button for 400 ms.
                DeviceUtils.disableClickTemporarily(400, view);
                voteOptionAdapter.addData(new StringBuffer());
                break;
            case R.id.share_range_tv: {
                Intent intent = new Intent(this, ShareRangeSelectActivity.class);
                intent.putStringArrayListExtra("limited_deps", timeline.allowedBuddyIds);
                startActivityForResult(intent, 3);
                break;
            }
            case R.id.location_switch_btn:
                // The button has three states: it clears a location that is set, cancels a request
                // that is running, and otherwise asks for location permission, whose callback
                // starts a request.
                hasChanged = isEditMode;
                if (!TextUtils.isEmpty(timeline.location)) {
                    Moment moment = timeline;
                    moment.location = null;
                    moment.longitude = 0.0;
                    moment.latitude = 0.0;
                    locationSwitchButton.setSelected(false);
                    locationIcon.setSelected(false);
                    locationProgress.setVisibility(View.GONE);
                    locationText.setText(R.string.timeline_location);
                    locationText.setTextColor(getResources().getColor(R.color.color_on_background));
                    break;
                }
                if (isLocating) {
                    //如果正在定位
                    locationSwitchButton.setSelected(false);
                    locationIcon.setSelected(false);
                    locationProgress.setVisibility(View.GONE);
                    locationText.setText(R.string.timeline_location);
                    locationText.setTextColor(getResources().getColor(R.color.color_on_background));
                    LocationAddressResolver helper = locationHelper;
                    LocationUpdateCallback callback = helper.listener;
                    if (callback != null) {
                        helper.locationClient.removeLocationUpdates(callback);
                    }
                    isLocating = false;
                    break;
                }
                permissionHelper.requestPermissions(PermissionHelper.locationPermissions, new ActivityBoolCallback(this, 0), true);
                break;
            case R.id.survey_can_multi_select:
                surveyMultiSelectable = !surveyMultiSelectable;  //选项多选
                multiSelectButton.setSelected(surveyMultiSelectable);
                break;
            case R.id.survey_vote_can_check:
                surveyVoteCheckable = !surveyVoteCheckable;
                voteCheckButton.setSelected(surveyVoteCheckable);
                break;
            case R.id.survey_vote_again:
                surveyVoteAgain = !surveyVoteAgain;
                voteAgainButton.setSelected(surveyVoteAgain);
                break;
            case R.id.tv_survey_vote_dead_line: {
                //投票活动结束时间设定
                DeadlineDateSetListener listener = new DeadlineDateSetListener(this);
                Calendar calendar = Calendar.getInstance();
                if (deadlineCalendar == null) {
                    calendar.add(Calendar.DATE, 1);
                } else {
                    calendar.setTime(deadlineCalendar.getTime());
                }
                new NoStopDatePickerDialog(this, 0, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE)).show();
                break;
            }
            case R.id.file_upload:
                // Files are allowed only when the upload preference is on and external storage
                // reports "mounted"; storage permission is asked for last.
                if (!AppPreferences.defaultPrefs.getBoolean("on_off_upload_moment_file", true)) {
                    Toast.makeText(this, this.getString(R.string.operation_no_permission), Toast.LENGTH_SHORT).show();
                } else if (!"mounted".equals(Environment.getExternalStorageState())) {
                    Toast.makeText(this, R.string.tip_sd_cannot_used, Toast.LENGTH_SHORT).show();
                } else {
                    permissionHelper.requestPermissions(PermissionHelper.storagePermissions, new ActivityResultCallback(this, 0), true);
                }
                break;
            case R.id.audio_record_btn: {
                // Recording needs both the audio and the storage permissions, asked for together.
                String[] permissions = PermissionHelper.mergePermissions(PermissionHelper.audioPermissions,
                        PermissionHelper.storagePermissions);
                permissionHelper.requestPermissions(permissions, new ActivityPermissionCallback(this, 0), true);
                break;
            }
            case R.id.audio_record_play_btn: {
                // While recording, the play button is the stop button: it ends the recording and
                // keeps the clip.
                if (isRecording) {
                    hasChanged = isEditMode;
                    stopRecording();
                    finishRecording(false);
                    break;
                }
                //播放
                WFile record = new WFile();
                for (WFile file : timeline.photos) {
                    if (file.isAudio()) {
                        record = file;
                        break;
                    }
                }

                // An uploaded clip cannot be played while audio is forbidden. When the post has no
                // audio entry, the empty default WFile is checked instead.
                if (record.serverId > 0L && !AppPreferences.isMediaIpAllowed(FileType.AUDIO)) {
                    ToastUtils.showToast(this, R.string.operation_forbidden_by_admin);
                    break;
                }

                // In edit mode a clip with no valid local file is downloaded first; the download
                // task then plays it.
                if (isEditMode && !FileUtils.isValidPath(record.localPath)) {
                    new DownloadAudioTask(record).executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
                    break;
                }
                playAudio();
                break;
            }
            case R.id.audio_record_delete_btn: {
                // Works on the first audio entry of the post, and returns when there is none. An
                // uploaded clip cannot be deleted while audio is forbidden.
                WFile audioWFile = null;
                for (WFile file : timeline.photos) {
                    if (file.isAudio()) {
                        audioWFile = file;
                        break;
                    }
                }

                if (audioWFile == null) {
                    return;
                }

                if (audioWFile.serverId > 0L && !AppPreferences.isMediaIpAllowed(FileType.AUDIO)) {
                    ToastUtils.showToast(this, R.string.operation_forbidden_by_admin);
                    break;
                }

                hasChanged = isEditMode;
                audioPlayer.reset();
                audioRecordButton.setVisibility(View.VISIBLE);
                audioRecordStateLayout.setVisibility(View.GONE);
                audioDuration = 0;
                // A local clip is matched by path and both the entry and the file are removed. In
                // edit mode without a local file, the first audio entry is dropped instead.
                if (audioFile != null && audioFile.exists()) {
                    String path = audioFile.getAbsolutePath();
                    WFile file = null;
                    for (WFile mFile : timeline.photos) {
                        if (mFile.localPath.equals(path)) {
                            file = mFile;
                            break;
                        }
                    }

                    if (file != null) {
                        timeline.photos.remove(file);
                    }
                    audioFile.delete();
                    audioFile = null;
                } else if (isEditMode) {
                    WFile file = null;
                    for (WFile mFile : timeline.photos) {
                        if (mFile.isAudio()) {
                            file = mFile;
                            break;
                        }
                    }
                    if (file != null) {
                        timeline.photos.remove(file);
                    }
                    if (audioFile != null && audioFile.exists()) {
                        audioFile.delete();
                    }
                    audioFile = null;
                }
                audioRecordIcon.setSelected(false);
                break;
            }
            case R.id.btn_color_black:
                //黑色
                applyTextColor(R.color.decoration_black, startStore, endStore);
                break;
            case R.id.btn_color_blue:
                //蓝色
                applyTextColor(R.color.decoration_blue, startStore, endStore);
                break;
            case R.id.btn_color_red:
                //红色
                applyTextColor(R.color.decoration_red, startStore, endStore);
                break;
            case R.id.btn_color_yellow:
                //黄色
                applyTextColor(R.color.decoration_yellow, startStore, endStore);
                break;
            case R.id.btn_color_green:
                //绿色
                applyTextColor(R.color.decoration_green, startStore, endStore);
                break;
            case R.id.btn_color_orange:
                //橙色
                applyTextColor(R.color.decoration_orange, startStore, endStore);
                break;
            case R.id.layout_bold: {
                //字体加粗
                int start = selectionStart;
                int end = selectionEnd;
                SpanHelper helper = spanHelper;
                // With only a caret, toggles helper.sizeFixed, which the bold button's color
                // follows. Turning it off resets lastSpanEnd to -1, and pendingFlag is set in both
                // cases.
                if (start == end) {
                    boolean bold = !helper.sizeFixed;
                    helper.sizeFixed = bold;
                    if (!bold) {
                        helper.lastSpanEnd = -1;
                    }
                    helper.pendingFlag = true;
                    boldButtonText.setTextColor(bold ? getResources().getColor(R.color.blue) : defaultTextColor);
                } else {
                    SpannableString styledText;
                    if (EmojiManager.isEmoji(helper.text.toString().substring(start, end))) {
                        styledText = helper.text;
                    } else {
                        // Every StyleSpan that overlaps the selection is cut back to the parts
                        // outside it. If any of them was style 1 (Typeface.BOLD), the selection
                        // ends up unbolded; otherwise a new style-1 span covers it. For example,
                        // bold 0..10 with a selection of 3..6 leaves bold on 0..3 and 6..10.
                        StyleSpan[] spans = helper.text.getSpans(start, end, StyleSpan.class);
                        for (StyleSpan existingSpan : spans) {
                            int style = existingSpan.getStyle();
                            int spanStart = helper.text.getSpanStart(existingSpan);
                            int spanEnd = helper.text.getSpanEnd(existingSpan);
                            helper.text.removeSpan(existingSpan);
                            if (spanStart < start) {
                                helper.text.setSpan(new StyleSpan(style), spanStart, start, 33);
                            }
                            if (spanEnd > end) {
                                helper.text.setSpan(new StyleSpan(style), end, spanEnd, 33);
                            }
                        }

                        boolean hasStyle = false;
                        if (spans.length > 0) {
                            for (StyleSpan span : spans) {
                                if (span.getStyle() == 1) {
                                    hasStyle = true;
                                }
                            }
                        }

                        helper.sizeFixed = !hasStyle;
                        if (!hasStyle) {
                            helper.text.setSpan(new StyleSpan(1), start, end, 33);
                        }
                        styledText = helper.text;
                    }
                    contentEditText.setText(styledText);
                    restoreSelection(startStore, endStore);
                }
                spanHelper.lastSpanEnd = selectionStart;
                break;
            }
            case R.id.layout_size_max: {
                // All three size buttons work the same way. A caret sets the pending size for
                // typed text and recolors the buttons; a selection gets the size through applySize
                // and the field is reloaded.
                int start = selectionStart;
                int end = selectionEnd;
                if (start == end) {
                    SpanHelper helper = spanHelper;
                    helper.currentSize = helper.largeSize;
                    helper.useSavedSize = true;
                    updateSizeButtons();
                    break;
                }
                SpanHelper helper = spanHelper;
                SpannableString sizedText = helper.applySize(start, end, helper.largeSize);
                contentEditText.setText(sizedText);
                restoreSelection(startStore, endStore);
                break;
            }
            case R.id.layout_size_normal: {
                int start = selectionStart;
                int end = selectionEnd;
                if (start == end) {
                    SpanHelper helper = spanHelper;
                    helper.currentSize = helper.defaultSize;
                    helper.useSavedSize = true;
                    updateSizeButtons();
                    break;
                }
                SpanHelper helper = spanHelper;
                SpannableString sizedText = helper.applySize(start, end, helper.defaultSize);
                contentEditText.setText(sizedText);
                restoreSelection(startStore, endStore);
                break;
            }
            case R.id.layout_size_small: {
                int start = selectionStart;
                int end = selectionEnd;
                if (start == end) {
                    SpanHelper helper = spanHelper;
                    helper.currentSize = helper.smallSize;
                    helper.useSavedSize = true;
                    updateSizeButtons();
                    break;
                }
                SpanHelper helper = spanHelper;
                SpannableString sizedText = helper.applySize(start, end, helper.smallSize);
                contentEditText.setText(sizedText);
                restoreSelection(startStore, endStore);
                break;
            }
            case R.id.layout_underline: {
                //字体下划线
                int start = selectionStart;
                int end = selectionEnd;
                SpanHelper helper = spanHelper;
                if (start == end) {
                    boolean underline = !helper.emptyAllowed;
                    helper.emptyAllowed = underline;
                    if (!underline) {
                        helper.lastPosition = -1;
                    }
                    helper.sticky = true;
                    underlineButtonText.setTextColor(underline ? getResources().getColor(R.color.blue) : defaultTextColor);
                } else {
                    // Both the custom and the plain underline spans inside the selection are
                    // restored through restoreSpansByClass, once per span found. If any existed,
                    // the selection ends without underline; otherwise a CustomUnderlineSpan is
                    // added.
                    SpanHelper.CustomUnderlineSpan[] customSpans = helper.text.getSpans(start, end,
                            SpanHelper.CustomUnderlineSpan.class);
                    UnderlineSpan[] underlineSpans = helper.text.getSpans(start, end, UnderlineSpan.class);
                    boolean hasUnderline = false;
                    if (customSpans.length > 0) {
                        int count = 0;
                        while (customSpans.length > count) {
                            SpanHelper.restoreSpansByClass(helper.text, start, end, SpanHelper.CustomUnderlineSpan.class);
                            count++;
                            hasUnderline = true;
                        }
                    }
                    if (underlineSpans.length > 0) {
                        int count = 0;
                        while (underlineSpans.length > count) {
                            SpanHelper.restoreSpansByClass(helper.text, start, end, UnderlineSpan.class);
                            count++;
                            hasUnderline = true;
                        }
                    }
                    helper.emptyAllowed = !hasUnderline;
                    if (!hasUnderline) {
                        helper.text.setSpan(new SpanHelper.CustomUnderlineSpan(), start, end, 33);
                    }
                    contentEditText.setText(helper.text);
                    restoreSelection(startStore, endStore);
                }
                spanHelper.lastPosition = selectionStart;
                break;
            }
            case R.id.title_cancel_btn:
                //取消按钮
                onBackPressed();
                break;
            case R.id.title_right_1_btn: {
                // An uploaded post in edit mode is updated only when something changed. Changed
                // text in tagEditText also counts as a change. With no change the screen closes
                // with RESULT_CANCELED; otherwise a cancelable wait dialog runs the update task.
                if (isEditMode && timeline.serverId > 0L) {
                    if (!checkBeforeSend()) {
                        break;
                    }
                    audioPlayer.reset();
                    if (!tagEditText.getText().toString().equals(originalTimeline.text)) {
                        hasChanged = isEditMode;
                    }
                    if (!hasChanged) {
                        Logger2.debug("CreateTimelineActivity", "the timeline is the same as the original one, just finish it!");
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                    }
                    progressDialog.showCancelableWaitDialog(true);
                    new AsyncOperationTask(this, 0).executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
                    break;
                }
                if (!AppPreferences.defaultPrefs.getBoolean("on_off_moment_create", true)) {
                    ToastUtils.showToast(this, R.string.timeline_no_permission_create);
                    break;
                }
                if (!checkBeforeSend()) {
                    break;
                }
                audioPlayer.reset();
                // Creation time in seconds, taken from the server-adjusted clock.
                timeline.createTime = DateTimeUtils.getServerTimeMillis(this) / 1000L;
                Logger2.debug("CreateTimelineActivity", "local mTimeline.timestamp is set to " + timeline.createTime);
                if (3 == momentTagId || 4 == momentTagId) {
                    List<StringBuffer> options = voteOptionAdapter.getData();
                    // A survey needs at least 2 options, none of them blank, and all distinct
                    // after trimming. For example, "A" and " A " count as the same option. A blank
                    // option returns at once.
                    if (options.size() < 2) {
                        ToastUtils.showToast(this, R.string.survey_option_at_least_2);
                        break;
                    }
                    timeline.isTop = surveyMultiSelectable;
                    timeline.isDeleted = surveyVoteAgain;
                    HashSet<String> distinctOptions = new HashSet<>();
                    for (StringBuffer option : options) {
                        if (TextUtils.isEmpty(option.toString().trim())) {
                            ToastUtils.showToast(this, R.string.survey_option_content_empty);
                            return;
                        }
                        distinctOptions.add(option.toString().trim());
                    }
                    if (distinctOptions.size() != options.size()) {
                        ToastUtils.showToast(this, R.string.survey_options_are_same);
                        break;
                    }
                    timeline.surveyOptions.clear();
                    // Options are stored in list order, with zero votes and unselected.
                    for (int index = 0; index < options.size(); index++) {
                        Moment.SurveyOption option = new Moment.SurveyOption();
                        option.sortOrder = index;
                        option.text = options.get(index).toString();
                        option.count = 0;
                        option.selected = false;
                        timeline.surveyOptions.add(option);
                    }
                    if (deadlineCalendar == null) {
                        timeline.expireTime = -1L;
                    } else {
                        timeline.expireTime = deadlineCalendar.getTimeInMillis() / 1000L;
                    }
                }
                if (3 != momentTagId && 4 != momentTagId) {
                    timeline.scope = momentTagId;
                } else {
                    // A survey is stored as scope 4 when multi-select is on and 3 otherwise, and
                    // its visibility is 1 when votes can be checked.
                    timeline.scope = !surveyMultiSelectable ? 3 : 4;
                    timeline.visibility = surveyVoteCheckable ? 1 : 0;
                }
                // The stored permission is decided from the label: "0" when it reads public,
                // otherwise "1".
                if (getString(R.string.share_range_public).equals(shareRangeText.getText())) {
                    timeline.permission = "0";
                } else {
                    timeline.permission = "1";
                }
                // Missing local files are dropped before the send task runs.
                checkLocalFiles();
                progressDialog.showWaitDialog();
                new BackgroundTask2(this, 0).executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
                break;
            }
            case R.id.moment_category: {
                //变更类型
                Intent intent = new Intent(this, SelectCategoryActivity.class);
                intent.putExtra("select_activity_category", 0);
                intent.putExtra("select_activity_selection", timeline.scope);
                startActivityForResult(intent, 7);
                break;
            }
            case R.id.video_delete: {
                // The video entry is found by path, and the method returns when there is none. An
                // uploaded video cannot be deleted while video is forbidden.
                WFile file = null;
                for (WFile wf : timeline.photos) {
                    if (wf.localPath.equals(videoFilePath)) {
                        file = wf;
                        break;
                    }
                }

                if (file == null) {
                    return;
                }

                if (file.serverId > 0L && !AppPreferences.isMediaIpAllowed(FileType.VIDEO)) {
                    ToastUtils.showToast(this, R.string.operation_forbidden_by_admin);
                    break;
                }
                if (!TextUtils.isEmpty(videoFilePath)) {
                    hasChanged = isEditMode;
                    Jzvd player = videoViewHolder.videoPlayer;
                    // All videos are released only when this player's URL is the playing one, more
                    // than 300 ms have passed since leaving fullscreen, and no first- or
                    // second-floor player is in screen state 2.
                    if (player.jzDataSource.getCurrentUrl().equals(JZMediaManager.getCurrentUrl()) && System.currentTimeMillis() - Jzvd.CLICK_QUIT_FULLSCREEN_TIME > 300L) {
                        Jzvd secondFloor = JzvdMgr.getSecondFloor();
                        Jzvd firstFloor;
                        if ((secondFloor == null || secondFloor.currentScreen != 2)
                                && (secondFloor != null || (firstFloor = JzvdMgr.getFirstFloor()) == null || firstFloor.currentScreen != 2)) {
                            Log.d("JZVD", "releaseMediaPlayer [" + player.hashCode() + "]");
                            Jzvd.releaseAllVideos();
                        }
                    }
                    videoDeleteButton.setVisibility(View.INVISIBLE);

                    if (videoFilePath != null) {
                        WFile wf = null;
                        for (WFile wf2 : timeline.photos) {
                            if (wf2.localPath.equals(videoFilePath)) {
                                wf = wf2;
                                break;
                            }
                        }
                        if (wf != null) {
                            timeline.photos.remove(wf);
                        }
                    }

                    // The local video and its thumbnail file are deleted, and clearing the path
                    // makes the video side count as empty again.
                    FileUtils.deleteFile2(videoFilePath);
                    FileUtils.deleteFile2(videoThumbPath);

                    videoFilePath = null;
                    videoViewHolder.container.setVisibility(View.INVISIBLE);
                    videoRecordButton.setVisibility(View.VISIBLE);
                    videoImage.setSelected(false);
                }
                break;
            }
            case R.id.video_record_btn: {
                // Same gates as files: the upload preference must be on and storage must be
                // mounted. The keyboard is hidden before the record or select choice appears.
                if (!AppPreferences.defaultPrefs.getBoolean("on_off_upload_moment_video", true)) {
                    Toast.makeText(this, this.getString(R.string.operation_no_permission), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!"mounted".equals(Environment.getExternalStorageState())) {
                    Toast.makeText(this, R.string.tip_sd_cannot_used, Toast.LENGTH_SHORT).show();
                    break;
                }
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(addImageButton.getWindowToken(), 0);
                BottomButtonBoard board = new BottomButtonBoard(this);
                board.addButton(0, this.getString(R.string.timeline_new_video_record), 0, new ActionClickListener6(3, this, board));
                board.addButton(0, this.getString(R.string.timeline_new_video_select), 0, new BoardClickListener(this, board, 4));
                board.show();
                break;
            }
            case R.id.decoration_help: {
                AlertDialogBuilder helpDialog = new AlertDialogBuilder(this);
                // The help dialog is created with a timeout of 10 seconds.
                helpDialog.timeoutSeconds = 10;
                helpDialog.setMessage(R.string.moments_decoration_help);
                helpDialog.positiveListener = new TimelineClickListener();
                helpDialog.showAlert();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_moment);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setBackgroundDrawable(null);

        settingsManager = AppPreferences.getInstance(this);
        webServer = WebServerIF.getInstance2(this);
        chatDatabase = ChatDatabase.getInstance(this);
        mediaInputHelper = new MediaInputHelper(FileUtils.CacheType.TIMELINE, this);
        progressDialog = new MessageBox(this);
        audioPlayer = new MediaPlayerWrapper(this);

        // The location resolver uses high-accuracy priority, and its lastUpdateTime is set to
        // 5000.
        LocationAddressResolver helper = new LocationAddressResolver();
        helper.context = this;
        helper.locationClient = LocationServices.getFusedLocationProviderClient((Context) this);
        helper.status = LocationRequest.PRIORITY_HIGH_ACCURACY;
        helper.lastUpdateTime = 5000L;
        locationHelper = helper;
        photoList = new ArrayList<>();
        permissionHelper = new PermissionHelper(this);
        timelineVideoHelper = MomentVideoManager.getInstance(this);

        // "-1" marks a share range not yet chosen, which checkBeforeSend rejects.
        timeline.permission = "-1";
        defaultTextColor = getResources().getColor(R.color.color_on_surface);
        Intent intent = getIntent();
        intentSource = intent.getIntExtra("intent_source", 1);
        // When started with source 1, the first enabled tag among status, QA, sharing and vote is
        // used. If none is enabled the value is -1, which makes the screen finish further down.
        if (intentSource == 1) {
            int tagId;
            if (AppPreferences.isMomentStatusOn()) {
                tagId = 0;
            } else if (AppPreferences.isMomentQaOn()) {
                tagId = 1;
            } else if (AppPreferences.isMomentSharingOn()) {
                tagId = 2;
            } else {
                tagId = AppPreferences.isMomentVoteOn() ? 3 : -1;
            }
            momentTagId = tagId;
        } else {
            momentTagId = intent.getIntExtra("moment_tag_id", -1);
            if (momentTagId > 4)
                tagPrompt = intent.getStringExtra("moment_tag_prompt");
            isEditMode = intent.getBooleanExtra("moment_edit", false);
            intent.getBooleanExtra("edit_failure_timeline", false);
            // In edit mode both Moment objects come from the intent, replacing the empty defaults.
            if (isEditMode) {
                timeline = intent.getParcelableExtra("moment_detail");
                originalTimeline = intent.getParcelableExtra("moment_old_detail");
            }
        }

        TextView tvCompose = findViewById(R.id.title_right_1_btn);
        if (isEditMode) {
            tvCompose.setText(getString(R.string.timeline_update_edit_button));
        }
        TextView timelineTitle = findViewById(R.id.title_tv);
        timelineTitle.setText(momentTagId <= 4 ? MomentTagUtil.getTagName(this, momentTagId) : MomentTagUtil.getTagValue(this, momentTagId, "title"));
        if (3 == momentTagId || 4 == momentTagId) {
            if (isEditMode) {
                // In edit mode the survey switches and deadline come from the post; expireTime is
                // in seconds and is converted to milliseconds.
                surveyMultiSelectable = timeline.isTop;
                surveyVoteCheckable = timeline.visibility == 1;
                surveyVoteAgain = timeline.isDeleted;

                if (timeline.expireTime > 0L) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(timeline.expireTime * 1000L);
                    deadlineCalendar = cal;
                }
            }

            ArrayList<StringBuffer> defaultSurveys = new ArrayList<>();
            // Editing starts from the post's options; a new survey starts with two empty ones.
            if (isEditMode) {
                for (Moment.SurveyOption option : timeline.surveyOptions) {
                    defaultSurveys.add(new StringBuffer(option.text));
                }
            } else {
                for (int i = 0; i < 2; i++) {
                    defaultSurveys.add(new StringBuffer());
                }
            }

            surveyOptionsRecycler = findViewById(R.id.survey_options_rv);
            surveyOptionsRecycler.setVisibility(View.VISIBLE);
            surveyOptionsRecycler.setLayoutManager(new LinearLayoutManager(this));
            voteOptionAdapter = new CreateVoteOptionAdapter(this, defaultSurveys, new TimelineActivityHolder(this));
            // The edit-category header is added before the content header, so it sits above it.
            if (isEditMode) {
                View edittag = LayoutInflater.from(this).inflate(R.layout.sub_timeline_edit_category, null);
                voteOptionAdapter.addHeaderView(edittag);
                editCategoryLayout = edittag.findViewById(R.id.edit_category_layout);
                categoryText = edittag.findViewById(R.id.moment_category);
                editCategoryLayout.setVisibility(View.VISIBLE);
            }
            View contentView = LayoutInflater.from(this).inflate(R.layout.sub_timeline_create_base_content, null);
            voteOptionAdapter.addHeaderView(contentView);
            View bottomView = LayoutInflater.from(this).inflate(R.layout.sub_timeline_create_survey_bottom, null);
            voteOptionAdapter.addFooterView(bottomView);
            View mediaView = LayoutInflater.from(this).inflate(R.layout.sub_timeline_create_media, null);
            voteOptionAdapter.addFooterView(mediaView);
            surveyOptionsRecycler.setAdapter(voteOptionAdapter);
            contentTipText = contentView.findViewById(R.id.content_tip_tv);
            setTipText(momentTagId, tagPrompt);
            contentEditText = contentView.findViewById(R.id.content_et);
            tagEditText = contentView.findViewById(R.id.content_taged);
            // The content field counts characters from 0 up to 2000, matching the limit in
            // checkBeforeSend.
            ViewTextHelper.setupLengthCounter(contentEditText, this, 0, 2000, (TextView) contentView.findViewById(R.id.char_nums_tv));
            decorationHelpIcon = contentView.findViewById(R.id.decoration_help);
            decorationHelpIcon.setVisibility(View.VISIBLE);
            decorationHelpIcon.setOnClickListener(this);
            shareRangeKeyText = bottomView.findViewById(R.id.share_range_key_tv);
            shareRangeText = bottomView.findViewById(R.id.share_range_tv);
            addOptionButton = bottomView.findViewById(R.id.add_option_btn);
            deadlineText = bottomView.findViewById(R.id.tv_survey_vote_dead_line);
            updateDeadlineText();
            multiSelectButton = bottomView.findViewById(R.id.survey_can_multi_select);
            multiSelectButton.setSelected(surveyMultiSelectable);
            voteCheckButton = bottomView.findViewById(R.id.survey_vote_can_check);
            voteCheckButton.setSelected(surveyVoteCheckable);
            voteAgainButton = bottomView.findViewById(R.id.survey_vote_again);
            voteAgainButton.setSelected(surveyVoteAgain);
            initMediaViews(mediaView);

            addOptionButton.setOnClickListener(this);
            multiSelectButton.setOnClickListener(this);
            deadlineText.setOnClickListener(this);
            voteCheckButton.setOnClickListener(this);
            voteAgainButton.setOnClickListener(this);
            bottomView.findViewById(R.id.share_range_tv).setOnClickListener(this);
            isSurveyMode = true;
            spanHelper = new SpanHelper();
            textConverter = new RichTextConverter();
            // Text size is loaded from the field before resetText takes the field's Editable.
            spanHelper.loadTextSize(contentEditText);
            Editable text = contentEditText.getText();
            editableText = text;
            spanHelper.resetText(text);
            boldButtonText = findViewById(R.id.btn_bold);
            boldLayout = findViewById(R.id.layout_bold);
            toolbarLayer = findViewById(R.id.bar_layer);
            underlineButtonText = findViewById(R.id.btn_u);
            underlineButtonText.setPaintFlags(underlineButtonText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            underlineButtonText.getPaint().setColor(defaultTextColor);
            underlineLayout = findViewById(R.id.layout_underline);
            Button blackColorButton = findViewById(R.id.btn_color_black);
            sizeMaxText = findViewById(R.id.btn_size_max);
            ((LinearLayout) findViewById(R.id.layout_size_max)).setOnClickListener(this);
            sizeNormalText = findViewById(R.id.btn_size_normal);
            ((LinearLayout) findViewById(R.id.layout_size_normal)).setOnClickListener(this);
            sizeSmallText = findViewById(R.id.btn_size_small);
            ((LinearLayout) findViewById(R.id.layout_size_small)).setOnClickListener(this);
            contentEditText.setOnClickListener(new ClickHandler5(this, 5));
            boldLayout.setOnClickListener(this);
            underlineLayout.setOnClickListener(this);
            blackColorLayout = findViewById(R.id.layout_color_black);
            ((Button) findViewById(R.id.btn_color_black)).setOnClickListener(this);
            blueColorLayout = findViewById(R.id.layout_color_blue);
            ((Button) findViewById(R.id.btn_color_blue)).setOnClickListener(this);
            redColorLayout = findViewById(R.id.layout_color_red);
            ((Button) findViewById(R.id.btn_color_red)).setOnClickListener(this);
            yellowColorLayout = findViewById(R.id.layout_color_yellow);
            ((Button) findViewById(R.id.btn_color_yellow)).setOnClickListener(this);
            greenColorLayout = findViewById(R.id.layout_color_green);
            ((Button) findViewById(R.id.btn_color_green)).setOnClickListener(this);
            orangeColorLayout = findViewById(R.id.layout_color_orange);
            ((Button) findViewById(R.id.btn_color_orange)).setOnClickListener(this);
            contentEditText.setAccessibilityDelegate(new AccessibilityHelper(this));
            contentEditText.addTextChangedListener(new TimelineTextWatcher(this));
        } else {
            // Non-survey posts inflate the default stub. The location row is shown only for tag 0.
            normalLayout = ((ViewStub) findViewById(R.id.default_layout)).inflate();
            momentScrollView = normalLayout.findViewById(R.id.moment_scroll);
            if (isEditMode) {
                editCategoryLayout = normalLayout.findViewById(R.id.edit_category_layout);
                categoryText = normalLayout.findViewById(R.id.moment_category);
                categoryText.setOnClickListener(this);
                editCategoryLayout.setVisibility(View.VISIBLE);
            }
            contentTipText = normalLayout.findViewById(R.id.content_tip_tv);
            setTipText(momentTagId, tagPrompt);

            contentEditText = normalLayout.findViewById(R.id.content_et);
            tagEditText = normalLayout.findViewById(R.id.content_taged);
            ViewTextHelper.setupLengthCounter(contentEditText, this, 0, 2000, (TextView) normalLayout.findViewById(R.id.char_nums_tv));
            decorationHelpIcon = normalLayout.findViewById(R.id.decoration_help);
            decorationHelpIcon.setVisibility(View.VISIBLE);
            decorationHelpIcon.setOnClickListener(this);
            shareRangeKeyText = normalLayout.findViewById(R.id.share_range_key_tv);
            shareRangeText = normalLayout.findViewById(R.id.share_range_tv);
            locationLayout = normalLayout.findViewById(R.id.location_layout);
            locationIcon = normalLayout.findViewById(R.id.location_iv);
            locationProgress = normalLayout.findViewById(R.id.location_loading_pb);
            locationText = normalLayout.findViewById(R.id.location_tv);
            locationText.setText(R.string.timeline_location);
            locationSwitchButton = normalLayout.findViewById(R.id.location_switch_btn);

            if (momentTagId == 0)
                locationLayout.setVisibility(View.VISIBLE);
            else
                locationLayout.setVisibility(View.GONE);

            normalLayout.findViewById(R.id.share_range_tv).setOnClickListener(this);
            locationSwitchButton.setOnClickListener(this);
            initMediaViews(normalLayout);
            isSurveyMode = false;
            spanHelper = new SpanHelper();
            textConverter = new RichTextConverter();
            spanHelper.loadTextSize(contentEditText);
            Editable text = contentEditText.getText();
            editableText = text;
            spanHelper.resetText(text);
            boldButtonText = findViewById(R.id.btn_bold);
            boldLayout = findViewById(R.id.layout_bold);
            toolbarLayer = findViewById(R.id.bar_layer);
            underlineButtonText = findViewById(R.id.btn_u);
            underlineButtonText.setPaintFlags(underlineButtonText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            underlineButtonText.getPaint().setColor(defaultTextColor);
            underlineLayout = findViewById(R.id.layout_underline);
            Button blackColorButton = findViewById(R.id.btn_color_black);
            sizeMaxText = findViewById(R.id.btn_size_max);
            ((LinearLayout) findViewById(R.id.layout_size_max)).setOnClickListener(this);
            sizeNormalText = findViewById(R.id.btn_size_normal);
            ((LinearLayout) findViewById(R.id.layout_size_normal)).setOnClickListener(this);
            sizeSmallText = findViewById(R.id.btn_size_small);
            ((LinearLayout) findViewById(R.id.layout_size_small)).setOnClickListener(this);
            boldLayout.setOnClickListener(this);
            underlineLayout.setOnClickListener(this);
            blackColorLayout = findViewById(R.id.layout_color_black);
            ((Button) findViewById(R.id.btn_color_black)).setOnClickListener(this);
            blueColorLayout = findViewById(R.id.layout_color_blue);
            ((Button) findViewById(R.id.btn_color_blue)).setOnClickListener(this);
            redColorLayout = findViewById(R.id.layout_color_red);
            ((Button) findViewById(R.id.btn_color_red)).setOnClickListener(this);
            yellowColorLayout = findViewById(R.id.layout_color_yellow);
            ((Button) findViewById(R.id.btn_color_yellow)).setOnClickListener(this);
            greenColorLayout = findViewById(R.id.layout_color_green);
            ((Button) findViewById(R.id.btn_color_green)).setOnClickListener(this);
            orangeColorLayout = findViewById(R.id.layout_color_orange);
            ((Button) findViewById(R.id.btn_color_orange)).setOnClickListener(this);
            contentEditText.setAccessibilityDelegate(new AccessibilityHelper(this));
            contentEditText.addTextChangedListener(new TimelineTextWatcher(this));
            // The default layout sets the initial size and color button states here.
            updateSizeButtons();
            updateDecorationColors();
        }
        contentEditText.setCustomSelectionActionModeCallback(new CopyCutActionCallback(this));
        TabLayout.OnTabSelectedListener tabListener = tabSwitchListener;

        // State is restored in a fixed order. Any exception ends the restore at that point and
        // keeps what was already restored.
        if (savedInstanceState != null) {
            try {
                String savedContent = savedInstanceState.getString("moment_msg_content");
                String savedShareRange = savedInstanceState.getString("share_range");
                if (!TextUtils.isEmpty(savedContent)) {
                    contentEditText.setText(savedContent);
                }
                if (!TextUtils.isEmpty(savedShareRange) && !getString(R.string.share_range_unselected).equals(savedShareRange)) {
                    shareRangeText.setTextColor(getResources().getColor(R.color.color_on_background));
                    shareRangeText.setText(savedShareRange);
                    shareRangeKeyText.setSelected(true);
                }
                mediaInputHelper = savedInstanceState.getParcelable("media_helper");
                photoList = savedInstanceState.getParcelableArrayList("list_photo");

                ArrayList<String> savedOptions = savedInstanceState.getStringArrayList("survey_options");
                if (savedOptions != null) {
                    ArrayList<StringBuffer> newOptions = new ArrayList<>();
                    for (String cont : savedOptions) {
                        newOptions.add(new StringBuffer(cont));
                    }
                    voteOptionAdapter.setList(newOptions);
                }
                surveyMultiSelectable = savedInstanceState.getBoolean("survey_multi_selectable");
                surveyVoteCheckable = savedInstanceState.getBoolean("survey_vote_checkable");
                surveyVoteAgain = savedInstanceState.getBoolean("survey_vote_again");
                timeline.permission = savedInstanceState.getString("moment_share_range");
                // An end time of 0 means no deadline was saved.
                long endTime = savedInstanceState.getLong("survey_end_time");
                if (endTime != 0L) {
                    deadlineCalendar = new GregorianCalendar();
                    deadlineCalendar.setTimeInMillis(endTime);
                }
                updateDeadlineText();

                timeline.allowedBuddyIds = savedInstanceState.getStringArrayList("share_range_limited_dep_list");
                if (timeline.allowedBuddyIds == null) {
                    timeline.allowedBuddyIds = new ArrayList<>();
                }

                String path = savedInstanceState.getString("last_voice_file");
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        // finishRecording re-measures the saved clip and adds its WFile again.
                        audioFile = file;
                        finishRecording(false);
                    }
                }
                timeline.latitude = savedInstanceState.getDouble("location_latitude");
                timeline.longitude = savedInstanceState.getDouble("location_longitude");
                String address = savedInstanceState.getString("location_address");
                if (!TextUtils.isEmpty(address)) {
                    timeline.location = address;
                    setLocation(timeline.latitude, timeline.longitude, address);
                }

                isMediaFileMode = savedInstanceState.getBoolean("is_media_file", true);
                mediaTabLayout.clearOnTabSelectedListeners();
                // The saved tab is selected with the listener removed, so the switch checks do not
                // run.
                TabLayout.Tab mediaTab = mediaTabLayout.getTabAt(!isMediaFileMode ? 1 : 0);
                if (mediaTab != null)
                    mediaTab.select();
                mediaTabLayout.addOnTabSelectedListener(tabListener);
                // Null rebuilds every thumbnail from the restored photoList.
                refreshPhotoViews(null);
            } catch (Exception e) {
            }
        }
        updateMediaLayerVisibility();
        findViewById(R.id.title_cancel_btn).setOnClickListener(this);
        tvCompose.setOnClickListener(this);
        // This can start the login screen and finish this screen.
        handleShareIntent();
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // With no usable tag the screen closes here, before EventBus registration.
        if (momentTagId == -1) {
            Toast.makeText(this, R.string.operation_no_permission, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        ChatDatabase.registerObserver("dummy_server_on_off", null, serverOnOffListener);
        if (this.isEditMode) {
            AppPreferences.cleanEditStatus(this.timeline.serverId);
            Moment moment = this.timeline;
            int scope = moment.scope;
            if (scope > 4) {
                this.categoryText.setText(MomentTagUtil.getTagValue(this, scope, "title"));
            } else {
                this.categoryText.setText(MomentTagUtil.getTagName(this, scope));
            }

            // Loads the text in steps: the markup is parsed, converted to spans, and each
            // RelativeSizeSpan becomes an AbsoluteSizeSpan. A factor of 1.25 becomes the large
            // size, and any other factor the small size. The caret ends at the end of the text.
            if (!TextUtils.isEmpty(moment.text)) {
                this.contentEditText.setText(moment.text);
                this.contentEditText.setText(this.spanHelper.parseMarkup(String.valueOf(this.contentEditText.getText())));
                this.spanHelper.loadTextSize(this.contentEditText);
                this.contentEditText.setText(this.textConverter.toSpannable(String.valueOf(this.spanHelper.rawText)), TextView.BufferType.EDITABLE);
                SpanHelper sizeHelper = this.spanHelper;
                SpannableString sizedText = new SpannableString(this.contentEditText.getText());
                for (RelativeSizeSpan span : sizedText.getSpans(0, sizedText.length(), RelativeSizeSpan.class)) {
                    int start = sizedText.getSpanStart(span);
                    int end = sizedText.getSpanEnd(span);
                    int size = span.getSizeChange() == 1.25 ? sizeHelper.largeSize : sizeHelper.smallSize;
                    sizedText.removeSpan(span);
                    sizedText.setSpan(new AbsoluteSizeSpan(size), start, end, 33);
                }

                this.contentEditText.setText(sizedText);
                this.spanHelper.resetText(this.contentEditText.getText());
                this.lastTextLength = this.contentEditText.length();
                this.contentEditText.requestFocus();
                this.contentEditText.setSelection(this.contentEditText.getText().length());
            }

            // An empty allowed list means "0". "2" stays as it is, and anything else becomes "1".
            if (moment.allowedBuddyIds.size() == 0) {
                moment.permission = "0";
            } else if (moment.permission.equals("2")) {
                moment.permission = "2";
            } else {
                moment.permission = "1";
            }
            if ("0".equals(moment.permission)) {
                //全社員に公開
                this.shareRangeText.setText(R.string.share_range_public);
            } else if ("2".equals(moment.permission)) {
                this.shareRangeText.setText(R.string.share_range_public);
            } else {
                this.shareRangeText.setText(R.string.share_range_private);
            }

            this.shareRangeText.setTextColor(getResources().getColor(R.color.color_on_background));
            this.shareRangeKeyText.setSelected(true);

            if (!TextUtils.isEmpty(moment.location)) {
                this.setLocation(moment.latitude, moment.longitude, moment.location);
            }

            // Each file sets the mode from its own type, so the last file decides which tab opens.
            ArrayList<WFile> photos = moment.photos;
            if (photos != null && photos.size() != 0) {
                fileUploadAdapter.useRemoteSize = true;
                for (WFile file : moment.photos) {
                    isMediaFileMode = !file.isVideo();
                    updateMediaLayerVisibility();
                    if (isMediaFileMode) {
                        if (file.isAudio()) {
                            audioFile = new File(file.localPath);
                            audioFileName = file.fileId;
                            // The stored duration is in whole seconds; for example, 4 becomes 4000
                            // ms.
                            audioDuration = file.kind * 1000;
                            audioRecordButton.setVisibility(View.GONE);
                            audioRecordStateLayout.setVisibility(View.VISIBLE);
                            audioDurationText.setText(MediaPlayerWrapper.formatTime(audioDuration));
                            audioRecordIcon.setSelected(true);
                            continue;
                        }
                        if (FileUtils.isImageExtension(file.extension)) {
                            WPhoto photo = new WPhoto();
                            photo.fromGallery = false;
                            photo.fileId = file.fileId;
                            photo.thumbFileId = file.thumbFileId;
                            photo.localPath = file.localPath;
                            photo.localThumbnailPath = file.localThumbnailPath;
                            photo.sentStatus = file.sentStatus;
                            // A photo with a valid thumbnail is shown at once. A photo whose
                            // local-only thumbnail id starts with "0." and whose thumbnail is
                            // missing is skipped. Any other photo is shown and its thumbnail is
                            // downloaded.
                            if (FileUtils.isValidPath(photo.localThumbnailPath)) {
                                photoList.add(photo);
                                Logger2.debug("CreateTimelineActivity", "#init, add photo " + photo.localPath);
                                refreshPhotoViews(photo);
                                continue;
                            }
                            if (photo.thumbFileId.startsWith("0.")) {
                                Logger2.warning("CreateTimelineActivity",
                                        "#updateViewInEditMode, local thumb has been deleted, thumb_file_id: " + photo.thumbFileId);
                                continue;
                            }
                            photoList.add(photo);
                            Logger2.debug("CreateTimelineActivity", "#init, add to_download_photo " + photo.localPath);
                            refreshPhotoViews(photo);
                            new ThumbDownloadTask(this, photo).executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
                            continue;
                        }
                        if (FileUtils.isOfficeOrPdfExtension(file.extension)) {
                            this.fileUploadAdapter.addData(new Pair3<>(file.localPath, file.title));
                            this.fileCountText.setText(this.getString(R.string.timeline_new_file_with_count,
                                    this.fileUploadAdapter.getData().size(), 3));
                            this.fileIcon.setSelected(true);
                        }
                        continue;
                    }
                    this.videoFilePath = file.localPath;
                    this.videoThumbPath = file.localThumbnailPath;
                    this.videoFieldId = file.fileId;
                    this.videoFileId = file.thumbFileId;
                    this.videoRecordButton.setVisibility(View.INVISIBLE);
                    this.videoDeleteButton.setVisibility(View.VISIBLE);
                    this.timelineVideoHelper.bindFileVideo(this.videoViewHolder, MomentVideoManager.FileSourceType.TIMELINE,
                            file, AppPreferences.isMediaIpAllowed(FileType.VIDEO), com.bumptech.glide.Glide.with(this));
                    // The length comes from kind, or is measured when kind is 0. description holds
                    // the size in KB; for example, "2048" is shown as 2,097,152 bytes.
                    long seconds = file.kind;
                    if (seconds == 0L) {
                        seconds = getAudioDuration(file.localPath) / 1000;
                    }
                    this.videoLengthText.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60L, seconds % 60L));
                    this.videoSizeText.setText(FileUtils.formatSize(Long.parseLong(file.description) * 1024L, FileUtils.SizeUnit.BYTE));
                    this.videoImage.setSelected(true);
                }
            }

            // The matching tab is selected with the listener removed, as during restore.
            mediaTabLayout.clearOnTabSelectedListeners();
            TabLayout.Tab mediaTab = mediaTabLayout.getTabAt(!isMediaFileMode ? 1 : 0);
            if (mediaTab != null)
                mediaTab.select();
            mediaTabLayout.addOnTabSelectedListener(tabListener);
        } else {
            contentEditText.requestFocus();
        }
        LinearLayout layout = findViewById(R.id.main_layout);
        mainLayout = layout;
        if (layout != null) {
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new MainLayoutListener(this));
        }

        ViewStub stub = findViewById(R.id.default_layout);
        defaultViewStub = stub;
        if (stub != null) {
            stub.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    Rect r = new Rect();
                    defaultViewStub.getWindowVisibleDisplayFrame(r);
                    int screenHeight = defaultViewStub.getRootView().getHeight();
                    // Example: a root height of 2000 with a visible bottom of 1200 gives 800 >
                    // 300. The bottom bar is shown only in survey mode with keyboardVisible set,
                    // and it is hidden whenever the gap is small.
                    if (screenHeight - r.bottom > screenHeight * 0.15) { // the soft keyboard is probably showing
                        if (isSurveyMode && keyboardVisible) {
                            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                        }
                    } else {
                        findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                    }
                }
            });
        }

        if (defaultViewStub != null) {
            contentEditText.setOnFocusChangeListener(new ContentFocusListener(this, 1));
        }
    }

    /**
     * Closes the dialogs, stops an active recorder and removes both registrations made in
     * onCreate.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger2.debug("CreateTimelineActivity", "#onDestroy");
        progressDialog.cancelToast();
        progressDialog.dismissWaitDialog();
        if (mediaRecorder != null) {
            stopRecording();
        }
        ChatDatabase.unregisterObserver(serverOnOffListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs the share handling again for the new intent, then reads its video extras and builds the
     * video entry from them.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.debug("CreateTimelineActivity", "#onNewIntent");
        setIntent(intent);
        handleShareIntent();
        this.videoFieldId = intent.getStringExtra("video_field_id");
        this.videoFilePath = intent.getStringExtra("video_file_path");
        String fileId = FileUtils.generateRandomName();
        this.videoFileId = fileId;
        this.videoThumbPath = FileUtils.saveVideoFrameAsJpg(this.videoFilePath, fileId);
        this.initVideoFromPath();
    }

    /**
     * A running recording is finished silently on pause, so the clip is kept.
     */
    @Override
    public final void onPause() {
        Logger2.debug("CreateTimelineActivity", "#onPause");
        super.onPause();
        if (isRecording) {
            stopRecording();
            finishRecording(true);
        }
    }

    /**
     * The saved keys are copied into the intent's extras, so later getIntent readers see them,
     * including intent_source.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getIntent().putExtras(savedInstanceState);
    }

    @Override
    public final void onResume() {
        Logger2.debug("CreateTimelineActivity", "#onResume");
        setAppForeground(true);
        super.onResume();
    }

    /**
     * Writes the keys that onCreate reads back when restoring. A survey_end_time of 0 and an empty
     * address with 0.0 coordinates mean none.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("intent_source", intentSource);
        outState.putString("moment_msg_content", contentEditText.getText().toString());
        outState.putString("share_range", shareRangeText.getText().toString());
        outState.putStringArrayList("share_range_limited_dep_list", timeline.allowedBuddyIds);
        outState.putParcelable("media_helper", mediaInputHelper);
        outState.putParcelableArrayList("list_photo", photoList);
        if (voteOptionAdapter != null) {
            ArrayList<String> options = new ArrayList<>();
            for (StringBuffer option : voteOptionAdapter.getData()) {
                options.add(option.toString());
            }
            outState.putStringArrayList("survey_options", options);
        }
        outState.putBoolean("survey_multi_selectable", surveyMultiSelectable);
        outState.putBoolean("survey_vote_checkable", surveyVoteCheckable);
        outState.putBoolean("survey_vote_again", surveyVoteAgain);
        outState.putString("moment_share_range", timeline.permission);
        if (deadlineCalendar != null) {
            outState.putLong("survey_end_time", deadlineCalendar.getTimeInMillis());
        } else {
            outState.putLong("survey_end_time", 0L);
        }
        if (audioFile != null && audioFile.exists()) {
            outState.putString("last_voice_file", audioFile.getAbsolutePath());
        }
        //位置信息保存
        if (!TextUtils.isEmpty(timeline.location)) {
            outState.putString("location_address", timeline.location);
            if (0.0D != timeline.latitude || 0.0D != timeline.longitude) {
                outState.putDouble("location_latitude", timeline.latitude);
                outState.putDouble("location_longitude", timeline.longitude);
            }
        } else {
            outState.putString("location_address", "");
            outState.putDouble("location_latitude", 0.0D);
            outState.putDouble("location_longitude", 0.0D);
        }

        outState.putBoolean("is_media_file", isMediaFileMode);
    }

    /**
     * Stopping the screen stops any playback.
     */
    @Override
    public final void onStop() {
        super.onStop();
        audioPlayer.reset();
    }

    /**
     * Upload callback handed to the file adapter in initMediaViews; it keeps the activity it was
     * created for.
     */
    public static final class FileUploadCallback implements MomentFileUploadAdapter.UploadCallback {
        public final CreateTimelineActivity activity;

        public FileUploadCallback(CreateTimelineActivity activity) {
            this.activity = activity;
        }
    }
}
