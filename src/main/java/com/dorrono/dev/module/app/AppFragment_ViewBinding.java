/*
 * Binds AppFragment's list and swipe-refresh fields from a view by id. On unbind it clears them
 * and its own target, so a second unbind throws IllegalStateException.
 */
package com.dorrono.dev.module.app;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrono.dev.R;

public class AppFragment_ViewBinding implements Unbinder {
  private AppFragment target;

  public AppFragment_ViewBinding(AppFragment target, View source) {
    this.target = target;

    // Each lookup requires a view of the given class, and the description names the field in any
    // error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AppFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
  }
}
