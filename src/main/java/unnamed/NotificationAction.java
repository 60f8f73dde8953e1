/*
 * Describes one notification action: icon, title, intent, extras, remote inputs and behaviour
 * flags. Builder collects the icon, title, intent and extras, and build() sorts its remote inputs
 * into two groups before calling the main constructor. The icon may be kept either as an
 * IconCompat or, through the deprecated iconResId, as a resource id that getIcon() turns back into
 * an IconCompat on first use.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;

public final class NotificationAction {
    public final PendingIntent actionIntent;
    public boolean allowGeneratedReplies;
    public final boolean authenticationRequired;
    public final Bundle extras;
    public IconCompat icon;
    @Deprecated
    public int iconResId;
    public final boolean isContextual;
    public final RemoteInput[] remoteInputs;
    public final int semanticAction;
    public final boolean showsUserInterface;
    public final CharSequence title;

    public NotificationAction(IconCompat icon2, CharSequence sequence, PendingIntent actionIntent2, Bundle bundle, RemoteInput[] remoteInputs2, RemoteInput[] remoteInputArr, boolean z, int i, boolean z2, boolean z3, boolean z4) {
        int i2;
        this.allowGeneratedReplies = true;
        this.icon = icon2;
        // keep the resource id of resource-backed icons
        if (icon2 != null && ((i2 = icon2.mType) == -1 ? IconCompat.a.c(icon2.mObj1) : i2) == 2) {
            this.iconResId = icon2.e();
        }
        this.title = NotificationBuilder.limitText(sequence);
        this.actionIntent = actionIntent2;
        // A null bundle is replaced by an empty one, so extras is never null for readers.
        this.extras = bundle == null ? new Bundle() : bundle;
        this.remoteInputs = remoteInputs2;
        this.showsUserInterface = z;
        this.semanticAction = i;
        this.allowGeneratedReplies = z2;
        this.isContextual = z3;
        this.authenticationRequired = z4;
    }

    public final IconCompat getIcon() {
        int i;
        // With no icon object and a non-zero iconResId, an IconCompat is created from the id and
        // cached in icon, so later calls return that same object; with id 0 the result stays null.
        if (this.icon == null && (i = this.iconResId) != 0) {
            this.icon = IconCompat.d(null, "", i);
        }
        return this.icon;
    }

    public static final class Builder {
        public final PendingIntent actionIntent;
        public boolean allowGeneratedReplies;
        public final boolean authenticationRequired;
        public final Bundle extras;
        public final IconCompat icon;
        public final boolean isContextual;
        public ArrayList<RemoteInput> remoteInputs;
        public final int semanticAction;
        public boolean showsUserInterface;
        public final CharSequence title;

        public Builder(int i, String str, PendingIntent pendingIntent) {
            // An icon id of 0 gives a null icon instead of a resource lookup; extras start as a
            // new empty Bundle.
            this(i != 0 ? IconCompat.d(null, "", i) : null, str, pendingIntent, new Bundle());
        }

        public final NotificationAction build() {
            // A contextual action without a PendingIntent fails with NullPointerException;
            // otherwise remote inputs are split and the action is built.
            if (!this.isContextual || this.actionIntent != null) {
                ArrayList arrayList = new ArrayList();
                ArrayList<RemoteInput> arrayList2 = new ArrayList<>();
                ArrayList<RemoteInput> arrayList3 = this.remoteInputs;
                if (arrayList3 != null) {
                    // Example: an input with free-form text off, no choices and allowed data types
                    // set goes to the data-only group. Turning on free-form text, adding a choice,
                    // or leaving data types null or empty sends it to the general group, which
                    // becomes remoteInputs.
                    for (RemoteInput remoteInput : arrayList3) {
                        CharSequence[] choices;
                        // inputs without free-form text or choices that only accept data types go apart
                        if (remoteInput.mAllowFreeFormTextInput || (((choices = remoteInput.mChoices) != null && choices.length != 0) || remoteInput.mAllowedDataTypes == null || remoteInput.mAllowedDataTypes.isEmpty())) {
                            arrayList2.add(remoteInput);
                        } else {
                            arrayList.add(remoteInput);
                        }
                    }
                }
                // An empty group becomes null rather than a zero-length array.
                RemoteInput[] remoteInputArr2 = arrayList.isEmpty() ? null : (RemoteInput[]) arrayList.toArray(new RemoteInput[arrayList.size()]);
                RemoteInput[] remoteInputArr3 = arrayList2.isEmpty() ? null : (RemoteInput[]) arrayList2.toArray(new RemoteInput[arrayList2.size()]);
                boolean z = this.isContextual;
                boolean z2 = this.authenticationRequired;
                IconCompat iconCompat = this.icon;
                CharSequence charSequence = this.title;
                PendingIntent pendingIntent = this.actionIntent;
                Bundle bundle = this.extras;
                return new NotificationAction(iconCompat, charSequence, pendingIntent, bundle, remoteInputArr3, remoteInputArr2, this.showsUserInterface, this.semanticAction, this.allowGeneratedReplies, z, z2);
            }
            throw new NullPointerException("Contextual Actions must contain a valid PendingIntent");
        }

        public Builder(IconCompat iconCompat, CharSequence charSequence, PendingIntent pendingIntent, Bundle bundle) {
            // Every flag starts at its default here: showsUserInterface and allowGeneratedReplies
            // true, semanticAction 0, isContextual and authenticationRequired false, and no remote
            // inputs until some are added.
            this.showsUserInterface = true;
            this.allowGeneratedReplies = true;
            this.icon = iconCompat;
            this.title = NotificationBuilder.limitText(charSequence);
            this.actionIntent = pendingIntent;
            this.extras = bundle;
            this.remoteInputs = null;
            this.showsUserInterface = true;
            this.semanticAction = 0;
            this.allowGeneratedReplies = true;
            this.isContextual = false;
            this.authenticationRequired = false;
        }
    }
}
