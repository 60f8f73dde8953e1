package unnamed

import java.util.ArrayList

class LoadNoticesTask(val viewModel: MomentViewModel) {

    suspend fun load() {
        viewModel.taskStats.k(
            (hA.J(oG.b, WowNoticeFetcher(-1L, null, null)) as bs0).let {
                val count = (it.b as Number).toInt()
                // A null notice list becomes an empty list, so W11 never receives null.
                val notices = it.f as List<*>?
                W11(false, count, notices ?: ArrayList<Any?>())
            }
        )
    }
}
