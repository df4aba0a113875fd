/*
 * Lists the download records stored by DBService and lets the user open or delete them. setupView
 * binds the back arrow, title, list and empty page. initializedData loads the records, chooses
 * between showing the list and the empty page, and installs the click handlers. A tap on an entry
 * in state "2" opens a viewer picked by its type field. A long press opens a confirm dialog whose
 * listener deletes the pressed row through the adapter.
 */
package com.sydanex.bookstore.download;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.activity.PhotoDetailActivity;
import com.sydanex.bookstore.activity.WebActivity;
import com.sydanex.bookstore.base.BaseActivity;
import com.sydanex.bookstore.custom.view.EmptyLayout;
import com.sydanex.bookstore.download.adapter.DownloadAdapter;
import com.sydanex.bookstore.download.db.DBService;
import com.sydanex.bookstore.download.model.DownloadInfo;
import com.sydanex.bookstore.util.common.MyLog;
import com.sydanex.bookstore.util.ui.ViewDialog;
import com.sydanex.bookstore.wkvideoplayer.VideoPlayActivity;

import java.util.List;

public class DownloadManageActivity extends BaseActivity {

    private ListView mListView;
    private DownloadAdapter downloadAdapter;
    private DBService dbService;
    private List<DownloadInfo> downloadInfos;
    private DownloadManager downloadManager;
    public EmptyLayout mEmptyLayout;
    private Dialog mDeleteDialog;
    /**
     * Index of the row last long-pressed; it stays valid only until the next long press.
     */
    private int mCurrentPosition;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_manage;
    }

    @Override
    protected void setupView() {
        ImageView ivTopBack = (ImageView) findViewById(R.id.iv_top_back);
        ivTopBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow closes this screen.
                finish();
            }
        });
        TextView tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        tvTitleName.setText("下载管理");
        mListView = (ListView) findViewById(R.id.lv_download_manage);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);

    }

    @Override
    protected void initializedData() {
        // initErrorLayout sets the image, the text and NETWORK_LOADING first. The row count below then
        // replaces the type with HIDE_LAYOUT or NODATA.
        initErrorLayout();
        dbService = new DBService(mContext);
        // The list is used here only to pick between the list and the empty page; the adapter is
        // built without it.
        downloadInfos = dbService.queryDownloadInfo();

        // The adapter is created and attached only when rows exist. With no rows, NODATA is set
        // and the list has no adapter.
        if(downloadInfos.size()>0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            downloadAdapter = new DownloadAdapter(this, mListView);
            mListView.setAdapter(downloadAdapter);
        }else{
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }

        // Installed even when there is no adapter, since the list then has no rows to press.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MyLog.d(getClass(),"position"+":"+position);
                mCurrentPosition = position;
                // The dialog is built once and reused. Its listener gets no position, so
                // mCurrentPosition carries the pressed row to mDeleteListener.
                if (mDeleteDialog == null) {
                    mDeleteDialog = ViewDialog.createCommonDialog(mContext,
                            AppContext.string(R.string.dialog_delete_msg), mDeleteListener);
                }
                mDeleteDialog.show();
                // Returning true consumes the long press, so the row's click handler does not also
                // fire.
                return true;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DownloadInfo resInfo = (DownloadInfo) downloadAdapter.getItem(position);
                // Entries in any state other than "2" ignore the tap.
                if("2".equalsIgnoreCase(resInfo.getDownState())) {
                    // The field1 text selects the viewer, ignoring case ("VIDEO" matches too).
                    // Video gets the URL and name, while image and text get only the URL; any
                    // other value does nothing.
                    if ("video".equalsIgnoreCase(resInfo.getField1())) {
                        Intent videointent = new Intent();
                        videointent.putExtra("url", resInfo.getAppUrl());
                        videointent.putExtra("name", resInfo.getAppName());
                        videointent.setClass(mContext, VideoPlayActivity.class);
                        startActivity(videointent);
                    } else if ("image".equalsIgnoreCase(resInfo.getField1())) {
                        Intent imageintent = new Intent();
                        imageintent.putExtra("url", resInfo.getAppUrl());
                        imageintent.setClass(mContext, PhotoDetailActivity.class);
                        startActivity(imageintent);
                    } else if ("text".equalsIgnoreCase(resInfo.getField1())) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, WebActivity.class);
                        MyLog.d(getClass(), "resInfo.url:" + resInfo.getAppUrl());
                        intent.putExtra("url", resInfo.getAppUrl());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 删除按钮Listener
     */
    private View.OnClickListener mDeleteListener = new View.OnClickListener() {
        // Deletes the row chosen by the last long press. When none remain, NODATA is shown, the
        // same as a list that starts empty.
        @Override
        public void onClick(View v) {
            // 删除下载任务
            downloadAdapter.deleteTask(mCurrentPosition);
            // Dismissed after deleting, so the same dialog can be shown for the next long press.
            mDeleteDialog.dismiss();
            if (downloadAdapter.getCount() == 0) {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            }
        }
    };

    /*
    * 初始化空白页布局
     */
    private void initErrorLayout() {
        // Sets the empty page's image and message, which the NODATA state shows.
        mEmptyLayout.setErrorImag(R.drawable.blankpage_nodownload_icon);
        mEmptyLayout.setNoDataContent(mContext.getString(R.string.blankpage_nodownload_msg));
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }


}
