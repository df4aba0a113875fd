/*
 * Base for the activities here. onCreate stores the activity as mContext, sets the layout from
 * getLayoutId, and then calls setupView before initializedData, so subclasses find their views
 * first and fill them second. It also owns one loading dialog, which is created lazily and reused
 * by every showLoadingDialog call.
 */
package com.sydanex.bookstore.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.sydanex.bookstore.R;

/**
 * Activity基类：加载布局、初始化视图与数据，提供加载对话框
 */
public abstract class BaseActivity extends Activity {
    protected Context mContext;
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        setupView();
        initializedData();
    }

    protected abstract int getLayoutId();

    protected abstract void setupView();

    protected abstract void initializedData();

    /**
     * A null or empty msg shows the default loading text. Calling again while the dialog is
     * showing only changes its text.
     */
    protected void showLoadingDialog(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this);
            mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mLoadingDialog.setContentView(R.layout.common_view_loding_dialog);
        }
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.loding_default_message);
        }
        ((TextView) mLoadingDialog.findViewById(R.id.loding_message_text)).setText(msg);
        mLoadingDialog.show();
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so reply handlers can
     * call it on every message.
     */
    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
