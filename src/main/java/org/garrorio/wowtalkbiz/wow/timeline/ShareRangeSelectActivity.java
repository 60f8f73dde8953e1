/*
 * Lets the user choose between public and limited visibility for a moment, then either saves it or
 * returns the choice. launch opens it for an existing moment. The limited row opens
 * ShareRangeDeptSelectActivity with request 1001, and onActivityResult copies that result back
 * into limitedDeps and shareRangeTag. shareRangeTag is "0" for public; otherwise it is whatever
 * apiClient.getShareRangeTag gives for the ids. On save, the current user as owner gets a
 * background task behind a wait dialog, while other callers receive the tag and list as the
 * activity result.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Moment;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.DispatchAsyncTask;
import unnamed.MessageBox;
import unnamed.ThreadPools;
import unnamed.ViewTextHelper;

/**
 * 朋友圈内容分享权限
 */
public class ShareRangeSelectActivity extends BaseActivity implements View.OnClickListener{


    //保存数据
    public String shareRangeTag;//分享标识  0 公开  1 部分可见
    public ArrayList<String> limitedDeps;//部分可见成员列表 -->相当于被选中部门

    public final ShareRangeMomentObserver momentObserver = new ShareRangeMomentObserver(ShareRangeSelectActivity.this);
    public MessageBox dialogHelper;
    public ChatDatabase apiClient;

    //公开和部分可见 两个按钮右边的对号图标
    public ImageView publicIcon;
    public ImageView limitedIcon;

    public long momentId;//朋友圈id
    public String momentOwnerUid;
    public boolean isFromCreator;//是否发布朋友圈时进入的
    public boolean forbidEditShareRange; // 禁止修改

    /**
     * Returns silently for a null moment. The intent is built on the application context, so
     * NEW_TASK is added when invoker is not an Activity, because a non-Activity context cannot
     * start an activity without it.
     */
    public static void launch(Context invoker, Moment moment, boolean forbidEditShareRange) {
        if (null == moment) {
            return;
        }
        Intent intent = new Intent(invoker.getApplicationContext(), ShareRangeSelectActivity.class);
        if (!(invoker instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putStringArrayListExtra("limited_deps", moment.allowedBuddyIds);
        // false marks an existing moment: onCreate then registers the observer, and edit rights
        // depend on ownership.
        intent.putExtra("is_from_creator", false);
        intent.putExtra("forbid_edit_share_range", forbidEditShareRange);
        intent.putExtra("MOMENT_ID", moment.localId);
        Buddy author = moment.author;
        intent.putExtra("moment_belong_to_uid", author == null ? "" : author.userId);
        invoker.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_range_select);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        // With the window background removed, the layout has to paint its whole area itself.
        getWindow().setBackgroundDrawable(null);

        dialogHelper = new MessageBox(this);
        apiClient = ChatDatabase.getInstance(this);
        Intent intent = getIntent();
        momentId = intent.getLongExtra("MOMENT_ID",-1);
        momentOwnerUid = intent.getStringExtra("moment_belong_to_uid");
        limitedDeps = intent.getStringArrayListExtra("limited_deps");
        isFromCreator = intent.getBooleanExtra("is_from_creator",true);
        forbidEditShareRange = intent.getBooleanExtra("forbid_edit_share_range", false);
        TextView titleTV = findViewById(R.id.title_tv);
        titleTV.setText(R.string.share_range);
        publicIcon = findViewById(R.id.share_range_public_iv);
        limitedIcon = findViewById(R.id.share_range_limited_iv);

        // An empty incoming list means public; this picks the starting check mark and tag.
        boolean hasDeps = !limitedDeps.isEmpty();
        if(!canEditShareRange()){
            findViewById(R.id.title_right_1_btn).setVisibility(View.GONE);
            if (!hasDeps) {
                // A read-only, public moment disables the limited row and strips its drawables, so
                // the row neither looks openable nor reacts to taps.
                findViewById(R.id.share_range_limited_layout).setEnabled(false);
                ((TextView)findViewById(R.id.share_range_limited_tv)).setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);
            }
        }
        // Also sets shareRangeTag, so the tag matches the incoming list before any tap.
        updateSelectionIcons(!hasDeps);

        //控件事件
        findViewById(R.id.title_cancel_btn).setOnClickListener(this);
        findViewById(R.id.title_right_1_btn).setOnClickListener(this);
        findViewById(R.id.share_range_all_layout).setOnClickListener(this);
        findViewById(R.id.share_range_limited_layout).setOnClickListener(this);

        if (!isFromCreator) {
            ChatDatabase.registerObserver("moment", null, momentObserver);
        }
    }

    public final boolean canEditShareRange() {
        return !forbidEditShareRange && (isFromCreator ||
                AppPreferences.getInstance(getApplicationContext()).getUid().equals(momentOwnerUid));
    }

    /**
     * Shows exactly one check mark and derives the tag from it. true gives "0"; false asks
     * apiClient for the tag of the current limitedDeps.
     */
    public final void updateSelectionIcons(boolean isAll) {
        if (isAll) {
            publicIcon.setVisibility(View.VISIBLE);
            limitedIcon.setVisibility(View.INVISIBLE);
            shareRangeTag = "0";
        } else {
            publicIcon.setVisibility(View.INVISIBLE);
            limitedIcon.setVisibility(View.VISIBLE);
            shareRangeTag = apiClient.getShareRangeTag(limitedDeps);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode)
            return;

        // Refills the existing list rather than replacing it, so the observer's reloads and later
        // saves act on the same object. The picker's tag overrides the one
        // updateSelectionIcons(false) set when the picker opened.
        if (requestCode == 1001) {
            shareRangeTag = data.getStringExtra("share_range_tag");
            ArrayList<String> deps = data.getStringArrayListExtra("limited_deps");
            limitedDeps.clear();
            limitedDeps.addAll(deps);
        }
    }

    @Override
    public void onClick(View v) {
        // Keeps a quick second tap from firing the same action again, such as starting two save
        // tasks.
        ViewTextHelper.disableClickTemporarily(v);

        final int id = v.getId();

        if (R.id.title_cancel_btn == id) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (R.id.title_right_1_btn == id) {
            // A tag of "1" with no chosen ids cannot be saved; the toast shows and the screen
            // stays open.
            if ("1".equals(shareRangeTag) && limitedDeps.isEmpty()) {
                dialogHelper.showToast(R.string.limited_deps_can_not_empty);
                return;
            }

            // Public saves an empty list; any other tag is recomputed from the current ids.
            if ("0".equals(shareRangeTag)) {
                limitedDeps.clear();
            } else if (null != limitedDeps) {
                shareRangeTag = apiClient.getShareRangeTag(limitedDeps);
            }

            // When the current user owns the moment, the change is applied through a background
            // task instead of being returned to a caller.
            if (AppPreferences.getInstance(getApplicationContext())
                    .getUid().equals(momentOwnerUid)) {
                dialogHelper.showWaitDialog();
                new DispatchAsyncTask(this, 2).executeOnExecutor(ThreadPools.highExecutor, new Void[0]);
                return;
            }

            //将选择保存到返回 activity 中去
            Intent intent = new Intent();
            intent.putExtra("share_range_tag", shareRangeTag);
            intent.putStringArrayListExtra("limited_deps", limitedDeps);
            setResult(RESULT_OK,intent);
            finish();
        } else if (R.id.share_range_all_layout == id) {
            // Read-only screens ignore taps on the public row.
            if (canEditShareRange())
                updateSelectionIcons(true);
        } else if (R.id.share_range_limited_layout == id) {
            // The picker opens even when read-only, so the chosen departments can be viewed; the
            // picker hides its own save button in that case.
            Intent intent = new Intent(this,ShareRangeDeptSelectActivity.class);
            intent.putExtra("MOMENT_ID",momentId);
            intent.putExtra("moment_belong_to_uid", momentOwnerUid);
            intent.putStringArrayListExtra("limited_deps",limitedDeps);
            intent.putExtra("is_from_creator",isFromCreator);
            intent.putExtra("forbid_edit_share_range", forbidEditShareRange);
            startActivityForResult(intent, 1001);
            // The limited mark and tag change as soon as the picker opens, before any result
            // arrives. Cancelling the picker leaves the limited mark on with the old ids.
            if (canEditShareRange())
                updateSelectionIcons(false);
        }
    }



    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters on every destroy, including the create flow where nothing was registered.
        ChatDatabase.unregisterObserver(momentObserver);
    }
}
