/*
 * Recent-login account list adapter built on BaseMultiItemQuickAdapter. AccountItems holding an
 * account are type 0 and use the existing-account layout; items with a null account are type 1 and
 * use the add-account layout. createBaseViewHolder returns the custom ViewHolder so that convert
 * can reach its views. convert fills only type-0 rows: avatar, lowercased company ID, login name
 * without the company prefix, and a delete icon wired to AccountDeleteListener.
 */
package org.garrorio.wowtalkbiz.login;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.weldabex.api.Account;
import org.weldabex.api.Buddy;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.CircleImageView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import unnamed.ColorMath;
import unnamed.GlideImageLoader;
import com.bumptech.glide.RequestManager;

public class LatestLoginAccountsAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Assigned from outside. AccountDeleteListener does nothing while this is null and otherwise
     * casts it to DeptTreePopupListener.
     */
    public OnAccountActionListener listener;
    public final RequestManager imageLoader;

    public LatestLoginAccountsAdapter(Context context, RequestManager imageRequestManager, ArrayList<LatestLoginAccountsAdapter.AccountItem> items) {
        super(items);
        this.addItemType(0, R.layout.listitem_login_exist_account);
        this.addItemType(1, R.layout.listitem_login_exist_add_account);
        context.getApplicationContext();
        this.imageLoader = imageRequestManager;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new LatestLoginAccountsAdapter.ViewHolder(view);
    }

    @Override
    public final void convert(BaseViewHolder helper, Object account) {
        LatestLoginAccountsAdapter.ViewHolder holder = (LatestLoginAccountsAdapter.ViewHolder) helper;
        final LatestLoginAccountsAdapter.AccountItem item = (LatestLoginAccountsAdapter.AccountItem) account;
        final Account a = item.account;
        // Type-1 rows get no binding here, so their layout shows as inflated.
        if (item.getItemType() == 0) {
            Buddy buddyB = new Buddy(a.uid);
            buddyB.version = a.photoUploadTimestamp;
            buddyB.isFromAccount = true;
            CircleImageView avatarIv = holder.avatarIv;
            GlideImageLoader.loadBuddyAvatarWithDefault(this.imageLoader, avatarIv,
                    true, buddyB, R.drawable.icon_40_avatar2);
            String prefix = ColorMath.getCompanyPrefix(a.companyId);
            holder.companyTv.setText(a.companyId.toLowerCase());
            // Cuts the prefix plus one separator character. Example: a prefix of length 4 with
            // loginName "acme_bob" gives "bob".
            String loginName = a.loginName.substring(prefix.length() + 1);
            holder.accountTv.setText(loginName);
            // 8 is View.GONE and 0 is View.VISIBLE, so the row in the last adapter position hides
            // its delete icon and every other row shows it.
            int showDeleteBtn = holder.getLayoutPosition() == this.getItemCount() - 1 ? 8 : 0;
            holder.deleteIv.setVisibility(showDeleteBtn);
            // A new listener is made on each bind. It keeps the holder, so the position is read
            // when the icon is clicked.
            holder.deleteIv.setOnClickListener(new AccountDeleteListener(this, holder, a));
        }

    }

    public static class ViewHolder extends BaseViewHolder {
        public final CircleImageView avatarIv;
        public final TextView companyTv;
        public final TextView accountTv;
        public final ImageView deleteIv;

        public ViewHolder(View view) {
            super(view);
            this.avatarIv = (CircleImageView) view.findViewById(R.id.avatar_iv);
            this.companyTv = (TextView) view.findViewById(R.id.company_tv);
            this.accountTv = (TextView) view.findViewById(R.id.account_tv);
            this.deleteIv = (ImageView) view.findViewById(R.id.delete_iv);
        }
    }

    public static final class AccountItem implements MultiItemEntity {
        public Account account;

        @Override
        public final int getItemType() {
            // The type follows from whether account is null: null gives 1 (the add-account row),
            // and any account gives 0.
            return this.account == null ? 1 : 0;
        }
    }

    public interface OnAccountActionListener {

    }

}
