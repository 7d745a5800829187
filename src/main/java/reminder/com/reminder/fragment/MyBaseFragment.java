/*
 * Template for the app's tabs: onCreateView hands off to initView and onViewCreated to initData,
 * so subclasses never touch the inflater or the container.
 */
package reminder.com.reminder.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A tab: initView() inflates and returns its view, initData() runs once that view exists.
 */
public abstract class MyBaseFragment extends Fragment {
    protected View view;
    /**
     * Set in onAttach, so initView can inflate with it.
     */
    protected Context context;

    public abstract View initView();

    public abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater and container are ignored. initView must also store its view in the view
        // field, which subclasses read in initData.
        return initView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }
}
