/*
 * Turns a TimelineNotice4Push into a notice ready to show. doInBackground refreshes the moment
 * from the server, reads it back from ChatDatabase, fills the push's content (and for review types
 * its timestamp), and returns null to suppress the notice when the moment is missing locally or
 * the push came from the current user. onPostExecute shows only a non-null result.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.SpannableString;

import java.util.Iterator;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Moment;
import org.weldabex.api.Review;
import org.weldabex.api.TimelineNotice4Push;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.fcm.FCMService;
import org.garrorio.wowtalkbiz.wow.timeline.helper.SpanHelper;

/**
 * Loads the pushed moment on a background thread, builds the notice, and shows it on the main
 * thread. The push comes through FCMService or the MPS connection; context is the one it came to.
 */
public final class TimelineNoticeTask extends AsyncTask<Void, Object, TimelineNotice4Push> {
    public final android.content.Context service;
    public final TimelineNotice4Push push;
    public TimelineNoticeTask(android.content.Context fCMService, TimelineNotice4Push timelineNotice4Push) {
        this.service = fCMService;
        this.push = timelineNotice4Push;
    }
    @Override public final TimelineNotice4Push doInBackground(Void[] voids) {
        boolean z;
        android.content.Context fCMService = this.service;
        ChatDatabase db = ChatDatabase.getInstance(fCMService);
        Moment single;
        String ad;
        WebServerIF webServerIF = WebServerIF.getInstance2(fCMService);
        TimelineNotice4Push timelineNotice4Push = this.push;
        // REVIEW, RE_REVIEW and FOLLOWED_REVIEW pushes take the review path below; the flag is
        // also passed to getSingleMoment.
        if (TimelineNotice4Push.MomentType.REVIEW == timelineNotice4Push.type
                || TimelineNotice4Push.MomentType.RE_REVIEW == timelineNotice4Push.type
                || TimelineNotice4Push.MomentType.FOLLOWED_REVIEW == timelineNotice4Push.type) {
            z = true;
        } else {
            z = false;
        }
        // The server result is only logged; the local lookup below runs whatever it returns.
        int singleMoment = webServerIF.getSingleMoment(timelineNotice4Push.serverId, z, false);
        int i = FCMService.NO_VALUE;
        Logger2.log("FCMService", "get moment("+timelineNotice4Push.serverId+") from server, return:"+singleMoment);
        single = db.getMomentByUniqueKey(timelineNotice4Push.serverId);
        if (single == null) {
            return null;
        }
        String str;
        if (z) {
            ChatDatabase.notifyChange2("moment_review", null);
            ad = "";
            // If no review matches reviewId, content stays empty and the timestamp keeps its
            // pushed value.
            Iterator it = single.getReviews().iterator();
            if (it != null) {
                while (it.hasNext()) {
                    Review review = (Review) it.next();
                    if (review.reviewId == timelineNotice4Push.reviewId) {
                        // The matching review supplies the content (its replyToName) and the
                        // timestamp (sortKey × 1000); the scan stops there.
                        ad = review.replyToName;
                        timelineNotice4Push.timestamp = review.sortKey * 1000L;
                        break;
                    }
                }
            }
        } else {
            String str2 = single.text;
            new SpannableString(str2);
            // Six nested stripTags calls, innermost first, each with its own pattern, turn the
            // moment text into the content.
            ad = SpanHelper.stripTags("(.c\\s(#D75140|#4E86F5|#F5BF3E|#58A65B|#EC762F)]((.|\\\\s|\\n)+?)..c])",
                    SpanHelper.stripTags("(.u]((.|\\\\s|\\n)+?)..u])",
                            SpanHelper.stripTags("(.b]((.|\\\\s|\\n)+?)..b])",
                                    SpanHelper.stripTags("(.fm((.|\\\\s|\\n)+?)..fm])",
                                            SpanHelper.stripTags("(.fs((.|\\\\s|\\n)+?)..fs])",
                                                    SpanHelper.stripTags("(.fl]((.|\\\\s|\\n)+?)..fl])",
                                                            str2))))));
        }
        timelineNotice4Push.content = ad;
        String str3 = timelineNotice4Push.fromUid;
        AppPreferences.getInstance();
        // A push whose fromUid equals the current user's uid is dropped, so no notice is shown for
        // one's own posts; fromUid must be non-null here.
        if (!str3.equals(AppPreferences.getUid())) {
            z = true;
        } else {
            int i2 = FCMService.NO_VALUE;
            Logger2.log("FCMService", "receive a timeline notice, but the timeline is sent by myself.");
            z = false;
        }
        int i3 = FCMService.NO_VALUE;
        str = "FCMService";
        Logger2.log(str, "save timeline notice, result("+z);
        if (!z) {
            return null;
        }
        // moment_notice is notified only for pushes that go on to be shown.
        ChatDatabase.notifyChange2("moment_notice", null);
        // The display name is resolved from fromUid, with the pushed name passed in as well.
        timelineNotice4Push.fromDisplayname = NotificationHelper.getDisplayName(fCMService, timelineNotice4Push.fromUid, timelineNotice4Push.fromDisplayname);
        return timelineNotice4Push;
    }
    @Override public final void onPostExecute(TimelineNotice4Push timelineNotice4Push) {
        super.onPostExecute(timelineNotice4Push);
        // A null result means the moment was missing or the push was from the current user, so
        // nothing is shown.
        if (timelineNotice4Push != null) {
            NotificationHelper.showTimelineNotice(this.service, timelineNotice4Push);
        }
    }
}
