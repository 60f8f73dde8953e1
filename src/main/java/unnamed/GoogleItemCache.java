/*
 * Keeps Google Drive files and Calendar events as GoogleAppsItem objects keyed by their id,
 * upserting them and handing out cloned, optionally sorted snapshots. Every access locks the map
 * itself; the nested locking from replaceEvents into addEvent and getItem works because Java
 * monitors are reentrant. Items returned by getItem are the live stored objects, while copyItems
 * and getSortedItems return clones.
 */
package unnamed;

import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.drive.model.File;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsItem;

public final class GoogleItemCache {
    /**
     * Raw map from id string to GoogleAppsItem; hold the lock on this map when touching it
     * directly.
     */
    public final HashMap itemsById = new HashMap<>();

    public final void addFile(File file) {
        synchronized (this.itemsById) {
            // An existing item is updated in place, so holders of it from getItem see the new
            // data.
            GoogleAppsItem googleAppsItemItem = getItem(file.getId());
            if (googleAppsItemItem == null) {
                GoogleAppsItem newItem = new GoogleAppsItem();
                newItem.setFromFile(file);
                this.itemsById.put(file.getId(), newItem);
            } else {
                googleAppsItemItem.setFromFile(file);
            }
        }
    }

    public final void addEvent(String calendarId, Event event) {
        // Events without a start or end are dropped, since the start-time sort reads the start.
        if (event.getStart() == null || event.getEnd() == null) {
            return;
        }
        synchronized (this.itemsById) {
            GoogleAppsItem googleAppsItemItem = getItem(event.getId());
            if (googleAppsItemItem == null) {
                GoogleAppsItem newItem = new GoogleAppsItem();
                newItem.calendarId = calendarId;
                newItem.setFromEvent(event);
                this.itemsById.put(event.getId(), newItem);
            } else {
                googleAppsItemItem.calendarId = calendarId;
                googleAppsItemItem.setFromEvent(event);
            }
        }
    }

    public final GoogleAppsItem getItem(String id) {
        GoogleAppsItem googleAppsItem;
        synchronized (this.itemsById) {
            googleAppsItem = (GoogleAppsItem) this.itemsById.get(id);
        }
        return googleAppsItem;
    }

    public final void replaceEvents(String calendarId, List list) {
        synchronized (this.itemsById) {
            // Clears files as well as events, so after this call the cache holds only the given
            // calendar's events that have both a start and an end.
            this.itemsById.clear();
            for (Event event : (List<Event>) list) {
                if (event.getStart() != null && event.getEnd() != null) {
                    addEvent(calendarId, event);
                }
            }
        }
    }

    public final ArrayList copyItems() {
        ArrayList arrayList;
        synchronized (this.itemsById) {
            arrayList = new ArrayList();
            for (GoogleAppsItem item : (Collection<GoogleAppsItem>) this.itemsById.values()) {
                arrayList.add(item.clone());
            }
        }
        return arrayList;
    }

    public final ArrayList getSortedItems() {
        ArrayList listCopyItems;
        synchronized (this.itemsById) {
            listCopyItems = copyItems();
            if (!listCopyItems.isEmpty()) {
                // The first item's kind picks the order for the whole list: kind 1 sorts by start
                // time, 4 and 2 by the items' natural order, and any other kind stays in map
                // order.
                int i = ((GoogleAppsItem) listCopyItems.get(0)).kind;
                if (i == 4) {
                    Collections.sort(listCopyItems);
                } else if (i == 1) {
                    Collections.sort(listCopyItems, new StartTimeComparator());
                } else if (i == 2) {
                    Collections.sort(listCopyItems);
                }
            }
        }
        return listCopyItems;
    }

    public final class StartTimeComparator implements Comparator {
        @Override
        public final int compare(Object lhsObj, Object rhsObj) {
            GoogleAppsItem lhs = (GoogleAppsItem) lhsObj;
            GoogleAppsItem rhs = (GoogleAppsItem) rhsObj;
            Event lhsEvent = (Event) lhs.source;
            Event rhsEvent = (Event) rhs.source;
            DateTime dateTime = lhsEvent.getStart().getDateTime();
            DateTime dateTime2 = rhsEvent.getStart().getDateTime();
            // All-day events carry only a date
            DateTime lhsStart = dateTime == null ? lhsEvent.getStart().getDate() : dateTime;
            DateTime rhsStart = dateTime2 == null ? rhsEvent.getStart().getDate() : dateTime2;
            // Compares the millisecond values without subtraction, so large gaps cannot overflow;
            // e.g. 1000 against 2000 gives -1, equal values give 0.
            long j = lhsStart.getValue();
            long j2 = rhsStart.getValue();
            if (j > j2) {
                return 1;
            }
            return j == j2 ? 0 : -1;
        }
    }
}
