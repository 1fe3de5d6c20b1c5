/*
 * Base for fragments: it inflates each subclass's layout from getLayoutId and binds it with
 * ButterKnife. It keeps rootView for the subclass and keeps unbinder so onDestroyView can release
 * the binding.
 */
package com.dorrono.library.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutId into rootView and binds its views; the binding is released with the view.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone; unbinder is set in onCreateView,
        // which must have run first.
        unbinder.unbind();
    }

    public abstract int getLayoutId();
}
