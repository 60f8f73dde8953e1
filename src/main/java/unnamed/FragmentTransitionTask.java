/*
 * A zero-arity Kotlin lambda whose getResult runs one of three jobs chosen by kind, with owner and
 * argument cast to whatever that job expects. Kind 0 completes pending fragment transitions, and
 * kind 1 refreshes a buddy's avatar through WebServerIF. Any other kind builds an abstract
 * interface class descriptor. Callers must pair kind with matching owner and argument types, or
 * the casts throw ClassCastException.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.Collection;

import org.weldabex.api.WebServerIF;

public final class FragmentTransitionTask extends Lambda implements ResultSupplier {
    /**
     * Selects the branch in getResult; only 0 and 1 have their own branch, and every other value
     * takes the default branch.
     */
    public final int kind;
    public final Object owner;
    public final Object argument;

    public @Override
    Object getResult() {
        switch (kind) {
        case 0:
        {
            BackStackNavigator navigator = (BackStackNavigator) this.owner;
            // Each entry in the navigator's visible-entries flow is passed to addVisibleEntry; the
            // verbose log is written only when the FragmentManager tag is loggable at VERBOSE.
            Iterable<androidx.navigation.NavBackStackEntry> transitioningEntries = (Iterable<androidx.navigation.NavBackStackEntry>) navigator.visibleEntriesState.flow.getValue();
            for (androidx.navigation.NavBackStackEntry entry : transitioningEntries) {
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentNavigator", "Marking transition complete for entry " + entry + " due to fragment " + ((Fragment) this.argument) + " viewmodel being cleared");
                }

                navigator.addVisibleEntry(entry);
            }
            return Unit.INSTANCE;
        }
        case 1:
        {
            Context ctx = (Context) this.owner;
            BuddyRecord buddyRecord = (BuddyRecord) this.argument;
            WebServerIF.getInstance2(ctx).updateAvatar(buddyRecord.avatar, true);
            return Unit.INSTANCE;
        }
        default:
        {
            ClassDescriptorResolver classDescriptorResolver = (ClassDescriptorResolver) this.owner;
            LazyVal lazyVal = classDescriptorResolver.nodeFactory.invoke(classDescriptorResolver.element);
            Name ckName = ClassDescriptorResolver.name;
            Modality modality = Modality.ABSTRACT;
            ClassKindSet classKind = ClassKindSet.INTERFACE;
            Collection collection = (Collection) AppContext.unwrap(classDescriptorResolver.element.getTypeConstructor().getSupertypes());
            // The descriptor takes the element's supertypes and the storage manager from argument.
            // It is then initialized with a CloneFunctionProvider built over that same descriptor,
            // an empty set and null, and returned.
            ClassDescriptorImpl classDescriptor = new ClassDescriptorImpl(lazyVal, ckName, modality, classKind, collection, (StorageManager) this.argument);
            Object paramName = CloneFunctionProvider.CLONE_NAME;
            StorageManager storageManager = (StorageManager) this.argument;
            Intrinsics.checkNotNullParameter(storageManager, "storageManager");
            CloneFunctionProvider cloneFunctionProvider = new CloneFunctionProvider(storageManager, classDescriptor);
            EmptySet emptySet = EmptySet.INSTANCE;
            classDescriptor.initialize(cloneFunctionProvider, emptySet, null);
            return classDescriptor;
        }
        }
    }

    /**
     * Kind-0 constructor: state becomes the owner and fragment becomes the argument used in the
     * log message.
     */
    public FragmentTransitionTask(Fragment fragment, androidx.navigation.NavBackStackEntry backStackEntry, androidx.navigation.c.a state) {
        super(0);
        this.kind = 0;
        this.owner = state;
        this.argument = fragment;
    }

    public FragmentTransitionTask(int kind, Object owner, Object argument) {
        super(0);
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }
}
