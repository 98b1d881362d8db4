package com.smart.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: the layout comes from setLayoutView() or else setLayoutId(), then
 * initComponents, prepareViews and setActionListeners run on it in that order.
 */
public abstract class SmartFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setLayoutView();
        if (view == null) {
            view = inflater.inflate(setLayoutId(), container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponents(view);
        prepareViews(view);
        setActionListeners(view);
    }

    public abstract int setLayoutId();

    public abstract View setLayoutView();

    public abstract void initComponents(View currentView);

    public abstract void prepareViews(View currentView);

    public abstract void setActionListeners(View currentView);
}
