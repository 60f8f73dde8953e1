package org.garrorio.wowtalkbiz.model;

import android.os.Parcelable;

/**
 * Contact interface type.
 */
public interface IContact extends Parcelable {
    /**
     * Get contact id.
     */
    String getId();

    /**
     * Name of the contact.
     */
    String getName();

    /**
     * Status value of the contact.
     */
    int getStatus();

    /**
     * Type of the contact.
     */
    int getType();

    /**
     * Informative method to determine if this object is a friend.
     */
    boolean isFriend();

    /**
     * Informative method to determine if this object is a group.
     */
    boolean isGroup();
}
