/*
 * Tag adapter that shows history keywords in a FlowLayout, inflating one item view for each
 * keyword.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.R;

public final class KeywordHistoryAdapter extends TagAdapter {
    public final Context activity;

    public KeywordHistoryAdapter(Context activity, ArrayList data) {
        super(data);
        this.activity = activity;
    }

    @Override
    public final View getView(FlowLayout parent, int position, Object o) {
        String keyword = (String) o;
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        int layoutId = R.layout.listitem_keyword_history;
        // With attachToRoot false, the inflated item is returned unattached, and parent supplies
        // only its layout parameters.
        View view = inflater.inflate(layoutId, parent, false);
        TextView keywordTV = view.findViewById(R.id.keyword_tv);
        // The text comes from mTagDatas at position, not from the passed object o.
        keywordTV.setText((String)this.mTagDatas.get(position));
        return view;
    }
}
