/*
 * Callback reporting a clicked View along with its ViewPositionInfo.
 */
package com.sydanex.bookstore.interf;

import android.view.View;

import com.sydanex.bookstore.bean.ViewPositionInfo;

public interface IResViewClickListener
{
    public void click(View v, ViewPositionInfo viewPositionInfo);
}
