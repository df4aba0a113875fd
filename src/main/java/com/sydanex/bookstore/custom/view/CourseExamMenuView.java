/*
 * Shows a two-level exam filter: a list of tests and beside it the subjects of the selected test,
 * both read from ExamDataService. Construction fills both lists and restores the test and subject
 * indices saved in preferences under key_et_index and key_es_index. Tapping a test saves its
 * index, clears the saved subject index and reloads the subject list for that test. Tapping a
 * subject saves its index and reports the current test and that subject to the listener. The
 * listener can only be set after construction, so the restore step never calls it.
 */
package com.sydanex.bookstore.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.adapter.ExamSubjectListAdapter;
import com.sydanex.bookstore.adapter.ExamTestListAdapter;
import com.sydanex.bookstore.bean.EsInfo;
import com.sydanex.bookstore.bean.EtInfo;
import com.sydanex.bookstore.db.ExamDataService;
import com.sydanex.bookstore.interf.ICourseFilterListener;
import com.sydanex.bookstore.util.common.MyLog;
import com.sydanex.bookstore.util.common.PreferencesUtils;

import java.util.ArrayList;

/**
 * 视频数据：模考筛选
 */
public class CourseExamMenuView extends LinearLayout implements View.OnClickListener {

	// 模考
	private ListView mEtLv;
	//模考科目
	private ListView mEsLv;

	private Context mContext;


	// 模考科目数据
	private ArrayList<EsInfo> mEsList = new ArrayList<EsInfo>();
	// 模考科目适配器
	private ExamSubjectListAdapter mEssAdapter;

	// 模考
	private ArrayList<EtInfo> mEtList = new ArrayList<EtInfo>();
	// 模考适配器
	private ExamTestListAdapter mEtsAdapter;

	// 回调接口
	private ICourseFilterListener mListener;
	// 筛选的模考
	private EtInfo mEtInfo;
	// 模考数据服务
	private ExamDataService mService;

	public CourseExamMenuView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public CourseExamMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public CourseExamMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		initView();
		initDatas();
	}

	private void initView() {
		View menuView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_course_exam_menu, this);
		mEtLv = (ListView) menuView.findViewById(R.id.et_lv);
		mEsLv = (ListView) menuView.findViewById(R.id.es_lv);
		
	}

	private void initDatas() {
		
		mEtLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mEtsAdapter.setmSelectIndex(position);
				mEtInfo = (EtInfo)mEtsAdapter.getItem(position);
				PreferencesUtils.saveUserInfoIntType("key_et_index", position);
				// Stores -1 so the subject index restored next time is not a position taken from
				// the previous test's subject list.
				PreferencesUtils.saveUserInfoIntType("key_es_index", -1);
				
				mEsList = mService.getEsList(mEtInfo.etid);
				mEssAdapter = new ExamSubjectListAdapter(mContext, mEsList);
				mEsLv.setAdapter(mEssAdapter);
				
				// A test whose etid is zero or below is reported at once with a null subject; any
				// other test is reported only when one of its subjects is tapped.
				if (mEtInfo.etid <= 0 && mListener != null) {
					mListener.select(mEtInfo, null);
				}
				
			}
			
		});
		
		mEsLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mEssAdapter.setmSelectIndex(position);
				PreferencesUtils.saveUserInfoIntType("key_es_index", position);
				
				if( mListener != null ){
					// mEtInfo holds the test last tapped or restored, and subjects exist only
					// after initDatas has set it.
					mListener.select(mEtInfo, (EsInfo)mEssAdapter.getItem(position));
				}
			}
			
		});
		
		// Created after the click handlers are registered; those handlers read mService only when
		// an item is tapped, after construction ends.
		mService = new ExamDataService(AppContext.context());
		
		// 模考列表
		mEtList = mService.getEtList();
		// With a null or empty test list no adapter is set, so both lists show nothing and neither
		// click handler can fire.
		if( mEtList != null && mEtList.size() > 0 ){
			MyLog.d(getClass(), "mEtList.size:"+mEtList.size());
			// Restores the test saved by the click handler. A saved index outside mEtList falls
			// back to the first test.
			int etIndex = PreferencesUtils.getUserInfoIntType("key_et_index");
			if (etIndex < 0 || etIndex >= mEtList.size()) {
				etIndex = 0;
			}
			mEtInfo = mEtList.get(etIndex);
			mEsList = mService.getEsList(mEtInfo.etid);
			
			mEtsAdapter = new ExamTestListAdapter(mContext, mEtList);
			mEtsAdapter.setmSelectIndex(etIndex);
			mEtLv.setAdapter(mEtsAdapter);
			
			
			mEssAdapter = new ExamSubjectListAdapter(mContext, mEsList);
			// The saved subject index goes to the adapter as stored; right after a test tap it is
			// -1.
			mEssAdapter.setmSelectIndex( PreferencesUtils.getUserInfoIntType("key_es_index") );
			mEsLv.setAdapter(mEssAdapter);
		}
	}


	/**
	 * Only later taps reach the listener; the selection restored during construction is not
	 * reported.
	 */
	public void setmListener(ICourseFilterListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public void onClick(View v) {

	}

}
