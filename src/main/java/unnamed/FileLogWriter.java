/*
 * Formats each log call into a line of the form "date, level/tag, message", followed by the system
 * line separator. It then posts that line to the handler in its HandlerHolder, with the level as
 * the message's what and the text as its obj. The date format, handler holder and base tag come
 * from a Builder, whose fields are copied once in the constructor and never validated.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileLogWriter implements LogWriter {
    public static final String LINE_SEPARATOR;

    public final SimpleDateFormat dateFormat;
    public final HandlerHolder handlerHolder;
    public final String tag;

    public FileLogWriter(Builder builder) {
        super();
        this.dateFormat = builder.dateFormat;
        this.handlerHolder = builder.handlerHolder;
        this.tag = builder.tag;
    }

    @Override
    public final void log(int level, String tag, String message) {
        // getClass() serves as a null check: a null message throws NullPointerException before
        // anything is built.
        message.getClass();
        // An empty tag, or one equal to the writer's own tag, uses the writer's tag alone.
        // Otherwise the two are joined, so writer tag "App" with tag "Net" gives "App-Net".
        if (!TextUtils.isEmpty((CharSequence)tag) && !TextUtils.equals((CharSequence)this.tag, (CharSequence)tag)) {
            tag = this.tag + "-" + tag;
        } else {
            tag = this.tag;
        }

        StringBuilder builder = new StringBuilder();
        Date date = new Date();
        builder.append(this.dateFormat.format(date));
        String levelName;
        builder.append(", ");
        // Levels 2 through 7 match android.util.Log's VERBOSE through ASSERT constants; any other
        // value prints UNKNOWN.
        switch(level) {
            case 2:
                levelName = "V";
                break;
            case 3:
                levelName = "D";
                break;
            case 4:
                levelName = "I";
                break;
            case 5:
                levelName = "W";
                break;
            case 6:
                levelName = "E";
                break;
            case 7:
                levelName = "ASSERT";
                break;
            default:
                levelName = "UNKNOWN";
        }

        builder.append(levelName).append("/").append(tag).append(", ");
        builder.append(message);
        builder.append(LINE_SEPARATOR);
        String logEntry = builder.toString();
        HandlerHolder holder = this.handlerHolder;

        holder.getClass();
        logEntry.getClass();

        Handler handler = holder.handler;
        // The line is handled on the handler's thread; this call only enqueues it.
        handler.sendMessage(handler.obtainMessage(level, logEntry));

    }

    static {
        String separator = System.getProperty("line.separator");

        LINE_SEPARATOR = separator;
    }

    public static final class Builder {
        public SimpleDateFormat dateFormat;
        public HandlerHolder handlerHolder;
        public String tag;

        public Builder() {

        }
    }
}
