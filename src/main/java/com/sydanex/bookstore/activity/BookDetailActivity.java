/*
 * Shows one book's details and its catalogue of parts, chapters, sections and attached resources,
 * and lets the user open, select and download those resources. setupView finds the header and list
 * views, and must run first. initializedData then reads the BookInfo extra, registers a
 * download-state receiver, wires the edit, select-all and batch-download buttons, and posts the
 * book's bid to the catalogue interface. The HTTP callback hands the parsed parts to mHandler. The
 * handler copies them into mParts and calls refreshPartsData, which rebuilds mSuperNodeTree, the
 * four-level tree the adapter displays. Each resource carries a ViewPositionInfo of its tree
 * indices, which the click listener, the receiver and the handler use to find it again and update
 * its download_state.
 */
package com.sydanex.bookstore.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.adapter.SuperTreeViewAdapter;
import com.sydanex.bookstore.base.BaseActivity;
import com.sydanex.bookstore.bean.BookInfo;
import com.sydanex.bookstore.bean.BookPartInfo;
import com.sydanex.bookstore.bean.BookResInfo;
import com.sydanex.bookstore.bean.BookSectionInfo;
import com.sydanex.bookstore.bean.Node;
import com.sydanex.bookstore.bean.SuperTreeNode;
import com.sydanex.bookstore.bean.TreeNode;
import com.sydanex.bookstore.bean.ViewPositionInfo;
import com.sydanex.bookstore.custom.view.EmptyLayout;
import com.sydanex.bookstore.download.DownloadManager;
import com.sydanex.bookstore.download.DownloadUtil;
import com.sydanex.bookstore.download.db.DBService;
import com.sydanex.bookstore.download.model.DownloadInfo;
import com.sydanex.bookstore.interf.IResViewClickListener;
import com.sydanex.bookstore.network.http.AsyncHttpUtil;
import com.sydanex.bookstore.util.common.Constant;
import com.sydanex.bookstore.util.common.ErrCodeUtil;
import com.sydanex.bookstore.util.common.FileTypeTable;
import com.sydanex.bookstore.util.common.JsonParseUtil;
import com.sydanex.bookstore.util.common.MyLog;
import com.sydanex.bookstore.util.common.PreferencesUtils;
import com.sydanex.bookstore.util.common.Util;
import com.sydanex.bookstore.util.ui.ViewDialog;
import com.sydanex.bookstore.widget.ThumbTextView;
import com.sydanex.bookstore.wkvideoplayer.VideoPlayActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 作品详情界面
 */
public class BookDetailActivity extends BaseActivity {

    /**
     * Posted by the catalogue callback with the parsed parts list as msg.obj; mHandler rebuilds
     * the tree from it.
     */
    private static final int MSG_BOOK_DETAILS_SUCC = 0;

    /**
     * Posted when the catalogue request or its parsing fails; msg.obj holds the error text shown
     * in a toast.
     */
    private static final int MSG_BOOK_DETAILS_FAIL = 1;

    //点击打开附件类型成功
    private static final int MSG_DOWNLOAD_TXT_SUCCESS = 2;

    //点击章节下载文本成功
    private static final int MSG_DOWNLOAD_SECTION_TXT_SUCCESS = 3;

    /**
     * Header view that shows author_detail, or a fixed placeholder when that field is empty.
     */
    private ThumbTextView mTxtThumb;

    private TextView mTvBookName;

    private TextView mTvBookAuthor;

    private TextView mTvBookPublishing;

    /**
     * Looked up but hidden in initializedData.
     */
    private TextView mTvBookSize;

    /**
     * Shows mChapterTotalNum through a format string once refreshContentTotalNum runs.
     */
    private TextView mTvTotalChapter;

    private ImageView mIvBookCover;

    /**
     * Hosts the inflated header as a list header and the catalogue tree below it.
     */
    private ExpandableListView expandableListView;

    /**
     * Read from the "bookinfo" extra; its bid is the only parameter of the catalogue request.
     */
    private BookInfo mBookInfo;

    /**
     * Toggles edit mode through setEdit; it is made visible only when at least one section was
     * counted.
     */
    private TextView mTvEdit;

    /**
     * Flipped by setEdit; passed to the adapter to switch its rows between normal and selection
     * display.
     */
    private boolean mIsEdit;

    private TextView mTvAllSelect;//全选

    private TextView mTvBatchDownload;//下载

    private LinearLayout mBottomBar;//底部操作栏

    //二层树组条目+树形条目适配器
    private SuperTreeViewAdapter mSuperAdapter;

    //已选中的资源
    private List<BookResInfo> mSelectResList = new ArrayList<>();

    //已加入下载的资源,以url为键
    private HashMap<String, BookResInfo> mDownloadHash = new HashMap<>();

    /**
     * Registered in initializedData and unregistered in onDestroy, so it only updates rows while
     * this screen exists.
     */
    private DownloadReceiver mDownloadReceiver;

    /**
     * Cover display options: the same placeholder for loading, empty URI and failure, with memory
     * and disk caching.
     */
    private DisplayImageOptions mOptions;

    //下载提示对话框
    private Dialog mWifiPromptDialog;

    /**
     * Lives in the header. It shows loading, no-data or network-error states, and its retry click
     * resends the catalogue request.
     */
    private EmptyLayout mEmptyLayout;

    /**
     * 下载数据库操作
     */
    private DBService mDbService;

    /**
     * Created lazily by whichever download method runs first.
     */
    private DownloadManager mDownloadManager;

    /**
     * Incremented once per chapter in refreshPartsData.
     */
    private int mChapterTotalNum;

    /**
     * Holds two counts. refreshPartsData adds one per section. The select-all handler resets it
     * and then stores the number of resources it selected, so a second press can tell everything
     * is already selected.
     */
    private int mSectionTotalNum;

    /**
     * Text URL of the section whose download was started from a section tap; the receiver compares
     * each finished URL with it.
     */
    private String mSectionTxtUrl;
    //当前点击的资源
    private BookResInfo mCurrentResInfo;

    public String[] groups = {"friends", "family"};
    public String[][] childs = {
            {"A", "AA", "AAA"},
            {"B", "BB", "BBB"}
    };

    public String[] parent = {"boys", "girls"};

    public String[][][] child_grandchild = {
            {{"Toms"}, {"A", "AA"}},
            {{"Kelly"}, {"B", "BBB"}}
    };
    //接口返回的目录数据
    private ArrayList<BookPartInfo> mParts = new ArrayList<>();
    //经过处理转换之后需要在Listview 中显示的三层树形结构数据
    private List<SuperTreeNode> mSuperNodeTree = new ArrayList<SuperTreeNode>();

    /**
     * 用于处理耗时操作结果消息。
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // An empty or null list shows the no-data state and leaves mParts and the current
                // tree untouched.
                case MSG_BOOK_DETAILS_SUCC:
                    // Unchecked cast; the only producer is onSuccess, which sends the list
                    // returned by JsonParseUtil.
                    ArrayList<BookPartInfo> parts = (ArrayList<BookPartInfo>) msg.obj;
                    if (parts != null && parts.size() > 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        MyLog.d(getClass(), "MSG_BOOK_DETAILS_SUCC parts.size:" + parts.size());
                        // Replaced in place rather than reassigned, because the select-all handler
                        // indexes mParts in parallel with mSuperNodeTree.
                        mParts.clear();
                        mParts.addAll(parts);
                        refreshPartsData();
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                    break;

                case MSG_BOOK_DETAILS_FAIL:
                    // Closes any loading dialog before the error state is shown.
                    dismissLoadingDialog();
                    String errMsg = (String) msg.obj;
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = "目录获取失败!";
                    }
                    // The network-error state exposes the retry click set up in setupView.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    AppContext.showToast(errMsg);
                    break;

                // Posted by the receiver when the download started by
                // addDownloadTaskFirst(BookResInfo) completes. The file is opened at once and its
                // row is marked downloaded.
                case MSG_DOWNLOAD_TXT_SUCCESS:
                    dismissLoadingDialog();
                    if (mCurrentResInfo != null) {
                        openFileRes(mCurrentResInfo.url);
                        //更改正在下载中的文件的状态为“下载完成”
                        ViewPositionInfo position_info = mCurrentResInfo.position_info;
                        // The stored indices address part, chapter, section and resource in turn.
                        // For example, (0,1,2,3) selects part 0, chapter 1, section 2, resource 3.
                        // State 2 means downloaded, matching refreshPartsData.
                        mSuperNodeTree.get(position_info.part_pos).childs.get(position_info.chapter_pos).childs.get(position_info.section_pos).childs.get(position_info.res_pos).download_state = 2;
                        mSuperAdapter.notifyDataSetChanged();
                    }
                    break;

                // Posted by the receiver when the text of the tapped section finishes downloading.
                case MSG_DOWNLOAD_SECTION_TXT_SUCCESS:
                    dismissLoadingDialog();
                    if (!TextUtils.isEmpty(mSectionTxtUrl)) {
                        // openFileRes routes html URLs to WebActivity and other types to an
                        // external viewer on the local file.
                        openFileRes(mSectionTxtUrl);
                    }
                    break;
            }
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    @Override
    protected void setupView() {
        //设置头部
        ImageView ivtop = (ImageView) findViewById(R.id.iv_top_back);
        ivtop.setVisibility(View.VISIBLE);
        ivtop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_name);
        tvTitle.setText("作品详情");
        // Inflated without a parent and then added to the list as its header, so these views
        // scroll with the catalogue.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.view_book_detail_head, null);
        mEmptyLayout = (EmptyLayout) headView.findViewById(R.id.empty_layout);
        mEmptyLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGetBookDetailsToServer();
            }
        });
        // Shows loading until the catalogue response moves it to hidden, no-data or error.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mTxtThumb = (ThumbTextView) headView.findViewById(R.id.tv_thumb);
        mTvBookName = (TextView) headView.findViewById(R.id.tv_book_name);
        mTvBookAuthor = (TextView) headView.findViewById(R.id.tv_book_author);
        mTvBookPublishing = (TextView) headView.findViewById(R.id.tv_book_publishing);
        mTvBookSize = (TextView) headView.findViewById(R.id.tv_book_size);
        mIvBookCover = (ImageView) headView.findViewById(R.id.iv_book_cover);
        mTvEdit = (TextView) headView.findViewById(R.id.tv_content_edit);
        // The bottom bar and its buttons come from the activity layout, not the header, so they
        // stay fixed while the list scrolls.
        mBottomBar = (LinearLayout) findViewById(R.id.lin_bottom_bar);
        mTvBatchDownload = (TextView) findViewById(R.id.tv_section_batch_dowload);
        mTvTotalChapter = (TextView) headView.findViewById(R.id.tv_total_chapter);
        mTvAllSelect = (TextView) findViewById(R.id.tv_section_all_select);
        expandableListView = (ExpandableListView) findViewById(R.id.expandablelistview);
        expandableListView.addHeaderView(headView);
        // No indicator is drawn, because groups are kept expanded and group clicks are consumed in
        // initializedData.
        expandableListView.setGroupIndicator(null);
        expandableListView.setFocusable(false);
        // Created here but attached to the list only in refreshPartsData.
        mSuperAdapter = new SuperTreeViewAdapter(this, sectionViewClickListener);

    }

    //打开文本文件
    private void openTxtRes(String url) {
        Intent intent = new Intent();
        intent.setClass(mContext, WebActivity.class);
        MyLog.d(getClass(), "openTxtRes url:" + url);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Opens a resource by URL. Html-typed URLs go to WebActivity. Any other URL is resolved to its
     * local download file and sent out as an ACTION_VIEW intent, with a MIME type looked up by
     * extension.
     */
    public void openFileRes(String url) {
        MyLog.d(getClass(), "openFileRes  url:" + url);
        //打开html网页
        if ("html".equalsIgnoreCase(Util.getUrlType(url))) {
            Intent intent = new Intent();
            intent.setClass(mContext, WebActivity.class);
            MyLog.d(getClass(), "openTxtRes url:" + url);
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            File file = DownloadUtil.getFile(url);
            Intent intentFile = new Intent("android.intent.action.VIEW");
            // The extension is everything after the last dot. For example, ".../ch1.pdf" gives
            // "pdf" as the FileTypeTable key.
            int index = url.lastIndexOf(".");
            String type = "";
            if (index != -1) {
                type = url.substring(index + 1);
            }
            String mimeType = FileTypeTable.MimeTypeList.get(type);
            MyLog.d(getClass(), "setOnItemClickListener mimeType:" + mimeType);
            intentFile.setDataAndType(Uri.fromFile(file), mimeType);
            // NEW_TASK with CLEAR_TOP starts the viewer as its own task rather than stacking it
            // inside this one.
            intentFile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // When no installed app handles the MIME type, a toast replaces the crash.
            try {
                startActivity(intentFile);
            } catch (ActivityNotFoundException e) {
                AppContext.showToast("没有可打开此文件的应用!");
            }
        }
    }

    //点击子资源条目监听
    private IResViewClickListener sectionViewClickListener = new IResViewClickListener() {

        @Override
        public void click(View v, ViewPositionInfo position_info) {
            if (position_info != null) {
                MyLog.d(getClass(), "position_info.partposition:" + position_info.part_pos
                        + ", chapter:" + position_info.chapter_pos
                        + ",section_pos:" + position_info.section_pos
                        + ",res_pos:" + position_info.res_pos);
            }
            // An index out of range, or a null position_info, is caught here and leaves resInfo
            // null.
            BookResInfo resInfo = null;
            try {
                resInfo = mSuperNodeTree.get(position_info.part_pos).childs.get(position_info.chapter_pos).childs.get(position_info.section_pos).childs.get(position_info.res_pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resInfo != null) {
                MyLog.d(getClass(), "resInfo.name:" + resInfo.name);
            }
            switch (v.getId()) {
                // Tapping a resource row opens it by type: video, image, text, or anything else.
                case R.id.rel_res_item:
                    MyLog.d(getClass(), "打开" + mSuperNodeTree.get(position_info.part_pos).childs.get(position_info.chapter_pos).childs.get(position_info.section_pos).childs.get(position_info.res_pos).name);
                    String url = resInfo.url;
                    //离线状态下只播放已下载的资源
                    if (!Util.IsNetworkAvailable() && !DownloadUtil.fileIsExist(url)) {
                        AppContext.showToast("当前无网络，不能在线查看！");
                    } else {
                        // Video and image are opened by URL in their own activities, with no
                        // local-file check.
                        if ("video".equalsIgnoreCase(resInfo.type)) {
                            Intent videointent = new Intent();
                            videointent.putExtra("url", url);
                            videointent.putExtra("name", resInfo.name);
                            videointent.setClass(mContext, VideoPlayActivity.class);
                            startActivity(videointent);
                        } else if ("image".equalsIgnoreCase(resInfo.type)) {
                            Intent imageintent = new Intent();
                            imageintent.putExtra("url", url);
                            imageintent.setClass(mContext, PhotoDetailActivity.class);
                            startActivity(imageintent);
                        } else if ("text".equalsIgnoreCase(resInfo.type)) {
                            if (DownloadUtil.fileIsExist(resInfo.url)) {
                                openTxtRes(resInfo.url);
                            } else {
                                addDownloadTaskFirst(resInfo);
                            }
                        } else {
                            if (DownloadUtil.fileIsExist(resInfo.url)) {
                                openFileRes(resInfo.url);
                            } else {
                                addDownloadTaskFirst(resInfo);
                            }
                        }
                    }
                    break;

                // The checkbox keeps mSelectResList free of duplicates. Unchecking removes the
                // resource using BookResInfo equality.
                case R.id.check_section_select:
                    if (((CheckBox) v).isChecked()) {
                        if (!mSelectResList.contains(resInfo)) {
                            mSelectResList.add(resInfo);
                        }
                    } else {
                        MyLog.d(getClass(), "mSelectResList.contains(sectionInfo):" + mSelectResList.contains(resInfo));
                        if (mSelectResList.contains(resInfo)) {
                            mSelectResList.remove(resInfo);
                        }
                    }
                    MyLog.d(getClass(), "mSelectResList.size:" + mSelectResList.size());
                    // Keeps the batch button label in step with the selection size.
                    refreshTvBatchDownloadNum();
                    break;

                // The row switches to state 1 (downloading) only when a new task was added. An
                // already-queued URL gets a toast from addDownloadTask and keeps its state.
                case R.id.iv_section_download:
                    if (addDownloadTask(resInfo)) {
                        //更改正在下载中的文件的状态为“正在下载”
                        mSuperNodeTree.get(position_info.part_pos).childs.get(position_info.chapter_pos).childs.get(position_info.section_pos).childs.get(position_info.res_pos).download_state = 1;
                    }
                    mSuperAdapter.notifyDataSetChanged();
                    break;

                // Tapping a section row opens the section's own text content, taken from the
                // Node's parent, rather than one of its resources.
                case R.id.rel_section_item:
                    MyLog.d(getClass(), "rel_section_item");
                    BookSectionInfo sectionInfo = mSuperNodeTree.get(position_info.part_pos).childs.get(position_info.chapter_pos).childs.get(position_info.section_pos).parent;
                    if (sectionInfo != null && sectionInfo.content != null) {
                        MyLog.d(getClass(), "sectioninfo:" + sectionInfo.name);
                        String txtUrl = sectionInfo.content.url;
                        // A section with content but no text URL gets the same toast as one
                        // without content.
                        if (TextUtils.isEmpty(txtUrl)) {
                            AppContext.showToast("暂无文本~");
                            return;
                        }
                        if (DownloadUtil.fileIsExist(txtUrl)) {
                            openTxtRes(txtUrl);
                        } else {
                            addDownloadTaskFirst(sectionInfo);
                        }
                    } else {
                        AppContext.showToast("暂无文本~");
                    }
                    break;
            }
        }
    };

    @Override
    protected void initializedData() {
        // Requires the launching intent to carry extras with a serialized BookInfo under
        // "bookinfo".
        mBookInfo = (BookInfo) getIntent().getExtras().getSerializable("bookinfo");
        // Registered before any download can be queued from this screen, so completion broadcasts
        // are not missed.
        registerDownloadBroadCast();
        mTvBookName.setText(mBookInfo.name);
        mTvBookAuthor.setText(String.format(getString(R.string.format_book_author), mBookInfo.author));
        mTvBookPublishing.setText(String.format(getString(R.string.format_book_publishing), mBookInfo.press));
        mTvBookSize.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mBookInfo.author_detail)) {
            mTxtThumb.setContentStr("作者尚未添加简介");
        } else {
            mTxtThumb.setContentStr(mBookInfo.author_detail);
        }
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEdit();
            }
        });
        mTvAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已经全选时不做处理
                if (mSelectResList.size() > 0 && mSelectResList.size() == mSectionTotalNum) {
                    return;
                }
                // The select-all rebuilds the selection from scratch, so earlier manual checks are
                // not duplicated.
                mSectionTotalNum = 0;
                mSelectResList.clear();
                for (int i = 0; i < mSuperNodeTree.size(); i++) {
                    // mParts and mSuperNodeTree share part indices because refreshPartsData builds
                    // one node per part in order.
                    mSuperNodeTree.get(i).parent = mParts.get(i);
                    for (int j = 0; j < mSuperNodeTree.get(i).childs.size(); j++) {
                        TreeNode node = new TreeNode();
                        node.parent = mParts.get(i).chapters.get(j);
                        for (int k = 0; k < mSuperNodeTree.get(i).childs.get(j).childs.size(); k++) {
                            for (int m = 0; m < mSuperNodeTree.get(i).childs.get(j).childs.get(k).childs.size(); m++) {
                                // Only state 0 resources are selected. Downloading (1) and
                                // downloaded (2) ones are skipped.
                                if (mSuperNodeTree.get(i).childs.get(j).childs.get(k).childs.get(m).download_state < 1) {//不是下载完成，和正在下载状态
                                    mSelectResList.add(mSuperNodeTree.get(i).childs.get(j).childs.get(k).childs.get(m));
                                    // Sets is_checked so the adapter draws the checkbox ticked
                                    // after notifyDataSetChanged.
                                    mSuperNodeTree.get(i).childs.get(j).childs.get(k).childs.get(m).is_checked = true;
                                }
                            }
                        }

                    }
                }
                refreshTvBatchDownloadNum();

                // Always true after the reset above, so the selectable count is stored for the
                // next press.
                if (mSectionTotalNum == 0) {
                    mSectionTotalNum = mSelectResList.size();
                }
                mSuperAdapter.notifyDataSetChanged();
            }
        });

        mTvBatchDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectResList.size() == 0) {
                    AppContext.showToast("未选中资源!");
                } else {
                    // When the wifi-only setting is on and the network is not wifi, a confirm
                    // dialog is shown. It is created once and reused, and its confirm button runs
                    // continueDownload through mWifiDownloadListener.
                    if (PreferencesUtils.getUserSetting("key_is_wifi_dowload") && !Util.IsWifiNetwork()) {
                        if (mWifiPromptDialog == null) {
                            mWifiPromptDialog = ViewDialog.createCommonDialog(mContext, "当前为3g网络，是否继续下载?", mWifiDownloadListener);
                        }
                        mWifiPromptDialog.show();
                    } else {//直接下载
                        continueDownload();
                    }
                }
            }
        });

        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bookcase_icon_cover)
                .showImageForEmptyUri(R.drawable.bookcase_icon_cover)
                .showImageOnFail(R.drawable.bookcase_icon_cover)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The image loader is called only when the book has a cover URL.
        if (!TextUtils.isEmpty(mBookInfo.cover)) {
            ImageLoader.getInstance().displayImage(mBookInfo.cover, mIvBookCover, mOptions);
        }

        // Expands whatever groups exist now; refreshPartsData expands again after every rebuild.
        for (int i = 0; i < mSuperNodeTree.size(); i++) {
            expandableListView.expandGroup(i);
        }
        // Returning true consumes every group click, so parts cannot be collapsed.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // First called with an empty mParts, which attaches the adapter and shows the chapter
        // total before the request returns.
        refreshPartsData();
        sendGetBookDetailsToServer();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, matching the registration made in initializedData.
        unRegisterReceiver();
        super.onDestroy();
    }

    /**
     * 继续下载
     */
    private void continueDownload() {
        // Set when any selected URL was already in the download database. Those items already
        // showed their own toast, so the summary toast is skipped.
        boolean isExist = false;
        for (int i = 0; i < mSelectResList.size(); i++) {
            if (addDownloadTask(mSelectResList.get(i)) == false) {
                isExist = true;
            } else {
                //更改正在下载中的文件的状态为“正在下载”
                ViewPositionInfo positionInfo = mSelectResList.get(i).position_info;
                // Each newly queued resource is marked downloading (1) through its stored indices.
                mSuperNodeTree.get(positionInfo.part_pos).childs.get(positionInfo.chapter_pos).childs.get(positionInfo.section_pos).childs.get(positionInfo.res_pos).download_state = 1;

            }
        }
        if (isExist == false) {
            AppContext.showToast("已加入下载队列!");
        }
        mSelectResList.clear();
        // Clicking mTvEdit runs setEdit, which flips mIsEdit. From edit mode this hides the bar
        // and resets the button label.
        mTvEdit.performClick();
    }

    /**
     * 添加资源下载任务
     *
     * @param info
     */
    private boolean addDownloadTask(BookResInfo info) {
        boolean added = false;
        if (mDbService == null) {
            mDbService = new DBService(mContext);
        }
        //如果下载列表中此作品不存在,就添加
        if (mDownloadManager == null) {
            mDownloadManager = DownloadManager.getDownloadManager(this);
        }
        // The database is keyed by URL, so a resource already queued or downloaded elsewhere is
        // rejected here.
        if (mDbService.queryDownloadInfo(info.url) == null) {
            mDownloadManager.addHandler(info.url);
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setField1(info.type);
            downloadInfo.setAppUrl(info.url);
            downloadInfo.setAppName(info.name);
            downloadInfo.setDownState("1");
            mDbService.insertDownloadInfo(downloadInfo);
            mDownloadHash.put(info.url, info);
            added = true;
        } else {
            AppContext.showToast(info.name + "已存在下载列表中！");
        }
        return added;
    }

    /**
     * 直接下载相应文件,文件下载完成后自动打开
     */
    private boolean addDownloadTaskFirst(BookResInfo info) {
        boolean added = false;
        if (Util.IsNetworkAvailable()) {
            // Set before the database check, so a URL that is already queued still becomes the one
            // the receiver will open when its broadcast arrives.
            mCurrentResInfo = info;
            showLoadingDialog(null);
            if (mDbService == null) {
                mDbService = new DBService(mContext);
            }
            if (mDownloadManager == null) {
                mDownloadManager = DownloadManager.getDownloadManager(this);
            }
            if (mDbService.queryDownloadInfo(info.url) == null) {
                // Every other handler is paused before this URL's handler is added, so this
                // download starts first.
                mDownloadManager.pauseAllHandler();
                mDownloadManager.addHandler(info.url);
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setField1(info.type);
                downloadInfo.setAppUrl(info.url);
                downloadInfo.setAppName(info.name);
                downloadInfo.setDownState("1");
                mDbService.insertDownloadInfo(downloadInfo);
                added = true;
            } else {
                // The loading dialog is closed here because no completion broadcast from this call
                // will close it.
                dismissLoadingDialog();
                AppContext.showToast(info.name + "已存在下载列表中！");
            }
        }
        return added;

    }


    /**
     * 直接下载章节文本,文件下载完成后自动打开
     */
    private boolean addDownloadTaskFirst(BookSectionInfo info) {
        boolean added = false;
        if (Util.IsNetworkAvailable()) {
            mSectionTxtUrl = info.content.url;
            showLoadingDialog(null);
            if (mDbService == null) {
                mDbService = new DBService(mContext);
            }
            if (mDownloadManager == null) {
                mDownloadManager = DownloadManager.getDownloadManager(this);
            }
            if (mDbService.queryDownloadInfo(info.content.url) == null) {
                mDownloadManager.pauseAllHandler();
                mDownloadManager.addHandler(info.content.url);
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setField1(info.content.type);
                downloadInfo.setAppUrl(info.content.url);
                downloadInfo.setAppName(info.name);
                downloadInfo.setDownState("1");
                mDbService.insertDownloadInfo(downloadInfo);
                added = true;
            } else {
                dismissLoadingDialog();
                AppContext.showToast(info.name + "已存在下载列表中！");
            }
        }
        return added;

    }


    /**
     * 刷新章节列表概要信息
     */
    private void refreshContentTotalNum() {
        mTvTotalChapter.setText(String.format(getString(R.string.format_book_total_chapter), mChapterTotalNum));
        mTvTotalChapter.setVisibility(View.VISIBLE);
        if (mSectionTotalNum > 0) {
            mTvEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取服务器数据
     */
    private void sendGetBookDetailsToServer() {
        // Offline, the request is skipped and the error state's retry button becomes the way back
        // in.
        if (!Util.IsNetworkAvailable()) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            RequestParams params = new RequestParams();
            params.put("bid", mBookInfo.bid);

            final String url = Constant.Host + Constant.INTERFACE_BOOK_DETAIL;
            AsyncHttpUtil.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String result = new String(responseBody);
                        MyLog.d(getClass(), "sendLoginToServer onsuccess result:" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing status counts as false. The error code is then mapped to a
                        // message through ErrCodeUtil.
                        boolean status = jsonObject.optBoolean("status", false);
                        if (status) {
                            String resultStr = jsonObject.getString("result");
                            ArrayList<BookPartInfo> partsList = JsonParseUtil.jsonToBookPartInfolist(resultStr);
                            // instanceof is false only for null, so a null parse result is
                            // reported as a parse error.
                            if (partsList instanceof ArrayList) {
                                BookDetailActivity.this.sendMessage(MSG_BOOK_DETAILS_SUCC, partsList);
                            } else {
                                BookDetailActivity.this.sendMessage(MSG_BOOK_DETAILS_FAIL, "解析错误");
                            }
                        } else {
                            int errcode = jsonObject.optInt("code");
                            BookDetailActivity.this.sendMessage(MSG_BOOK_DETAILS_FAIL, ErrCodeUtil.getErrMsg(mContext, errcode));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BookDetailActivity.this.sendMessage(MSG_BOOK_DETAILS_FAIL, "解析错误");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Transport-level failures, whatever their status code, use one fixed retry
                    // message.
                    BookDetailActivity.this.sendMessage(MSG_BOOK_DETAILS_FAIL, "网络错误，请重试！");
                }
            });
        }
    }


    /*刷新数据*/
    private void refreshPartsData() {
        // The adapter is emptied and refreshed before the backing list is cleared, so it never
        // draws a half-rebuilt tree.
        mSuperAdapter.RemoveAll();//节点数据库清空
        mSuperAdapter.notifyDataSetChanged();
        mSuperNodeTree.clear();
        for (int i = 0; i < mParts.size(); i++) {
            SuperTreeNode superNode = new SuperTreeNode();
            superNode.parent = mParts.get(i);
            for (int j = 0; j < mParts.get(i).chapters.size(); j++) {
                mChapterTotalNum++;
                TreeNode treeNode = new TreeNode();
                treeNode.parent = mParts.get(i).chapters.get(j);
                MyLog.d(getClass(), "treeNode.parent.name:" + treeNode.parent.name);
                for (int k = 0; k < mParts.get(i).chapters.get(j).sections.size(); k++) {
                    Node node = new Node();
                    //设置每一个单独的section的位置
                    ViewPositionInfo sectionPositionInfo = new ViewPositionInfo(i, j, k, 0);
                    mParts.get(i).chapters.get(j).sections.get(k).position_info = sectionPositionInfo;
                    node.parent = mParts.get(i).chapters.get(j).sections.get(k);
                    MyLog.d(getClass(), "node.parent.name:" + node.parent.name);
                    // A section with null contents still gets a node and is counted, but it has no
                    // resource rows.
                    if (mParts.get(i).chapters.get(j).sections.get(k).contents != null) {
                        for (int m = 0; m < mParts.get(i).chapters.get(j).sections.get(k).contents.size(); m++) {
                            BookResInfo info = mParts.get(i).chapters.get(j).sections.get(k).contents.get(m);
                            ViewPositionInfo positionInfo = new ViewPositionInfo(i, j, k, m);
                            mParts.get(i).chapters.get(j).sections.get(k).contents.get(m).position_info = positionInfo;
                            MyLog.d(getClass(), "res name:" + info.name + ", type:" + info.type);
                            // State priority: an existing file gives 2, an active download gives
                            // 1, and anything else gives 0.
                            if (DownloadUtil.fileIsExist(info.url)) {//已下载
                                mParts.get(i).chapters.get(j).sections.get(k).contents.get(m).download_state = 2;
                            } else if (DownloadUtil.fileIsDownloading(info.url)) {//正在下载
                                mParts.get(i).chapters.get(j).sections.get(k).contents.get(m).download_state = 1;
                            } else {
                                mParts.get(i).chapters.get(j).sections.get(k).contents.get(m).download_state = 0;
                            }
                            node.childs.add(mParts.get(i).chapters.get(j).sections.get(k).contents.get(m));
                        }
                    }
                    treeNode.childs.add(node);
                    mSectionTotalNum++;
                }
                superNode.childs.add(treeNode);
            }
            mSuperNodeTree.add(superNode);
        }

        // The adapter is set again after each rebuild so the list reads the new tree.
        mSuperAdapter.UpdateTreeNode(mSuperNodeTree);
        expandableListView.setAdapter(mSuperAdapter);

        // Every part is expanded, and group clicks are consumed, so the whole catalogue stays
        // open.
        for (int i = 0; i < mSuperNodeTree.size(); i++) {
            expandableListView.expandGroup(i);
        }
        refreshContentTotalNum();
    }

    /**
     * A null obj becomes an empty message. The two download-success cases rely on this; a null
     * failure text falls back to the default message in the handler.
     */
    private void sendMessage(int what, Object obj) {
        if (obj != null) {
            Message message = new Message();
            message.what = what;
            message.obj = obj;
            mHandler.sendMessage(message);
        } else {
            mHandler.sendEmptyMessage(what);
        }
    }

    /**
     * Entering edit mode shows the bottom bar. Leaving it hides the bar, clears the selection and
     * resets the download label.
     */
    private void setEdit() {
        mIsEdit = !mIsEdit;
        if (mIsEdit) {
            mBottomBar.setVisibility(View.VISIBLE);
            mTvEdit.setText("完成");

        } else {
            mTvEdit.setText("选择");
            mBottomBar.setVisibility(View.GONE);
            mSelectResList.clear();
            refreshTvBatchDownloadNum();
        }
        mSuperAdapter.setEdit(mIsEdit);
        mSuperAdapter.notifyDataSetChanged();
    }

    /**
     * With no selection the label is plain. Otherwise the count is formatted in; for example, 3
     * selected resources fill the format with 3.
     */
    private void refreshTvBatchDownloadNum() {
        if (mSelectResList.size() == 0) {
            mTvBatchDownload.setText("下载");
        } else {
            mTvBatchDownload.setText(String.format(getString(R.string.format_section_batch_download), mSelectResList.size()));
        }
    }

    private void registerDownloadBroadCast() {
        // This action must match the string checked in DownloadReceiver.onReceive.
        IntentFilter intentFilter = new IntentFilter("com.sydanex.bookstore.download_state");
        mDownloadReceiver = new DownloadReceiver();
        registerReceiver(mDownloadReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        unregisterReceiver(mDownloadReceiver);
    }

    //监听下载状态广播，如果在此章节界面，则更新界面下的下载状态
    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            MyLog.d(getClass(), "intent.get action;" + intent.getAction());
            if ("com.sydanex.bookstore.download_state".equalsIgnoreCase(intent.getAction())) {
                String url = intent.getStringExtra("url");
                if (mDownloadHash.containsKey(url)) {
                    ViewPositionInfo position_info = mDownloadHash.get(url).position_info;
                    // Uses the indices stored on the resource when the tree was built. A rebuild
                    // in between would change what those indices address.
                    mSuperNodeTree.get(position_info.part_pos).childs.get(position_info.chapter_pos).childs.get(position_info.section_pos).childs.get(position_info.res_pos).download_state = 2;
                    mSuperAdapter.notifyDataSetChanged();
                    mDownloadHash.remove(url);
                }

                if (!TextUtils.isEmpty(mSectionTxtUrl) && mSectionTxtUrl.equalsIgnoreCase(url)) {
                    sendMessage(MSG_DOWNLOAD_SECTION_TXT_SUCCESS, null);
                } else if (mCurrentResInfo != null && mCurrentResInfo.url.equalsIgnoreCase(url)) {
                    sendMessage(MSG_DOWNLOAD_TXT_SUCCESS, null);
                }
            }
        }

    }

    /**
     * Confirm action of the non-wifi prompt; it queues the current selection the same way as a
     * direct download.
     */
    private View.OnClickListener mWifiDownloadListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            continueDownload();
        }
    };

}
