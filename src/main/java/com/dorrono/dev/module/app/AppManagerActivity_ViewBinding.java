/*
 * Finds the tab bar, pager and search field of AppManagerActivity in a view by id, each required
 * to have the given type, and assigns them to the activity's fields. unbind clears those fields
 * and the stored target, so a second call throws IllegalStateException.
 */
package com.dorrono.dev.module.app;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrono.dev.R;

public class AppManagerActivity_ViewBinding implements Unbinder {
  private AppManagerActivity target;

  public AppManagerActivity_ViewBinding(AppManagerActivity target, View source) {
    this.target = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.mTab, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'mEditSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    AppManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mViewPager = null;
    target.mEditSearch = null;
  }
}
