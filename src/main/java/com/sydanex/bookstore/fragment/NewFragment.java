/*
 * Logs each lifecycle callback of a fragment with no state of its own and uses fragment_new as its
 * view; MyCollectFragment uses it as the page class for both of its tabs.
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

public class NewFragment extends BaseFragment {

	@Override
	public void onAttach(Activity activity) {
		MyLog.d(NewFragment.class, "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyLog.d(NewFragment.class, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyLog.d(NewFragment.class, "onCreateView");
		// A fresh view is inflated on every onCreateView with attachToRoot false: the fragment
		// manager adds the returned view to container, which is passed only for layout parameters.
		View view = inflater.inflate(R.layout.fragment_new, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		MyLog.d(NewFragment.class, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		MyLog.d(NewFragment.class, "onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		MyLog.d(NewFragment.class, "onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		MyLog.d(NewFragment.class, "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		MyLog.d(NewFragment.class, "onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Like every override here, this logs first and calls super second, so the log order
		// follows the order in which the framework delivers the callbacks.
		MyLog.d(NewFragment.class, "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		MyLog.d(NewFragment.class, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		MyLog.d(NewFragment.class, "onDetach");
		super.onDetach();
	}
}
