/*
 * Groups constraint widgets for one orientation, 0 for horizontal and 1 for vertical.
 * getOrCreateWidgetGroup finds, merges or creates the WidgetGroup for a widget in a shared list.
 * It then recurses through the widget's anchors via findDependents, so connected widgets join the
 * same group. usesFixedDimension checks dimension behaviours on two axes.
 */
package unnamed;

import java.util.ArrayList;

public final class ConstraintGroups {
    // Finds or creates the group of the widget in the given orientation and adds the widget and its dependents to it.
    public static WidgetGroup getOrCreateWidgetGroup(ConstraintWidget constraintWidget, int orientation, ArrayList<WidgetGroup> groups, WidgetGroup group) {
        // The widget's group id for this orientation; -1 means the widget has no group yet.
        int groupId;
        if (orientation == 0) {
            groupId = constraintWidget.horizontalGroupId;
        } else {
            groupId = constraintWidget.verticalGroupId;
        }
        // The widget already belongs to a group other than the one passed in. The passed group is
        // moved into that existing group and removed from the list, and the existing group is used
        // from here on.
        if (groupId != -1 && (group == null || groupId != group.id)) {
                for (int i = 0; i < groups.size(); i++) {
                    WidgetGroup candidate = groups.get(i);
                    if (candidate.id == groupId) {
                        if (group != null) {
                            group.moveTo(orientation, candidate);
                            groups.remove(group);
                        }
                        group = candidate;
                        break;
                    }
                }
        } else if (groupId != -1) {
            // The widget is already in the passed group, so it returns early with no re-adding and
            // no recursion. This stops cycles through anchors that point back at each other.
            return group;
        }
        if (group == null) {
            // With no group yet, a helper widget adopts the first group id found among its
            // children for this orientation. For example, with horizontal child ids -1, 4, 7 and
            // orientation 0, it picks 4.
            if (constraintWidget instanceof HelperWidget) {
                HelperWidget helper = (HelperWidget) constraintWidget;
                int i = 0;
                while (true) {
                    if (i >= helper.widgetsCount) {
                        // None of the children has a group id, so a new group is created below.
                        groupId = -1;
                        break;
                    }
                    ConstraintWidget child = helper.widgets[i];
                    if (orientation == 0) {
                        groupId = child.horizontalGroupId;
                        if (groupId != -1) {
                            break;
                        }
                    }
                    if (orientation == 1) {
                        groupId = child.verticalGroupId;
                        if (groupId != -1) {
                            break;
                        }
                    }
                    i++;
                }
                if (groupId != -1) {
                    for (int i2 = 0; i2 < groups.size(); i2++) {
                        WidgetGroup candidate = groups.get(i2);
                        if (candidate.id == groupId) {
                            group = candidate;
                            break;
                        }
                    }
                }
            }
            if (group == null) {
                // Each new group takes the next value of the static counter as its id, so ids rise
                // with every group created.
                group = new WidgetGroup();
                group.widgets = new ArrayList<>();
                group.measureResults = null;
                group.targetGroupId = -1;
                int i3 = WidgetGroup.count;
                WidgetGroup.count = i3 + 1;
                group.id = i3;
                group.orientation = orientation;
            }
            groups.add(group);
        }
        // The contains check means a widget is added once. It also ends the recursion when a
        // dependency chain leads back to this widget.
        if (!group.widgets.contains(constraintWidget)) {
            group.widgets.add(constraintWidget);
            if (constraintWidget instanceof GuidelineWidget) {
                GuidelineWidget guideline = (GuidelineWidget) constraintWidget;
                // A guideline also pulls the dependents of its anchor into the same group, along
                // the orientation opposite its own.
                guideline.anchor.findDependents(guideline.orientation == 0 ? 1 : 0, group, groups);
            }
            // The group id is stored on the widget before recursing, so dependents that reach back
            // here hit the early return.
            int i = group.id;
            if (orientation == 0) {
                constraintWidget.horizontalGroupId = i;
                constraintWidget.leftAnchor.findDependents(orientation, group, groups);
                constraintWidget.rightAnchor.findDependents(orientation, group, groups);
            } else {
                constraintWidget.verticalGroupId = i;
                constraintWidget.topAnchor.findDependents(orientation, group, groups);
                constraintWidget.baselineAnchor.findDependents(orientation, group, groups);
                constraintWidget.bottomAnchor.findDependents(orientation, group, groups);
            }
            // The center anchor is followed in both orientations. Horizontal uses left and right;
            // vertical uses top, baseline and bottom.
            constraintWidget.centerAnchor.findDependents(orientation, group, groups);
        }
        return group;
    }

    /**
     * Returns true when either axis qualifies: its third or fourth behaviour is FIXED or
     * WRAP_CONTENT, or is MATCH_PARENT while the paired first or second behaviour is not
     * WRAP_CONTENT. For example, (WRAP_CONTENT, FIXED, MATCH_PARENT, MATCH_PARENT) fails the first
     * axis but passes the second, so the result is true.
     */
    public static boolean usesFixedDimension(ConstraintWidget.DimensionBehaviour bVar, ConstraintWidget.DimensionBehaviour bVar2, ConstraintWidget.DimensionBehaviour bVar3, ConstraintWidget.DimensionBehaviour bVar4) {
        boolean z = true;
        if (bVar3 != ConstraintWidget.DimensionBehaviour.FIXED && bVar3 != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
            if (!(bVar3 == ConstraintWidget.DimensionBehaviour.MATCH_PARENT && bVar != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT)) {
                z = false;
            }
        }
        boolean z2 = true;
        if (bVar4 != ConstraintWidget.DimensionBehaviour.FIXED) {
            if (!(bVar4 == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) && !(bVar4 == ConstraintWidget.DimensionBehaviour.MATCH_PARENT && bVar2 != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT)) {
                z2 = false;
            }
        }
        return z || z2;
    }
}
