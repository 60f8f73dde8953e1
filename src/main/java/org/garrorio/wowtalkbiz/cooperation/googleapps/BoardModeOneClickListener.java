package org.garrorio.wowtalkbiz.cooperation.googleapps;

import android.view.View;

import org.weldabex.ui.BottomButtonBoard;

/**
 * Closes the board, sets draft.recurrenceType to 1 and posts message 142. The sibling listeners differ
 * only in the mode value.
 */
public final class BoardModeOneClickListener implements View.OnClickListener {

    public final EventCreateActivity activity;
    public final BottomButtonBoard board;

    public BoardModeOneClickListener(EventCreateActivity activity, BottomButtonBoard board) {
        this.activity = activity;
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.dismiss();
        final EventCreateActivity.EventDraft draft = activity.draft;
        draft.recurrenceType = 1;
        activity.messageHandler.sendEmptyMessage(142);
    }
}
