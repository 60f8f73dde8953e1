package unnamed;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.Intrinsics;

public enum EscapeMode {
    PLAIN {
        @Override // unnamed.EscapeMode
        public final String escape(String str) {
            Intrinsics.checkNotNullParameter(str, "string");
            return str;
        }
    },
    HTML {
        @Override // unnamed.EscapeMode
        public final String escape(String str) {
            Intrinsics.checkNotNullParameter(str, "string");
            // Only angle brackets are replaced, for example "a<b>" becomes "a&lt;b&gt;". Other
            // characters pass through unchanged.
            return StringUtils.replace(StringUtils.replace(str, "<", "&lt;"), ">", "&gt;");
        }
    };

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public abstract String escape(String str);
}
