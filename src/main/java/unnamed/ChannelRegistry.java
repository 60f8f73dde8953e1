/*
 * Bundles small static helpers for adapters, views, collections, logging and string building, with
 * no shared state; an instance only stores the integer passed to its constructor.
 */
package unnamed;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.weldabex.api.ChatDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ChannelRegistry {
    public final int kind;
    public static BaseLoadMoreModule wrapAdapter(BaseQuickAdapter baseQuickAdapter) {
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "baseQuickAdapter");
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    public static float lerp(float value, float minValue, float fraction, float maxValue) {
        // For example value 5, minValue 1, fraction 2 and maxValue 10 give (5 - 1) * 2 + 10 = 18,
        // so maxValue is added as an offset rather than used as a bound.
        return (value - minValue) * fraction + maxValue;
    }

    public static View inflateView(ViewGroup viewGroup, int layoutRes, ViewGroup viewGroup2, boolean attachToRoot) {
        // The inflater takes the first group's context, while the second group is the parent,
        // attached to only when attachToRoot is true.
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup2, attachToRoot);
    }

    public static ArrayList newEmptyList(ChatDatabase chatDatabase) {
        // getClass is called only so a null chatDatabase throws NullPointerException; the database
        // is not otherwise read.
        chatDatabase.getClass();
        return new ArrayList();
    }

    public static Map unmodifiableCopy(HashMap hashMap) {
        // Copying first means later changes to the passed map do not show through the returned
        // read-only view.
        return Collections.unmodifiableMap(new HashMap(hashMap));
    }

    public static void logWithCode(int i, String str, String str2) {
        // The message is str followed by i, e.g. str "code " and i 7 give "code 7", passed along
        // with str2.
        Logger2.info(str2, new StringBuilder(str).append(i).toString());
    }
    
    public static void appendAll(StringBuilder builder, int i, String str, int i2, String str2) {
        // Appends in the order i, str, i2, str2, so 3, ":", 4, "s" yields "3:4s".
        builder.append(i);
        builder.append(str);
        builder.append(i2);
        builder.append(str2);
    }

    /**
     * Same message as logWithCode, built as str followed by i, but sent to Logger2.info.
     */
    public static void logMessage(int i, String str, String str2) {
        Logger2.info(str2, new StringBuilder(str).append(i).toString());
    }

    public ChannelRegistry(int i) {
        this.kind = i;
    }
}
