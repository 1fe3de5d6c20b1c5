/*
 * Binds AppEntry objects to rows of R.layout.item_app. Each row shows the icon and a four-line
 * text, and a tap passes that row's entry to AppManagerActivity.onAppSelected. The list is held by
 * reference, so the count and the rows follow whatever the owner has put in it when the
 * RecyclerView next asks.
 */
package com.dorrono.dev.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrono.dev.R;
import com.dorrono.dev.bean.AppEntry;
import com.dorrono.dev.module.app.AppManagerActivity;

import java.util.List;

/**
 * Shows the given list as it is: the owner changes it and notifies this adapter. A tap hands the
 * entry to the manager.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {

    /**
     * Held, not copied: getItemCount and onBindViewHolder read it at the time they are called.
     */
    private final List<AppEntry> apps;
    private final AppManagerActivity manager;

    public AppListAdapter(List<AppEntry> apps, AppManagerActivity manager) {
        this.apps = apps;
        this.manager = manager;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AppEntry entry = apps.get(position);
        holder.icon.setImageDrawable(entry.icon);
        // The lines are name, package, version and the permission text; for example, versionName
        // "2.1" with versionCode 3 gives the third line "2.1 (3)".
        holder.text.setText(entry.name + "\n" + entry.packageName + "\n" + entry.versionName
                + " (" + entry.versionCode + ")\n" + entry.permissions);
        // Each bind sets a fresh listener that captures this position's entry, so a recycled row
        // reports the entry it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.onAppSelected(entry);
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.appIcon);
            // Found once per holder, so binding does no view lookups.
            text = itemView.findViewById(R.id.appText);
        }
    }
}
