package unnamed;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;

public final class AlbumRepository {
    public AlbumRepository() {
    }

    public static void markMessageRead(long messageId, long readTime, String readerUid) {
        ReadReceipt receipt = new ReadReceipt();
        receipt.messageUniqueKey = messageId;
        receipt.readTime = readTime;
        receipt.memberId = readerUid;
        receipt.chatTarget = readerUid;
        ChatDatabase.getInstance(AppContext.getContext()).markMessageRead(receipt);
    }

    public static void markMessageReadBy(long messageId, long readTime, String chatTargetUid) {
        ReadReceipt receipt = new ReadReceipt();
        receipt.messageUniqueKey = messageId;
        receipt.readTime = readTime;
        receipt.memberId = AppPreferences.getUid();
        receipt.chatTarget = chatTargetUid;
        receipt.fromUid = chatTargetUid;
        ChatDatabase.getInstance(AppContext.getContext()).markMessageRead(receipt);
    }
}
