/*
 * Lists survey options as checkable rows, using a single- or multiple-choice layout according to
 * multiSelect. A row is checked when selectedIds holds its option's count. Unless readOnly is set,
 * each row gets a click listener that carries that count. The last observer registered is kept in
 * itemsObserver.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

import org.weldabex.api.Moment;

public final class SelectableListAdapter extends BaseAdapter {
    public interface SelectionListener {
    }

    public Context context;
    public ArrayList<Moment.SurveyOption> options;
    public ArrayList<Long> selectedIds;
    public boolean multiSelect;
    public boolean readOnly;
    public SelectionListener selectionListener;
    public DataSetObserver itemsObserver;

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        itemsObserver = observer;
    }

    @Override
    public int getCount() {
        // A null options list shows as empty; the other lookups assume it is set.
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    /** An option's server id, which a vote sends, is its count (JsonHelper.parseSurveyOptions); optionId holds its moment's id. */
    @Override
    public long getItemId(int position) {
        return options.get(position).count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView goes unused, so each row gets a
        // fresh listener and state.
        CheckedTextView view = (CheckedTextView) LayoutInflater.from(context).inflate(multiSelect
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice, parent, false);
        Moment.SurveyOption option = options.get(position);
        view.setText(option.text);
        // Checked state is matched on count, the same id that getItemId returns.
        view.setChecked(selectedIds.contains(option.count));
        if (!readOnly) {
            view.setOnClickListener(new SelectItemClickListener(this, option.count));
        }
        return view;
    }
}
