/*
 * Adapts the public list mList to drop-down rows. Each row is inflated from the account row layout
 * or reused, shows its entry as text, and has a delete control that reports the row's position to
 * the listener from setDelOnClickListener. Callers change mList directly, and the count and items
 * are read from it on each call.
 */
package com.obratix.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obratix.android.utils.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the saved-accounts drop-down: the user name and a delete control that reports the
 * row to the DelOnClickListener.
 */
public class UserAutoViewAdapter extends BaseAdapter {

    public List mList = new ArrayList<String>();
    private final Context context;
    private DelOnClickListener delOnClickListener;

    public interface DelOnClickListener {
        void delOnClick(View view, int position);
    }

    public UserAutoViewAdapter(Context context) {
        this.context = context;
    }

    public void setDelOnClickListener(DelOnClickListener listener) {
        this.delOnClickListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id shifts when earlier entries are removed
        // from mList.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(ResourceIds.layout.accountRow, parent, false);
        }
        ((TextView) row.findViewById(ResourceIds.id.accountRowName)).setText(String.valueOf(mList.get(position)));
        // A new listener is set on every bind so that a reused row reports its current position;
        // with no listener set, a click does nothing.
        row.findViewById(ResourceIds.id.accountRowDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delOnClickListener != null) {
                    delOnClickListener.delOnClick(view, position);
                }
            }
        });
        return row;
    }
}
