/*
 * Partial-shadow popup from XPopup that shows message options from a MessageOptionAdapter in a
 * four-column grid. The adapter has to be supplied through setOptionAdapter before the popup is
 * created, because onCreate attaches it to the grid and sets its item-click listener. Show and
 * dismiss events go to the optional OptionClickListener before the superclass handles them.
 */
package org.garrorio.wowtalkbiz.widget.popup;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.PartShadowPopupView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.adapter.MessageOptionAdapter;

import unnamed.DispatchListener;

public class CustomChatMenuPartShadowPopupView extends PartShadowPopupView {
    public MessageOptionAdapter optionAdapter;
    /**
     * May stay null; onShow and onDismiss check for it before calling it.
     */
    public OptionClickListener optionClickListener;

    public CustomChatMenuPartShadowPopupView(Context context) {
        super(context);

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popupwindow_chatting_menu;
    }

    @Override
    public void onCreate() {
        RecyclerView popMenuGridView = findViewById(R.id.option_gv);
        popMenuGridView.setLayoutManager(new GridLayoutManager(getContext() , 4));
        popMenuGridView.setAdapter(optionAdapter);
        // The click listener is set on the adapter each time onCreate runs, so it is bound to this
        // popup instance.
        optionAdapter.setOnItemClickListener(new DispatchListener(this, 2));
    }

    public void setOnOptionClickListener(OptionClickListener listener){
        this.optionClickListener = listener;
    }

    public void setOptionAdapter(MessageOptionAdapter optionAdapter) {
        this.optionAdapter = optionAdapter;
    }

    public interface OptionClickListener {
        void onDismiss();
        void onShow();
        void onOptionClick(int position);

    }

    @Override
    public void onDismiss() {
        // The listener is told before the superclass finishes dismissing.
        if(optionClickListener != null)optionClickListener.onDismiss();
        super.onDismiss();
    }

    @Override
    public void onShow() {
        if(optionClickListener != null)optionClickListener.onShow();
        super.onShow();
    }
}
