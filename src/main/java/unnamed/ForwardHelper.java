/*
 * Prepares moments and tasks for forwarding: each forward method checks two switches, builds a
 * ForwardMessage whose content is a small JSON summary, starts ForwardMessageActivity with it
 * under the "forward_message" extra and logs an analytics event. The two JSON builders are public
 * and expect the field layout that forwardTask sets up for tasks. The alert helpers show a short
 * toast for invisible or deleted items, and AlertTag maps integer codes to those cases.
 */
package unnamed;

import com.google.gson.JsonObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.util.Pair;
import android.widget.Toast;

import java.util.Iterator;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Moment;
import org.weldabex.api.Task;
import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;
import org.garrorio.wowtalkbiz.wow.timeline.helper.SpanHelper;

public final class ForwardHelper {
    /**
     * Needs both the send-moment preference (default true) and the moment feature on, otherwise
     * only a no-permission toast is shown. It rewrites moment.text in place, so the caller's
     * Moment keeps the stripped text.
     */
    public static void forwardMoment(Activity activity, Moment moment) {
        // Called before the static preferences field is read; its return value is unused.
        AppPreferences.getInstance(activity);
        boolean momentOn = AppPreferences.preferences.getBoolean("on_off_send_moment", true);
        boolean momentEnabled = AppPreferences.isMomentOn();
        if (!momentOn || !momentEnabled) {
            new MessageBox(activity).showToast(R.string.operation_no_permission);
            return;
        }
        String content = moment.text;
        new SpannableString(content);
        // Each call hands SpanHelper.stripTags a pattern for one formatting tag; the color pattern
        // lists five colors, so a color tag with any other value does not match it.
        content = SpanHelper.stripTags("(.fl]((.|\\\\s|\\n)+?)..fl])", content);
        content = SpanHelper.stripTags("(.fs((.|\\\\s|\\n)+?)..fs])", content);
        content = SpanHelper.stripTags("(.fm((.|\\\\s|\\n)+?)..fm])", content);
        content = SpanHelper.stripTags("(.b]((.|\\\\s|\\n)+?)..b])", content);
        content = SpanHelper.stripTags("(.u]((.|\\\\s|\\n)+?)..u])", content);
        moment.text = SpanHelper.stripTags("(.c\\s(#D75140|#4E86F5|#F5BF3E|#58A65B|#EC762F)]((.|\\\\s|\\n)+?)..c])", content);
        Intent intent = new Intent(activity, (Class<?>) ForwardMessageActivity.class);
        ForwardMessage forwardmessage = new ForwardMessage();
        forwardmessage.isTransfer = true;
        forwardmessage.msgType = "sendmoment";
        // buildMomentJson reads the already stripped moment.text, strips it again and cuts it to
        // 50 characters.
        JsonObject momentJson = JsonUtils.parseObject(buildMomentJson(moment));
        Pair<MediaKind.Type, WFile> media = MediaKind.fromMoment(moment);
        // If parseObject returns null the content stays unset but the media file is still
        // attached; a null media kind is sent as NONE.
        if (momentJson != null) {
            MediaKind.Type first = media.first;
            if (first == null) {
                first = MediaKind.Type.NONE;
            }
            momentJson.addProperty("media_type", first.value());
            forwardmessage.content = momentJson.toString();
        }
        forwardmessage.file = media.second;
        forwardmessage.thumbPath = null;
        forwardmessage.mediaPath = null;
        intent.putExtra("forward_message", forwardmessage);
        activity.startActivity(intent);
        Analytics.getInstance().logEvent(activity.getApplicationContext(), "03_003", null);
    }

    /**
     * Same gate as forwardMoment, using the send-task preference and the task feature switch.
     */
    public static void forwardTask(Activity activity, Task task2) {
        AppPreferences.getInstance(activity);
        boolean taskOn = AppPreferences.preferences.getBoolean("on_off_send_task", true);
        boolean usetask = AppPreferences.isUseTaskOn();
        if (!taskOn || !usetask) {
            ToastUtils.show(activity, R.string.operation_no_permission);
            return;
        }
        ChatDatabase chatDatabase = ChatDatabase.getInstance(activity);
        Task task3 = chatDatabase.loadTask(task2.serverId);
        // loadTask fills the plain names; buildTaskJson reads the task lists' (dueDate the title,
        // title the assignee, level and startTime the deadline), as its other callers hand them.
        task3.dueDate = task3.title;
        task3.title = task3.assigneeUid;
        task3.level = task3.hasLimitDate;
        task3.startTime = task3.limitDate;
        Intent intent = new Intent(activity, (Class<?>) ForwardMessageActivity.class);
        ForwardMessage forwardmessage = new ForwardMessage();
        forwardmessage.isTransfer = true;
        forwardmessage.msgType = "send_task";
        forwardmessage.content = buildTaskJson(activity, task3);
        forwardmessage.thumbPath = null;
        forwardmessage.mediaPath = null;
        intent.putExtra("forward_message", forwardmessage);
        activity.startActivity(intent);
        Analytics.getInstance().logEvent(activity.getApplicationContext(), "04_003", null);
    }

    /**
     * Builds moment_id, creator_uid and content, where content is the stripped text cut to 50
     * characters; a null text gives an empty content.
     */
    public static String buildMomentJson(Moment m) {
        JsonObject json = new JsonObject();
        json.addProperty("moment_id", String.valueOf(m.serverId));
        json.addProperty("creator_uid", m.author.userId);
        String content = m.text != null ? m.text : "";
        new SpannableString(content);
        String s = SpanHelper.stripTags("(.fl]((.|\\\\s|\\n)+?)..fl])", content);
        String s2 = SpanHelper.stripTags("(.fs((.|\\\\s|\\n)+?)..fs])", s);
        String s3 = SpanHelper.stripTags("(.fm((.|\\\\s|\\n)+?)..fm])", s2);
        String s4 = SpanHelper.stripTags("(.b]((.|\\\\s|\\n)+?)..b])", s3);
        String s5 = SpanHelper.stripTags("(.u]((.|\\\\s|\\n)+?)..u])", s4);
        String c = SpanHelper.stripTags("(.c\\s(#D75140|#4E86F5|#F5BF3E|#58A65B|#EC762F)]((.|\\\\s|\\n)+?)..c])", s5);
        // Three cases: 1 to 49 characters kept whole, empty kept empty, 50 or more cut to the
        // first 50; a 120-character text keeps characters 0 to 49, and exactly 50 is kept whole.
        if (c.length() > 0 && c.length() < 50) {
            json.addProperty("content", c.substring(0, c.length()));
        } else if (c.length() == 0) {
            json.addProperty("content", "");
        } else {
            json.addProperty("content", c.substring(0, 50));
        }
        return json.toString();
    }

    /**
     * Reads the task in the swapped layout: dueDate is the title, title the assignee uid, and
     * level 1 means a deadline is set, with startTime in milliseconds written as seconds, so 90500
     * becomes 90.
     */
    public static String buildTaskJson(Context context, Task t) {
        WFile part;
        JsonObject json = new JsonObject();
        json.addProperty("task_id", Long.toString(t.serverId));
        json.addProperty("title", t.dueDate);
        json.addProperty("assigned_uid", t.title);
        if (t.level == 1) {
            json.addProperty("expiration_timestamp", t.startTime / 1000L);
        }
        // Only the first file's thumbnail id and path are included.
        if (t.files.size() > 0) {
            WFile part2 = t.files.get(0);
            json.addProperty("multimedia_thumb_id", part2.thumbFileId);
            json.addProperty("multimedia_thumb_path", part2.localThumbnailPath);
        }
        // Picks the first image whose cache is not out of date: an expiry of zero or less counts
        // as always available, otherwise server time must not pass the expiry. If every image has
        // expired, part ends null and no file name or size is written.
        if (t.images.size() > 0) {
            Iterator<WFile> it = t.images.iterator();
            while (true) {
                if (!it.hasNext()) {
                    part = null;
                    break;
                }
                part = it.next();
                long expiryAt = part.getExpiryTime(context);
                FileUtils.CacheState cacheState = expiryAt <= 0L
                        ? FileUtils.CacheState.ALWAYS
                        : DateTimeUtils.getServerTimeMillis(context) > expiryAt ? FileUtils.CacheState.OUT_OF_DATE : FileUtils.CacheState.AVAILABLE;
                // Skip attachments whose cached copy has expired.
                if (cacheState != FileUtils.CacheState.OUT_OF_DATE) {
                    break;
                }
            }
            if (part != null) {
                json.addProperty("file_name", part.title);
                json.addProperty("file_size", part.description);
            }
        }
        return json.toString();
    }

    /**
     * Shows a short toast for the invisible and deleted cases; NO_ERR shows nothing.
     */
    public static void showMomentAlert(Context context, AlertTag tag) {
        String msg = null;
        switch (tag) {
            case IS_INVISIBLE:
                msg = context.getString(R.string.alert_msg_multilink_moment_invisible);
                break;
            case IS_DELETED:
                msg = context.getString(R.string.alert_msg_multilink_moment_delete);
                break;
            default:
                break;
        }
        if (msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as showMomentAlert, with the task messages.
     */
    public static void showTaskAlert(Context context, AlertTag tag) {
        String msg = null;
        switch (tag) {
            case IS_INVISIBLE:
                msg = context.getString(R.string.alert_msg_multilink_task_invisible);
                break;
            case IS_DELETED:
                msg = context.getString(R.string.alert_msg_multilink_task_delete);
                break;
            default:
                break;
        }
        if (msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Codes 0, 1 and 2 map to the three tags through getTag.
     */
    public enum AlertTag {
        NO_ERR(0),
        IS_INVISIBLE(1),
        IS_DELETED(2);

        private int mValue;

        AlertTag(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return this.mValue;
        }

        /**
         * Compares the code against each constant in turn, so getTag(2) returns IS_DELETED and
         * getTag(5) throws a RuntimeException naming the value.
         */
        public static AlertTag getTag(int tag) {
            if (tag == NO_ERR.getValue()) {
                return NO_ERR;
            }
            if (tag == IS_INVISIBLE.getValue()) {
                return IS_INVISIBLE;
            }
            if (tag == IS_DELETED.getValue()) {
                return IS_DELETED;
            }
            throw new RuntimeException(ColorUtil.appendInt(tag, "MultiLinkHelper.AlertTag, tag is invalid, value "));
        }
    }
}
