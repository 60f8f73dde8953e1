package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The area code tree that SafetyAreaLoader downloads (a root object whose "children" nest areas of
 * "code" and "areaName"), kept as one file in the app's files folder.
 */
public final class AreaCodeStore {
    public static final String FILE_PATH = new File(AppContext.getContext().getFilesDir(), "areacode.json").getPath();

    private AreaCodeStore() {
    }

    /** The stored file's text, or null when it can't be read. */
    public static String readContent() {
        try (InputStream in = new FileInputStream(FILE_PATH)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** The areaName of the area with this code at any depth under node; "" when none has it. */
    public static String findName(int code, JsonObject node) {
        JsonArray children = node == null ? null : JsonUtils.getArray(node, "children");
        if (children == null) {
            return "";
        }
        for (JsonElement child : children) {
            if (!child.isJsonObject()) {
                continue;
            }
            JsonObject area = child.getAsJsonObject();
            if (JsonUtils.getInt(-1, area, "code") == code) {
                String name = JsonUtils.getString(area, "areaName", null);
                return name == null ? "" : name;
            }
            String name = findName(code, area);
            if (!name.isEmpty()) {
                return name;
            }
        }
        return "";
    }
}
