/*
 * Binds the records of the downloadInfo table to a ListView and keeps each visible row in step
 * with its download. The list is a snapshot read through DBService, and it is reread after every
 * change. getView tags each row view with its download URL, so the DownloadManager callbacks can
 * find that row by URL and redraw its progress or finished state. A row's button flips the stored
 * state between "0" and "1" and tells the manager to pause or continue. mIsPause and mUrl are set
 * on pause and stop progress callbacks from redrawing the row just paused.
 */
package com.sydanex.bookstore.download.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.custom.view.EmptyLayout;
import com.sydanex.bookstore.download.DownLoadCallback;
import com.sydanex.bookstore.download.DownloadManageActivity;
import com.sydanex.bookstore.download.DownloadManager;
import com.sydanex.bookstore.download.DownloadUtil;
import com.sydanex.bookstore.download.db.DBService;
import com.sydanex.bookstore.download.model.DownloadInfo;
import com.sydanex.bookstore.util.common.FileTypeTable;
import com.sydanex.bookstore.util.common.MyLog;
import com.sydanex.bookstore.util.common.Util;

import java.util.List;

/**
 * Adapter positions index into downloadInfos, so they follow the row order of the unordered table
 * query.
 */
public class DownloadAdapter extends BaseAdapter {
    private Context                context;
    private ListView               listView;
    /**
     * All reads and state changes go through this instance, and downloadInfos is reread from the
     * table it writes.
     */
    private DBService              dbService;
    private DownloadManager        downloadManager;

    /**
     * Snapshot of all download records, replaced by a fresh query after each change rather than
     * edited.
     */
    private List<DownloadInfo>     downloadInfos;
    /**
     * The row button sets this on pause and clears it on resume; together with mUrl it tells
     * onLoading which download to stop redrawing. Only one paused URL is remembered at a time.
     */
    private boolean                mIsPause = false;
    private String                 mUrl;

    public DownloadAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        dbService = new DBService(context);
        downloadInfos = dbService.queryDownloadInfo();
        downloadManager = DownloadManager.getDownloadManager(context);
        // Every progress and completion event from the manager arrives here and is mapped back to
        // a row by its URL.
        downloadManager.setDownLoadCallback(new DownLoadCallback() {
            @Override
            public void onLoading(String url, long totalSize, long currentSize, long speed) {
                System.out.println("------onLoading-------url=" + url + "----totalSize=" + totalSize
                        + "---currentSize=" + currentSize + "---speed=" + speed);
                // Progress is stored on each tick, so a rebuilt list shows the last known sizes.
                // Both sizes pass through Integer.parseInt, so they must fit in an int or a
                // NumberFormatException is thrown.
                dbService.updateDownloadSize(url, Integer.parseInt(currentSize + ""), Integer.parseInt(totalSize + ""));
                // Multiplying before dividing keeps whole-percent precision in long arithmetic:
                // currentSize 300 and totalSize 1200 give 30000 / 1200 = 25. totalSize must be
                // above zero, because a zero total throws ArithmeticException.
                long downloadPercent = currentSize * 100 / totalSize; // 下载状态百分化
                // 该任务已被点击暂停，不再刷新界面
                if (mIsPause && url.equalsIgnoreCase(mUrl)) {

                } else {
                    // findViewWithTag returns null when the row is off screen or has been reused
                    // for another URL. The ViewHolder then stays uninitialised and setData does
                    // nothing, so off-screen progress lives only in the database.
                    View v = listView.findViewWithTag(url);// 根据url在可见区域内查找list的item对象
                    ViewHolder holder = new ViewHolder(v);
                    holder.setData(url, speed, totalSize, currentSize, downloadPercent);
                }
            }
            
            @Override
            public void onSuccess(String url) {
                System.out.println("------onSuccess-------url=" + url);
                // The record is read before the state update and its state is set by hand, so the
                // row is drawn as finished without a second query.
                DownloadInfo info = dbService.queryDownloadInfo(url);
                dbService.updateDownloadState(url, "2");// 下载成功， 则更新状态为完成
                info.setDownState("2");
                // Rereading the list lets a later getView draw this row as finished as well.
                downloadInfos = dbService.queryDownloadInfo();// 结束时，重新查询
                View v = listView.findViewWithTag(url);
                ViewHolder holder = new ViewHolder(v);
                holder.setData(info);
            }

            // The remaining callbacks defer to DownLoadCallback and add only a console line.
            @Override
            public void onStart() {
                super.onStart();
                System.out.println("--------------onStart---------------");
            }

            @Override
            public void onAdd(String url, Boolean isInterrupt) {
                super.onAdd(url, isInterrupt);
                System.out.println("--------onAdd------url=" + url + "--isInterrupt=" + isInterrupt);
            }

            @Override
            public void onFailure(String url, String strMsg) {
                super.onFailure(url, strMsg);
                System.out.println("-------onFailure--------url=" + url + "---strMsg=" + strMsg);
            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
                System.out.println("-----------onFinish------------url=" + url);
            }

            @Override
            public void onStop() {
                super.onStop();
                System.out.println("----------onStop---------");
            }
        });
    }

    @Override
    public int getCount() {
        return downloadInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return downloadInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a record above is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view offered by the ListView is reused. Inflating with a null parent means the root
        // layout parameters in the item layout are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_for_download_info, null);
        }

        DownloadInfo downloadInfo = downloadInfos.get(position);
        String url = downloadInfo.getAppUrl();
        // The download callbacks search for this URL tag, so it must be set on every bind,
        // including on reused views whose old tag belongs to another download.
        convertView.setTag(url);
        // A new ViewHolder looks up the child views again on every bind; nothing is cached in the
        // view's tag, which holds the URL instead.
        ViewHolder holder = new ViewHolder(convertView);
        holder.setData(downloadInfo);
        return convertView;
    }

    /**
     * 删除 一条下载记录
     * 
     * @param position
     */
    public void deleteTask(int position) {
        MyLog.d(getClass(), "deleteTask position" + position);
        DownloadInfo downloadInfo = downloadInfos.get(position);
        // The handler, the database row and the local file are all keyed by the same URL, read
        // once from the record at this position.
        downloadManager.deleteHandler(downloadInfo.getAppUrl());
        dbService.deleteDownloadInfo(downloadInfo.getAppUrl());
        // The list is reread before notifyDataSetChanged, so getCount and getView already leave
        // out the deleted record.
        downloadInfos = dbService.queryDownloadInfo();
        DownloadUtil.deleteDownloadFile(downloadInfo.getAppUrl());// 删除本地文件
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        MyLog.d(getClass(), "downloadInfos.size:" + downloadInfos.size() + "this.getcount:" + getCount());
        // The context must be a DownloadManageActivity. An empty list switches its empty layout to
        // NODATA.
        if (downloadInfos == null || downloadInfos.size() == 0) {
            ((DownloadManageActivity) context).mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
        super.notifyDataSetChanged();
    }

    /**
     * Looks up one row's child views and draws either a DownloadInfo or a progress tick into them.
     * A holder is made per bind or per callback and is not stored, so it lives only as long as
     * that call and the click listener it installs.
     */
    class ViewHolder {
        /**
         * True only when a view was passed in. Without it both setData overloads leave the views
         * alone, which covers rows that are not on screen.
         */
        private boolean       hasInited = false;
        /**
         * The URL the click listener acts on, set by setData(DownloadInfo).
         */
        private String        url       = "";
        private TextView      nameTv;
        private TextView      speedTv;
        private TextView      tvStatus;
        private TextView      progressTv;
        private ImageView     ivType;
        private ProgressBar   progressBar;
        public ImageView      operateIv;
        private LinearLayout  linItem;
        private boolean       isPause;

        public ViewHolder(View convertView) {
            if (convertView != null) {
                linItem = (LinearLayout) convertView.findViewById(R.id.lin_download_item);
                nameTv = (TextView) convertView.findViewById(R.id.tv_download_name);
                progressBar = (ProgressBar) convertView.findViewById(R.id.probar_download);
                speedTv = (TextView) convertView.findViewById(R.id.tv_download_speed);
                operateIv = (ImageView) convertView.findViewById(R.id.iv_download_operation);
                progressTv = (TextView) convertView.findViewById(R.id.tv_download_progress);
                tvStatus = (TextView) convertView.findViewById(R.id.tv_download_status);
                ivType = (ImageView) convertView.findViewById(R.id.iv_file_type);
                hasInited = true;
            }
        }

        public void setData(String url, long speed, long totalSize, long currentSize, long downloadPercent) {
            if (hasInited) {
                speedTv.setText(speed + "KB/s"); // 下载速度
                // Only a positive percentage moves the bar, so a zero tick keeps the position last
                // drawn.
                if (downloadPercent > 0) {
                    progressBar.setProgress(Integer.parseInt(downloadPercent + ""));
                }
                progressTv.setText(Util.formatFileSize(currentSize) + "/" + Util.formatFileSize(totalSize));
                progressBar.setVisibility(View.VISIBLE);

            }
        }

        /**
         * Paused layout: the button shows the download icon and the status text takes the place of
         * the progress views.
         */
        private void showPauseState() {
            operateIv.setImageResource(R.drawable.manage_download_icon);
            tvStatus.setText("已暂停");
            tvStatus.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            speedTv.setVisibility(View.GONE);
            progressTv.setVisibility(View.GONE);
            operateIv.setVisibility(View.VISIBLE);
        }

        /**
         * Active layout: the button shows the pause icon, and the speed restarts at 0KB/s until
         * the next progress tick.
         */
        private void showDownloadState() {
            operateIv.setImageResource(R.drawable.manage_pause_icon);
            tvStatus.setVisibility(View.GONE);
            speedTv.setText("0KB/s");
            speedTv.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressTv.setVisibility(View.VISIBLE);
            operateIv.setVisibility(View.VISIBLE);
        }

        public void setData(DownloadInfo info) {
            url = info.getAppUrl();
            if (hasInited) {
                nameTv.setText(info.getAppName());
                // State codes as this adapter writes them: "0" paused, "1" downloading, "2"
                // finished. Any other value matches no branch and leaves a reused view's earlier
                // layout in place.
                if ("0".equals(info.getDownState())) {
                    showPauseState();
                } else if ("1".equals(info.getDownState())) {
                    showDownloadState();
                } else if ("2".equals(info.getDownState())) {
                    // A finished row reuses the paused layout, then turns the status text into the
                    // file size and hides the button, so it can no longer be paused or resumed.
                    showPauseState();
                    long tSize = info.getTotalSize();
                    // A stored total of zero or less falls back to the length DownloadUtil reports
                    // for the URL.
                    if (tSize <= 0 ) {
                        tSize = DownloadUtil.fileLength(url);
                    }
                    tvStatus.setText(Util.formatFileSize(tSize));
                    operateIv.setVisibility(View.GONE);
                }
                // field1 holds a key into FileTypeTable.fileTypeResList; an empty or null value
                // gets the plain book icon.
                if(!TextUtils.isEmpty(info.getField1())){
                    ivType.setImageResource(FileTypeTable.fileTypeResList.get(info.getField1()));
                } else {
                    ivType.setImageResource(R.drawable.book_text_icon);
                }
                MyLog.d(getClass(), "downloadInfo.getDownSize():" + info.getDownSize());
                MyLog.d(getClass(), "downloadInfo.getTotalSize():" + info.getTotalSize());
                // The percentage uses float arithmetic and is truncated: downSize 512 of totalSize
                // 2048 gives 25.0, drawn as 25. A zero total skips the bar and so avoids dividing
                // by zero.
                if (info.getTotalSize() > 0) {
                    float per = info.getDownSize() * 100f / info.getTotalSize();
                    MyLog.d(getClass(), "downloadPercent:" + per);
                    progressBar.setProgress((int) per);
                }
                progressTv.setText(Util.formatFileSize(info.getDownSize()) + "/" + Util.formatFileSize(info.getTotalSize()));

                // Each click rereads the record by URL instead of trusting the bound info, which
                // callbacks or other clicks may have made stale. A missing record or a finished
                // state does nothing.
                operateIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyLog.d(getClass(), "click");
                        DownloadInfo mInfo = dbService.queryDownloadInfo(url);
                        if (mInfo != null) {
                            if ("0".equals(mInfo.getDownState())) {
                                // Resume: the stored state becomes "1" before the manager
                                // continues, and clearing mIsPause lets onLoading redraw progress
                                // again.
                                mIsPause = false;
                                dbService.updateDownloadState(url, "1"); // 修改状态为开始下载
                                downloadInfos = dbService.queryDownloadInfo();
                                downloadManager.continueHandler(url);
                                showDownloadState();
                            } else if ("1".equals(mInfo.getDownState())) {
                                // Pause: mIsPause and mUrl are set before the manager pauses, so
                                // progress callbacks still arriving for this URL no longer redraw
                                // the row.
                                mIsPause = true;
                                mUrl = url;
                                dbService.updateDownloadState(url, "0");
                                downloadManager.pauseHandler(url);
                                downloadInfos = dbService.queryDownloadInfo();
                                showPauseState();
                            }
                        }
                    }
                });
            }
        }

        /**
         * Same toggle as the click listener, but it edits the icon, speed text and bar directly
         * instead of using the layout helpers. The record for url must exist, because its state is
         * read without a null check.
         */
        public void setOperateClick(String url) {
            DownloadInfo mInfo = dbService.queryDownloadInfo(url);
            if ("0".equals(mInfo.getDownState())) {
                mIsPause = false;
                operateIv.setImageResource(R.drawable.manage_pause_icon);
                dbService.updateDownloadState(url, "1"); // 修改状态为开始下载
                downloadManager.continueHandler(url);
                downloadInfos = dbService.queryDownloadInfo();
                speedTv.setText("0KB/s");
                progressBar.setVisibility(View.VISIBLE);
                operateIv.setEnabled(true); // 可点击状态
            } else if ("1".equals(mInfo.getDownState())) {
                mIsPause = true;
                operateIv.setImageResource(R.drawable.manage_download_icon);
                dbService.updateDownloadState(url, "0"); // 修改状态为暂停下载
                downloadManager.pauseHandler(url);
                downloadInfos = dbService.queryDownloadInfo();
                // The paused text goes into the speed field here, not into tvStatus as
                // showPauseState does.
                speedTv.setText("已暂停");
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
