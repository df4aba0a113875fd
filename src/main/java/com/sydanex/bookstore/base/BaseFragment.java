/*
 * Keeps the hosting activity as mContext from onAttach onward, so subclasses can use it only after
 * attachment.
 */
package com.sydanex.bookstore.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Fragment基类：依附时保存上下文
 */
public class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }
}
