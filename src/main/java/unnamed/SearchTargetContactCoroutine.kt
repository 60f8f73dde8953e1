/*
 * Searches the repository for a contact. Only a found contact is published to targetContact, so a
 * null result leaves it unchanged.
 */
package unnamed

import org.garrorio.wowtalkbiz.model.IContact

internal suspend fun SearchInCloudViewModel.loadSearchTargetContact(targetType: Int, isGroup: Boolean, targetId: String?) {
    val contact: IContact? = repository.searchContact(targetType, targetId, isGroup)
    if (contact != null) {
        targetContact.setLatest(contact)
    }
}
