package com.welvodor.breader.commonlib.view.indicator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment that builds its view only once it is visible to the user (user-visible hint set):
 * onCreateViewLazy then, onResumeLazy / onPauseLazy while it is both resumed and visible, and
 * onDestroyViewLazy with the view. The content set by setContentView sits in a plain frame.
 */
public class LazyFragment extends Fragment {
    private FrameLayout rootView;
    private View contentView;
    private LayoutInflater inflater;
    private Bundle savedState;
    private boolean lazyCreated;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedState = savedInstanceState;
        rootView = new FrameLayout(inflater.getContext());
        if (getUserVisibleHint()) {
            createLazy();
        }
        return rootView;
    }

    private void createLazy() {
        lazyCreated = true;
        onCreateViewLazy(savedState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser && !lazyCreated) {
            createLazy();
            changed = true;
        }
        if (changed && lazyCreated && isResumed()) {
            if (isVisibleToUser) {
                onResumeLazy();
            } else {
                onPauseLazy();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lazyCreated && getUserVisibleHint()) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lazyCreated && getUserVisibleHint()) {
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (lazyCreated) {
            onDestroyViewLazy();
        }
        lazyCreated = false;
        rootView = null;
        contentView = null;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    public void setContentView(int layoutResID) {
        rootView.removeAllViews();
        contentView = inflater.inflate(layoutResID, rootView, false);
        rootView.addView(contentView);
    }

    public View getContentView() {
        return contentView;
    }
}
