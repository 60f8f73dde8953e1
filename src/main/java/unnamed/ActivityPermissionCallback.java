/*
 * Continues the action that waited on a permission request, choosing among three activities by
 * requestType. Type 0 starts audio recording in CreateTimelineActivity, type 1 passes the outcome
 * to FavMsgActivity's options menu, and any other type opens the photo folder picker from
 * NewTaskCreateActivity. Each branch casts the stored activity to its own class, so the
 * requestType given at construction must match the activity passed with it.
 */
package unnamed;

import android.media.MediaRecorder;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import org.weldabex.api.WPhoto;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.me.FavMsgActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.ui.MediaPlayerWrapper;
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;

public final class ActivityPermissionCallback implements PermissionHelper.PermissionCallback {

    /**
     * Selects the branch in onResult; only 0 and 1 are matched explicitly, and every other value
     * falls through to the task-photo branch.
     */
    public final int requestType;

    public final BaseActivity activity;

    public ActivityPermissionCallback(BaseActivity baseActivity, int requestType) {
        this.requestType = requestType;
        this.activity = baseActivity;
    }

    @Override
    public final void onResult(boolean z) {
        BaseActivity baseActivity = this.activity;
        switch (this.requestType) {
            case 0:
                CreateTimelineActivity createTimelineActivity = (CreateTimelineActivity) baseActivity;
                // Nothing happens when the permission was denied or a recording is already
                // running, so a repeated grant cannot start a second recorder.
                if (z) {
                    if (!createTimelineActivity.isRecording) {
                        // Recording is refused with a short toast while the application reports a
                        // chat target, and the activity's recording state is left untouched.
                        if (((WeldaBexApplication) createTimelineActivity.getApplication()).hasChatTarget()) {
                            Toast.makeText(createTimelineActivity, R.string.operate_later_when_calling, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        MediaRecorder mediaRecorder = createTimelineActivity.mediaRecorder;
                        // An existing recorder is reset rather than replaced, so it can be
                        // configured again from its initial state.
                        if (mediaRecorder == null) {
                            createTimelineActivity.mediaRecorder = new MediaRecorder();
                        } else {
                            mediaRecorder.reset();
                        }
                        try {
                            // MediaRecorder requires the source, then the output format, then the
                            // encoder, all before prepare(), and prepare() before start(); calling
                            // them in another order throws IllegalStateException.
                            createTimelineActivity.mediaRecorder.setAudioSource(1);
                            createTimelineActivity.mediaRecorder.setOutputFormat(2);
                            createTimelineActivity.mediaRecorder.setAudioEncoder(3);
                            createTimelineActivity.mediaRecorder.setAudioSamplingRate(16000);
                            // Caps a take at 120000 ms, two minutes; when the limit is reached the
                            // recorder reports through the info listener set below.
                            createTimelineActivity.mediaRecorder.setMaxDuration(120000);
                            // A new random name is generated for each take and kept in
                            // audioFileName alongside the file path built from it.
                            createTimelineActivity.audioFileName = FileUtils.generateRandomName();
                            String filePath = FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE, false, createTimelineActivity.audioFileName, ".m4a");
                            createTimelineActivity.audioFile = new File(filePath);
                            createTimelineActivity.mediaRecorder.setOutputFile(createTimelineActivity.audioFile.getAbsolutePath());
                            createTimelineActivity.mediaRecorder.setOnInfoListener(new RecordInfoListener(createTimelineActivity));
                            createTimelineActivity.mediaRecorder.prepare();
                            createTimelineActivity.mediaRecorder.start();
                            // The timer helper is created only after start() succeeds, and it is
                            // run on ThreadPools.highExecutor only after the UI and isRecording
                            // have been updated.
                            AudioRecordHelper timer = new AudioRecordHelper();
                            createTimelineActivity.audioRecordHelper = timer;
                            timer.listener = new MultiplexListener(createTimelineActivity, 6);
                            createTimelineActivity.audioRecordButton.setVisibility(View.GONE);
                            createTimelineActivity.audioRecordStateLayout.setVisibility(View.VISIBLE);
                            createTimelineActivity.audioPlayButton.setImageResource(R.drawable.icon_24_audio_stop_selector);
                            createTimelineActivity.audioDurationText.setText(MediaPlayerWrapper.formatTime(0L));
                            createTimelineActivity.audioDeleteButton.setVisibility(View.GONE);
                            createTimelineActivity.isRecording = true;
                            createTimelineActivity.audioRecordIcon.setSelected(true);
                            ThreadPools.highExecutor.execute(createTimelineActivity.audioRecordHelper);
                            return;
                        } catch (Exception unused) {
                            // Any failure in setup, prepare or start lands here: the recorder is
                            // stopped, the record button is restored, and a partially written file
                            // is removed before audioFile is cleared.
                            createTimelineActivity.stopRecording();
                            createTimelineActivity.audioRecordButton.setVisibility(View.VISIBLE);
                            createTimelineActivity.audioRecordStateLayout.setVisibility(View.GONE);
                            File file = createTimelineActivity.audioFile;
                            if (file != null && file.exists()) {
                                createTimelineActivity.audioFile.delete();
                            }
                            createTimelineActivity.audioFile = null;
                            ToastUtils.showToast(createTimelineActivity, R.string.media_record_not_avaliable);
                            return;
                        }
                    }
                }
                return;
            case 1:
                final FavMsgActivity favMsgActivity = (FavMsgActivity) baseActivity;
                // The result is forwarded whether or not the permission was granted;
                // showOptionsMenu receives the flag itself.
                favMsgActivity.showOptionsMenu(z);
                return;
            default:
                NewTaskCreateActivity newTaskCreateActivity = (NewTaskCreateActivity) baseActivity;
                newTaskCreateActivity.getClass();
                // The picker opens only when the permission was granted.
                if (z) {
                    ArrayList arrayList = new ArrayList();
                    for (WPhoto wPhoto : newTaskCreateActivity.photos) {
                        if (wPhoto.selected) {
                            arrayList.add(wPhoto.caption);
                        }
                    }
                    // The count passed is 9 minus the current photo count plus the number of
                    // selected photos, whose captions are also passed; for example, 5 photos with
                    // 2 selected gives 9 - 5 + 2 = 6.
                    ChoosePicFolderActivity.launch((9 - newTaskCreateActivity.photos.size()) + arrayList.size(), newTaskCreateActivity, arrayList);
                }
                return;
        }
    }
}
