/*
 * Callback reporting a clicked View along with an int position.
 */
package com.sydanex.bookstore.interf;

import android.view.View;

public interface IViewClickListener {
    
	public void click(View v, int position);
}
