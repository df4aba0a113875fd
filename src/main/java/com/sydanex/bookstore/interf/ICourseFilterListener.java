/*
 * Callback that hands a listener one chosen EtInfo together with one EsInfo.
 */
package com.sydanex.bookstore.interf;

import com.sydanex.bookstore.bean.EsInfo;
import com.sydanex.bookstore.bean.EtInfo;

public interface ICourseFilterListener
{
    public void select(EtInfo etInfo, EsInfo esInfo);
}
