/*
 * Returns an empty FrameLayout as the fragment's view and builds the subclass content into it
 * later. isInit records whether content has been built for the current view. It also gates the
 * lazy resume, pause and destroy hooks, so they run only in pairs with a built content. Subclasses
 * override onCreateViewLazy and call setContentView from there.
 */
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
 * A Fragment that builds its content only once it is visible to the user: onCreateViewLazy runs
 * when the view is created while the fragment is visible, or later when the host marks it visible
 * with setUserVisibleHint(true). onResumeLazy / onPauseLazy follow onResume / onPause once the
 * content is built.
 */
public class LazyFragment extends Fragment {
    private LayoutInflater inflater;
    private FrameLayout rootLayout;
    private View contentView;
    private Bundle savedState;
    private boolean isInit;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept because initLazy may run long after onCreateView has returned, from
        // setUserVisibleHint.
        this.inflater = inflater;
        this.savedState = savedInstanceState;
        rootLayout = new FrameLayout(inflater.getContext());
        // Fragments default to a true hint, so a fragment whose host never changes it builds at
        // once.
        if (getUserVisibleHint()) {
            initLazy();
        }
        return rootLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint given before onCreateView or after onDestroyView is ignored; the next
        // onCreateView builds the content if the hint is still true. !isInit stops a second build.
        if (isVisibleToUser && !isInit && rootLayout != null) {
            initLazy();
            // onResume already ran while isInit was false and skipped onResumeLazy, so it is
            // called here to keep resume and pause paired.
            if (isResumed()) {
                onResumeLazy();
            }
        }
    }

    private void initLazy() {
        isInit = true;
        onCreateViewLazy(savedState);
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        // Valid only after onCreateView has set inflater and rootLayout, e.g. inside
        // onCreateViewLazy. attachToRoot is false, so the view is added just once, by the overload
        // below.
        setContentView(inflater.inflate(layoutResID, rootLayout, false));
    }

    public void setContentView(View view) {
        // Clearing first lets a second call replace the content instead of stacking views.
        rootLayout.removeAllViews();
        rootLayout.addView(view);
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit) {
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        // Reset so that a recreated view, e.g. one returning from the back stack, builds its
        // content again; a null rootLayout makes setUserVisibleHint wait until then.
        isInit = false;
        contentView = null;
        rootLayout = null;
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }
}
