/*
 * Reduces a collection of handles to the most specific member of each group whose members override
 * one another both ways. It keeps taking the first remaining handle and lets
 * extractMembersOverridableInBothWays pull that handle's group out of the working list while
 * reporting conflicts. Because the loop runs until that list is empty, the extraction must remove
 * the group from it. Each group then adds its lone member, or its most specific member plus the
 * conflicting ones.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

public final class OverridingUtilsKt {
    // Keeps the most specific member of each group of mutually overridable handles, plus any conflicting ones
    public static final <H> Collection<H> selectMostSpecificInEachOverridableGroup(Collection<? extends H> collection, Function1<? super H, ? extends CallableDescriptor> function1) {
        Intrinsics.checkNotNullParameter(collection, "<this>");
        // Zero or one element is returned as the same collection object, not a copy.
        if (collection.size() <= 1) {
            return (Collection<H>) collection;
        }
        // The extraction works on this LinkedList copy, so the caller's collection is not changed.
        LinkedList linkedList = new LinkedList(collection);
        SmartSet result = new SmartSet<>();
        while (!linkedList.isEmpty()) {
            Object next = CollectionsKt.first(linkedList);
            // Each group gets a fresh set, and ConflictCollector appends every handle the
            // extraction reports to it.
            final SmartSet conflictedHandles = new SmartSet<>();
            final class ConflictCollector extends Lambda implements Function1 {
                ConflictCollector() {
                    super(1);
                }

                @Override
                public final Object invoke(Object it) {
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    conflictedHandles.add(it);
                    return Unit.INSTANCE;
                }
            }
            ArrayList overridableGroup = OverridingUtil.extractMembersOverridableInBothWays(next, linkedList, function1, new ConflictCollector());
            // A group of one with no conflicts is kept as is, skipping the specificity checks.
            if (overridableGroup.size() == 1 && conflictedHandles.isEmpty()) {
                Object single = CollectionUtils.single(overridableGroup);
                Intrinsics.checkNotNullExpressionValue(single, "overridableGroup.single()");
                result.add(single);
            } else {
                final Object mostSpecific = OverridingUtil.selectMostSpecificMember(overridableGroup, function1);
                final CallableDescriptor mostSpecificDescriptor = function1.invoke((H) mostSpecific);
                // Members that the chosen one is not more specific than join the conflicts and are
                // kept as well. For example, in a group {a, b} where a is chosen but is not more
                // specific than b, b is kept alongside a.
                for (final Object obj : overridableGroup) {
                    Intrinsics.checkNotNullExpressionValue(obj, "it");
                    if (!OverridingUtil.isMoreSpecific(mostSpecificDescriptor, function1.invoke((H) obj))) {
                        conflictedHandles.add(obj);
                    }
                }
                if (!conflictedHandles.isEmpty()) {
                    result.addAll(conflictedHandles);
                }
                // The chosen member is added after any conflicts.
                result.add(mostSpecific);
            }
        }
        return result;
    }
}
