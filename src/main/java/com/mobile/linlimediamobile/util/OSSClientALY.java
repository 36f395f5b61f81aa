/*
 * Uploads a local file to an object storage URL built from the endpoint, bucket and object key,
 * sending it as the body of an HTTP PUT on a new background thread. The constructor keeps the
 * bucket, endpoint and security token; uploadFile builds the URL and starts the thread; put
 * streams the file and logs any failure. Callers get no result or callback.
 */
package com.mobile.linlimediamobile.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传图片：用临时凭证把本地文件 PUT 到 endpoint/bucketName/objectKey，在后台线程执行
 */
public class OSSClientALY {

    private static final String TAG = OSSClientALY.class.getName();
    private String bucketName;
    private String securityToken;
    private String endpoint;

    /**
     * accessKeyId / accessKeySecret 随凭证一起下发；上传只带 securityToken
     */
    public OSSClientALY(String bucketName, String accessKeyId, String accessKeySecret, String securityToken, String endpoint) {
        this.bucketName = bucketName;
        this.securityToken = securityToken;
        this.endpoint = endpoint;
    }

    /**
     * 异步上传，调用方不等待结果
     */
    public void uploadFile(Context ctx, final String objectKey, final String localFilePath) {
        // Each call starts its own thread, so several uploads can run at once and their outcomes
        // only reach the log.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Example: endpoint E, bucket b and key k/1.jpg give the URL E/b/k/1.jpg.
                put(endpoint + "/" + bucketName + "/" + objectKey, new File(localFilePath));
            }
        }).start();
    }

    private void put(String url, File file) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // Every upload is labelled image/jpeg whatever the file's actual content.
            conn.setRequestProperty("Content-Type", "image/jpeg");
            conn.setRequestProperty("x-oss-security-token", securityToken);
            // Declaring the exact length lets the connection stream the body without buffering the
            // whole file and sends a Content-Length header. The bytes written must then match
            // file.length().
            conn.setFixedLengthStreamingMode(file.length());
            InputStream in = new FileInputStream(file);
            OutputStream out = conn.getOutputStream();
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // Closing the output completes the request body, which must happen before
                // getResponseCode reads the reply.
                out.close();
                in.close();
            }
            // Both 200 and 201 count as success. Any other status, like any exception below, is
            // only logged, and the finally block releases the connection.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_CREATED) {
                Log.e(TAG, "upload failed, HTTP " + code + ": " + url);
            }
        } catch (Exception e) {
            Log.e(TAG, "upload failed: " + url, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
