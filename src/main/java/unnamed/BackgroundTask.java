/*
 * Runs one of five jobs chosen by an integer mode on an AsyncTask worker thread, then finishes it
 * on the UI thread in onPostExecute. Each job casts the stored target to the object it works on.
 * The value doInBackground returns is the one onPostExecute receives, so each mode's result must
 * match the cast there: a folder List for mode 1, an Integer status for modes 2 and 3, and null
 * for modes 0 and 4. Modes 2 and 4 also store results straight into fields of their target from
 * the worker thread, before the post step runs.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Daily;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportDetailActivity;
import org.garrorio.wowtalkbiz.me.MyInfoActivity;
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderEditActivity;
import org.garrorio.wowtalkbiz.wow.timeline.ShareRangeDeptSelectActivity;

public final class BackgroundTask extends AsyncTask {
    /**
     * Values 0 to 3 pick their own cases in doInBackground and any other value runs the
     * share-range branch there, while onPostExecute gives that branch its own step only for 4.
     */
    public final int mode;
    /**
     * Its runtime class must match the mode, or the casts below throw ClassCastException.
     */
    public final Object target;

    public BackgroundTask(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0:
                ((ChatMessageHandler) this.target).contactManager.loadFromServer((String) objArr[0]);
                return null;
            case 1:
                return MediaStoreQuery.queryFolders((ChoosePicFolderEditActivity) this.target);
            case 2:
                DailyReportDetailActivity dailyReportDetailActivity = (DailyReportDetailActivity) this.target;
                // Refetches the report by its id; first is a status where 0 means success, second
                // is the report.
                Pair<Integer, Daily> reportInfo = dailyReportDetailActivity.accountManager.getReportInfo(dailyReportDetailActivity, dailyReportDetailActivity.daily.dailyId);
                // The report is replaced only on status 0 with a non-null value, so a failed fetch
                // keeps the old one.
                if (reportInfo.first.intValue() == 0) {
                    Object obj = reportInfo.second;
                    if (obj != null) {
                        dailyReportDetailActivity.daily = (Daily) obj;
                    }
                }
                // The status is returned so onPostExecute can pass it on to the activity's
                // handler.
                return reportInfo.first;
            case 3:
                MyInfoActivity myInfoActivity = (MyInfoActivity) this.target;
                // This profile status, not the fetchBuddy errno, becomes the result that decides
                // whether onPostExecute shows the info.
                int myProfile = myInfoActivity.fileHelper.getMyProfile();
                WebServerIF webServerIF = myInfoActivity.fileHelper;
                int errno = webServerIF.fetchBuddy(AppPreferences.getUid(), true);
                // A non-zero fetch errno is only logged; the buddy detail is still loaded below.
                if (errno != 0) {
                    boolean uploading = MyInfoActivity.avatarUploading;
                    LogHelper.logError(errno, "#fetchPersonalInfo, the errno is ", "MyInfoActivity");
                }
                myInfoActivity.loadBuddyDetail();
                return Integer.valueOf(myProfile);
            default:
                ShareRangeDeptSelectActivity shareRangeDeptSelectActivity = (ShareRangeDeptSelectActivity) this.target;
                // Both room lists are fetched before the list is rebuilt.
                ArrayList<GroupChatRoom> arrayList = shareRangeDeptSelectActivity.apiClient.fetchFavoriteGroupRooms();
                ArrayList<GroupChatRoom> arrayList2 = shareRangeDeptSelectActivity.apiClient.fetchDeptGroupRooms();
                // A fresh list is built on each run: the favorite node always goes first, and the
                // department node is added only when the builder returns one.
                shareRangeDeptSelectActivity.chatRooms = new ArrayList<>();
                shareRangeDeptSelectActivity.chatRooms.add(DeptTreeBuilder.buildFavoriteNode(shareRangeDeptSelectActivity, arrayList));
                GroupChatRoom deptRoom = DeptTreeBuilder.buildDeptNode(shareRangeDeptSelectActivity, arrayList2);
                if (deptRoom != null) {
                    shareRangeDeptSelectActivity.chatRooms.add(deptRoom);
                }
                return null;
        }
    }

    @Override
    public void onPostExecute(Object obj) {
        switch (this.mode) {
            case 1:
                super.onPostExecute((List) obj);
                ((ChoosePicFolderEditActivity) this.target).folderAdapter.setList((List) obj);
                return;
            case 2:
                DailyReportDetailActivity dailyReportDetailActivity = (DailyReportDetailActivity) this.target;
                // Forwards the status as a message with what=0, so the activity reacts on its
                // handler rather than here.
                Message obtainMessage = dailyReportDetailActivity.messageHandler.obtainMessage();
                obtainMessage.what = 0;
                obtainMessage.obj = (Integer) obj;
                dailyReportDetailActivity.messageHandler.sendMessage(obtainMessage);
                return;
            case 3:
                // Shows buddy info only when the profile status from doInBackground is 0; any
                // other status leaves the screen as it is.
                if (((Integer) obj).intValue() == 0) {
                    boolean uploading = MyInfoActivity.avatarUploading;
                    ((MyInfoActivity) this.target).showBuddyInfo();
                    return;
                }
                return;
            case 4:
                ShareRangeDeptSelectActivity shareRangeDeptSelectActivity = (ShareRangeDeptSelectActivity) this.target;
                // The dialog is closed before the list is set up.
                shareRangeDeptSelectActivity.dialogHelper.dismiss();
                shareRangeDeptSelectActivity.setupDeptList();
                return;
            // Mode 0 and any mode outside 1 to 4 end here with plain AsyncTask behaviour.
            default:
                super.onPostExecute(obj);
                return;
        }
    }
}
