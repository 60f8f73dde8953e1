/*
 * Finds chat messages whose text holds one of a fixed list of thank-you phrases and returns their
 * unique keys; it also holds a set of reaction tag names and a table from string keys to int
 * arrays. collectThankMessageIds reads the app preference first and returns an empty list when the
 * effect flag is off; otherwise it checks each message against thankWords and looks up the sender
 * in the chat database.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;

/**
 * 「ありがとう」が含まれるメッセージのIDを取得。
 */
public final class ThankYouReactions {
    /**
     * isReactionTag matches these exactly and case-sensitively.
     */
    public static final String[] reactionTags = {"rose", "clapping", "good"};

    /**
     * Tried as plain substrings in this order; the first hit ends the search for that message.
     */
    public static final String[] thankWords = {
            "ありがとう", "ありがと", "感謝", "御礼", "有り難い", "有難う", "あざっす", "あざます",
            "サンキュー", "さんきゅー", "谢谢", "多谢", "感谢", "おめでと", "いい", "助かる"
    };

    public static ArrayList<Long> collectThankMessageIds(Context c, List<ChatMessage3> list) {
        ArrayList<Long> ret = new ArrayList<Long>();
        AppPreferences pref = AppPreferences.getInstance(c);
        ChatDatabase db = ChatDatabase.getInstance(c);
        if (!pref.isThanksEffectShown()) {
            return ret;
        }
        for (ChatMessage3 message : list) {
            String content = message.content;
            for (String key : thankWords) {
                if (content.contains(key)) {
                    String user_uid = message.contactId;
                    // A matching message with no contactId is skipped.
                    if (user_uid != null) {
                        Buddy buddy = db.getBuddyDetail(user_uid);
                        // Kept when the sender is found and visible to the current user, or,
                        // whatever the lookup gives, when the message is a group chat message or
                        // has a scope.
                        if ((buddy != null && buddy.isVisibleToMe(c)) || message.isGroupChat || message.hasScope()) {
                            ret.add(message.uniqueKey);
                        }
                    }
                    // Stops at the first matching phrase whether or not the message was kept, so
                    // each message is added at most once.
                    break;
                }
            }
        }
        return ret;
    }

    public static boolean isReactionTag(String t) {
        for (String rt : reactionTags) {
            // A null tag gives false, since equals on a tag name is false for null.
            if (rt.equals(t))
                return true;
        }
        return false;
    }

    /**
     * Anonymous HashMap subclass filled once at class load and still mutable; keys are decimal
     * strings and some are absent, for example "2" and "17", so get returns null for them.
     */
    public static final HashMap<String, int[]> reactionTagMap = new HashMap<String, int[]>() {
        {
            put("1", new int[] {1, 2, 17});
            put("3", new int[] {14});
            put("4", new int[] {4, 9, 10});
            put("5", new int[] {2, 24});
            put("6", new int[] {1, 2, 21, 29, 44});
            put("7", new int[] {8, 29, 34, 35, 36, 37});
            put("8", new int[] {12, 17, 18, 19});
            put("9", new int[] {29});
            put("10", new int[] {19});
            put("11", new int[] {10, 15, 38, 40});
            put("12", new int[] {13});
            put("13", new int[] {14});
            put("14", new int[] {16, 19});
            put("15", new int[] {3, 13, 17, 18});
            put("16", new int[] {3});
            put("18", new int[] {1, 2, 17});
            put("19", new int[] {1, 2, 7, 8, 17});
            put("20", new int[] {1, 4});
            put("21", new int[] {1, 2, 6});
            put("22", new int[] {1, 5, 19});
            put("23", new int[] {2, 6});
            put("24", new int[] {7, 9, 15});
            put("25", new int[] {2});
            put("26", new int[] {2, 6});
            put("27", new int[] {1, 6, 11});
            put("28", new int[] {1, 11, 12});
            put("29", new int[] {3, 6, 7});
            put("30", new int[] {1, 11});
            put("31", new int[] {1, 2, 3});
            put("32", new int[] {4, 12, 13});
            put("33", new int[] {7, 20});
            put("34", new int[] {13, 14, 19});
            put("35", new int[] {9});
            put("36", new int[] {1, 2, 9});
            put("37", new int[] {3, 4, 10, 20});
            put("38", new int[] {3, 5, 11, 13});
            put("39", new int[] {16});
            put("40", new int[] {4, 6, 7});
            put("41", new int[] {6, 7});
            put("42", new int[] {4});
            put("43", new int[] {3});
            put("44", new int[] {1, 2});
            put("45", new int[] {1, 2, 11, 14});
            put("46", new int[] {3, 14, 15, 16, 19});
            put("47", new int[] {2, 3, 13, 15, 18, 20});
            put("48", new int[] {19});
            put("49", new int[] {10, 20});
            put("50", new int[] {4, 13, 19});
            put("51", new int[] {5, 6, 11});
            put("52", new int[] {17, 19, 20});
            put("53", new int[] {3, 5, 8, 12, 17});
        }
    };
}
