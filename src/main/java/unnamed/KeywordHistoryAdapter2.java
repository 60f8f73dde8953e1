/*
 * Supplies the tag views for a flow layout: each keyword string in the adapter's list is inflated
 * into its own item layout and shown in a text view, with the activity as the inflation context.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.LinkedList;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;

public final class KeywordHistoryAdapter2 extends TagAdapter<String> {

    public final ChatRemoteFileListActivity activity;

    public KeywordHistoryAdapter2(ChatRemoteFileListActivity activity, LinkedList<String> datas) {
        super(datas);
        this.activity = activity;
    }

    @Override
    public final View getView(FlowLayout parent, int position, String s) {
        // Passing false for attach lets the flow layout add the view itself while still applying
        // the parent's layout params.
        final View v = LayoutInflater.from(activity).inflate(R.layout.listitem_keyword_history, parent, false);
        final TextView textView = v.findViewById(R.id.keyword_tv);
        textView.setText(mTagDatas.get(position));
        return v;
    }

}
