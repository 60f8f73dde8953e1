/*
 * Shows the signed-in user's own profile, lets permitted fields be edited through other
 * activities, and changes the avatar. onCreate wires views and listeners, restores or creates the
 * input board manager and starts a background load; onResume reloads buddyDetail from the local
 * database and redraws every row through bindInfoField. Edit screens report back through
 * onActivityResult, which writes the returned text into buddyDetail and the matching value view
 * and sets infoChanged, later sent as the result on back. Avatar changes flow from pickCallback
 * into uploadAvatar, whose outcome applyAvatarResult posts as an event that
 * onBusEventAvatarUpdated handles on the main thread. Bus events about changed buddies or
 * departments reload and redraw on a worker thread when they touch this user.
 */
package org.garrorio.wowtalkbiz.me;

import unnamed.NetworkUtils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;

import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.Account;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.ProfilePhotoUploadCallback;
import org.weldabex.api.S3FileUtils;
import org.weldabex.api.AvatarUploadCallback;
import org.weldabex.api.FileTransferListener;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.BottomButtonBoard;
import org.weldabex.ui.ImageViewActivity;
import org.weldabex.ui.MediaInputHelper;
import org.weldabex.ui.msg.InputBoardManager;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.CropPhotoActivity;
import org.garrorio.wowtalkbiz.ui.DeptInfosOfMemberActivity;
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderActivity;

import unnamed.ActivityResultTask;
import unnamed.AvatarUpdatedEvent;
import unnamed.BackgroundTask;
import unnamed.BuddyIdsEvent;
import unnamed.DispatchRunnable17;
import org.greenrobot.eventbus.EventBus;
import unnamed.FileUtils;
import unnamed.GlideImageLoader;
import com.bumptech.glide.RequestManager;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.PermissionHelper;
import unnamed.PermissionResultHandler;
import unnamed.S3FileUploader;
import unnamed.ExceptionConsumer;
import unnamed.ShowNetworkErrorTask;
import unnamed.StringSetHolder;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ThreadPools;
import unnamed.PhotoPickCallback;
import unnamed.UpdateBuddyTask;
import unnamed.UploadResultCallback2;

/**
 * 显示并设置自己的信息、个性化信息
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Created in onCreate; used for toasts and for the wait dialog shown before image results are
     * processed.
     */
    public MessageBox toaster;
    /**
     * Null until onCreate assigns it, and uploadAvatar dereferences it, so uploadAvatar may only
     * run after onCreate.
     */
    public WebServerIF fileHelper = null;
    /**
     * Most uses only call getClass on this handle before a static AppPreferences getter;
     * applyAvatarResult saves and updates accounts through it.
     */
    public AppPreferences session;
    public ChatDatabase buddyStore;
    public RequestManager glideRequests;

    /**
     * Read once in onCreate; loadBuddyDetail and every department lookup reuse this value rather
     * than reading the preference again.
     */
    public String myUid;
    /**
     * Never null after loadBuddyDetail, which falls back to an empty BuddyDetail. onActivityResult
     * changes its fields in memory without writing them to buddyStore.
     */
    public BuddyDetail buddyDetail;
    /**
     * Ids of the groups this user belongs to; onBusEventDeptUpdated compares incoming ids against
     * it and reassigns it on a worker thread.
     */
    public HashSet<String> deptIds;

    public TextView nameTv;
    public TextView statusTv;
    public TextView  statusValueTv;
    public TextView  pronunciationTv;
    public TextView  pronunciationValueTv;
    public TextView  genderTv;
    public TextView  genderValueTv;
    public TextView  deptTv;
    public TextView  deptValueTv;
    public TextView  positionTv;
    public TextView  positionValueTv;
    public TextView  emailTv;
    public TextView  emailValueTv;
    public TextView  mobileTv;
    public TextView  mobileValueTv;
    public TextView  telephoneTv;
    public TextView  telephoneValueTv;
    public TextView  districtTv;
    public TextView  districtValueTv;
    public TextView jobIdTv;
    public TextView jobIdValueTv;

    /**
     * Started at the end of onCreate; onDestroy cancels it only while its status is still RUNNING.
     */
    public BackgroundTask loadTask;
    /**
     * updateGender cancels the previous task before storing a new one, so this holds only the
     * newest gender update.
     */
    public UpdateBuddyTask genderTask;
    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them alongside the
     * image codes 8805, 8806 and 8807.
     */
    private final int EDIT_STATUS = 12;
    private final int EDIT_PRONUNCIATION = 7;
    private final int EDIT_TELEPHONE = 8;
    private final int EDIT_MOBILE = 9;
    private final int EDIT_EMAIL = 10;
    private final int EDIT_REGION = 11;
    /**
     * Today's date captured when the activity object is built; onPrepareDialog uses it to reset
     * the dialog with id 1.
     */
    public final int initYear;
    public final int initMonth;
    public final int initDay;

    public ImageView avatarIv;

    /** for 修改个人头像相关变量, 开始 */
    /** 个人中心 头像预览页面 对应的会话类型 **/
    private static final int CONV_TYPE_MY_INFO = -1;
    public InputBoardManager inputBoardManager ; // 输入面板
    public ProgressBar avatarPb; // 头像上传指示
    /**
     * Static, so it outlives a single activity instance: set true before an upload starts and
     * cleared in applyAvatarResult, while onResume and the avatar event read it to show or hide
     * avatarPb.
     */
    public static boolean avatarUploading = false; // 头像修改中标志
    /** for 修改个人头像相关变量, 结束 */

    /**
     * 信息被修改时设为true，返回时作为结果使用，在onStop事件时再将该变量设为false
     */
    public boolean infoChanged = false;

    /****************************************修改个人头像入口方法开始*******************************************/

    public MyInfoActivity() {
        // Calendar.MONTH is zero-based, e.g. 0 for January, which is the form
        // DatePickerDialog.updateDate takes.
        final Calendar cal = Calendar.getInstance();
        this.initYear = cal.get(Calendar.YEAR);
        this.initMonth = cal.get(Calendar.MONTH);
        this.initDay = cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 选择图片完成后回调界面
     */
    public final PhotoPickCallback pickCallback = new PhotoPickCallback() {
        @Override
        public final void onPhotoSelected(int type, String filePath, String thumbFilePath, UploadResultCallback2 uploadResultCallback) {
            // skipUpload is false here, so uploadAvatar takes the thumbnail upload road rather
            // than only marking the photo updated.
            uploadAvatar(MyInfoActivity.this, filePath, thumbFilePath, false, uploadResultCallback);
        }

        @Override
        public final void onChooseFromAlbum(int requestCode) {
            // Empties Glide's in-memory cache before the folder picker opens with the caller's
            // request code; the remaining launch arguments are fixed here.
            Glide.get(MyInfoActivity.this).clearMemory();
            ChoosePicFolderActivity.launch(requestCode, 1, null, MyInfoActivity.this, true, false, false);
        }
    };

    /**
     * Checks the network, then the photo-upload switch, then either uploads the thumbnail or, with
     * skipUpload, only marks the profile photo updated on the server; both roads lead to
     * applyAvatarResult, the upload one through the callback chain built below.
     */
    public static void uploadAvatar(final MyInfoActivity myInfoActivity, String filePath, final String thumbFilePath, boolean skipUpload, final UploadResultCallback2 uploadResultCallback){
        // With no network only a toast is shown; uploadResultCallback is not called on this exit
        // and avatarUploading is left as it was.
        if (!NetworkUtils.isNetworkAvailable(myInfoActivity)) {
            myInfoActivity.toaster.showToast(org.garrorio.wowtalkbiz.R.string.net_invalid_try_again);
            return;
        }
        // Posts DispatchRunnable17 with tag 13 to the UI thread before the switch is fetched and
        // read.
        myInfoActivity.runOnUiThread(new DispatchRunnable17(myInfoActivity, 13));
        // Called before on_off_photo_upload is read; that key defaults to true when absent, so a
        // missing value allows the upload.
        myInfoActivity.fileHelper.getServerOnOffSet();
        // When uploads are switched off, the cached files are deleted only if both paths are
        // non-empty, the caller is told it finished, and the error task runs on the UI thread.
        if (!AppPreferences.defaultPrefs.getBoolean("on_off_photo_upload", true)) {
            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(thumbFilePath)) {
                FileUtils.deleteCacheFile(filePath);
                FileUtils.deleteCacheFile(thumbFilePath);
            }
            uploadResultCallback.onFinished();
            myInfoActivity.runOnUiThread(new ShowNetworkErrorTask(myInfoActivity));
            return;
        }
        myInfoActivity.session.getClass();
        String uid = AppPreferences.getUid();
        // A fresh record carrying only the uid and the two paths; applyAvatarResult later stamps
        // its version and persists it.
        final BuddyDetail buddyDetail = new BuddyDetail(uid);
        buddyDetail.avatarFile = filePath;
        buddyDetail.thumbPath = thumbFilePath;
        // Set before either road starts, so onResume on a returning screen shows the progress bar
        // while the upload is pending.
        avatarUploading = true;
        if (!skipUpload) {
            final WebServerIF webServerIF = myInfoActivity.fileHelper;
            // Innermost step of the chain: ProfilePhotoUploadCallback and AvatarUploadCallback
            // wrap it, and it forwards the final error code to applyAvatarResult with the same
            // buddyDetail and caller callback.
            final FileTransferListener.ResultCallback avatarUploadCallback = errcode -> myInfoActivity.applyAvatarResult(buddyDetail, errcode, uploadResultCallback);
            final String thumbnailPath = buddyDetail.thumbPath;
            final String photoPath = buddyDetail.avatarFile;
            final ProfilePhotoUploadCallback profilePhotoUploadCallback = new ProfilePhotoUploadCallback(webServerIF, buddyDetail, avatarUploadCallback);
            AvatarUploadCallback uploadCallback = new AvatarUploadCallback(photoPath, profilePhotoUploadCallback);
            // The uid and web password are read again here, separately from the uid already placed
            // in buddyDetail.
            String currentAccount = AppPreferences.getUid();
            String webPassword = AppPreferences.getWebPassword();
            // An empty uid or password, or an empty thumbnail path, only logs a warning: no upload
            // starts and none of the callbacks built above is invoked.
            if (S3FileUtils.isAnyEmpty(currentAccount, webPassword)) {
                Logger2.warn("S3FileUtils", "#uploadAvatarThumb: UserID and password invalid");
            } else {
                if (TextUtils.isEmpty(thumbnailPath)) {
                    Logger2.warn("S3FileUtils", "#uploadAvatarThumb: filePath invalid");
                } else {
                    try {
                        // 上传头像缩略图，完成后再上传原图
                        S3FileUploader uploader = new S3FileUploader(S3FileUtils.appContext);
                        uploader.uploadCallback = uploadCallback;
                        // The key depends only on the uid, e.g. uid abc gives
                        // userprofile/thumbnail/abc, so repeated uploads by one user reuse one
                        // key.
                        uploader.uploadId = 0;
                        uploader.inputFilePath = thumbnailPath;
                        AppPreferences.getCurrent();
                        String strUid = AppPreferences.getUid();
                        Logger2.info("S3FileUtils", "#uploadProfileThumbnail, strUID=".concat(strUid));
                        String fileKey = "userprofile/thumbnail/".concat(strUid);
                        Logger2.info("S3FileUploader", "#upload, S3 upload file, file_path " + fileKey);
                        // Any exception thrown while building or starting the upload is caught
                        // below and only logged.
                        uploader.upload2(null, fileKey, true, new ExceptionConsumer(uploader, null, fileKey, true));
                    } catch (Exception e) {
                        Logger2.exception("S3FileUtils", "#uploadAvatarPhoto failed", e);
                    }
                }
            }
        } else {
            // No file goes up on this road; the returned code is treated like an upload result,
            // where 0 means success.
            int profilePhotoUpdated = myInfoActivity.fileHelper.setProfilePhotoUpdated(null, true, true);
            myInfoActivity.applyAvatarResult(buddyDetail, profilePhotoUpdated, uploadResultCallback);
        }
    }

    /**
     * Maps 0 and 1 to their labels; any other value, including 2, yields the hidden label.
     */
    public final String getSexText(int sex) {
        if (sex == 0) {
            return getString(org.garrorio.wowtalkbiz.R.string.sex_male);
        } else if (sex == 1) {
            return getString(org.garrorio.wowtalkbiz.R.string.sex_female);
        } else {
            return getString(org.garrorio.wowtalkbiz.R.string.sex_hidden);
        }
    }

    /**
     * Upload avatar result handler.
     */
    public final void applyAvatarResult(final BuddyDetail bdi, int ret, final UploadResultCallback2 callback) {
        // Only a zero code updates versions and accounts; clearing the flag, posting the event and
        // calling the callback happen for every code.
        if (0 == ret) {
            session.getClass();
            // The stored upload timestamp becomes the version of both the new record and the
            // on-screen buddyDetail, matching what showBuddyInfo and the avatar event later read.
            long currentTimeMillis = AppPreferences.getMyPhotoUploadedTimestamp();
            bdi.version = currentTimeMillis;
            // Persists bdi through the database with field selector 64 rather than rewriting the
            // whole record.
            ChatDatabase.getInstance(this).updateBuddyDetailField(bdi, 64);
            buddyDetail.version = currentTimeMillis;
            session.getClass();
            ArrayList<Account> accountList = AppPreferences.getAccountList();
            // Stamps the account whose uid matches the current uid. If none matches, the loop ends
            // with account1 on the last entry, unstamped, and its existing timestamp is passed on
            // below; an empty list leaves account1 null and skips that call.
            Iterator<Account> accountIterator = accountList.iterator();
            Account account1 = null;
            while (accountIterator.hasNext()) {
                account1 = accountIterator.next();
                session.getClass();
                if (AppPreferences.getUid().equals(account1.uid)) {
                    account1.photoUploadTimestamp = currentTimeMillis;
                    break;
                }
            }
            // The whole list is saved even when no entry was stamped.
            session.saveAccountList(accountList);
            if (account1 != null) {
                AppPreferences appPreferences = session;
                String str = account1.uid;
                appPreferences.updateAccountValue(account1.photoUploadTimestamp, str);
            }
        }
        // Cleared before the event is posted, so the subscriber reading the flag hides the
        // progress bar.
        avatarUploading = false;
        final AvatarUpdatedEvent ev = new AvatarUpdatedEvent();
        // 5001 is the only type onBusEventAvatarUpdated acts on; value carries the raw result
        // code, 0 for success.
        ev.type = 5001;
        ev.value = ret;
        EventBus.getDefault().post(ev);
        callback.onFinished();
    }

    /****************************************修改个人头像入口方法结束*******************************************/

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(org.garrorio.wowtalkbiz.R.layout.activity_my_info);
        // Requests a 32-bit RGBA surface and drops the window background, leaving the layout to
        // paint the whole window.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setBackgroundDrawable(null);
        toaster = new MessageBox(this);
        fileHelper = WebServerIF.getInstance2(this);
        session = AppPreferences.getInstance(this);
        buddyStore = ChatDatabase.getInstance(this);
        glideRequests = Glide.with(this);
        myUid = AppPreferences.getUid();
        // Needs myUid from the previous line; the set is later compared against department update
        // events.
        deptIds = buddyStore.getGroupIdsOfMember(myUid);
        // Registered here and unregistered in onDestroy; the three subscriber methods receive
        // events only between those points.
        EventBus.getDefault().register(this);
        ((TextView)findViewById(org.garrorio.wowtalkbiz.R.id.title_tv)).setText(org.garrorio.wowtalkbiz.R.string.settings_profile);
        avatarPb = (ProgressBar)findViewById(org.garrorio.wowtalkbiz.R.id.avatar_pb);
        avatarPb.setVisibility(View.GONE);
        nameTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.name_tv);
        avatarIv = (ImageView) findViewById(org.garrorio.wowtalkbiz.R.id.avatar_iv);
        statusTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.status_tv);
        statusValueTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.status_value_tv);
        pronunciationTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.pronunciation_tv);
        pronunciationValueTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.pronunciation_value_tv);
        genderTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.gender_tv);
        genderValueTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.gender_value_tv);
        deptTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.dept_tv);
        deptValueTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.dept_value_tv);
        positionTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.position_tv);
        positionValueTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.position_value_tv);
        telephoneTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.telephone_tv);
        telephoneValueTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.telephone_value_tv);
        mobileTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.mobile_tv);
        mobileValueTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.mobile_value_tv);
        emailTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.email_tv);
        emailValueTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.email_value_tv);
        districtTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.district_tv);
        districtValueTv = (TextView)findViewById(org.garrorio.wowtalkbiz.R.id.district_value_tv);
        jobIdTv = (TextView) findViewById(org.garrorio.wowtalkbiz.R.id.job_id_tv);
        jobIdValueTv = (TextView) findViewById(org.garrorio.wowtalkbiz.R.id.job_id_value_tv);
        findViewById(org.garrorio.wowtalkbiz.R.id.title_back_btn).setOnClickListener(this);
        findViewById(org.garrorio.wowtalkbiz.R.id.change_avatar_layout).setOnClickListener(this);
        findViewById(org.garrorio.wowtalkbiz.R.id.avatar_iv).setOnClickListener(this);
        findViewById(org.garrorio.wowtalkbiz.R.id.status_layout).setOnClickListener(this);
        findViewById(org.garrorio.wowtalkbiz.R.id.pronunciation_layout).setOnClickListener(this);
        findViewById(org.garrorio.wowtalkbiz.R.id.gender_layout).setOnClickListener(this);
        findViewById(org.garrorio.wowtalkbiz.R.id.dept_layout).setOnClickListener(this);
        findViewById(org.garrorio.wowtalkbiz.R.id.position_layout).setOnClickListener(this);
        findViewById(org.garrorio.wowtalkbiz.R.id.email_layout).setOnClickListener(this);
        findViewById(org.garrorio.wowtalkbiz.R.id.mobile_layout).setOnClickListener(this);
        findViewById(org.garrorio.wowtalkbiz.R.id.telephone_layout).setOnClickListener(this);
        findViewById(org.garrorio.wowtalkbiz.R.id.district_layout).setOnClickListener(this);
        findViewById(org.garrorio.wowtalkbiz.R.id.job_id_layout).setOnClickListener(this);

        /* 初始化修改个人头像 开始 */
        if (null != savedInstanceState)
            inputBoardManager = savedInstanceState.getParcelable("input_board_manager");
        // A manager restored from the saved state is reused; otherwise a new one is made. Either
        // way it is initialised again with this activity, pickCallback and the profile cache
        // directory.
        if (null == inputBoardManager)
            inputBoardManager = new InputBoardManager();
        // 对面板管理器进行初始化
        inputBoardManager.initPanelSwitchHelper(
                this,                 //上下文
                Glide.with(this),
                null,
                FileUtils.CacheType.PROFILE,          //缓存目录类型
                pickCallback,
                null,
                this
        );
        /* 初始化修改个人头像 结束 */

        if (loadTask != null && loadTask.isCancelled()) {
            loadTask.cancel(false);
            loadTask = null;
        }
        // Starts the initial background load on the shared default pool; onDestroy cancels it if
        // it is still running.
        loadTask = new BackgroundTask(this, 3);
        loadTask.executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore the same manager after the activity is recreated.
        if (null != inputBoardManager)
            outState.putParcelable("input_board_manager", inputBoardManager);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // cancel(false) does not interrupt work already in doInBackground, but the task then
        // delivers onCancelled instead of onPostExecute.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(false);
            loadTask = null;
        }
        if (genderTask != null && genderTask.getStatus() == AsyncTask.Status.RUNNING) {
            genderTask.cancel(false);
            genderTask = null;
        }
        // Must pair with the register call in onCreate; the bus would otherwise keep delivering to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onResume() {
        // Reload before drawing, because showBuddyInfo reads buddyDetail and sets its version; the
        // database is queried here on the main thread.
        loadBuddyDetail();
        showBuddyInfo();
        setAppForeground(true);
        // Restores the progress bar from the static flag, e.g. when an upload begun by an earlier
        // instance has not yet reached applyAvatarResult.
        avatarPb.setVisibility(avatarUploading?View.VISIBLE:View.GONE);
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // After any stop, a later back press reports RESULT_CANCELED unless another edit or avatar
        // success sets the flag again.
        if (infoChanged) {
            infoChanged = false;
        }
    }

    @Override
    public final void onComplete2() {
        // Undoes the setAppForeground(true) call made in onResume.
        setAppForeground(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case org.garrorio.wowtalkbiz.R.id.title_back_btn:
                // RESULT_OK only when an edit or a successful avatar change has happened since the
                // last onStop.
                setResult(infoChanged ? RESULT_OK : RESULT_CANCELED);
                finish();
                break;
            case org.garrorio.wowtalkbiz.R.id.change_avatar_layout:{
                // The same switch uploadAvatar checks blocks the picker here, before any
                // permission prompt appears.
                if(!AppPreferences.defaultPrefs.getBoolean("on_off_photo_upload", true)){
                    toaster.showToast(org.garrorio.wowtalkbiz.R.string.operation_no_permission);
                    return;
                }
                if (null != inputBoardManager) {
                    // 验证拍摄头像相关权限。需要动态权限
                    PermissionHelper permissionHelper = new PermissionHelper(this);
                    // Camera and storage permissions are merged and requested together; the
                    // handler built with tag 2 receives the outcome.
                    String[] permissions = PermissionHelper.mergePermissions(PermissionHelper.cameraPermissions, PermissionHelper.storagePermissions);
                    PermissionResultHandler callback = new PermissionResultHandler(this, 2);
                    boolean showDialog = true;
                    permissionHelper.requestPermissions(permissions, callback, showDialog);
                }
            } break;
            case org.garrorio.wowtalkbiz.R.id.avatar_iv:{
                //单击预览头像
                final Buddy photoUID = new Buddy();
                session.getClass();
                photoUID.userId = AppPreferences.getUid();
                // Passes the uid and the version showBuddyInfo last set, with CONV_TYPE_MY_INFO as
                // the photo type.
                photoUID.version = buddyDetail.version;
                Intent avatarIntent = new Intent(this, ImageViewActivity.class);
                avatarIntent.putExtra("photo_uid", photoUID);
                avatarIntent.putExtra("photo_type", CONV_TYPE_MY_INFO);
                startActivity(avatarIntent);
                break;
            }
            case org.garrorio.wowtalkbiz.R.id.status_layout:{
                // Each editable row checks the information-modify switch first; the avatar preview
                // and department rows skip this check.
                if(!AppPreferences.isInformationModifyOn()){
                    toaster.showToast(org.garrorio.wowtalkbiz.R.string.operation_no_permission);
                    return;
                }
                Intent intent = new Intent(MyInfoActivity.this, InputStatusActivity.class);
                // Both the code and text are sent, but onActivityResult stores only the returned
                // text into status.
                intent.putExtra("status_int", buddyDetail.getStatusCode());
                intent.putExtra("status", buddyDetail.getStatusText());
                startActivityForResult(intent, EDIT_STATUS);
            }
            break;
            case org.garrorio.wowtalkbiz.R.id.pronunciation_layout:{
                if(!AppPreferences.isInformationModifyOn()){
                    toaster.showToast(org.garrorio.wowtalkbiz.R.string.operation_no_permission);
                    return;
                }
                // Pronunciation
                Intent intent = new Intent(MyInfoActivity.this, InputSimpleTextActivity.class);
                // Category numbers select the field InputSimpleTextActivity edits: 1
                // pronunciation, 2 telephone, 3 mobile, 4 email, 5 district, each paired with its
                // own request code.
                intent.putExtra("category", 1);
                intent.putExtra("original_value", buddyDetail.pronunciation);
                startActivityForResult(intent, EDIT_PRONUNCIATION);
            }
            break;
            case org.garrorio.wowtalkbiz.R.id.gender_layout:{
                if(!AppPreferences.isInformationModifyOn()){
                    toaster.showToast(org.garrorio.wowtalkbiz.R.string.operation_no_permission);
                    return;
                }
                // Buttons appear in the order female, male, hidden; each dismisses the board
                // before starting updateGender with its code.
                final BottomButtonBoard board = new BottomButtonBoard(this);
                    board.addButton(0, getSexText(1), 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            board.dismiss();
                            updateGender(MyInfoActivity.this, 1);
                        }
                    });
                    board.addButton(0, getSexText(0), 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            board.dismiss();
                            updateGender(MyInfoActivity.this, 0);
                        }
                    });
                board.addButton(0, getSexText(2), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        board.dismiss();
                        updateGender(MyInfoActivity.this, 2);
                    }
                });
                board.show();
            }
            break;
            case org.garrorio.wowtalkbiz.R.id.dept_layout:{
                // 查看所属部门信息
                Intent iDeptInfosOfMember = new Intent(this, DeptInfosOfMemberActivity.class);
                // Sends the id of the loaded record, not myUid, so the fallback empty BuddyDetail
                // passes whatever its default userId is.
                iDeptInfosOfMember.putExtra("buddy_id", buddyDetail.userId);
                startActivity(iDeptInfosOfMember);
            }
            break;
            case org.garrorio.wowtalkbiz.R.id.telephone_layout:{
                if(!AppPreferences.isInformationModifyOn()){
                    toaster.showToast(org.garrorio.wowtalkbiz.R.string.operation_no_permission);
                    return;
                }
                Intent intent = new Intent(MyInfoActivity.this, InputSimpleTextActivity.class);
                intent.putExtra("category", 2);
                intent.putExtra("original_value", buddyDetail.interPhone);
                startActivityForResult(intent, EDIT_TELEPHONE);
            }
            break;
            case org.garrorio.wowtalkbiz.R.id.mobile_layout:{
                if(!AppPreferences.isInformationModifyOn()){
                    toaster.showToast(org.garrorio.wowtalkbiz.R.string.operation_no_permission);
                    return;
                }
                Intent intent = new Intent(MyInfoActivity.this, InputSimpleTextActivity.class);
                intent.putExtra("category", 3);
                intent.putExtra("original_value", buddyDetail.mobilePhone);
                startActivityForResult(intent, EDIT_MOBILE);
            }
            break;
            case org.garrorio.wowtalkbiz.R.id.email_layout:{
                if(!AppPreferences.isInformationModifyOn()){
                    toaster.showToast(org.garrorio.wowtalkbiz.R.string.operation_no_permission);
                    return;
                }
                // Email
                Intent intent = new Intent(MyInfoActivity.this, InputSimpleTextActivity.class);
                intent.putExtra("category", 4);
                intent.putExtra("original_value", buddyDetail.email);
                startActivityForResult(intent, EDIT_EMAIL);
            }
            break;
            case org.garrorio.wowtalkbiz.R.id.district_layout:{
                if(!AppPreferences.isInformationModifyOn()){
                    toaster.showToast(org.garrorio.wowtalkbiz.R.string.operation_no_permission);
                    return;
                }
                Intent intent = new Intent(MyInfoActivity.this, InputSimpleTextActivity.class);
                intent.putExtra("category", 5);
                intent.putExtra("original_value", buddyDetail.area);
                startActivityForResult(intent, EDIT_REGION);
            }
            break;
            default:
                break;
        }
    }

    public final void showBuddyInfo(){
        Buddy myBuddy = buddyDetail;
        session.getClass();
        // The version must be set before the avatar load so the image matches the latest stored
        // upload timestamp.
        myBuddy.version = AppPreferences.getMyPhotoUploadedTimestamp();
        GlideImageLoader.loadBuddyAvatarWithDefault(glideRequests, avatarIv, true, buddyDetail,
                org.garrorio.wowtalkbiz.R.drawable.icon_40_avatar2);
        nameTv.setText(buddyDetail.nickname);
        // Status code 0 hides the status value whatever text is stored.
        bindInfoField(statusTv, statusValueTv, buddyDetail.getStatusCode() == 0 ? null : buddyDetail.getStatusText());
        bindInfoField(pronunciationTv, pronunciationValueTv, buddyDetail.pronunciation);
        //性别：0男，1女，2隐藏
        bindInfoField(genderTv, genderValueTv,buddyDetail.sex != 0 && 1 != buddyDetail.sex ? null : getSexText(buddyDetail.sex));
        String deptname = null;
        // The company name stands in only when deptName is empty and accountType is ACCOUNT_TYPE_NORMAL. In every
        // other case deptName is used, and an empty one hides the row.
        if (TextUtils.isEmpty(buddyDetail.deptName) && buddyDetail.accountType == Buddy.ACCOUNT_TYPE_NORMAL) {
            session.getClass();
            deptname = AppPreferences.getCompanyName();
        } else {
            deptname = buddyDetail.deptName;
        }
        bindInfoField(deptTv, deptValueTv, deptname);
        bindInfoField(positionTv, positionValueTv, buddyDetail.jobTitle);
        bindInfoField(telephoneTv, telephoneValueTv, buddyDetail.interPhone);
        bindInfoField(mobileTv, mobileValueTv, buddyDetail.mobilePhone);
        bindInfoField(emailTv, emailValueTv, buddyDetail.email);
        bindInfoField(districtTv, districtValueTv, buddyDetail.area);
        bindInfoField(jobIdTv, jobIdValueTv, buddyDetail.employeeId);
    }

    /**
     * @param tvLable  信息栏标题
     * @param tvValue  信息栏描述
     * @param nullHint 信息栏描述的内容，为空时隐藏描述
     */
    public final void bindInfoField(TextView tvLable, TextView tvValue, String nullHint) {
        Resources resource = getResources();
        // Empty or null value: the label alone fills the row in the body font and foreground
        // colour; otherwise the label switches to the paragraph font in gray and the value is
        // shown.
        if (TextUtils.isEmpty(nullHint)) {
            tvLable.setTextColor(resource.getColor(org.garrorio.wowtalkbiz.R.color.color_on_background));
            // COMPLEX_UNIT_PX because getDimension already returns pixels; passing them as sp
            // would scale them twice.
            tvLable.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resource.getDimension(org.garrorio.wowtalkbiz.R.dimen.font_body));
            tvValue.setVisibility(View.GONE);
        } else {
            tvLable.setTextColor(resource.getColor(org.garrorio.wowtalkbiz.R.color._2ed_gray));
            tvLable.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resource.getDimension(org.garrorio.wowtalkbiz.R.dimen.font_paragraph));
            tvValue.setVisibility(View.VISIBLE);
            tvValue.setText(nullHint);
        }
    }

    /**
     * Reads this user's record on the calling thread; onResume, both bus handlers' worker tasks
     * and BuddyRefreshClickListener call it.
     */
    public final void loadBuddyDetail(){
        buddyDetail = buddyStore.getBuddyDetail(myUid);
        // A missing record is logged and replaced with an empty BuddyDetail, so later field reads
        // do not throw.
        if (null == buddyDetail) {
            buddyDetail = new BuddyDetail();
            Logger2.error("MyInfoActivity", "#getBuddyDetail, the buddy is null");
        }
    }

    /**
     * Static helper that takes the activity as a parameter; a stored task not yet cancelled is
     * cancelled first, then the new one is stored and run on ThreadPools.highExecutor.
     */
    public static void updateGender(MyInfoActivity MyInfoActivity, int gender){
        AsyncTask<?, ?, ?> genderTask2 = MyInfoActivity.genderTask;
        if (genderTask2 != null && !genderTask2.isCancelled()) {
            MyInfoActivity.genderTask.cancel(false);
            MyInfoActivity.genderTask = null;
        }
        UpdateBuddyTask updateBuddyTask = new UpdateBuddyTask(MyInfoActivity, gender);
        MyInfoActivity.genderTask = updateBuddyTask;
        updateBuddyTask.executeOnExecutor(ThreadPools.highExecutor, new Void[0]);
    }

    @Override // android.app.Activity
    public final void onPrepareDialog(int i, Dialog dialog) {
        // Only dialog id 1 is reset, to the date captured when the activity was constructed.
        if (i == 1) {
            ((DatePickerDialog) dialog).updateDate(this.initYear, this.initMonth, this.initDay);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled edit, leaves buddyDetail and the views
        // unchanged.
        if (resultCode == RESULT_OK) {
            // Defaults to an empty string, so an OK result without result_value clears the edited
            // field, e.g. email becomes "".
            String result = "";
            if (null != data && null != data.getExtras() && data.getExtras().containsKey("result_value")) {
                result = data.getExtras().getString("result_value");
            }
            switch (requestCode) {
                case EDIT_PRONUNCIATION:{
                    buddyDetail.pronunciation = result;
                    pronunciationValueTv.setText(result);
                    infoChanged = true;
                    break;
                }
                case EDIT_TELEPHONE:{
                    buddyDetail.interPhone = result;
                    telephoneValueTv.setText(result);
                    infoChanged = true;
                    break;
                }
                case EDIT_MOBILE:{
                    buddyDetail.mobilePhone = result;
                    mobileValueTv.setText(result);
                    infoChanged = true;
                    break;
                }
                case EDIT_EMAIL:{
                    buddyDetail.email = result;
                    emailValueTv.setText(result);
                    infoChanged = true;
                    break;
                }
                case EDIT_REGION: {
                    buddyDetail.area = result;
                    districtValueTv.setText(result);
                    infoChanged = true;
                    break;
                }
                case EDIT_STATUS:{
                    buddyDetail.status = result;
                    // The view is refreshed through getStatusText rather than showing the raw
                    // result string.
                    statusValueTv.setText(buddyDetail.getStatusText());
                    infoChanged = true;
                    break;
                }
                case 8806:
                // 8806 and 8807 share one path; only 8807 is a crop result, whose output uri
                // replaces the intent data before ActivityResultTask runs on
                // ThreadPools.highExecutor.
                case 8807: {
                    // Shown on the main thread before the image work is handed off.
                    toaster.showWaitDialog();
                    // 裁剪之后取出裁剪结果
                    if (null != data && requestCode == 8807) {
                        Uri uri = UCrop.getOutput(data);
                        if (null != uri) data.setData(uri);
                    }

                    Runnable result1 = new ActivityResultTask(this, requestCode, resultCode, data);
                    // 处理图片
                    ThreadPools.highExecutor.execute(result1);
                }
                break;
                case 8805: {
                    // 启动裁剪，结果以8807返回
                    if (null != inputBoardManager) {
                        MediaInputHelper mih = inputBoardManager.mediaInputHelper;
                        CropPhotoActivity.startForResult(this,
                                8807,
                                (null != mih ? mih.captureUri : null), // 当前拍照的图片位置
                                Uri.fromFile(FileUtils.createUniqueFile(FileUtils.CacheType.PROFILE, false, 1, ".png"))); // 裁剪结果的保存路径
                    }
                }
                break;
                default:
                    break;
            }
        }
    }


    /**
     * 更新头像的回调方法
     * (after updating the avatar, this is triggered)
     * @param ev
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventAvatarUpdated(final AvatarUpdatedEvent ev) {
        // ev.value 0 means success; any other value is an error code from applyAvatarResult.
        if (5001 == ev.type) {
            // Reads the static flag, already cleared by applyAvatarResult before it posted this
            // event.
            avatarPb.setVisibility(avatarUploading?View.VISIBLE:View.GONE);
            if (0 == ev.value) {
                // Success counts as an edit for the back result and reloads the avatar with the
                // newly stored timestamp as its version.
                infoChanged = true;
                Buddy myBuddy = buddyDetail;
                session.getClass();
                myBuddy.version = AppPreferences.getMyPhotoUploadedTimestamp();
                GlideImageLoader.loadBuddyAvatarWithDefault(glideRequests, avatarIv, true, buddyDetail,
                        org.garrorio.wowtalkbiz.R.drawable.icon_40_avatar2);
            } else {
                Logger2.error("MyInfoActivity", "#updateMyAvatar, failure, errno is " + ev.value);
                toaster.showToast(org.garrorio.wowtalkbiz.R.string.setting_myinfo_avatar);
                // Code 500 adds a second, no-permission toast after the generic failure toast.
                if (500 == ev.value) toaster.showToast(org.garrorio.wowtalkbiz.R.string.operation_no_permission);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventBuddyUpdated(final BuddyIdsEvent event) {
        // Delivered on the main thread but moves the database work to the default pool; drawing
        // returns through runOnUiThread because showBuddyInfo touches views.
        ThreadPools.defaultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> buddyIds = event.buddyIds;
                // An empty id list is ignored; only a list containing myUid reloads the record.
                if (buddyIds.isEmpty())
                    return;
                if (buddyIds.contains(myUid)) {
                    loadBuddyDetail();
                    // Group membership is refreshed too, so a later department event compares
                    // against current groups.
                    deptIds = buddyStore.getGroupIdsOfMember(myUid);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showBuddyInfo();
                        }
                    });
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventDeptUpdated(final StringSetHolder event) {
        ThreadPools.defaultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashSet<String> ids = event.names;
                if (ids.isEmpty())
                    return;
                // Stops at the first incoming id that is one of this user's groups and reloads
                // once, e.g. ids {a, b} with deptIds {b} reloads on b. deptIds is reassigned
                // inside the loop, but the loop iterates ids, so the iteration is unaffected.
                for (String id : ids) {
                    if (deptIds.contains(id)) {
                        deptIds = buddyStore.getGroupIdsOfMember(myUid);
                        loadBuddyDetail();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showBuddyInfo();
                            }
                        });
                        break;
                    }
                }
            }
        });
    }
}
