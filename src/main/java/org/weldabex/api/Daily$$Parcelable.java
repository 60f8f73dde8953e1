/*
 * Converts a Daily report to and from an Android Parcel. The write and read methods walk the same
 * fixed field order. The nested template goes through DailyReportTemplate$$Parcelable with the
 * same IdentityList, so an object met twice is written once and later referenced by its slot
 * number. CREATOR and writeToParcel each start a fresh IdentityList, so sharing spans only one
 * top-level parcel operation. Any change to the field order in write must be mirrored in read, or
 * every later value is misread.
 */
package org.weldabex.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.IdentityList;
import unnamed.ParcelProvider;
import unnamed.UninitializedMessageException;

public class Daily$$Parcelable
    implements Parcelable, ParcelProvider<Daily>
{

    /**
     * The wrapped report, given to the constructor or rebuilt by CREATOR; getParcel returns this
     * same reference.
     */
    private Daily daily;

    public static final Parcelable.Creator<Daily$$Parcelable> CREATOR = new Parcelable.Creator<Daily$$Parcelable>()
    {


        public Daily$$Parcelable createFromParcel(Parcel parcel)
        {
            // A new IdentityList for each top-level read keeps slot numbers in step with the ones
            // the writer assigned from its own fresh list.
            return new Daily$$Parcelable(Daily$$Parcelable.read(parcel, new IdentityList()));
        }

        public Daily$$Parcelable[] newArray(int size)
        {
            return new Daily$$Parcelable[size];
        }

    };

    public Daily$$Parcelable(Daily daily)
    {
        this.daily = daily;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        Daily$$Parcelable.write(daily, parcel, flags, new IdentityList());
    }

    /**
     * Writes an int slot first. If daily is already in identityMap, only that slot is written and
     * the reader resolves it from its cache; otherwise every field follows. Nullable boxed fields
     * use a marker: -1 for null, or 1 followed by the value, so isFailed = 3 writes 1 then 3.
     */
    public static void write(Daily daily, Parcel parcel, int flags, IdentityList identityMap)
    {
        int identity = identityMap.indexOf(daily);
        if (identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // Registering before the nested fields are written means a reference back to this
            // daily from inside the template is written as just its slot.
            parcel.writeInt(identityMap.add(daily));
            // The template shares identityMap, so one template object used by several reports in
            // the same parcel is serialized once.
            DailyReportTemplate$$Parcelable.write(daily.template, parcel, flags, identityMap);
            if (daily.isFailed == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(daily.isFailed.intValue());
            }
            parcel.writeString(daily.targetDate);
            if (daily.isDraft == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(daily.isDraft.booleanValue() ? 1 : 0);
            }
            // The list is written as its size and then each uid, so ["a","b"] gives 2, "a", "b".
            // Null writes -1 and an empty list writes 0, which read keeps distinct.
            if (daily.toUids == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(daily.toUids.size());
                String uid;
                for (Iterator iterator = daily.toUids.iterator(); iterator.hasNext(); parcel.writeString(uid))
                {
                    uid = (String)iterator.next();
                }

            }
            parcel.writeString(daily.content);
            parcel.writeString(daily.creatorUid);
            if (daily.isConfirm == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(daily.isConfirm.booleanValue() ? 1 : 0);
            }
            parcel.writeLong(daily.createTime);
            parcel.writeInt(daily.contentSize);
            if (daily.failedId == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(daily.failedId.intValue());
            }
            if (daily.id == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(daily.id.intValue());
            }
            if (daily.dailyId == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(daily.dailyId.intValue());
            }
            parcel.writeLong(daily.lastUpdateTime);
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public Daily getParcel()
    {
        return daily;
    }

    /**
     * Reads the slot int. A slot at or beyond the current list size is a new object whose fields
     * follow, while a smaller slot refers to an object already rebuilt from this parcel. Any
     * non-negative marker means a boxed value follows.
     */
    public static Daily read(Parcel parcel, IdentityList identityMap)
    {
        int identity = parcel.readInt();
        if (identityMap.items.size() <= identity)
        {
            // The placeholder reserves the slot and is replaced by the empty Daily before any
            // nested read, so a back-reference from the template resolves to this instance.
            int key = identityMap.add(IdentityList.NULL_ITEM);
            Daily daily;
            daily = new Daily();
            identityMap.set(key, daily);
            daily.template = DailyReportTemplate$$Parcelable.read(parcel, identityMap);
            int failedMarker = parcel.readInt();
            if (failedMarker < 0)
            {
                daily.isFailed = null;
            } else
            {
                daily.isFailed = Integer.valueOf(parcel.readInt());
            }
            daily.targetDate = parcel.readString();
            int draftMarker = parcel.readInt();
            if (draftMarker < 0)
            {
                daily.isDraft = null;
            } else
            {
                // Only 1 reads as true; write emits 0 or 1.
                daily.isDraft = Boolean.valueOf(parcel.readInt() == 1);
            }
            int uidCount = parcel.readInt();
            ArrayList<String> uids;
            if (uidCount < 0)
            {
                uids = null;
            } else
            {
                // A count of 0 yields an empty list rather than null.
                uids = new ArrayList<String>(uidCount);
                for (int i = 0; i < uidCount; i++)
                {
                    uids.add(parcel.readString());
                }

            }
            daily.toUids = uids;
            daily.content = parcel.readString();
            daily.creatorUid = parcel.readString();
            int confirmMarker = parcel.readInt();
            if (confirmMarker < 0)
            {
                daily.isConfirm = null;
            } else
            {
                daily.isConfirm = Boolean.valueOf(parcel.readInt() == 1);
            }
            daily.createTime = parcel.readLong();
            daily.contentSize = parcel.readInt();
            int failedIdMarker = parcel.readInt();
            if (failedIdMarker < 0)
            {
                daily.failedId = null;
            } else
            {
                daily.failedId = Integer.valueOf(parcel.readInt());
            }
            int idMarker = parcel.readInt();
            if (idMarker < 0)
            {
                daily.id = null;
            } else
            {
                daily.id = Integer.valueOf(parcel.readInt());
            }
            int dailyIdMarker = parcel.readInt();
            if (dailyIdMarker < 0)
            {
                daily.dailyId = null;
            } else
            {
                daily.dailyId = Integer.valueOf(parcel.readInt());
            }
            daily.lastUpdateTime = parcel.readLong();
            identityMap.set(identity, daily);
            return daily;
        } else
        {
            // A slot still holding the placeholder means the object was referenced before it could
            // be created, so deserialization stops with UninitializedMessageException.
            if (identityMap.items.get(identity) == IdentityList.NULL_ITEM)
            {
                throw new UninitializedMessageException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            Daily cached = (Daily)identityMap.items.get(identity);
            return cached;
        }
    }

}
