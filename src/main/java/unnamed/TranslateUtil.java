/*
 * Process-wide singleton that queues translation requests and starts them one at a time on a
 * background executor. translate drops a request whose message/item key is already in running. It
 * puts manual requests at the front of the queue and others at the back, posts an in-progress
 * status on the event bus, and then calls processNext. processNext starts a TranslateTask only
 * while no translation runs. onTaskFinished frees the key so the same message can be requested
 * again.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.weldabex.api.AppPreferences;

import java.util.ArrayDeque;
import java.util.HashSet;

public final class TranslateUtil {
    private static TranslateUtil instance;

    public final Context context;
    public String apiKey;
    public String targetLanguage;
    public boolean translating;
    private final ArrayDeque<Request> queue = new ArrayDeque<>();
    private final HashSet<String> running = new HashSet<>();

    public static final class Request {
        public long messageId;
        public String originalContent;
        public String text;
        public String messageKind;
        public boolean isAuto;
    }

    private TranslateUtil(Context context) {
        this.context = context;
    }

    public static synchronized TranslateUtil getInstance() {
        if (instance == null) {
            instance = new TranslateUtil(AppContext.getContext());
        }
        return instance;
    }

    /**
     * True as soon as any character is a letter; null, empty or letterless text such as "12:30!"
     * is not translated.
     */
    public boolean needsTranslation(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetter(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public synchronized void translate(long messageId, String chatroomId, String text, boolean isManual, boolean isAuto, String itemId) {
        // Example key: message 42 with item null gives "42/null", and a second request with that
        // key is ignored until onTaskFinished removes it.
        if (!running.add(messageId + "/" + itemId)) {
            return;
        }
        Request request = new Request();
        request.messageId = messageId;
        // The chatroom id is kept in originalContent and the item id in messageKind.
        request.originalContent = chatroomId;
        request.text = text;
        request.messageKind = itemId;
        request.isAuto = isAuto;
        if (isManual) {
            queue.addFirst(request);
        } else {
            queue.addLast(request);
        }
        markTranslationState(2, messageId, itemId);
        processNext();
    }

    public synchronized void processNext() {
        if (translating || queue.isEmpty()) {
            return;
        }
        translating = true;
        // Filled only when unset, so a language set by a caller, as TranslateMessagesTask does,
        // takes precedence over the stored preference.
        if (targetLanguage == null) {
            targetLanguage = AppPreferences.getCurrentTransCode();
        }
        ThreadPools.highExecutor.execute(new TranslateTask(this, queue.poll()));
    }

    public synchronized void onTaskFinished(long messageId, String itemId) {
        running.remove(messageId + "/" + itemId);
    }

    public static boolean isSameLanguage(String source, String target) {
        if (source == null || target == null) {
            return false;
        }
        // Only the part before the first hyphen is compared, ignoring case: "en-US" and "EN-gb"
        // match, "zh-CN" and "ja" do not.
        return source.split("-")[0].equalsIgnoreCase(target.split("-")[0]);
    }

    public static void postStatus(int type, long messageId, String itemId) {
        TranslationResult result = new TranslationResult();
        result.messageId = messageId;
        result.itemId = itemId;
        // Type 2 maps to in progress, 1 to default, and any other value to error.
        result.status = type == 2 ? TranslationResult.Status.STATUS_IN_PROGRESS
                : type == 1 ? TranslationResult.Status.STATUS_DEFAULT : TranslationResult.Status.STATUS_ERROR;
        EventBus.getDefault().post(result);
    }

    public static void markTranslationState(int type, long messageId, String itemId) {
        postStatus(type, messageId, itemId);
    }
}
