/*
 * Click handler for a tag button on a BottomButtonBoard in SingleTargetTimelineActivity. It closes
 * the board, then opens CreateTimelineActivity for a result, passing the tag's code and an
 * intent_source of 2. Tags with codes other than 0 to 4 also pass the tag's tertiary text as the
 * prompt.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import org.weldabex.api.ItemKey;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.wow.timeline.SingleTargetTimelineActivity;

public final class TimelineTagClickListener implements View.OnClickListener
{

    public final SingleTargetTimelineActivity timelineActivity;
    public final BottomButtonBoard board;
    public final ItemKey tag;

    public TimelineTagClickListener(SingleTargetTimelineActivity timelineActivity, BottomButtonBoard board, ItemKey itemKey)
    {
        this.timelineActivity = timelineActivity;
        this.board = board;
        this.tag = itemKey;
    }

    @Override
    public void onClick(View view)
    {
        // The board is closed before the create screen is launched, in both branches.
        board.dismiss();
        ItemKey tag = this.tag;
        int tagId = tag.code;
        String prompt = tag.tertiary;
        int flag = SingleTargetTimelineActivity.INITIAL_TAG_INDEX;
        ComponentActivity activity = this.timelineActivity;
        // Tags 0 to 4 are opened without a prompt
        if (tagId != 0 && tagId != 1 && tagId != 2 && tagId != 3 && tagId != 4) {
            // Any other code, e.g. 5 or a negative code, also sends the tertiary text under
            // moment_tag_prompt.
            Intent intent = new Intent(activity, CreateTimelineActivity.class);
            intent.putExtra("moment_tag_id", tagId);
            intent.putExtra("moment_tag_prompt", prompt);
            intent.putExtra("intent_source", 2);
            // The result arrives back in the timeline activity under request code 1001.
            activity.startActivityForResult(intent, 1001);
        } else {
            Intent intent = new Intent(activity, CreateTimelineActivity.class);
            intent.putExtra("moment_tag_id", tagId);
            intent.putExtra("intent_source", 2);
            activity.startActivityForResult(intent, 1001);
        }
    }
}
