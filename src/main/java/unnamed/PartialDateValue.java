/*
 * Holds a value given as text, a Temporal date or a partial date. Each constructor sets exactly
 * one of these, leaving the others null.
 */
package unnamed;

import java.time.temporal.Temporal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class PartialDateValue extends a61 {
    public Fs0 partialDate;
    public final Temporal date;
    public String text;

    public PartialDateValue(Temporal temporal) {
        this.date = temporal;
    }

    @Override
    public final Map<String, Object> a() {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("text", this.text);
        a.put("date", this.date);
        a.put("partialDate", this.partialDate);
        return a;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        // Equality needs the superclass to agree and the exact runtime class to match, so a
        // subclass instance never equals a PartialDateValue.
        if (!super.equals(obj) || getClass() != obj.getClass()) return false;
        PartialDateValue other = (PartialDateValue) obj;
        return Objects.equals(this.date, other.date) && Objects.equals(this.partialDate, other.partialDate) && Objects.equals(this.text, other.text);
    }

    @Override
    public final int hashCode() {
        // The superclass hash is multiplied by 31, then added to the combined hash of the three
        // fields.
        int e = super.hashCode() * 31;
        return Objects.hash(this.date, this.partialDate, this.text) + e;
    }

    public PartialDateValue(Fs0 fs0) {
        this.partialDate = fs0;
        this.text = null;
        this.date = null;
    }

    public PartialDateValue(String str) {
        this.text = str;
        this.date = null;
        this.partialDate = null;
    }
}
