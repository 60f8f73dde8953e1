package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class Helpers {

    /**
     * Escapes bytes in C style. Bytes 0x20 to 0x7e are copied as they are; every other byte
     * becomes a three-digit octal escape.
     */
    public static String escapeBytes(Fi fi) {
        // size() is only the starting capacity, because an escaped byte takes up to four
        // characters.
        StringBuilder builder = new StringBuilder(fi.size());
        for (int i = 0; i < fi.size(); i++) {
            byte b = fi.a(i);
            switch (b) {
                // Java does not recognize \a or \v, apparently.
                case 0x07:
                    builder.append("\\a");
                    break;
                case '\b':
                    builder.append("\\b");
                    break;
                case '\f':
                    builder.append("\\f");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                case 0x0b:
                    builder.append("\\v");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\'':
                    builder.append("\\\'");
                    break;
                case '"':
                    builder.append("\\\"");
                    break;
                default:
                    if (b >= 0x20 && b <= 0x7e) {
                        builder.append((char) b);
                    } else {
                        builder.append('\\');
                        // The masks remove the sign extension of negative bytes. For example, 0xC3
                        // (-61) gives digits 3, 0 and 3, so it is written as \303.
                        builder.append((char) ('0' + ((b >>> 6) & 3)));
                        builder.append((char) ('0' + ((b >>> 3) & 7)));
                        builder.append((char) ('0' + (b & 7)));
                    }
                    break;
            }
        }
        return builder.toString();
    }

    public static Object ensureInitialized(ContinuationCallback hv) {
        Context context = AppContext.getContext();
        String s = MultiTypeDispatcher.readCheckedStoredValue(context, context);

        WowServerIF instance = WowServerIF.instance;
        // 用户变化或数据库不可用时重新创建实例
        if (TextUtils.isEmpty(s) || instance == null || !Intrinsics.areEqual(s, instance.getUid()) || (instance.accountManager == null) || !(instance.accountManager).isOpen()) {
            Intrinsics.checkNotNull(s);
            instance = new WowServerIF(context, s);
            WowServerIF.instance = instance;
        }
        Object coroutineScope = instance.runCatchingWT2(new ReceiptsOfIncomingMsg(instance, null), hv);
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // COROUTINE_SUSPENDED is passed back unchanged when execute suspends. Any other result is
        // reported as Unit.
        if (coroutineScope != coroutineSingletons) {
            coroutineScope = Unit.INSTANCE;
        }
        return coroutineScope == coroutineSingletons ? coroutineScope : Unit.INSTANCE;
    }

    /**
     * Moves the WorkManager database and its suffix files into the no-backup directory. Nothing
     * happens unless the old main database file exists.
     */
    public static final void migrateWorkDatabase(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File databasePath = context.getDatabasePath("androidx.work.workdb");
        Intrinsics.checkNotNullExpressionValue(databasePath, "context.getDatabasePath(WORK_DATABASE_NAME)");
        if (databasePath.exists()) {
            Logger4.get().debug(WorkDatabaseConfig.TAG, "Migrating WorkDatabase to the no-backup directory");
            File databasePath1 = context.getDatabasePath("androidx.work.workdb");
            Intrinsics.checkNotNullExpressionValue(databasePath1, "context.getDatabasePath(WORK_DATABASE_NAME)");
            File file2 = new File(NoBackupDirProvider.INSTANCE.getNoBackupDir(context), "androidx.work.workdb");
            String[] strings = WorkDatabaseConfig.EXTRA_FILE_SUFFIXES;
            int mapCapacity = MapUtils.hashMapCapacity(strings.length);
            // The map capacity never falls below 16.
            if (mapCapacity < 16) {
                mapCapacity = 16;
            }
            LinkedHashMap fileMap = new LinkedHashMap(mapCapacity);
            String[] suffixes = strings;
            int count = strings.length;

            for (int index = 0; index < count; ++index) {
                String string = suffixes[index];
                File file = new File(databasePath1.getPath() + string);
                File file1 = new File(file2.getPath() + string);
                fileMap.put(file, file1);
            }

            Pair2 databasePair = new Pair2((Object) databasePath1, (Object) file2);
            Object migrationMap;
            // The LinkedHashMap keeps insertion order, so the suffix files are renamed before the
            // main database file.
            if (fileMap.isEmpty()) {
                Pair2 pairToCruch = databasePair;
                migrationMap = MapUtils.singletonMapFrom(pairToCruch);
            } else {
                LinkedHashMap fullMap = new LinkedHashMap(fileMap);
                migrationMap = fullMap;

                fullMap.put(databasePath1, file2);
            }

            Set entries = ((Map) migrationMap).entrySet();
            Iterator entryIterator = entries.iterator();

            while (entryIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) entryIterator.next();
                File source = (File) entry.getKey();
                File target = (File) entry.getValue();
                // Missing sources are skipped and existing targets are overwritten. A failed
                // rename is only logged, and the remaining files are still moved.
                if (source.exists()) {
                    if (target.exists()) {
                        Logger4.get().warning(WorkDatabaseConfig.TAG, "Over-writing contents of " + target);
                    }

                    String message = source.renameTo(target)
                            ? "Migrated " + source + "to " + target
                            : "Renaming " + source + " to " + target + " failed";
                    Logger4.get().debug(WorkDatabaseConfig.TAG, message);
                }
            }
        }

    }

    /**
     * Returns defaultValue for null, empty or unparsable text. Overflow counts as unparsable, e.g.
     * "2147483648".
     */
    public static int parseIntOr(int defaultValue, String text) {
        int num = defaultValue;

        try {
            num = !TextUtils.isEmpty(text) ? Integer.parseInt(text) : defaultValue;
        } catch (Exception e) {
        }

        return num;
    }

    /**
     * Returns defaultValue for null, empty or unparsable text, including values beyond the long
     * range.
     */
    public static long parseLongOr(long defaultValue, String text) {
        long num = defaultValue;

        try {
            num = !TextUtils.isEmpty(text) ? Long.parseLong(text) : defaultValue;
        } catch (Exception e) {
        }

        return num;
    }
}
