/*
 * Adapts a list of album log entries for a ListView. Row count and items come from the public
 * items list. Each row's views are bound by handing a holder and its item to
 * AlbumLogAdapter.convert. The context field must be set before rows are inflated.
 */
package org.garrorio.wowtalkbiz.sms.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import org.garrorio.wowtalkbiz.R;

public final class AlbumLogListAdapter extends BaseAdapter {
    public List items;
    public Context context;

    @Override
    public int getCount() {
        // A null list gives zero rows, but getItem and getView still index items directly.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, but a new holder and a new AlbumLogAdapter, with null as
        // its second argument, are made for every call.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.listitem_log_album_note, parent, false);
        AlbumLogAdapter.ViewHolder holder = new AlbumLogAdapter.ViewHolder(view);
        new AlbumLogAdapter(context, null).convert(holder, items.get(position));
        return view;
    }
}
