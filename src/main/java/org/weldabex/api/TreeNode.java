/*
 * Tree node state parceled as three ints: expanded and checked as 1 or 0, then level. The
 * view-only fields come back as false or 0 after a round trip.
 */
package org.weldabex.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 树节点（展开/选中/层级），Parcelable。
 */
public class TreeNode implements Parcelable {

    public boolean expanded;
    public boolean checked;
    public int level;
    // Tree view state, kept out of the parcel.
    public boolean isVisible;
    public boolean childrenLoaded;
    public int indent;

    public TreeNode() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(expanded ? 1 : 0);
        dest.writeInt(checked ? 1 : 0);
        dest.writeInt(level);
    }

    public static Creator<TreeNode> CREATOR = new Creator<TreeNode>() {

        @Override
        public TreeNode[] newArray(int size) {
            return new TreeNode[size];
        }

        @Override
        public TreeNode createFromParcel(Parcel source) {
            TreeNode node = new TreeNode();
            // Only 1 reads back as true; any other int gives false. The read order must match
            // writeToParcel.
            node.expanded = (source.readInt() == 1);
            node.checked = (source.readInt() == 1);
            node.level = source.readInt();
            return node;
        }
    };
}
