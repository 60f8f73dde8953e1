/*
 * Holds one Google Calendar event or Google Drive file as a flat item. It is filled either from an
 * API model through setFromEvent or setFromFile, or from a compact JSON string through the text
 * constructor. toJson writes the short-keyed JSON that the text constructor reads back, so the two
 * must agree on keys (id, t, sl, st, ft, ss, lo, sd, ed, ad, ci). getFileType maps a Drive MIME
 * type onto FileType, which picks the icon in getIconResId and getIconName. The kind field picks
 * the branch taken in toString, getIconName and toJson.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps;

import android.annotation.SuppressLint;

import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.google.api.services.drive.model.File;

import java.util.HashMap;

import org.garrorio.wowtalkbiz.R;

import unnamed.ColorUtil;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.NamedValueChain;
import com.google.api.client.util.DateTime;
import com.google.api.client.json.GenericJson;

public final class GoogleAppsItem implements Comparable, Cloneable {

    /**
     * The kind values are distinct bits (1, 2, 4) and are stored under the "st" JSON key, so
     * changing them alters the meaning of JSON written earlier.
     */
    public static final int TYPE_EVENT = 1;
    private static final int TYPE_FILE = 1 << 1;
    private static final int TYPE_TASK = 1 << 2;

    public final class ItemParseException extends Exception {

        private static final long serialVersionUID = 1L;
    }

    /**
     * Each constant's ordinal is written under the "ft" key and read back by parse, so inserting
     * or reordering constants changes what stored values decode to.
     */
    public static enum FileType {
        Unknown,
        Audio,
        Document,
        Drawing,
        Folder,
        File,
        Form,
        FusionTables,
        PDF,
        Photo,
        Presentation,
        Script,
        Sites,
        Spreadsheet,
        Video,
        Word,
        Excel,
        Text,
        Html,
        Xml,
        PowerPoint,
        MAX,
        ZIP;

        /**
         * Searches linearly by ordinal, so any id outside 0 to 22 (for example -1 or 99) yields
         * Unknown instead of throwing as values()[id] would.
         */
        public static FileType parse(int id) {
            FileType[] types = FileType.values();
            for (FileType type : types) {
                if (type.ordinal() == id) {
                    return type;
                }
            }
            return Unknown;
        }
    }

    /**
     * Exact MIME-type lookup table; it stays null until the first getFileType call builds it, and
     * later calls reuse it.
     */
    public static HashMap<String, FileType> typeByMime;

	/*
	Google Api Model Object
	 */

    public GenericJson source;

	/*
	Common Fields
	*/

    public int kind;
    public String id;
    public String title;
    public String link;
    public String sizeText;
    public String location;

	/*
	Task/Event Fields
    */

    public long startTime; // seconds since the epoch
    /**
     * Uses the same unit as startTime; both are 0 when the source value is absent.
     */
    public long endTime;
    public String calendarId;
    /**
     * Indicates whether the event is in all day
     */
    public Boolean allDay;

	/*
	File fields
     */

    public FileType fileType;

    /**
     * Leaves every field at its default, so kind is 0 (matching no kind constant) and fileType is
     * null until a setter runs.
     */
    public GoogleAppsItem() {
    }

    /**
     * Reads the short keys that toJson writes; if the text does not parse to an object, every
     * field keeps its default. Missing numeric keys count as 0, so a missing "ft" becomes Unknown
     * and a missing "ad" makes allDay false, while missing strings become null.
     */
    public GoogleAppsItem(String text) {

        JsonObject json = JsonUtils.parseObject(text);
        if (json != null) {
            id = JsonUtils.getString(json, "id", null);
            title = JsonUtils.getString(json, "t", null);
            link = JsonUtils.getString(json, "sl", null);
            JsonUtils.getString(json, "ip", null);

            sizeText = JsonUtils.getString(json, "ss", null);
            location = JsonUtils.getString(json, "lo", null);
            this.kind = JsonUtils.getInt(0, json, "st");
            fileType = FileType.parse(JsonUtils.getInt(0, json, "ft"));
            startTime = JsonUtils.getLong(json, "sd", 0L);
            endTime = JsonUtils.getLong(json, "ed", 0L);
            allDay = JsonUtils.getInt(0, json, "ad") == 1;
            calendarId = JsonUtils.getString(json, "ci", null);
        }
    }

    /**
     * Makes a shallow copy through Object.clone, so the copy shares source and every String field
     * with the original; the catch cannot fire because the class implements Cloneable.
     */
    @Override
    public final GoogleAppsItem clone() {
        try {
            return (GoogleAppsItem) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Keeps the event in source for toJson and clears sizeText. fileType is left as it was, and
     * getIconName tolerates that because events return before fileType is read. Both times go
     * through toEpochSeconds, so all-day events use their date.
     */
    public final void setFromEvent(Event event) {

        this.kind = TYPE_EVENT;
        this.id = event.getId();
        this.title = event.getSummary();
        this.source = event;
        this.getIconName();
        this.link = event.getHtmlLink();
        this.sizeText = null;
        this.location = event.getLocation();
        this.startTime = GoogleAppsItem.toEpochSeconds(event.getStart());
        this.endTime = GoogleAppsItem.toEpochSeconds(event.getEnd());
    }

    /**
     * Picks the largest binary unit the size reaches, dividing by 1024 per step: 500 gives "500
     * Byte", 1536 gives "1.50 KB" and 1048576 gives "1.00 MB". The GB bound 1024^3 still fits in
     * an int, and negative sizes fall through to Byte. The decimal separator follows the default
     * locale, because String.format gets no locale.
     */
    @SuppressLint("DefaultLocale")
    public static String formatSize(long size) {

        final short unit = 1024;
        final String defUnit = "Byte";
        String dropTail = "%d" + " " + defUnit;
        // 1KB = 1024Byte
        if (size >= unit && size < unit * unit) {
            return String.format("%.2f KB", size / (double) unit);
        } else if (size >= unit * unit && size < unit * unit * unit) {
            return String.format("%.2f MB", (double) size / (unit * unit));
        } else if (size >= unit * unit * unit) {
            return String.format("%.2f GB", (double) size / (unit * unit * unit));
        }
        return String.format(dropTail, size);
    }

    /**
     * Keeps the file in source for toJson. A null size is shown as "Unknown" rather than being
     * unboxed into formatSize.
     */
    public final void setFromFile(File file) {

        this.kind = TYPE_FILE;
        this.id = file.getId();
        this.title = file.getName();
        this.fileType = GoogleAppsItem.getFileType(file);
        this.source = file;
        this.link = file.getWebViewLink();
        this.getIconName();
        Long size = file.getSize();
        this.sizeText = size == null ? "Unknown" : GoogleAppsItem.formatSize(size);
    }

    /**
     * Checks type against groups of related constants, so for example Word and Document share one
     * icon. Unlisted constants such as Unknown, Form or Drawing get icon_48_other. type must not
     * be null, since equals is called on it.
     */
    public static int getIconResId(FileType type) {

        if (type.equals(FileType.Folder)) {
            return R.drawable.file_folder;
        }
        if (type.equals(FileType.Audio)) {
            return R.drawable.icon_48_mp3;
        }
        if (type.equals(FileType.Video)) {
            return R.drawable.icon_48_mp4;
		}
        if (type.equals(FileType.Photo)) {
            return R.drawable.icon_48_img;
        }
        if (type.equals(FileType.Text)) {
            return R.drawable.icon_48_text;
        }
        if (type.equals(FileType.Html) || type.equals(FileType.Xml)) {
            return R.drawable.icon_48_htm;
        }
        if (type.equals(FileType.Word) || type.equals(FileType.Document)) {
            return R.drawable.icon_48_word;
        }
        if (type.equals(FileType.Excel) || type.equals(FileType.Spreadsheet)) {
            return R.drawable.icon_48_xls;
        }
        if (type.equals(FileType.PowerPoint) || type.equals(FileType.Presentation)) {
            return R.drawable.icon_48_ppt;
        }
        if (type.equals(FileType.PDF)) {
            return R.drawable.icon_48_pdf;
        }
        if (type.equals(FileType.ZIP)) {
            return R.drawable.icon_48_zip;
        }
        return R.drawable.icon_48_other;
    }

    /**
     * Tries the exact table first, then falls back on the image/, audio/ and video/ prefixes, then
     * on Unknown. For example, "image/png" gives Photo through the prefix,
     * "application/vnd.google-apps.folder" gives Folder from the table, and "application/json"
     * gives Unknown. The MIME type must not be null: the table has no null key, so a null value
     * reaches startsWith.
     */
    public static FileType getFileType(File file) {

        String type = file.getMimeType();

        // The table is filled only once; later calls go straight to the lookup.
        if (typeByMime == null) {

            typeByMime = new HashMap<>();
            typeByMime.put("application/msword", FileType.Word);
            typeByMime.put("application/ms-word", FileType.Word);
            typeByMime.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", FileType.Word);
            typeByMime.put("application/vnd.openxmlformats-officedocument.wordprocessingml.template", FileType.Word);
            typeByMime.put("application/vnd.ms-word.document.macroEnabled.12", FileType.Word);
            typeByMime.put("application/vnd.ms-word.template.macroEnabled.12", FileType.Word);

            typeByMime.put("application/vnd.msexcel", FileType.Excel);
            typeByMime.put("application/vnd.ms-excel", FileType.Excel);
            typeByMime.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", FileType.Excel);
            typeByMime.put("application/vnd.openxmlformats-officedocument.spreadsheetml.template", FileType.Excel);
            typeByMime.put("application/vnd.ms-excel.sheet.macroEnabled.12", FileType.Excel);
            typeByMime.put("application/vnd.ms-excel.template.macroEnabled.12", FileType.Excel);
            typeByMime.put("application/vnd.ms-excel.addin.macroEnabled.12", FileType.Excel);
            typeByMime.put("application/vnd.ms-excel.sheet.binary.macroEnabled.12", FileType.Excel);

            typeByMime.put("application/vnd.mspowerpoint", FileType.PowerPoint);
            typeByMime.put("application/vnd.ms-powerpoint", FileType.PowerPoint);
            typeByMime.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", FileType.PowerPoint);
            typeByMime.put("application/vnd.openxmlformats-officedocument.presentationml.template", FileType.PowerPoint);
            typeByMime.put("application/vnd.openxmlformats-officedocument.presentationml.slideshow", FileType.PowerPoint);
            typeByMime.put("application/vnd.ms-powerpoint.addin.macroEnabled.12", FileType.PowerPoint);
            typeByMime.put("application/vnd.ms-powerpoint.presentation.macroEnabled.12", FileType.PowerPoint);
            typeByMime.put("application/vnd.ms-powerpoint.template.macroEnabled.12", FileType.PowerPoint);
            typeByMime.put("application/vnd.ms-powerpoint.slideshow.macroEnabled.12", FileType.PowerPoint);

            typeByMime.put("application/vnd.google-apps.folder", FileType.Folder);
            typeByMime.put("application/vnd.google-apps.document", FileType.Document);
            typeByMime.put("application/vnd.google-apps.spreadsheet", FileType.Spreadsheet);
            typeByMime.put("application/vnd.google-apps.presentation", FileType.Presentation);
            typeByMime.put("application/pdf", FileType.PDF);
            typeByMime.put("application/vnd.google-apps.photo", FileType.Photo);
            typeByMime.put("application/vnd.google-apps.video", FileType.Video);
            typeByMime.put("application/vnd.google-apps.audio", FileType.Audio);

            typeByMime.put("text/plain", FileType.Text);
            typeByMime.put("text/html", FileType.Html);
            typeByMime.put("application/xhtml+xml", FileType.Html);
            typeByMime.put("application/xml", FileType.Xml);
            typeByMime.put("application/rss+xml", FileType.Xml);
            typeByMime.put("text/xml", FileType.Xml);
            typeByMime.put("application/zip", FileType.ZIP);
        }

        FileType fileType = typeByMime.get(type);

        if (fileType == null) {
            if (type.startsWith("image/"))
                fileType = FileType.Photo;
            else if (type.startsWith("audio/"))
                fileType = FileType.Audio;
            else if (type.startsWith("video/"))
                fileType = FileType.Video;
        }

        if (fileType == null)
            fileType = FileType.Unknown;

        return fileType;
    }

    /**
     * Caps text at 50 characters for the JSON payload. A 60-character summary keeps its first 50
     * characters and is passed with "..." to ColorUtil.concat; text of 50 characters or fewer, or
     * null, comes back unchanged.
     */
    public static String truncate(String str) {

        if (str == null)
            return str;

        if (str.length() > 50)
            return ColorUtil.concat(str.substring(0, 50), "...");

        return str;
    }

    /**
     * Timed events carry dateTime and all-day events carry only date, so dateTime is checked
     * first. The millisecond value is divided by 1000 with truncation, so 90500 gives 90. Returns
     * 0 when neither is set; dateTime itself must not be null.
     */
    public static long toEpochSeconds(EventDateTime dateTime) {

        DateTime what = null;
        if (dateTime.getDateTime() != null) {
            what = dateTime.getDateTime();
        } else if (dateTime.getDate() != null) {
            // for ALL_DAY events
            what = dateTime.getDate();
        }
        return (what != null) ? what.getValue() / 1000 : 0L;
    }

    /**
     * Orders items by title with String.compareTo, which is case-sensitive; both titles must be
     * non-null.
     */
    public final int compareTo(Object another) {
        GoogleAppsItem o = (GoogleAppsItem) another;
        return this.title.compareTo(o.title);
    }

    /**
     * Prints id and title for each known kind, with only the label differing for files. Any other
     * kind, such as 0 from the default constructor, gives null.
     */
    public String toString() {

        switch (kind) {

            case TYPE_TASK: {
                NamedValueChain chain = new NamedValueChain(GoogleAppsItem.class.getSimpleName());
                chain.add(id, "id");
                chain.add(title, "summary");
                return chain.toString();
            }
            case TYPE_FILE: {
                NamedValueChain chain = new NamedValueChain(GoogleAppsItem.class.getSimpleName());
                chain.add(id, "id");
                chain.add(title, "title");
                return chain.toString();
            }
            case TYPE_EVENT: {
                NamedValueChain chain = new NamedValueChain(GoogleAppsItem.class.getSimpleName());
                chain.add(id, "id");
                chain.add(title, "summary");
                return chain.toString();
            }
        }
        /* Unknown type */
        return null;
    }

    /**
     * Events return the calendar icon before fileType is read; every other kind needs a non-null
     * fileType.
     */
    public final String getIconName() {

        switch (kind) {

            case TYPE_EVENT: {
                return "file_icon_calendar.png";
            }
        }
        if (fileType.equals(FileType.Folder))
            return "file_folder.png";

        if (fileType.equals(FileType.Photo))
            return "file_icon_other.png";

        if (fileType.equals(FileType.Audio))
            return "file_icon_mp3.png";

        if (fileType.equals(FileType.Video))
            return "file_icon_mp4.png";

        if (fileType.equals(FileType.Text))
            return "file_icon_txt.png";

        if (fileType.equals(FileType.Html) || fileType.equals(FileType.Xml))
            return "file_icon_htm.png";

        if (fileType.equals(FileType.Word) || fileType.equals(FileType.Document))
            return "file_icon_doc.png";

        if (fileType.equals(FileType.Excel) || fileType.equals(FileType.Spreadsheet))
            return "file_icon_xls.png";

        if (fileType.equals(FileType.PowerPoint) || fileType.equals(FileType.Presentation))
            return "file_icon_ppt.png";

        if (fileType.equals(FileType.PDF))
            return "file_icon_pdf.png";

        if (fileType.equals(FileType.ZIP))
            return "file_icon_zip.png";

        return "file_icon_other.png";
    }

    /**
     * Writes the same short keys that the text constructor reads, taking the values from source
     * rather than from the item's own fields, except calendarId. The event branch runs when source
     * is not a File and kind is not TYPE_FILE; inside it, null is returned unless source is an
     * Event or kind is TYPE_EVENT. Each cast needs source to be of the matching class, so kind and
     * source must agree.
     */
    public final String toJson() {

        if (!(source instanceof File) && kind != TYPE_FILE) {

            if (!(source instanceof Event) && kind != TYPE_EVENT)
                return null;

            Event where = (Event) source;
            JsonObject json = new JsonObject();
            json.addProperty("id", where.getId());
            json.addProperty("t", truncate(where.getSummary()));
            json.addProperty("sl", where.getHtmlLink());
            json.addProperty("st", TYPE_EVENT);
            json.addProperty("ip", getIconName());
            json.addProperty("sd", toEpochSeconds(where.getStart()));
            json.addProperty("ed", toEpochSeconds(where.getEnd()));
            // ad is 1 when the start carries only a date, the all-day case that toEpochSeconds
            // also handles.
            json.addProperty("ad", where.getStart().getDate() == null ? 0 : 1);
            json.addProperty("lo", truncate(where.getLocation()));
            json.addProperty("ci", calendarId);

            return json.toString();
        }

        File where = (File) source;
        JsonObject json = new JsonObject();
        json.addProperty("id", where.getId());
        json.addProperty("t", truncate(where.getName()));
        json.addProperty("sl", where.getWebViewLink());
        json.addProperty("st", TYPE_FILE);
        // ft is the FileType ordinal, which FileType.parse decodes again on reading.
        json.addProperty("ft", GoogleAppsItem.getFileType(where).ordinal());
        json.addProperty("ip", getIconName());
        // Folders get no ss key, so a folder read back through the text constructor has a null
        // sizeText.
        if (!GoogleAppsItem.getFileType(where).equals(FileType.Folder)) {
            // A null size fails when it is unboxed for formatSize, and the resulting runtime
            // exception is written as "Unknown", matching setFromFile.
            try {
                json.addProperty("ss", GoogleAppsItem.formatSize(where.getSize()));
            } catch (RuntimeException e) {
                json.addProperty("ss", "Unknown");
            }
        }
        return json.toString();
    }

}
