/*
 * Lists the apps of one type, 0 or 1, in a RecyclerView with pull-to-refresh and a name filter.
 * loadApps builds the list on a new thread through AppInfos and posts it to the handler. On the
 * main thread the handler copies it into allApps and calls filterApps, which refills filteredApps,
 * sorts it by name with a Collator and notifies the adapter. setupList runs from each
 * onCreateView, creates the adapter over filteredApps and starts a load. One fragment per type is
 * kept in static fields: getInstance creates it, onCreate makes a recreated fragment the cached
 * one, and onDestroy clears it.
 */
package com.dorrono.dev.module.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrono.dev.R;
import com.dorrono.dev.adapter.AppListAdapter;
import com.dorrono.dev.bean.AppEntry;
import com.dorrono.dev.info.AppInfos;
import com.dorrono.library.base.BaseFragment;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppFragment extends BaseFragment {

    private OnAppSelectedListener listener;
    @BindView(R.id.list) RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefresh) SwipeRefreshLayout mSwipeRefresh;
    private AppListAdapter adapter;

    /**
     * allApps holds the last loaded list. filteredApps is the list handed to the adapter, and
     * filterApps refills it in place.
     */
    private List<AppEntry> allApps;
    private List<AppEntry> filteredApps;
    private AppManagerActivity manager;
    private int type = 0;
    private static AppFragment allInstance;
    private static AppFragment localInstance;

    /**
     * The lists are created only once, so a rebuilt view keeps the loaded apps. A new adapter and
     * a fresh load, with the spinner showing, happen on every call.
     */
    private void setupList() {
        if (allApps == null) {
            allApps = new ArrayList<>();
        }
        if (filteredApps == null) {
            filteredApps = new ArrayList<>();
        }
        adapter = new AppListAdapter(filteredApps, manager);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadApps();
            }
        });
        mSwipeRefresh.setRefreshing(true);
        loadApps();
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x000:
                    // Runs on the main thread after loadApps has loaded the apps on a worker
                    // thread. The lists are replaced here, where the adapter and filter read them.
                    List<AppEntry> apps = (List<AppEntry>) msg.obj;
                    allApps.clear();
                    allApps.addAll(apps);
                    // The empty query shows every loaded app, sorted.
                    filterApps("");
                    // mSwipeRefresh is null once the view binding is unbound, so a load that
                    // finishes after that skips the spinner.
                    if (mSwipeRefresh != null) {
                        mSwipeRefresh.setRefreshing(false);
                    }
                    break;
            }
        }
    };

    public class AppLabelComparator implements  Comparator<AppEntry> {
        /**
         * Collator.getInstance uses the default locale, so names sort by language rules rather
         * than by char code. Keys for both names are built on every compare.
         */
        Collator collator = Collator.getInstance();

        @Override
        public int compare(AppEntry arg0, AppEntry arg1) {
            CollationKey key0 = collator.getCollationKey(arg0.name);
            CollationKey key1 = collator.getCollationKey(arg1.name);
            return key0.compareTo(key1);
        }
    }

    public AppFragment() {
        type = 0;
        // getActivity returns null while the fragment is not attached, as it is in a constructor,
        // so manager stays null until onAttach sets it.
        manager = (AppManagerActivity) getActivity();
    }

    public AppFragment(int type, AppManagerActivity manager) {

        this.type = type;
        this.manager = manager;
        // Kept in the arguments, so a fragment the system recreates has its type again.
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    public interface OnAppSelectedListener {
        void onAppSelected(AppEntry entry);
    }

    /**
     * Any type other than 0 or 1 returns null. Once a type is cached, later manager arguments are
     * ignored until that fragment is destroyed.
     */
    public static AppFragment getInstance(int type, AppManagerActivity manager) {
        AppFragment instance = null;
        switch(type) {
            case 0:
                instance = localInstance;
                break;
            case 1:
                instance = allInstance;
                break;
            default:
                break;
        }
        // Type 0 uses localInstance and type 1 uses allInstance. The fragment is created inside a
        // lock on the class.
        if (instance == null) {
            synchronized (AppFragment.class) {
                switch(type) {
                    case 0:
                        localInstance = new AppFragment(type, manager);
                        instance = localInstance;
                        break;
                    case 1:
                        allInstance = new AppFragment(type, manager);
                        instance = allInstance;
                        break;
                    default:
                        break;
                }
            }
        }
        return instance;
    }

    public void sortApps() {
        // Sorts only the shown list; allApps keeps the order AppInfos returned.
        Collections.sort(this.filteredApps, new AppLabelComparator());
    }

    /**
     * setupList must have run first, because both filteredApps and the adapter are used here.
     * Matching is a case-insensitive substring test: q "no" becomes "NO" and matches "Notes" as
     * "NOTES". An empty q matches every name.
     */
    public void filterApps(String q) {
        this.filteredApps.clear();
        for (AppEntry app : allApps) {
            if (app.name.toUpperCase().contains(q.toUpperCase())) {
                filteredApps.add(app);
            }
        }
        sortApps();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnAppSelectedListener, or attaching throws.
        if (context instanceof OnAppSelectedListener) {
            listener = (OnAppSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
            + " must implement OnListFragmentInteractionListener");
        }
        // The host is the manager, also for a recreated fragment.
        manager = (AppManagerActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // A recreated fragment becomes the cached one for its type, so search reaches it.
        switch (type) {
            case 0:
                localInstance = this;
                break;
            case 1:
                allInstance = this;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache lets go of a destroyed fragment and of its activity.
        if (localInstance == this) {
            localInstance = null;
        }
        if (allInstance == this) {
            allInstance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A cached fragment can keep its rootView across view rebuilds. The view is taken off its
        // old parent, since a view can have only one parent, and the fields are bound to it again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            unbinder = ButterKnife.bind(this, rootView);
        } else {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        // Runs on both paths, so every new view gets a new adapter and a reload.
        setupList();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_list;
    }

    protected void loadApps() {
        // Each call starts its own thread, so a refresh during a load gives two loads, and each
        // posts a message. The list from the message handled last is the one shown.
        new Thread(
                new Runnable() {

                    @Override
                    public void run() {
                        List<AppEntry> apps = new ArrayList<AppEntry>();
                        if (type == 1) {
                            AppInfos.addAllApps(apps, manager);
                        } else if (type == 0) {
                            // Type 1 appends into apps. Type 0 replaces the list with the
                            // returned one.
                            apps = AppInfos.getInstalledApps(manager);
                        } else if (type == 1) {
                            apps = AppInfos.getInstalledApps(manager);
                        }
                        // The apps and view updates are passed to the main thread through the handler.
                        handler.obtainMessage(0x000, apps).sendToTarget();
                    }
                }
        ).start();
    }

}
