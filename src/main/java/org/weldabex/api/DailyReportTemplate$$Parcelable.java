/*
 * Writes a DailyReportTemplate to a Parcel as an identity slot followed by five fixed-order
 * fields, and rebuilds it. Reading happens through CREATOR, or when Daily$$Parcelable reads a
 * nested template with its shared IdentityList. The shared list lets one template used by several
 * reports be written once and come back as a single instance. The write and read methods must keep
 * the same field order.
 */
package org.weldabex.api;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.IdentityList;
import unnamed.ParcelProvider;
import unnamed.UninitializedMessageException;

public class DailyReportTemplate$$Parcelable
    implements Parcelable, ParcelProvider<DailyReportTemplate>
{

    private DailyReportTemplate dailyReportTemplate;

    public static final Parcelable.Creator<DailyReportTemplate$$Parcelable> CREATOR = new Parcelable.Creator<DailyReportTemplate$$Parcelable>()
    {


        public DailyReportTemplate$$Parcelable createFromParcel(Parcel parcel)
        {
            return new DailyReportTemplate$$Parcelable(DailyReportTemplate$$Parcelable.read(parcel, new IdentityList()));
        }

        public DailyReportTemplate$$Parcelable[] newArray(int size)
        {
            return new DailyReportTemplate$$Parcelable[size];
        }

    };

    public DailyReportTemplate$$Parcelable(DailyReportTemplate dailyReportTemplate)
    {
        this.dailyReportTemplate = dailyReportTemplate;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        DailyReportTemplate$$Parcelable.write(dailyReportTemplate, parcel, flags, new IdentityList());
    }

    /**
     * Writes only the slot when the template is already registered. Otherwise it writes the new
     * slot, then isDeleted as 1 or 0, the name, the content, the id and updateTimestamp.
     */
    public static void write(DailyReportTemplate dailyReportTemplate, Parcel parcel, int flags, IdentityList identityMap)
    {
        int identity = identityMap.indexOf(dailyReportTemplate);
        if (identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identityMap.add(dailyReportTemplate));
            parcel.writeInt(dailyReportTemplate.isDeleted ? 1 : 0);
            parcel.writeString(dailyReportTemplate.templateName);
            parcel.writeString(dailyReportTemplate.templateContent);
            parcel.writeInt(dailyReportTemplate.templateId);
            parcel.writeLong(dailyReportTemplate.updateTimestamp);
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public DailyReportTemplate getParcel()
    {
        return dailyReportTemplate;
    }

    /**
     * A slot at or past the list size starts a new template; a lower slot returns the cached
     * instance, so two reports pointing at one template still share it after reading.
     */
    public static DailyReportTemplate read(Parcel parcel, IdentityList identityMap)
    {
        int identity = parcel.readInt();
        if (identityMap.items.size() <= identity)
        {
            // Reserving the slot with a placeholder before filling it keeps slot numbers in the
            // order the writer assigned them.
            int key = identityMap.add(IdentityList.NULL_ITEM);
            DailyReportTemplate dailyReportTemplate;
            dailyReportTemplate = new DailyReportTemplate();
            identityMap.set(key, dailyReportTemplate);
            // Any value other than 1 reads as not deleted.
            dailyReportTemplate.isDeleted = parcel.readInt() == 1;
            dailyReportTemplate.templateName = parcel.readString();
            dailyReportTemplate.templateContent = parcel.readString();
            dailyReportTemplate.templateId = parcel.readInt();
            dailyReportTemplate.updateTimestamp = parcel.readLong();
            identityMap.set(identity, dailyReportTemplate);
            return dailyReportTemplate;
        } else
        {
            // A placeholder still in the slot means a reference loop, and reading stops with an
            // exception.
            if (identityMap.items.get(identity) == IdentityList.NULL_ITEM)
            {
                throw new UninitializedMessageException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            DailyReportTemplate cached = (DailyReportTemplate)identityMap.items.get(identity);
            return cached;
        }
    }

}
