/*
 * Opens the activity's external-chat dialog for a long-pressed search card, with its name, best
 * match, cell phones then other phones, and any chat link kept under its file name.
 */
package unnamed

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import org.weldabex.api.model.json.ExtCard
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity

class SearchLongClickListener(val activity: ExternalContactListActivity, val kind: Int) : OnItemLongClickListener {

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val card = adapter.data[position] as ExtCard
        // A card without detail shows no dialog but still consumes the press.
        val detail = card.cardDetail ?: return true
        val phones = ArrayList<String?>()
        phones.addAll(detail.getCellPhones())
        phones.addAll(detail.getOtherPhones())
        val link = activity.searchAdapter?.chatLinks?.get(card.fileName)
        activity.showExtChatDialog(detail.name.orEmpty(), detail.findBestMatch(null).orEmpty(), phones, link)
        return true
    }
}
