/*
 * Binds external contact cards to list rows and loads each card's detail lazily. convert registers
 * the row's holder under the card's file name and reuses a finished result from pendingCards or
 * fetchedCards; when there is none and idle is true, it asks the view model to fetch one. The
 * fetch reports back through cardListener, which builds an ExtCardDetail, stores the card in both
 * maps and rebinds whatever holder is registered for that file name. Each row ends up drawn by
 * bindEmpty, bindCard or bindError, and all three set the favorite icon from the favorites list.
 */
package org.garrorio.wowtalkbiz.contacts.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.weldabex.api.AppPreferences
import org.weldabex.api.model.json.CCBCard
import org.weldabex.api.model.json.CardJob
import org.weldabex.api.model.json.CardTelephone
import org.weldabex.api.model.json.ExtCard
import org.weldabex.api.model.json.ExtCardDetail
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.ExternalChatLink
import ezvcard.property.Address
import ezvcard.property.Organization
import unnamed.ExternalContactViewModel
import com.bumptech.glide.RequestManager
import unnamed.ItemFactory
import unnamed.Logger2

class ExternalContactsAdapter(
    val viewModel: ExternalContactViewModel,
    glide: RequestManager,
    val prefUtil: AppPreferences
) : BaseQuickAdapter<ExtCard, BaseViewHolder>(R.layout.listitem_external_contact), ItemFactory {

    /**
     * Chat links keyed by card file name; while null, no row shows the chat link icon.
     */
    var chatLinks: LinkedHashMap<String, ExternalChatLink>? = null
    /**
     * Gates detail fetching in convert: while false, rows without a result stay empty and nothing
     * is requested.
     */
    var idle: Boolean = true
    @JvmField var loadFailed = false

    /**
     * Most recent holder bound for each file name, so an asynchronous result is drawn into the row
     * that now shows that card.
     */
    val viewHolders = HashMap<String, BaseViewHolder>()
    /**
     * Cards whose fetch has reported, kept across setCards so a rebuilt list can show them again.
     */
    val fetchedCards = HashMap<String, ExtCard>()
    /**
     * Same entries as fetchedCards, but cleared by setCards; a hit here also suppresses a new
     * fetch.
     */
    val pendingCards = HashMap<String, ExtCard>()
    /**
     * File names of favorited cards, checked by every bind method for the favorite icon's selected
     * state.
     */
    val favorites = ArrayList<String>()

    override fun convert(holder: BaseViewHolder, item: ExtCard) {
        val vcf = item.fileName
        if (vcf == null) {
            bindEmpty(holder, null)
            return
        }

        Logger2.log("ExternalContactsAdapter", "#convert, vcf $vcf, idle $idle")

        if (holder.itemView.tag != null) {
            viewHolders.remove(holder.itemView.tag)
        }

        // The tag lets cardListener recover the ExtCard for this row when the result arrives.
        holder.itemView.tag = item
        viewHolders[vcf] = holder

        if (item.cardDetailFailed) {
            bindError(holder, vcf)
            return
        }

        // With no detail yet, pendingCards wins; otherwise any fetchedCards entry is shown while a
        // fresh fetch is started, so a card reset by setCards is refetched even though it can
        // still display.
        if (item.cardDetail == null) {
            val data = if (pendingCards.containsKey(vcf)) {
                pendingCards[vcf]
            } else {
                val cached = if (fetchedCards.containsKey(vcf)) {
                    fetchedCards[vcf]
                } else {
                    null
                }
                if (idle) {
                    viewModel.fetchDetailCard(vcf, cardListener)
                }
                cached
            }

            // A cached card whose fetch returned null is marked failed, so it is drawn as an error
            // rather than passed to bindCard, which needs a non-null detail.
            if (data != null && data.cardDetailFailed) {
                bindError(holder, vcf)

            } else {
                data?.let {
                    bindCard(holder, vcf, it)
                } ?: run {
                    bindEmpty(holder, vcf)
                }
            }
        } else {
            bindCard(holder, vcf, item)
        }
    }

    val cardListener = object : CardListener {
        override fun onCardLoaded(vcf: String, card: CCBCard?) {
            // If no holder is registered for this file name, the result is dropped without being
            // cached.
            viewHolders[vcf]?.let { holder ->
                val ori: ExtCard = holder.itemView.tag as ExtCard
                pendingCards[vcf] = ori
                fetchedCards[vcf] = ori
                // A null card marks the item failed; its detail is then set to null below.
                ori.cardDetailFailed = (card == null)

                var detail: ExtCardDetail? = null
                card?.let {
                    detail = ExtCardDetail()
                    detail!!.name = it.getDisplayName()
                    detail!!.emails = it.getEntryStrings().toList()
                    val telephoneList: ArrayList<CardTelephone> = arrayListOf()
                    // Phone numbers are gathered in a fixed order with fixed labels: other values
                    // as TEL, then primary as CELL, then secondary as FAX.
                    telephoneList.addAll(it.getOtherValues().map {
                        val telephone = CardTelephone()
                        telephone.label = "TEL"
                        telephone.value = it
                        telephone
                    })
                    telephoneList.addAll(it.getPrimaryValues().map {
                        val telephone = CardTelephone()
                        telephone.label = "CELL"
                        telephone.value = it
                        telephone
                    })
                    telephoneList.addAll(it.getSecondaryValues().map {
                        val telephone = CardTelephone()
                        telephone.label = "FAX"
                        telephone.value = it
                        telephone
                    })
                    detail!!.allTelephones = telephoneList
                    it.cardInfo?.let {
                        // Each address becomes a six-entry list: an empty first entry, then
                        // street, locality, region, postal code and country, with missing parts as
                        // empty strings.
                        val addrList = it.getProperties(Address::class.java).map {
                            listOf(
                                "",
                                it.streetAddress ?: "",
                                it.locality ?: "",
                                it.region ?: "",
                                it.postalCode ?: "",
                                it.country ?: ""
                            )
                        }
                        detail!!.addresses = addrList.toList()
                    }
                    it.cardInfo?.let {
                        val jobList: ArrayList<CardJob> = arrayListOf()
                        // Organization values are read by position as company, department and
                        // title, so each organization needs at least three values or indexing
                        // throws.
                        jobList.addAll(it.getProperties(Organization::class.java).map {
                            CardJob().apply {
                                corp = it.values[0]
                                dept = it.values[1]
                                title = it.values[2]
                            }
                        })
                        detail!!.jobs = jobList.toList()
                    }
                }
                ori.cardDetail = detail

                if (ori.cardDetailFailed) {
                    bindError(holder, vcf)
                } else {
                    bindCard(holder, vcf, ori)
                }
            }
        }
    }

    /**
     * Keeps the text views visible with empty text, so a loading row keeps its layout; a null vcf
     * never matches favorites.
     */
    fun bindEmpty(holder: BaseViewHolder, vcf: String?) {
        holder.setVisible(R.id.nameTV, true)
        holder.setText(R.id.nameTV, "")
        holder.setGone(R.id.chatLinkIV, true)
        holder.setVisible(R.id.companyOrOtherTV, true)
        holder.setText(R.id.companyOrOtherTV, "")
        holder.getView<ImageView>(R.id.favIV).isSelected = favorites.contains(vcf)
    }

    fun bindCard(holder: BaseViewHolder, vcf: String, ori: ExtCard) {
        val detail = ori.cardDetail!!
        val chatLink: ExternalChatLink? = chatLinks?.get(vcf)

        if (detail.name.isNullOrBlank()) {
            holder.setVisible(R.id.nameTV, false)
            holder.setText(R.id.nameTV, "")
        } else {
            holder.setVisible(R.id.nameTV, true)
            holder.setText(R.id.nameTV, detail.name)
        }

        // The icon appears only when there is unread content; the valid icon further needs a
        // positive unread count, a link not deleted, an expiry time still ahead and the
        // ext-link-limit preference, otherwise the expiration icon is used.
        if (chatLink == null || !chatLink.hasUnread()) {
            holder.setGone(R.id.chatLinkIV, true)
        } else {
            (holder.getView(R.id.chatLinkIV) as ImageView).apply {
                visibility = View.VISIBLE
                val unreadCount = chatLink.unreadCount
                if (unreadCount > 0 && !chatLink.deleted && chatLink.expireTime > System.currentTimeMillis()) {
                    if (AppPreferences.hasExtLinkLimit()) {
                        setImageResource(R.drawable.icon_16_session_valid)
                    } else {
                        setImageResource(R.drawable.icon_16_session_expiration)
                    }
                } else {
                    setImageResource(R.drawable.icon_16_session_expiration)
                }
            }
        }

        // With a null keyword the detail picks its own best secondary text; a blank result removes
        // the line.
        val companyOrOther = detail.findBestMatch(null)
        if (companyOrOther.isNullOrBlank()) {
            holder.setGone(R.id.companyOrOtherTV, true)
        } else {
            holder.setVisible(R.id.companyOrOtherTV, true)
            holder.setText(R.id.companyOrOtherTV, companyOrOther)
        }
        holder.getView<ImageView>(R.id.favIV).isSelected = favorites.contains(vcf)
    }

    /**
     * Hides the name and reuses the secondary line to show the data-exception message.
     */
    fun bindError(holder: BaseViewHolder, vcf: String) {
        holder.setGone(R.id.nameTV, true)
        holder.setGone(R.id.chatLinkIV, true)
        holder.setVisible(R.id.companyOrOtherTV, true)
        holder.setText(R.id.companyOrOtherTV, R.string.external_contacts_data_exception)
        holder.getView<ImageView>(R.id.favIV).isSelected = favorites.contains(vcf)
    }

    /**
     * Only pendingCards is cleared, so rebound rows fetch again while still showing any
     * fetchedCards entry.
     */
    fun setCards(cards: List<ExtCard>) {
        pendingCards.clear()
        setList(cards)
    }

    fun setFavorites(favorites: List<String>?) {
        this.favorites.clear()
        favorites?.let {
            this.favorites.addAll(it)
        }
    }

    /**
     * Removes only the first row whose file name matches, along with its favorite entry.
     */
    fun removeFavorite(vcf: String) {
        var index = -1
        for (item in data.iterator()) {
            index++
            if (vcf.equals(item.fileName)) {
                favorites.remove(vcf)
                removeAt(index)
                break
            }
        }
    }

    fun setFavorite(vcf: String, faved: Boolean) {
        var index = -1
        for (item in data.iterator()) {
            index++
            if (vcf.equals(item.fileName)) {
                if (faved) favorites.add(vcf) else favorites.remove(vcf)
                // Adapter positions count a header row when present, e.g. data index 2 with a
                // header is position 3.
                val header = if (hasHeaderLayout()) 1 else 0
                notifyItemChanged(header + index)
                break
            }
        }
    }

    interface CardListener {

        fun onCardLoaded(vcf: String, card: CCBCard?)
    }
}
