/*
 * Adapts a list of MenuItem for a grid. It reuses ArrayAdapter's inflation and recycling of
 * R.layout.item_menu, then replaces the text and the top drawable.
 */
package com.dorrono.dev.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrono.dev.R;
import com.dorrono.dev.model.MenuItem;

import java.util.List;

/**
 * Shows each menu entry as its title under its icon.
 */
public class MenuAdapter extends ArrayAdapter<MenuItem> {

    public MenuAdapter(Context context, List<MenuItem> items) {
        super(context, R.layout.item_menu, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs item_menu's root to be a TextView; ArrayAdapter either inflates it or
        // reuses convertView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        MenuItem item = getItem(position);
        view.setText(item.title);
        // The zeros leave the left, right and bottom sides empty; icon is a drawable resource id.
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
        return view;
    }
}
