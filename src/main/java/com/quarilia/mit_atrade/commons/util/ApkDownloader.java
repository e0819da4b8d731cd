/*
 * download enqueues the request with the system DownloadManager, then starts a DownloadWatcher
 * thread that polls that download's status once a second. On success the watcher opens the
 * installer for the file's URI; failure, a missing record or an interrupt stop it without
 * installing. Only the application context is held, so the watcher can outlive the calling
 * activity.
 */
package com.quarilia.mit_atrade.commons.util;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

/**
 * 下载新版本APK并在下载完成后打开安装界面。
 * 下载交给系统DownloadManager，进度显示在通知栏，调用的画面结束后下载仍继续。
 */
public final class ApkDownloader {

    private static final String TAG = AppLog.makeTag(ApkDownloader.class);

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * 查询下载状态的间隔(毫秒)
     */
    private static final long POLL_INTERVAL = 1000;

    private final Context context;

    public ApkDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 开始下载
     *
     * @param url APK的下载地址
     */
    public void download(String url) {
        // The file name is everything after the last slash, e.g. .../app/mit.apk gives mit.apk,
        // while .../mit.apk?v=3 keeps the query and gives mit.apk?v=3.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The same file name is used inside the app-specific external Downloads directory.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = manager.enqueue(request);
        AppLog.log(TAG, "开始下载：" + url);
        // The watcher sleeps between queries, so it runs on its own thread; no reference to the
        // thread is kept, so it cannot be cancelled from here.
        new Thread(new DownloadWatcher(manager, downloadId)).start();
    }

    /**
     * 等待下载结束，成功时打开安装界面
     */
    private final class DownloadWatcher implements Runnable {

        private final DownloadManager manager;

        private final long downloadId;

        DownloadWatcher(DownloadManager manager, long downloadId) {
            this.manager = manager;
            this.downloadId = downloadId;
        }

        @Override
        public void run() {
            // Keeps looping while the download is pending, running or paused.
            while (true) {
                int status = queryStatus();
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    install(manager.getUriForDownloadedFile(downloadId));
                    return;
                }
                // -1 means queryStatus found no record for this id.
                if (status == DownloadManager.STATUS_FAILED || status == -1) {
                    AppLog.error(TAG, "下载失败，状态：" + status);
                    return;
                }
                try {
                    Thread.sleep(POLL_INTERVAL);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        /**
         * @return 下载状态，下载记录已被删除时为-1
         */
        private int queryStatus() {
            Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
            try {
                // A null cursor and a cursor with no row both mean the id is unknown.
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
                return -1;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        private void install(Uri apkUri) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(apkUri, APK_MIME_TYPE);
            // NEW_TASK is needed because an application context, not an activity, starts the
            // installer; the read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppLog.error(TAG, "无法打开安装界面：" + e.getMessage());
            }
        }
    }
}
