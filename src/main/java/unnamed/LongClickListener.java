package unnamed;

import android.util.SparseArray;
import android.view.View;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

/**
 * The meaning of first and second depends on kind. They are cast without checks, so a wrong
 * pairing throws ClassCastException.
 */
public final class LongClickListener implements View.OnLongClickListener {

  public final int kind;

  public final Object first;

  public final Object second;

  public LongClickListener(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public final boolean onLongClick(View view) {
    switch (kind) {
      case 0:         {
        BaseViewHolder baseViewHolder = (BaseViewHolder) first;
        BaseProviderMultiAdapter adapter = (BaseProviderMultiAdapter) second;
        int position = baseViewHolder.getBindingAdapterPosition();
        // -1 means the holder is no longer bound to an adapter position.
        if (position != -1) {
          // position without the header row
          int itemPosition = position - (adapter.U() ? 1 : 0);
          int itemViewType = baseViewHolder.getItemViewType();
          ItemProvider provider = (ItemProvider) ((SparseArray) adapter.C.getValue()).get(itemViewType);
          adapter.l_2.get(itemPosition);
          provider.getClass();
        }
        break;
      }
      default:
        MessageDetailAdapter detailAdapter = (MessageDetailAdapter) first;
        ChatMessage3 message = (ChatMessage3) second;
        detailAdapter.showMessageMenu(message);
        // Only this branch consumes the long click. Case 0 falls through and returns false.
        return true;
    }
    return false;
  }
}
