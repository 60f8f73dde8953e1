package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.weldabex.api.Daily;

public final class BoardItemClickListener implements View.OnClickListener {
    public final DailyReceivedFragment fragment;
    public final Daily daily;

    public BoardItemClickListener(DailyReceivedFragment fragment, Daily daily) {
        this.fragment = fragment;
        this.daily = daily;
    }

    @Override
    public void onClick(View view) {
        ChattingActivity.startChat(fragment.getActivity(), daily.creatorUid);
        fragment.buttonBoard.dismiss();
    }
}
