/*
 * Subclasses override onClick and call super.onCreate before setting their own content. Views
 * wired to customClick and views wired to the dialog itself both reach the same onClick.
 */
package com.dm.sdk.common.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Base of the SDK's dialogs: no title, see-through window, and one click listener (customClick)
 * that hands every click to onClick.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

    public final Context mContext;

    /**
     * Does the same as passing the dialog itself as the listener; both end in onClick.
     */
    public final View.OnClickListener customClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseDialog.this.onClick(v);
        }
    };

    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it runs before
        // super.onCreate and before a subclass's setContentView; calling it later throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // Removing the default dialog background lets the shape and corners of a subclass's
            // layout show through.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Empty here, so clicks do nothing until a subclass overrides this.
     */
    @Override
    public void onClick(View v) {
    }
}
