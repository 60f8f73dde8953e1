/*
 * Comparator whose mode picks one of two orderings, with context holding what that ordering needs:
 * a PriorityIndex.Scorer for mode 0, or an Android Context for any other mode.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Comparator;

import org.weldabex.api.GroupChatRoom;

public final class SortComparator3 implements Comparator {
    public final int mode;
    public final Object context;

    public SortComparator3(Object obj, int i) {
        this.mode = i;
        this.context = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                PriorityIndex.Scorer scorer = (PriorityIndex.Scorer) this.context;
                // Higher scores sort first: for scores 5 and 3 this gives 3 - 5 = -2, so the 5
                // goes ahead.
                return scorer.score(obj2) - scorer.score(obj);
            default:
                GroupChatRoom groupChatRoom = (GroupChatRoom) obj;
                GroupChatRoom groupChatRoom2 = (GroupChatRoom) obj2;
                String str = groupChatRoom.groupName;
                String str2 = groupChatRoom2.groupName;
                // Rooms with a parent group id come before rooms without one.
                if (TextUtils.isEmpty(groupChatRoom.parentGroupId) && !TextUtils.isEmpty(groupChatRoom2.parentGroupId)) {
                    return 1;
                }
                if (!TextUtils.isEmpty(groupChatRoom.parentGroupId) && TextUtils.isEmpty(groupChatRoom2.parentGroupId)) {
                    return -1;
                }
                // matches tests the whole name, so a name made only of ASCII letters, digits and
                // underscores, including an empty one, is ordered by plain compareTo. Such names
                // come before all others, for example abc before a name in Chinese characters.
                if (str.matches("^[a-zA-Z0-9_]*") && str2.matches("^[a-zA-Z0-9_]*")) {
                    return str.compareTo(str2);
                }
                if (!str.matches("^[a-zA-Z0-9_]*") || str2.matches("^[a-zA-Z0-9_]*")) {
                    if (!str.matches("^[a-zA-Z0-9_]*") && str2.matches("^[a-zA-Z0-9_]*")) {
                        return 1;
                    }
                    // Only when both names fall outside that set are their pinyin forms compared,
                    // using this.context.
                    Context context = (Context) this.context;
                    return PinyinHelper.toPinyin(context, str).compareTo(PinyinHelper.toPinyin(context, str2));
                }
                return -1;
        }
    }
}
