package org.weldabex.api;

import android.text.TextUtils;

import java.util.Comparator;

public final class GroupMemberNameComparator implements Comparator<GroupMember> {

    @Override
    public int compare(GroupMember lhs, GroupMember rhs) {
        // A null or empty lhs name sorts first, then a null or empty rhs name. Otherwise names
        // compare ignoring case.
        if (TextUtils.isEmpty(lhs.nickname)) {
            return -1;
        } else if (TextUtils.isEmpty(rhs.nickname)) {
            return 1;
        }
        return lhs.nickname.compareToIgnoreCase(rhs.nickname);
    }
}
