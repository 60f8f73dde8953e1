/*
 * Supplies the tag views for a flow layout of past search keywords in FavMsgOfSearchActivity:
 * TagAdapter calls getView for each keyword in the list given at construction, and each call
 * inflates a new history row and writes the keyword into its text view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.FavMsgOfSearchActivity;

public final class KeywordAdapter extends TagAdapter<String> {

    public final FavMsgOfSearchActivity activity;

    public KeywordAdapter(FavMsgOfSearchActivity activity, List<String> keywords) {
        super(keywords);
        this.activity = activity;
    }

    @Override
    public View getView(FlowLayout parent, int position, String keyword) {
        // attachToRoot is false, so the parent only supplies layout parameters and the flow layout
        // adds the returned row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.listitem_keyword_history, parent, false);
        ((TextView) view.findViewById(R.id.keyword_tv)).setText(keyword);
        return view;
    }
}
