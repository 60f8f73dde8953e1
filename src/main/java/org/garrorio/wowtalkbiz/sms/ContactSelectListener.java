/*
 * Implements the contact adapter callback but declares no members, so it adds no behavior of its
 * own.
 */
package org.garrorio.wowtalkbiz.sms;

import org.garrorio.wowtalkbiz.contacts.adapter.BaseContactRVAdapter;

public final class ContactSelectListener implements BaseContactRVAdapter.Callback {
}
