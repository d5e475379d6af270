/*
 * A BaseDialog with no layout of its own: a caller passes any view to setCustomView, and that view
 * becomes the whole dialog content, while onCreate only defers to BaseDialog.
 */
package com.dm.sdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dm.sdk.common.base.BaseDialog;

/**
 * 自定义内容弹框
 */
public class ContentDialog extends BaseDialog {

    public ContentDialog(Context context) {
        super(context);
    }

    /**
     * 自定义视图
     *
     * @param view 自定义视图
     */
    public void setCustomView(View view) {
        setContentView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
