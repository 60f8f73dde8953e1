/*
 * Wraps a TaskMessage so it can cross a Parcel while keeping object identity. An IdentityList
 * records each instance written or read, and any later occurrence of the same instance is stored
 * as its index alone. writeToParcel and CREATOR each start a fresh list per call. The static write
 * and read accept a list from outside, so several objects in one parcel can share it.
 */
package org.weldabex.api;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.IdentityList;
import unnamed.ParcelProvider;
import unnamed.UninitializedMessageException;

public class TaskMessage$$Parcelable implements Parcelable, ParcelProvider<TaskMessage> {
    private TaskMessage taskMessage$$0;

    public TaskMessage$$Parcelable(TaskMessage taskMessage$$0) {
        this.taskMessage$$0 = taskMessage$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(taskMessage$$0, parcel$$0, flags, new IdentityList());
    }

    public static void write(TaskMessage taskMessage, Parcel parcel$$0, int flags, IdentityList identityList$$0) {
        // indexOf gives -1 for an instance not yet seen. In that case the index from add is
        // written, followed by targetId, sender and isPersonal. Writing the same instance again
        // with the same list writes only that index, for example 0, and no fields.
        int id$$0 = identityList$$0.indexOf(taskMessage);
        if (id$$0 != -1) {
            parcel$$0.writeInt(id$$0);
        } else {
            parcel$$0.writeInt(identityList$$0.add(taskMessage));
            parcel$$0.writeString(taskMessage.targetId);
            parcel$$0.writeString(taskMessage.sender);
            parcel$$0.writeInt(taskMessage.isPersonal ? 1 : 0);
        }
    }

    @Override
    public TaskMessage getParcel() {
        return taskMessage$$0;
    }

    public static final Creator<TaskMessage$$Parcelable> CREATOR = new Creator<TaskMessage$$Parcelable>() {
        @Override
        public TaskMessage$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new TaskMessage$$Parcelable(read(parcel$$0, new IdentityList()));
        }

        @Override
        public TaskMessage$$Parcelable[] newArray(int size) {
            return new TaskMessage$$Parcelable[size];
        }
    };

    public static TaskMessage read(Parcel parcel$$0, IdentityList identityList$$0) {
        int id$$0;
        id$$0 = parcel$$0.readInt();
        // There are three cases by index. A slot still holding NULL_ITEM means an instance is
        // being read while its own construction is underway, so reading stops with an exception.
        // An index below the list size returns the instance already built. Any other index starts
        // a new instance.
        if (identityList$$0.items.size() > id$$0 && identityList$$0.items.get(id$$0) == IdentityList.NULL_ITEM)
            throw new UninitializedMessageException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else if (id$$0 < identityList$$0.items.size())
            return (TaskMessage) identityList$$0.items.get(id$$0);
        else {
            // The slot is reserved and then filled with the new object before any field is read,
            // so later back-references to this index resolve to it. Fields are read in the write
            // order: targetId, sender, isPersonal.
            int reservation$$0 = identityList$$0.add(IdentityList.NULL_ITEM);
            TaskMessage taskMessage = new TaskMessage();
            identityList$$0.set(reservation$$0, taskMessage);
            taskMessage.targetId = parcel$$0.readString();
            taskMessage.sender = parcel$$0.readString();
            taskMessage.isPersonal = parcel$$0.readInt() == 1;
            identityList$$0.set(id$$0, taskMessage);
            return taskMessage;
        }
    }
}
