/*
 * Builds a daily report template from a server-style JSON object, sends it through a Parcel using
 * the Parcelable that Parceler generates, and checks that the copy read back keeps the mapped
 * fields: template_id, template_name, content, update_timestamp and delete_flag, with delete_flag
 * 1 read as deleted.
 */
package org.weldabex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyReportTemplateTest {

    @Test
    public void aTemplateFromTheServerTravelsBetweenScreens() {
        JsonObject json = new JsonObject();
        json.addProperty("template_id", 12);
        json.addProperty("template_name", "Weekly");
        json.addProperty("content", "Done / Next");
        json.addProperty("delete_flag", 1);
        json.addProperty("update_timestamp", 1700L);
        DailyReportTemplate template = new DailyReportTemplate(json);

        Parcelable wrapped = Parcels.wrap(template);
        Parcel parcel = Parcel.obtain();
        wrapped.writeToParcel(parcel, 0);
        // The position is set back to 0 so the read starts at the first byte written.
        parcel.setDataPosition(0);
        // Reading goes through the generated CREATOR; Parcels.unwrap then gives back the template
        // object.
        Parcelable read = DailyReportTemplate$$Parcelable.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        DailyReportTemplate copy = Parcels.unwrap(read);
        assertEquals(12, copy.templateId);
        assertEquals("Weekly", copy.templateName);
        assertEquals("Done / Next", copy.templateContent);
        assertEquals(1700L, copy.updateTimestamp);
        assertTrue(copy.isDeleted);
    }
}
