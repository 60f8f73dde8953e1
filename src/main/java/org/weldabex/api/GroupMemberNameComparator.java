package org.weldabex.api;

import android.text.TextUtils;

import java.util.Comparator;

public final class GroupMemberNameComparator implements Comparator<GroupMember> {

    @Override
    public int compare(GroupMember lhs, GroupMember rhs) {
        // Null or empty names sort first and compare equal to each other. Otherwise names
        // compare ignoring case.
        if (TextUtils.isEmpty(lhs.nickname)) {
            return TextUtils.isEmpty(rhs.nickname) ? 0 : -1;
        } else if (TextUtils.isEmpty(rhs.nickname)) {
            return 1;
        }
        return lhs.nickname.compareToIgnoreCase(rhs.nickname);
    }
}
