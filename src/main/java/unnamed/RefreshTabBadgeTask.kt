/*
 * Passes the value hA.J builds from oG.b and a SmsBadgeLoadTask to smsBadge.k.
 */
package unnamed

class RefreshTabBadgeTask(val viewModel: CompanyStructureViewModel) {

    suspend fun refresh() {
        val badge = viewModel.smsBadge
        badge.k(hA.J(oG.b, SmsBadgeLoadTask(viewModel.smsRepository, null)))
    }
}
