/*
 * Builds the main grid from MenuItems' two lists and sends each tap back to
 * MenuItems.handleMenuItem with the tapped entry's type. BaseActivity's onCreate calls initViews
 * before initEvents, so the grid and the items list already exist when the click listener is
 * attached.
 */
package com.dorrono.dev.module.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorrono.dev.R;
import com.dorrono.dev.adapter.MenuAdapter;
import com.dorrono.dev.info.DialogUtils;
import com.dorrono.dev.info.MenuItems;
import com.dorrono.dev.model.MenuItem;
import com.dorrono.library.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the main entries, then the phone entries; a tap runs the entry's type code.
 * The action bar's one item opens the About dialog.
 */
public class MainActivity extends BaseActivity {

    /**
     * Grid positions index this list, main items first and then phone items; for example, with 5
     * main items, position 5 is the first phone item.
     */
    private final List<MenuItem> items = new ArrayList<>();
    private GridView menuGrid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        items.addAll(MenuItems.getMainItems(this));
        items.addAll(MenuItems.getPhoneItems(this));
        menuGrid = (GridView) findViewById(R.id.menuGrid);
        menuGrid.setAdapter(new MenuAdapter(this, items));
    }

    @Override
    protected void initEvents(Bundle savedInstanceState) {
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shares this same list, so a position here names the entry that was
                // tapped.
                MenuItems.handleMenuItem(MainActivity.this, items.get(position).type);
            }
        });
    }

    /**
     * Nothing to load; the lists are filled in initViews.
     */
    @Override
    protected void initData() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only one item is added, so onOptionsItemSelected needs no id check.
        menu.add(R.string.about);
        // Returning true lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        DialogUtils.showAboutDialog(this);
        return true;
    }
}
