/*
 * Gives FragmentActivity subclasses the same startup order as BaseActivity: onCreate stores
 * mContext, sets the layout from getLayoutId, then runs setupView and initializedData in that
 * order.
 */
package com.sydanex.bookstore.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * FragmentActivity基类：加载布局、初始化视图与数据
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    protected Context mContext;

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
}
