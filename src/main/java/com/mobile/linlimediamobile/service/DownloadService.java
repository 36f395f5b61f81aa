/*
 * Started service that downloads the file named by the "Key_Down_Url" extra on a new thread. It
 * then posts to the main looper to show the saved path or a failure toast and stops itself with
 * that start's id. download saves to the app's external files directory, or to the cache directory
 * when that is unavailable, and names the file after the URL's last path segment. It returns null
 * on a non-200 reply, a failed write or any exception.
 */
package com.mobile.linlimediamobile.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.linlimediamobile.util.FileUtils;
import com.mobile.linlimediamobile.util.ToastUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本：读取 "Key_Down_Url"，在后台线程下载到应用目录，完成或失败时提示
 */
public class DownloadService extends Service {

    private static final String TAG = DownloadService.class.getName();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String downUrl = intent.getStringExtra("Key_Down_Url");
        if (TextUtils.isEmpty(downUrl)) {
            ToastUtils.show(this, "下载地址为空");
            // stopSelf(startId) stops the service only if no later start is pending, so
            // overlapping downloads each stop with their own id.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = download(downUrl);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (file != null) {
                            ToastUtils.show(DownloadService.this, "下载完成：" + file.getAbsolutePath());
                        } else {
                            ToastUtils.show(DownloadService.this, "下载失败");
                        }
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        // NOT_STICKY: if the process is killed, the service is not restarted and the download is
        // not retried.
        return START_NOT_STICKY;
    }

    /**
     * 下载文件，文件名取自 url，成功返回文件，失败返回 null
     */
    private File download(String downUrl) {
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getCacheDir();
        }
        String name = Uri.parse(downUrl).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            // Used when the URL has no path segment to take a name from.
            name = "download.apk";
        }
        File file = new File(dir, name);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(downUrl).openConnection();
            // Allows 10 seconds to connect and 30 seconds between reads.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // Only HTTP 200 counts as success; a false return from FileUtils.writeFile is also
            // treated as failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK
                    || !FileUtils.writeFile(conn.getInputStream(), file.getPath(), true)) {
                return null;
            }
            return file;
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + downUrl, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
