/*
 * Shows a grid of video courses loaded from the server, filtered by an exam type and subject and
 * sorted by popularity or time, with an edit mode for checking courses and queueing them for
 * download. onResume loads the exam type and subject lists from the local database, or requests
 * them when the cache is empty, and restores the chosen filter from preferences. It then calls
 * refreshClassifyTxt, which updates the filter label and posts the course list request. The HTTP
 * callback sorts the result and passes it through sendMessage to mHandler, which fills mCourseList
 * and refreshes the adapter and empty layout. mCourseList is the one list shared by the adapter,
 * sorting and selection, and mSelectList holds the checked entries of that same list.
 */
package com.sydanex.bookstore.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.activity.LoginActivity;
import com.sydanex.bookstore.activity.MainActivity;
import com.sydanex.bookstore.adapter.CourseAdapter;
import com.sydanex.bookstore.base.BaseFragment;
import com.sydanex.bookstore.bean.CourseInfo;
import com.sydanex.bookstore.bean.EsInfo;
import com.sydanex.bookstore.bean.EtInfo;
import com.sydanex.bookstore.bean.SortByHot;
import com.sydanex.bookstore.bean.SortByTime;
import com.sydanex.bookstore.custom.view.BookRackTitleView;
import com.sydanex.bookstore.custom.view.CourseExamMenuView;
import com.sydanex.bookstore.custom.view.EmptyLayout;
import com.sydanex.bookstore.db.ExamDataService;
import com.sydanex.bookstore.download.DownloadManager;
import com.sydanex.bookstore.download.DownloadUtil;
import com.sydanex.bookstore.download.db.DBService;
import com.sydanex.bookstore.download.model.DownloadInfo;
import com.sydanex.bookstore.interf.ICourseFilterListener;
import com.sydanex.bookstore.interf.IViewClickListener;
import com.sydanex.bookstore.network.http.AsyncHttpUtil;
import com.sydanex.bookstore.util.common.Constant;
import com.sydanex.bookstore.util.common.ErrCodeUtil;
import com.sydanex.bookstore.util.common.JsonParseUtil;
import com.sydanex.bookstore.util.common.MyLog;
import com.sydanex.bookstore.util.common.PreferencesUtils;
import com.sydanex.bookstore.util.common.Util;
import com.sydanex.bookstore.util.ui.ViewDialog;
import com.sydanex.bookstore.wkvideoplayer.VideoPlayActivity;
import com.sydanex.bookstore.zxing.CaptureActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.Header;
import org.json.JSONObject;

public class CourseFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
    /**
     * Message codes for mHandler. sendMessage posts them with either the course list or an error
     * text as msg.obj.
     */
    private static final int MSG_COURSE_LIST_SUCCESS=0;
    private static final int MSG_COURSE_LIST_FAIL=1;

    private View mRootView;
    /**
     * This one instance is handed to CourseAdapter, so it is only changed in place (clear, addAll,
     * sort) and never reassigned; reassigning it would leave the grid showing the old list.
     */
    private ArrayList<CourseInfo> mCourseList=new ArrayList<CourseInfo>();  // 用于显示
    /**
     * Holds the same CourseInfo objects as mCourseList whose is_checked flag is set, so contains
     * and remove find them by the shared entries.
     */
    private ArrayList<CourseInfo> mSelectList=new ArrayList<CourseInfo>();  // 用于选择删除
    private GridView mGvCourse;
    private LayoutInflater mInflater;
    private CourseAdapter mAdapter;
    private BookRackTitleView mTitleView;

    private LinearLayout mLinClassify,mLinSort,mLinMenu;
    private TextView mTvClassify,mTvSort,mTvDownload;
    /**
     * Each popup's dismiss listener sets its field back to null, so a null field means that popup
     * is not open.
     */
    private PopupWindow		mClassifyPopWin,mSortPopWin;

    private String[] mClassifyArray;
    private String[] mSortArray;
    private EmptyLayout mEmptyLayout;
    private SwipeRefreshLayout mSwipeLayout;

    private DBService mDbService;
    private DownloadManager mDownloadManager;
    private ExamDataService mService;
    /**
     * Exam types and subjects cached in the database through mService; the server callbacks reload
     * them after each successful fetch.
     */
    private ArrayList<EtInfo> mEtList;
    private ArrayList<EsInfo> mEsList;


    private int[] mClassifyIds = {R.id.rabt_classify_all,R.id.rabt_classify_ielts,
            R.id.rabt_classify_toefl,R.id.rabt_classify_act,R.id.rabt_classify_sat};
    /**
     * Indexed by the stored key_sort_index: 0 is the hot order and 1 the newest order, matching
     * mSortArray and getComparator.
     */
    private int[] mSortIds = {R.id.rabt_sort_hot,R.id.rabt_sort_new};

    /**
     * Handler bound to the looper of the thread that builds the fragment. The HTTP callbacks hand
     * their results here through sendMessage instead of touching views themselves.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COURSE_LIST_SUCCESS:
                    ArrayList<CourseInfo> courses=(ArrayList<CourseInfo>) msg.obj;
                    // courses is null when sendMessage got a null list and posted an empty
                    // message; that case is shown as no data, like an empty list.
                    if (courses==null || courses.size()<=0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        // The old list is cleared even on an empty result, so courses from a
                        // previous filter do not stay on screen.
                        mCourseList.clear();
                        refreshAdapter();
                    }else {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        mCourseList.clear();
                        mCourseList.addAll(courses);
                        refreshAdapter();
                    }
                    // Stops the pull-to-refresh spinner whichever branch ran.
                    mSwipeLayout.setRefreshing(false);
                    break;
                case MSG_COURSE_LIST_FAIL:
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    // msg.obj is null when sendMessage was called without text, so the fixed
                    // failure text is used instead.
                    String errMsg=(String) msg.obj;
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg="获取课程资源失败!";
                    }
                    AppContext.showToast(errMsg);
                    mSwipeLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }

    };
    @Override
    public void onAttach(Activity activity) {
        MyLog.d(CourseFragment.class, "onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MyLog.d(CourseFragment.class, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        MyLog.d(CourseFragment.class, "onCreateView");
        // The root view is inflated once and kept across onCreateView calls. A reused view may
        // still be attached to its old parent, and a view can have only one parent, so it is
        // detached before being returned.
        if (mRootView==null) {
            mRootView=inflater.inflate(R.layout.fragment_course, null);
        }
        ViewGroup vp = (ViewGroup)mRootView.getParent();
        if (vp != null) {
            vp.removeView(mRootView);
        }
        // Both run on every onCreateView, so listeners are bound again and the exam lists are
        // re-read from the database each time the view is created.
        initViews();
        initDatas();
        return mRootView;
    }

    /**
     * Sets up the empty layout for the no-course case and starts it in the loading state. Its
     * retry button calls refreshClassifyTxt, which requests the list again with the current
     * filter.
     */
    private void initErrorLayout(){
        mEmptyLayout.setErrorImag(R.drawable.blankpage_nocourse_icon);
        mEmptyLayout.setNoDataContent(mContext.getString(R.string.blankpage_nocourse_msg));
        mEmptyLayout.setNoDataTipsContent(mContext.getString(R.string.blankpage_nocourse_tips));
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshClassifyTxt();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        MyLog.d(CourseFragment.class, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        MyLog.d(CourseFragment.class, "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        MyLog.d(CourseFragment.class, "onResume");
        // The loading layout is shown only when nothing is displayed, so an existing grid stays
        // visible while it refreshes.
        if (mCourseList.size()==0) {
            initErrorLayout();
        }
        MobclickAgent.onPageStart("coursefragment");
        // With no cached exam types, the list is requested from the server; that callback only
        // stores mEtList and does not set mEtInfo until the next resume. Otherwise the stored
        // key_et_index is used, and an out-of-range value falls back to 0. Example: a stored 5
        // with three types selects index 0, the "全部" entry placed first by
        // sendGetExamTypeToServer.
        if (mEtList==null || mEtList.size()==0) {
            sendGetExamTypeToServer();
        }else {
            int etIndex=PreferencesUtils.getUserInfoIntType("key_et_index");
            mEtInfo=mEtList.get(etIndex>=0 && etIndex<mEtList.size() ? etIndex : 0);
        }
        if (mEsList==null || mEsList.size()==0) {
            sendGetExamSubjectToServer();
        }else {
            // A subject is restored only when a real exam type (etid above 0) is chosen and the
            // stored index is not negative. The index addresses the subject list of that type from
            // mService, not mEsList.
            if (mEtList!=null && mEtList.size()>0 && mEtInfo!=null && mEtInfo.etid>0
                    && PreferencesUtils.getUserInfoIntType("key_es_index")>=0) {
                mEsInfo=mService.getEsList(mEtInfo.etid).get(PreferencesUtils.getUserInfoIntType("key_es_index"));
            }else {
                mEsInfo=null;
            }
        }
        // Runs on every resume, so the course list is requested again each time the fragment
        // returns to the front.
        refreshClassifyTxt();
        super.onResume();
    }

    @Override
    public void onPause() {
        MyLog.d(CourseFragment.class, "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        MyLog.d(CourseFragment.class, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        MyLog.d(CourseFragment.class, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        MyLog.d(CourseFragment.class, "onDestroy");
        super.onDestroy();
    }

    private void initViews(){
        mGvCourse=(GridView) mRootView.findViewById(R.id.gv_course);
        mTitleView=(BookRackTitleView) mRootView.findViewById(R.id.brtv_course);

        mLinClassify=(LinearLayout)mRootView.findViewById(R.id.lin_classify);
        mLinSort=(LinearLayout)mRootView.findViewById(R.id.lin_sort);
        mLinMenu=(LinearLayout)mRootView.findViewById(R.id.lin_course_menu);
        mTvClassify=(TextView)mRootView.findViewById(R.id.tv_course_classify);
        mTvSort=(TextView)mRootView.findViewById(R.id.tv_course_sort);
        mTvDownload=(TextView)mRootView.findViewById(R.id.tv_course_download);
        mEmptyLayout=(EmptyLayout) mRootView.findViewById(R.id.empty_layout);
        mSwipeLayout=(SwipeRefreshLayout)mRootView.findViewById(R.id.swipe_ly);

        // Pull-to-refresh requests the list again with the current type and subject.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshClassifyTxt();
            }
        });
        // Sets the four colours the refresh spinner cycles through.
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light);
    }

    private void initDatas(){
        // Kept for inflating the popup layouts in showClassifyPopupWindow and showSortPopupWindow.
        if (mInflater==null) {
            mInflater=LayoutInflater.from(mContext);
        }
        mClassifyArray=getResources().getStringArray(R.array.course_classify_array);
        mSortArray=getResources().getStringArray(R.array.course_sort_array);
        mTitleView.setTitle(AppContext.string(R.string.title_course));
        mTitleView.setScanBtnGone();
        // The side padding and grid margins are each one twenty-fourth of the screen width, and
        // the column spacing is one twelfth. Example: a width of 720 gives 30 px on each side and
        // 60 px between columns.
        int[] deviceSize=AppContext.getDisplaySize();
        int width=deviceSize[0];
        FrameLayout.LayoutParams swipelayoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mSwipeLayout.setLayoutParams(swipelayoutParams);
        mSwipeLayout.setPadding(width/24, 0, width/24, 0);

        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(width/24, 0, width/24, 0);
        mGvCourse.setLayoutParams(layoutParams);
        mGvCourse.setHorizontalSpacing(width/12);
        mTitleView.setmClickListener(this);
        mGvCourse.setOnItemClickListener(this);
        mGvCourse.setOnItemLongClickListener(this);

        mLinClassify.setOnClickListener(this);
        mLinSort.setOnClickListener(this);
        mTvDownload.setOnClickListener(this);
        // The stored classify and sort indices are used directly as indices into the string arrays
        // loaded above.
        mTvClassify.setText(mClassifyArray[PreferencesUtils.getUserInfoIntType("key_classify_index")]);
        mTvSort.setText(mSortArray[PreferencesUtils.getUserInfoIntType("key_sort_index")]);

        // mService is created here, and onResume and the server callbacks rely on it, so this must
        // run before them. getEsList is called with -1 rather than an exam type id.
        mService=new ExamDataService(mContext);
        mEtList=mService.getEtList();
        mEsList=mService.getEsList(-1);

    }

    /**
     * The adapter is created on the first result. It wraps mCourseList itself, so later changes
     * only need notifyDataSetChanged.
     */
    private void refreshAdapter(){
        if (mAdapter==null) {
            initAdapter();
        }
        else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initAdapter(){
        mAdapter=new CourseAdapter(mCourseList,mItemViewClickListener);
        mGvCourse.setAdapter(mAdapter);
    }


    /**
     * One handler for the title bar buttons (wired through setmClickListener), the two menu tabs
     * and the download button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_course_download:
                downloadSelectList();
                break;
            case R.id.iv_top_scan:
                Intent intent=new Intent();
                intent.setClass(getActivity(), CaptureActivity.class);
                startActivity(intent);
                break;
            // Leaving edit mode also clears the selection list and every checked flag.
            case R.id.tv_title_complete:
                setIsEdit(false);
                resetAllItemUnSelect();
                break;
            case R.id.tv_title_all_select:
                selectAllItem();
                break;
            case R.id.lin_classify:
                showClassifyPopupWindow();
                break;
            case R.id.lin_sort:
                showSortPopupWindow();
                break;
            default:
                break;
        }
    }

    private void deleteSelectList(){
        if (mSelectList.size()==0) {
            AppContext.showToast("未选中文件!");
        }else {
            for (int i = 0; i <mSelectList.size(); i++) {
                mCourseList.remove(mSelectList.get(i));
            }
            mSelectList.clear();
            setIsEdit(false);
        }
    }

    /**
     * Downloads proceed only with a non-empty selection and an available network. When the
     * Wi-Fi-only setting is on and the device is not on Wi-Fi, a confirm dialog is shown, and its
     * listener calls continueDownload. With no network nothing happens and the selection is kept.
     */
    private void downloadSelectList(){
        if (mSelectList.size()==0) {
            AppContext.showToast("未选中课程!");
        }else {
            if (Util.IsNetworkAvailable()) {
                if (PreferencesUtils.getUserSetting("key_is_wifi_dowload") && !Util.IsWifiNetwork()) {
                    // The dialog is built once and shown again on later attempts.
                    if (mWifiPromptDialog == null) {
                        mWifiPromptDialog = ViewDialog.createCommonDialog(mContext, "当前为3g网络，是否继续下载?", mWifiDownloadListener);
                    }
                    mWifiPromptDialog.show();
                } else {
                    continueDownload();
                }
            }
        }
    }

    private Dialog mWifiPromptDialog;
    /**
     * Passed to the confirm dialog; confirming goes on with the same continueDownload path as the
     * direct case.
     */
    private View.OnClickListener mWifiDownloadListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            continueDownload();
        }
    };

    /**
     * Queues each selected course. The "queued" toast appears only if none was already in the
     * download list; each duplicate has already shown its own toast in addDownloadTask. Afterwards
     * the selection is cleared and edit mode is left.
     */
    private void continueDownload(){
        boolean isExist=false;
        for (int i = 0; i < mSelectList.size(); i++) {
            if(!addDownloadTask(mSelectList.get(i))){
                isExist=true;
            };
        }
        if (!isExist) {
            AppContext.showToast("已加入下载队列!");
        }
        mSelectList.clear();
        resetAllItemUnSelect();
        setIsEdit(false);
    }

    /**
     * Uses the course URL as the key: if the download database has no record for it, registers a
     * handler for that URL with the download manager and inserts a "video" record with state "1",
     * returning true. Otherwise it shows a toast and returns false. The database and manager are
     * created on first use.
     */
    private boolean addDownloadTask(CourseInfo info){
        if(mDbService==null){
            mDbService=new DBService(mContext);
        }
        if (mDownloadManager==null) {
            mDownloadManager = DownloadManager.getDownloadManager(getActivity());
        }
        if (mDbService.queryDownloadInfo(info.url)==null) {
            mDownloadManager.addHandler(info.url);
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setField1("video");
            downloadInfo.setAppUrl(info.url);
            downloadInfo.setAppName(info.name);
            downloadInfo.setDownState("1");
            mDbService.insertDownloadInfo(downloadInfo);
            return true;
        }else {
            AppContext.showToast(info.name+"已存在下载列表中！");
            return false;
        }

    }

    /**
     * Checks every course that is not already downloaded or downloading, the same rule onItemClick
     * applies in edit mode, and rebuilds mSelectList from scratch so repeated taps add no
     * duplicates. The title then shows the new count.
     */
    private void selectAllItem(){
        mSelectList.clear();
        for (int i = 0; i < mCourseList.size(); i++) {
            if (!DownloadUtil.fileIsExist(mCourseList.get(i).url) &&
                    !DownloadUtil.fileIsDownloading(mCourseList.get(i).url)) {
                mCourseList.get(i).is_checked=true;
                mSelectList.add(mCourseList.get(i));
            }
        }
        mAdapter.notifyDataSetChanged();
        mTitleView.refreshSelectNum(String.format(AppContext.context().getString(R.string.course_title_select_num),mSelectList.size()));
    }

    /**
     * Clears both the selection list and the is_checked flag on every course, so the two stay in
     * step.
     */
    private void resetAllItemUnSelect(){
        mSelectList.clear();
        for (int i = 0; i < mCourseList.size(); i++) {
            mCourseList.get(i).is_checked=false;
        }
    }
    /**
     * Works as a toggle: an open sort popup is closed first, and if the classify popup is already
     * open this tap only closes it. Otherwise a new popup is built from its layout each time, the
     * tab is highlighted, and the menu view reports choices to mCourseFilterListener.
     */
    private void showClassifyPopupWindow(){
        if (mSortPopWin != null) {
            if(mSortPopWin.isShowing()){
                mSortPopWin.dismiss();
            }
        }
        if(mClassifyPopWin != null){
            if(mClassifyPopWin.isShowing()){
                mClassifyPopWin.dismiss();
                return;
            }
        }
        mLinClassify.setBackgroundResource(R.drawable.shape_course_menu_check);

        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.popupwindow_course_exam, null);
        final CourseExamMenuView examMenuView=(CourseExamMenuView) layout.findViewById(R.id.view_course_exam);
        examMenuView.setmListener(mCourseFilterListener);

        // A tap released anywhere on the popup's root closes it. Returning true consumes every
        // touch so nothing reaches the grid underneath.
        layout.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mClassifyPopWin != null) {
                        if(mClassifyPopWin.isShowing()){
                            mClassifyPopWin.dismiss();
                        }
                    }
                }
                return true;
            }
        });
        layout.setFocusableInTouchMode(true);
        // The popup fills the area below mLinMenu, where showAsDropDown anchors it.
        mClassifyPopWin = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mClassifyPopWin.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        // The classify popup is set not focusable, while the sort popup keeps the default.
        mClassifyPopWin.setFocusable(false);
        mClassifyPopWin.showAsDropDown(mLinMenu);
        // Restores the tab background and clears the field, so the next tap builds a fresh popup.
        mClassifyPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLinClassify.setBackgroundResource(R.drawable.shape_course_menu_normal);
                mClassifyPopWin=null;
            }
        });
    }

    /**
     * Adapter callback for checkbox taps. It copies the checkbox state into is_checked and adds or
     * removes the course in mSelectList, using contains to avoid duplicates, then updates the
     * count in the title.
     */
    private IViewClickListener mItemViewClickListener =new IViewClickListener(){

        @Override
        public void click(View v,int position) {
            switch (v.getId()) {
                case R.id.check_select:
                    mCourseList.get(position).is_checked=((CheckBox)v).isChecked();
                    if (((CheckBox)v).isChecked()) {
                        if(!mSelectList.contains(mCourseList.get(position))){
                            mSelectList.add(mCourseList.get(position));
                        }
                    }else {
                        if(mSelectList.contains(mCourseList.get(position))){
                            mSelectList.remove(mCourseList.get(position));
                        }
                    }
                    mTitleView.refreshSelectNum(String.format(AppContext.context().getString(R.string.course_title_select_num),mSelectList.size()));
                    break;
                default:
                    break;
            }
        }
    };



    /**
     * Stores the type and subject chosen in the classify menu, updates the label and requests the
     * filtered list, then closes the popup.
     */
    private ICourseFilterListener mCourseFilterListener=new ICourseFilterListener(){

        @Override
        public void select(EtInfo et, EsInfo es) {
            mEtInfo=et;
            mEsInfo=es;
            refreshClassifyTxt();
            if (mClassifyPopWin != null) {
                if(mClassifyPopWin.isShowing()){
                    mClassifyPopWin.dismiss();
                }
            }

        }
    };

    /**
     * Current filter. A null value or an id of 0 or less means no filter at that level.
     */
    private EtInfo mEtInfo;
    private EsInfo mEsInfo;
    /**
     * Picks the label and request ids from the current filter. An etid of 0 or less shows "全部" and
     * sends no ids; a type without a subject shows the type's alias; a subject shows the subject's
     * alias. Example: etid 3 and esid 0 show the type alias and request with etid=3 only.
     */
    private void refreshClassifyTxt(){
        int etid=0,esid=0;
        if (mEtInfo!=null) {
            etid=mEtInfo.etid;
        }
        if (mEsInfo!=null) {
            esid=mEsInfo.esid;
        }
        if (etid<=0) {
            mTvClassify.setText("全部");
        }else {
            if (esid<=0) {
                mTvClassify.setText(mEtInfo.alias);
            }else {
                mTvClassify.setText(mEsInfo.alias);
            }
        }
        sendGetCourseListToServer(etid, esid);
    }

    /**
     * Same toggle as the classify popup, with the roles swapped. The radio group starts on the
     * stored sort index.
     */
    private void showSortPopupWindow(){
        if (mClassifyPopWin != null) {
            if(mClassifyPopWin.isShowing()){
                mClassifyPopWin.dismiss();
            }
        }
        if(mSortPopWin != null){
            if(mSortPopWin.isShowing()){
                mSortPopWin.dismiss();
                return;
            }
        }
        mLinSort.setBackgroundResource(R.drawable.shape_course_menu_check);

        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.popupwindow_course_menu_sort, null);
        layout.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mSortPopWin != null) {
                        if(mSortPopWin.isShowing()){
                            mSortPopWin.dismiss();
                        }
                    }
                }
                return true;
            }
        });
        layout.setFocusableInTouchMode(true);
        RadioGroup sortRadioGroup=(RadioGroup) layout.findViewById(R.id.sort_radio_group);
        sortRadioGroup.check(mSortIds[PreferencesUtils.getUserInfoIntType("key_sort_index")]);
        sortRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // Maps the checked button to an index, where 0 is hot and 1 is new, and any other id
            // falls back to 0. The index is saved before sorting because getComparator reads it
            // back from preferences. The current list is then re-sorted in place and the grid
            // refreshed, with no new request.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int sortIndex=0;
                switch (checkedId) {
                    case R.id.rabt_sort_hot:
                        sortIndex=0;
                        break;
                    case R.id.rabt_sort_new:
                        sortIndex=1;
                        break;
                    default:
                        break;
                }
                PreferencesUtils.saveUserInfoIntType("key_sort_index", sortIndex);
                Collections.sort(mCourseList, getComparator());
                mTvSort.setText(mSortArray[sortIndex]);
                refreshAdapter();

                if (mSortPopWin != null) {
                    if(mSortPopWin.isShowing()){
                        mSortPopWin.dismiss();
                    }
                }
            }
        });
        mSortPopWin = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mSortPopWin.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        mSortPopWin.showAsDropDown(mLinMenu);
        mSortPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLinSort.setBackgroundResource(R.drawable.shape_course_menu_normal);
                mSortPopWin=null;
            }
        });
    }

    /**
     * Chooses the order from the stored index: 0 gives SortByHot, and any other value gives
     * SortByTime.
     */
    public Comparator<Object> getComparator() {
        return PreferencesUtils.getUserInfoIntType("key_sort_index")==0?

                new SortByHot() : new SortByTime();
    }

    /**
     * Switches the adapter and title bar together, shows the download button in place of the
     * filter menu, and hides or shows the host's main tabs. It needs mAdapter to exist and the
     * host to be a MainActivity.
     */
    private void setIsEdit(boolean isEdit){
        MyLog.d(getClass(), "isEdit:"+isEdit);
        if (isEdit) {
            mAdapter.setmIsEdit(true);
            mTitleView.setmIsEdit(true);
            mTvDownload.setVisibility(View.VISIBLE);
            mLinMenu.setVisibility(View.GONE);
            ((MainActivity)getActivity()).setMainTabInVisible();
        }else {
            mAdapter.setmIsEdit(false);
            mTitleView.setmIsEdit(false);
            mTvDownload.setVisibility(View.GONE);
            mLinMenu.setVisibility(View.VISIBLE);
            ((MainActivity)getActivity()).setMainTabVisible();
        }
    }


    /**
     * In edit mode, a tap on a course that is neither downloaded nor downloading toggles its
     * checkbox through the row's view holder. Otherwise the course plays if there is a network or
     * a local file, and the click is reported to the server before the player opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        MyLog.d(getClass(), "onItemClick position:"+position);
        CourseInfo info=mCourseList.get(position);
        if(mAdapter.ismIsEdit()){
            if(!DownloadUtil.fileIsExist(info.url)&&!DownloadUtil.fileIsDownloading(info.url)){
                CourseAdapter.CourseViewHolder holder=(CourseAdapter.CourseViewHolder) view.getTag();
                holder.view.checkClick();
            }
        }else { //列表播放
            if(!Util.IsNetworkAvailable() && !DownloadUtil.fileIsExist(mCourseList.get(position).url)){
                AppContext.showToast("当前无网络，不能在线播放！");
            }else {
                sendCourseClickToServer(mCourseList.get(position).id);
                Intent intent=new Intent();
                intent.setClass(mContext, VideoPlayActivity.class);
                intent.putExtra("url", mCourseList.get(position).url);
                intent.putExtra("name", mCourseList.get(position).name);
                startActivity(intent);
            }
        }
    }

    /**
     * Resets the shown count to 0 and flips edit mode. Returning false leaves the long press
     * unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        mTitleView.refreshSelectNum(String.format(AppContext.context().getString(R.string.course_title_select_num),0));
        setIsEdit(!mAdapter.ismIsEdit());
        return false;
    }




    /**
     * Shows the loading state only when the grid is empty. Offline, only the network error layout
     * is set and no request is made. The etid and esid values are sent only when above 0, so an
     * unfiltered request carries neither.
     */
    private void sendGetCourseListToServer(int etid,int esid){
        if(mCourseList==null || mCourseList.size()==0){
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        if(!Util.IsNetworkAvailable()){
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }else {
            RequestParams params=new RequestParams();
            if (etid>0) {
                params.put("etid", etid);
            }
            if (esid>0) {
                params.put("esid", esid);
            }
            AsyncHttpUtil.post(Constant.Host + Constant.INTERFACE_COURSE_LIST, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Decodes the body with the platform default charset.
                        String result=new String(responseBody);
                        MyLog.d(getClass(), "sendGetCourseList onsuccess result:"+result);
                        JSONObject jsonObject=new JSONObject(result);
                        // A missing status field counts as false and takes the error branch.
                        boolean status=jsonObject.optBoolean("status", false);
                        if (status) {
                            String resultStr=jsonObject.getString("result");
                            ArrayList<CourseInfo> courses=JsonParseUtil.jsonToCourseInfolist(resultStr);
                            if (courses!=null && courses.size()>0) {
                                // The list is sorted before posting, so the handler shows it
                                // already in the current order.
                                Collections.sort(courses,getComparator());
                            }
                            CourseFragment.this.sendMessage(MSG_COURSE_LIST_SUCCESS,courses);
                        }else {
                            // A token failure clears the stored user data, opens the login screen
                            // and finishes the host activity without posting any message. Other
                            // codes become a readable message through ErrCodeUtil.
                            int errcode=jsonObject.optInt("code");
                            if(Constant.ERRCODE_TOKEN_FAIL==errcode){
                                PreferencesUtils.clearUserData();
                                Intent intent=new Intent();
                                intent.setClass(mContext, LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }else {
                                CourseFragment.this.sendMessage(MSG_COURSE_LIST_FAIL,ErrCodeUtil.getErrMsg(getActivity(), errcode));
                            }
                        }
                    } catch (Exception e) {
                        // Any parse problem, including a null body, is reported as a failure.
                        e.printStackTrace();
                        CourseFragment.this.sendMessage(MSG_COURSE_LIST_FAIL,"解析错误!");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Network failures post a fixed retry text to the handler.
                    MyLog.d(getClass(), "sendGetCourseList onsuccess error.message:"+error.getMessage());
                    CourseFragment.this.sendMessage(MSG_COURSE_LIST_FAIL,"网络错误，请重试!");
                }
            });

        }
    }


    /**
     * Reports a course click to the server. The response is only logged, and playback does not
     * wait for it.
     */
    private void sendCourseClickToServer(String id){
        RequestParams params=new RequestParams();
        params.add("id", id);
        AsyncHttpUtil.post(Constant.Host + Constant.INTERFACE_COURSE_CLICK, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody!=null) {
                    String result=new String(responseBody);
                    MyLog.d(getClass(), "sendCourseClickToServer onsuccess result:"+result);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (error!=null) {
                    MyLog.d(getClass(), "sendCourseClickToServer onFailure Throwable:"+error.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the exam types. A successful non-empty list gets a synthetic "全部" entry with etid 0
     * at index 0, so stored index 0 always means no filter, and is saved to the database before
     * mEtList is reloaded from it. Failures are ignored.
     */
    private void sendGetExamTypeToServer(){
        RequestParams params=new RequestParams();
        AsyncHttpUtil.post(Constant.Host + Constant.INTERFACE_DIC_EXAM_TYPE, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody!=null) {
                    String result=new String(responseBody);
                    MyLog.d(getClass(), "sendGetExamTypeToServer onsuccess result:"+result);
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        boolean status=jsonObject.optBoolean("status", false);
                        if (status) {
                            String resultStr=jsonObject.getString("result");
                            ArrayList<EtInfo> ets=JsonParseUtil.jsonToEtInfolist(resultStr);
                            if (ets!=null && ets.size()>0) {
                                EtInfo allEt=new EtInfo();
                                allEt.alias="全部";
                                allEt.etid=0;
                                ets.add(0, allEt);
                                mService.addEtInfoList(ets);
                                mEtList=mService.getEtList();
                            }
                        }
                    } catch (Exception e) {

                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Fetches the exam subjects, stores a non-empty list in the database and reloads mEsList from
     * it. Failures are ignored.
     */
    private void sendGetExamSubjectToServer(){
        RequestParams params=new RequestParams();
        AsyncHttpUtil.post(Constant.Host + Constant.INTERFACE_DIC_EXAM_SUBJECT, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody!=null) {
                    String result=new String(responseBody);
                    MyLog.d(getClass(), "sendGetExamSubjectToServer onsuccess result:"+result);
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        boolean status=jsonObject.optBoolean("status", false);
                        if (status) {
                            String resultStr=jsonObject.getString("result");
                            ArrayList<EsInfo> ess=JsonParseUtil.jsonToEsInfolist(resultStr);
                            if (ess!=null && ess.size()>0) {
                                mService.addEsInfoList(ess);
                                mEsList=mService.getEsList(-1);
                            }
                        }
                    } catch (Exception e) {

                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });

    }

    /**
     * With a null obj an empty message is posted, so msg.obj arrives as null. The handler then
     * treats a success as no data and a failure as its fixed error text.
     */
    private void sendMessage(int type,Object obj){
        if (obj!=null) {
            Message message=new Message();
            message.what=type;
            message.obj=obj;
            mHandler.sendMessage(message);
        }
        else {
            mHandler.sendEmptyMessage(type);
        }
    }
}
