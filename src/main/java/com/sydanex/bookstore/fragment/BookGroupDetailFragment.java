/*
 * Traces every lifecycle callback of a fragment that keeps no state: each override writes its
 * callback name to MyLog under this class and then hands off to the superclass, and onCreateView
 * supplies fragment_new as the whole UI.
 */
package com.sydanex.bookstore.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.base.BaseFragment;
import com.sydanex.bookstore.util.common.MyLog;

public class BookGroupDetailFragment extends BaseFragment {

	@Override
	public void onAttach(Activity activity) {
		// Logging comes before the super call here and in every other override, so each log line
		// appears before BaseFragment's own handling of that callback.
		MyLog.d(BookGroupDetailFragment.class, "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyLog.d(BookGroupDetailFragment.class, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyLog.d(BookGroupDetailFragment.class, "onCreateView");
		// A new view is inflated on every onCreateView and nothing is cached; false stops the
		// inflater from adding it to container, because the fragment manager attaches the returned
		// view itself, while container still supplies layout parameters for the root.
		View view = inflater.inflate(R.layout.fragment_new, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		MyLog.d(BookGroupDetailFragment.class, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		MyLog.d(BookGroupDetailFragment.class, "onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		MyLog.d(BookGroupDetailFragment.class, "onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		MyLog.d(BookGroupDetailFragment.class, "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		MyLog.d(BookGroupDetailFragment.class, "onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		MyLog.d(BookGroupDetailFragment.class, "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		MyLog.d(BookGroupDetailFragment.class, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		MyLog.d(BookGroupDetailFragment.class, "onDetach");
		super.onDetach();
	}
}
