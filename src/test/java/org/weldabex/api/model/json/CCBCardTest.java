/*
 * Checks how CCBCard turns vCard text into the fields a card screen shows, when that text arrives
 * in the "vcard_info" field of a server JSON object. Each test builds the vCard body with vcard,
 * wraps it with fromServer, and reads the card's accessors.
 */
package org.weldabex.api.model.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CCBCardTest {

    /**
     * Puts the vCard text in a JSON object as its only property and lets Gson map that object onto
     * CCBCard, so the card is read the same way as a server reply.
     */
    private static CCBCard fromServer(String vcard) {
        JsonObject json = new JsonObject();
        json.addProperty("vcard_info", vcard);
        return new Gson().fromJson(json, CCBCard.class);
    }

    /**
     * Joins the property lines with CRLF and wraps them in BEGIN, VERSION 3.0 and END lines; with
     * no arguments the card holds only that envelope.
     */
    private static String vcard(String... lines) {
        return "BEGIN:VCARD\r\nVERSION:3.0\r\n" + String.join("\r\n", lines) + "\r\nEND:VCARD\r\n";
    }

    @Test
    public void aScannedCardShowsItsContactDetails() {
        CCBCard card = fromServer(vcard(
                "FN:Ann Lee",
                "ORG:Acme;Sales;Manager",
                "TEL;TYPE=CELL:090-1",
                "TEL;TYPE=FAX:03-2",
                "TEL;TYPE=WORK:03-3",
                "EMAIL:ann@acme.example",
                "URL:https://acme.example",
                "ADR:;;1 Main St;Springfield;;12345;"));

        assertEquals("Ann Lee", card.getDisplayName());
        // The ORG value is split on semicolons and each part is read by index, so indexes 0, 1 and
        // 2 give the three parts in order.
        assertEquals("Acme", card.getFirstColumnValue(0));
        assertEquals("Sales", card.getFirstColumnValue(1));
        assertEquals("Manager", card.getFirstColumnValue(2));
        // TEL lines are grouped by their TYPE parameter: CELL goes to the primary list, FAX to the
        // secondary list and WORK to the other list, one value each.
        assertEquals(Arrays.asList("090-1"), card.getPrimaryValues());
        assertEquals(Arrays.asList("03-2"), card.getSecondaryValues());
        assertEquals(Arrays.asList("03-3"), card.getOtherValues());
        assertEquals(Arrays.asList("ann@acme.example"), card.getEntryStrings());
        assertEquals(Arrays.asList("https://acme.example"), card.getEntryValues());
        // Blank parts of the address leave no empty line.
        assertEquals(Arrays.asList("1 Main St\nSpringfield\n12345"), card.getSummaries());
    }

    @Test
    public void withoutAFormattedNameTheNameIsBuiltFromItsParts() {
        // Without FN, the family and given parts of N are joined family-first with no separator.
        // When the given part ends in a space, the expected result puts the given part first,
        // followed by one space and the family part.
        assertEquals("LeeAnn", fromServer(vcard("N:Lee;Ann;;;")).getDisplayName());
        assertEquals("Ann Lee", fromServer(vcard("N:Lee;Ann ;;;")).getDisplayName());
    }

    @Test
    public void aCardThatDoesNotParseHasNoDetails() {
        // Text that is not a vCard still yields a card: single-value getters return null and list
        // getters return empty lists rather than null.
        CCBCard card = fromServer("not a card");
        assertNull(card.getDisplayName());
        assertNull(card.getFirstColumnValue(0));
        assertTrue(card.getPrimaryValues().isEmpty());
        assertTrue(card.getSummaries().isEmpty());
        assertTrue(card.getColumnValues(0).isEmpty());
    }
}
