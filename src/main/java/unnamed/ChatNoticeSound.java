/*
 * Value object holding a notice type, a name that may be null, and a sound file, compared field by
 * field.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.garrorio.wowtalkbiz.sms.NoticeType;

public final class ChatNoticeSound {
    public final NoticeType type;
    public final String name;
    public final SoundFile file;

    public ChatNoticeSound(NoticeType noticeType, String name, SoundFile file) {
        // Type and file must be non-null, but name is not checked.
        Intrinsics.checkNotNullParameter(noticeType, "type");
        Intrinsics.checkNotNullParameter(file, "file");
        this.type = noticeType;
        this.name = name;
        this.file = file;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChatNoticeSound)) {
            return false;
        }
        ChatNoticeSound other = (ChatNoticeSound) o;
        if (this.type != other.type) {
            return false;
        }
        // Name uses a null-tolerant equality, so two null names match; file is compared by
        // reference.
        return Intrinsics.areEqual(this.name, other.name) && this.file == other.file;
    }

    @Override
    public final int hashCode() {
        // The type's hash is multiplied by 31 and folded with the name through HashUtils.combine,
        // then the file's hash is added; equal fields give equal hashes.
        return this.file.hashCode() + HashUtils.combine(this.type.hashCode() * 31, 31, this.name);
    }

    @Override
    public final String toString() {
        return "ChatNoticeSound(type=" + this.type + ", name=" + this.name + ", file=" + this.file + ")";
    }
}
