/*
 * Long-click handler whose switch on kind has only a default branch, so every kind opens the
 * adapter's message menu (adapter in first) for the message in second.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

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
      default:
        MessageDetailAdapter detailAdapter = (MessageDetailAdapter) first;
        ChatMessage3 message = (ChatMessage3) second;
        detailAdapter.showMessageMenu(message);
        // True tells Android the long click is consumed.
        return true;
    }
  }
}
