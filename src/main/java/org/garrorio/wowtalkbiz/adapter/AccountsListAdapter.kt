/*
 * Binds the account switcher list. Each row with an account shows its avatar, company, name, and
 * either an online marker or an unread badge. setAccounts wraps the accounts and appends one item
 * with no account for the add-account row. isEditMode controls which delete icons convert shows
 * and whether getDefItemCount counts that trailing item. While binding the signed-in user's row,
 * convert copies the stored photo timestamp into the account and into the saved account list.
 */
package org.garrorio.wowtalkbiz.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Locale
import org.weldabex.api.Account
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.CircleImageView
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity
import org.garrorio.wowtalkbiz.login.LatestLoginAccountsAdapter.AccountItem
import unnamed.ClickHandler2
import unnamed.GlideImageLoader
import com.bumptech.glide.RequestManager
import unnamed.SqlArgs

class AccountsListAdapter(
    context: Context, val mGlideRequests: RequestManager,
    accounts: MutableList<AccountItem>?,
    @JvmField val removeAccountListener: ManageAccountsActivity.AccountsListener?
) : BaseMultiItemQuickAdapter<AccountItem, AccountsListAdapter.ViewHolder>(accounts) {
    /**
     * This is read only in convert and getDefItemCount, so changing it does not redraw any rows by
     * itself.
     */
    var isEditMode = false
    val sessionManager: AppPreferences = AppPreferences.getInstance(
        context.applicationContext
    )

    init {
        addItemType(0, R.layout.listitem_account)
        addItemType(1, R.layout.listitem_add_account)
    }

    override fun convert(holder: ViewHolder, item: AccountItem) {
        with(holder) {
            // Items with no account, such as the trailing add-account item, are left exactly as
            // inflated.
            val account = item.account ?: return
            deleteIv = holder.getView(R.id.delete_iv)
            avatarIv = holder.getView(R.id.img_portrait)
            nameTv = holder.getView(R.id.name_tv)
            companyTv = holder.getView(R.id.company_tv)
            onlineIv = holder.getView(R.id.online_iv)
            unreadTv = holder.getView(R.id.unread_text)

            //region 同步当前帐户的头像时间戳
            if (AppPreferences.getUid() == account.uid) {
                // This sync runs only for the signed-in user's row. When its timestamp differs,
                // both the bound account and the matching saved entry are updated, and the saved
                // list is written back.
                val uploadedTimestamp = AppPreferences.getMyPhotoUploadedTimestamp()
                if (uploadedTimestamp != account.photoUploadTimestamp) {
                    val myAccounts = AppPreferences.getAccountList()
                    for (myAccount in myAccounts) {
                        if (account.uid == myAccount.uid) {
                            account.photoUploadTimestamp = uploadedTimestamp
                            myAccount.photoUploadTimestamp = uploadedTimestamp
                            break
                        }
                    }
                    //更新帐户列表到本地
                    sessionManager.saveAccountList(myAccounts)
                }
            }
            //endregion

            val buddy = Buddy(account.uid)
            // The timestamp goes in as the buddy's version, so after a new upload the avatar
            // loader receives a different value.
            buddy.version = account.photoUploadTimestamp
            buddy.isFromAccount = true
            GlideImageLoader.loadBuddyAvatarWithDefault(
                mGlideRequests,
                avatarIv,
                true,
                buddy,
                R.drawable.default_avatar_80
            )

            //公司信息
            if (!TextUtils.isEmpty(account.companyName)) {
                var companyName: String?
                companyName = account.companyName
                companyTv.text = companyName
            } else { //企业名称没有，就显示企业ID
                // With no company name, the company id is shown lowercased using the default
                // locale, so "ABC01" becomes "abc01".
                companyTv.text = account.companyId.lowercase(Locale.getDefault())
            }

            //用户信息
            nameTv.text = account.name
            // The active account shows the online marker and never the badge. Other accounts show
            // the badge only when unreadCount is non-zero.
            if (account.isActive) {
                onlineIv.visibility = View.VISIBLE
                unreadTv.visibility = View.INVISIBLE
            } else {
                onlineIv.visibility = View.INVISIBLE
                if (account.unreadCount == 0) {
                    unreadTv.visibility = View.INVISIBLE
                } else {
                    unreadTv.visibility = View.VISIBLE
                    unreadTv.text = SqlArgs.formatUnreadCount(account.unreadCount)
                }
            }

            if (isEditMode) {
                // In edit mode the active account's icon is hidden but keeps its space. Outside
                // edit mode the icon takes no space at all.
                deleteIv.visibility = if (account.isActive) View.INVISIBLE else View.VISIBLE
            } else {
                deleteIv.visibility = View.GONE
            }

            // Rebound on every bind; the removal is confirmed first (ClickHandler2 action 0), and a
            // null removeAccountListener makes taps do nothing.
            deleteIv.setOnClickListener(ClickHandler2(0, this@AccountsListAdapter, account))
        }
    }

    /**
     * 获取真正的个数（编辑模式下不含添加帐户项）
     */
    override fun getDefItemCount(): Int {
        // This assumes the list ends with the add-account item from setAccounts. For example,
        // three accounts plus that item count as 4 normally and 3 in edit mode.
        return if (isEditMode) data.size - 1 else data.size
    }

    fun setAccounts(accountList: MutableList<Account>?) {
        // A null list leaves the current data as it is.
        if (accountList == null) return

        val accounts: MutableList<AccountItem> = ArrayList<AccountItem>()
        for (account in accountList) {
            accounts.add(AccountItem().also { it.account = account })
        }
        //末尾的添加帐户项
        accounts.add(AccountItem())
        // setNewData replaces the whole list. The empty item appended above is the one
        // getDefItemCount drops in edit mode.
        setNewData(accounts)
    }

    /**
     * These views are looked up again on every convert call, and they are unset until the first
     * bind.
     */
    class ViewHolder (view: View) : BaseViewHolder(view) {
        lateinit var deleteIv: ImageView
        lateinit var avatarIv: CircleImageView
        lateinit var nameTv: TextView
        lateinit var companyTv: TextView
        lateinit var onlineIv: ImageView
        lateinit var unreadTv: TextView
    }
}
