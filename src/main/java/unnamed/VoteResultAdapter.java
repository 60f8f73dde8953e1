/*
 * Lists survey options as two-line rows, with the option text on top and its sortOrder below. A
 * null list counts as empty.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.weldabex.api.Moment;

public final class VoteResultAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<Moment.SurveyOption> options;

    public VoteResultAdapter(Context context, ArrayList<Moment.SurveyOption> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the option's count, so two options with equal counts share an id.
        return options.get(position).count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        // A selected option gets a check mark and a space before its text, so "Yes" shows as "✓
        // Yes".
        Moment.SurveyOption option = options.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(option.selected ? "\u2713 " + option.text : option.text);
        ((TextView) view.findViewById(android.R.id.text2)).setText(String.valueOf(option.sortOrder));
        return view;
    }
}
