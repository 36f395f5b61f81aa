/*
 * Static helpers for the app's files. They find or create the app's directories, preferring
 * external storage when it is mounted and falling back to the internal cache directory. Other
 * helpers copy files, write streams, bytes or strings to disk, read and write Properties files,
 * and keep a simple expiring text cache. In the cache flow, createCachePath maps a tag to a hashed
 * file name in the cache directory. writeCacheFile then writes an expiry timestamp line followed
 * by the payload, and readCacheFile checks that timestamp, deleting expired files before returning
 * the rest. Most methods catch their exceptions, log them and report failure as false or null, and
 * all fields are constants.
 */
package com.mobile.linlimediamobile.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 操作文件相关类<br />
 * 常用操作如复制，写入文件，属性文件读取等操作
 * 
 */
public class FileUtils {
    /**
     * 判断SDCard中文件路径（是否有可用）
     * 
     * @return
     */
    public static boolean isSDCardAvailable() {
        // A read-only mount reports a different state from MEDIA_MOUNTED, so it counts as
        // unavailable here and getDir falls back to the internal cache.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Evaluated once when the class is first used, so UIUtils must already be able to supply the
     * package name at that point; getExternalStoragePath appends it to the external storage root.
     */
    public static final String ROOT_DIR = "Android/data/" + UIUtils.getPackageName();
    public static final String DOWNLOAD_DIR = "download";
    public static final String CACHE_DIR = "cache";
    public static final String ICON_DIR = "icon";

    /**
     * 获得SDCard中下载目录<br />
     * 目录名为download
     * 
     */
    public static String getDownloadDir() {
        return getDir(DOWNLOAD_DIR);
    }

    /**
     * 获得SDCard中缓存文件目录<br />
     * 
     */
    public static String getCacheDir() {
        return getDir(CACHE_DIR);
    }

    /**
     * 获得SDCard中 图片缓存文件目录<br />
     * 
     */
    public static String getIconDir() {
        return getDir(ICON_DIR);
    }

    /**
     * Takes a single directory name, not a full path, and returns it with a trailing separator, or
     * null if it cannot be created. Example: with storage mounted and "cache", this yields
     * "<external root>/Android/data/<package>/cache/"; without it, "<internal cache>/cache/".
     */
    public static String getDir(String dir) {
        StringBuilder sb = new StringBuilder();
        if (isSDCardAvailable()) {
            // 有SDCard优先使用SDCard
            sb.append(getExternalStoragePath());
        } else {
            // 无SDCard使用其它存储方式
            sb.append(getCachePath());
        }
        // Both prefixes already end with a separator, so the name is appended directly; the
        // trailing separator added next lets callers concatenate a file name.
        sb.append(dir);
        sb.append(File.separator);
        dir = sb.toString();
        // The directory is created eagerly, so calling any getter such as getCacheDir has the side
        // effect of making it on disk.
        if (!createDirs(dir)) {
            dir = null;
        }
        return dir;
    }

    /**
     * 获得设备外部存储中本应用的目录路径
     * 
     */
    public static String getExternalStoragePath() {
        // Builds "<external storage root>/Android/data/<package>/" with a trailing separator,
        // matching the layout getDir expects when it appends a subdirectory name.
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append(File.separator);
        sb.append(ROOT_DIR);
        sb.append(File.separator);
        return sb.toString();
    }

    /**
     * 获取资源文件的Uri
     * 
     * @param resId
     * @return
     */
    public static Uri getResourceUri(int resId) {
        return Uri.parse("android.resource://" + UIUtils.getContext().getPackageName() + "/" + resId);
    }

    /**
     * 获取应用程序缓存文件夹路径
     */
    public static String getCachePath() {
        // The internal cache directory needs no storage permission and is used when no card is
        // mounted; the "/" appended below keeps the trailing-separator convention of
        // getExternalStoragePath.
        File f = UIUtils.getContext().getCacheDir();
        if (f == null){
            return null;
        }
        return f.getAbsolutePath() + "/";
    }

    /**
     * 创建该目录路径下的文件夹
     * 
     * @param path
     * @return 是否成功
     */
    public static boolean createDirs(String path) {
        File dir = new File(path);
        // Returns early for an existing directory because mkdirs reports false when nothing had to
        // be created; if the path exists as a regular file, mkdirs fails and the result is false.
        if (dir.exists() && dir.isDirectory())
            return true;
        return dir.mkdirs();
    }

    /**
     * 复制文件
     * 
     * @param src
     *            源文件路径（文件需要存在）
     * @param des
     *            目标文件路径
     * @param del
     *            复制成功后是否删除源文件
     */
    public static boolean copyFile(String src, String des, boolean del) {
        File srcFile = new File(src);
        File desFile = new File(des);
        return copyFile(srcFile, desFile, del);
    }

    /**
     * 复制文件
     * 
     * @param src
     *            源文件（文件需要存在）
     * @param des
     *            目标文件
     * @param del
     *            复制成功后是否删除源文件
     */
    public static boolean copyFile(File src, File des, boolean del) {
        // A missing source or a directory returns false without touching the destination. The
        // source is deleted only after the whole loop has run, and the delete result is ignored,
        // so true can come back while the source still exists; on an exception a partly written
        // destination is left behind.
        if (src.exists() && src.isFile()) {
            int len;
            byte[] buff = new byte[1024];
            InputStream is = null;
            OutputStream os = null;
            try {
                is = new FileInputStream(src);
                os = new FileOutputStream(des);

                while ((len = is.read(buff)) > 0) {
                    os.write(buff, 0, len);
                    os.flush();
                }
                if (del) {
                    src.delete();
                }
                return true;
            } catch (Exception ex) {
                LogUtils.e(ex);
            } finally {
                UIUtils.close(os);
                UIUtils.close(is);
            }
        }
        return false;
    }

    /**
     * 检查文件夹或文件是否存在或是否可写入
     * 
     * @param filePath
     *            文件夹或文件路径
     * @return
     */
    public static boolean isWriteable(String filePath) {
        boolean state = false;
        try {
            // Paths rejected by StringUtils.isEmpty report false without touching the file system.
            if (StringUtils.isEmpty(filePath)) {
                return state;
            }
            File f = new File(filePath);
            if (f.exists() && f.canWrite()) {
                state = true;
            }
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
        return state;
    }

    /**
     * 系统执行chmod操作
     * 
     * @param filePath
     *            文件路径
     * @param mode
     *            权限（如：777）
     */
    public static void chmod(String filePath, String mode) {
        try {
            // 以参数数组传入，避免路径中的空格被拆分为额外参数
            String[] command = {"chmod", mode, filePath};
            Runtime runtime = Runtime.getRuntime();
            // exec starts the process without waiting for it; the exit status is never read, so
            // only a failure to start the command reaches the log.
            runtime.exec(command);
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
    }

    /**
     * 将输入流写入文件
     * 
     * @param is
     *            输入流
     * @param path
     *            写入的文件地址
     * @param overwrite
     *            是否覆盖该文件
     * @return
     */
    public static boolean writeFile(InputStream is, String path, boolean overwrite) {
        // Returns false without writing when the file exists and overwrite is false, or when the
        // stream is null. The finally block hands the input stream to UIUtils.close on every exit,
        // including these early returns, so callers should not reuse it afterwards.
        boolean state = false;
        File f = new File(path);
        FileOutputStream fos = null;
        try {
            if (overwrite && f.exists()) {
                // The delete result is unchecked; if it fails, the exists check below makes the
                // method return false.
                f.delete();
            }

            if (f.exists() || is == null) {
                return state;
            }

            // For a bare file name getParent is null and this constructor throws
            // NullPointerException, which the catch logs, so such paths return false.
            File pf = new File(f.getParent());
            pf.mkdirs();

            int count = -1;
            byte[] buffer = new byte[1024];
            fos = new FileOutputStream(f);
            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            state = true;
        } catch (Exception ex) {
            LogUtils.e(ex);
        } finally {
            UIUtils.close(fos);
            UIUtils.close(is);
        }
        return state;
    }

    /**
     * 将byte写入到文件
     * 
     * @param bytes
     *            byte数组
     * @param path
     *            文件地址
     * @param isAppend
     *            是否追加
     * @return
     */
    public static boolean writeFile(byte[] bytes, String path, boolean isAppend) {
        // Without append, an existing file is deleted and recreated to empty it. The seek to the
        // current length then places every write at the end. Example: appending 4 bytes to a
        // 10-byte file writes at offset 10 and leaves 14 bytes, while a fresh or recreated file
        // starts at offset 0. createNewFile throws if the parent directory is missing, which
        // yields false.
        boolean state = false;
        File f = new File(path);
        RandomAccessFile raf = null;
        try {
            if (f.exists()) {
                if (!isAppend) {
                    f.delete();
                    f.createNewFile();
                }
            } else {
                f.createNewFile();
            }
            if (f.canWrite()) {
                raf = new RandomAccessFile(f, "rw");
                raf.seek(raf.length());
                raf.write(bytes);
                state = true;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            UIUtils.close(raf);
        }

        return state;
    }

    /**
     * 将字符写入到文件
     * 
     * @param s
     *            字符串
     * @param path
     *            文件地址
     * @param isAppend
     *            是否追加
     * @return
     */
    public static boolean writeFile(String s, String path, boolean isAppend) {
        // getBytes uses the platform default charset, which is UTF-8 on Android; readers of the
        // file must decode it the same way.
        return writeFile(s.getBytes(), path, isAppend);
    }

    /**
     * 读取本地缓存文件
     * 
     * @param path
     * @return
     */
    public static String readCacheFile(String path) {
        File f = new File(path);
        return readCacheFile(f);
    }

    /**
     * 读取本地缓存文件
     * 
     * @param cacheFile
     * @return
     */
    public static String readCacheFile(File cacheFile) {
        // Returns null for a missing file, an expired entry, or any read or parse error. readLine
        // strips line terminators and the lines are appended without separators, so a payload
        // "a\nb" comes back as "ab".
        String cacheStr = null;
        StringBuilder sb = new StringBuilder();
        if (cacheFile.exists()) {
            BufferedReader br = null;
            try {
                // 创建一个这个文件带buffer的READER.
                br = new BufferedReader(new FileReader(cacheFile));
                // 第一行为过期时间，检查时间是否超时
                String s = br.readLine();
                // The file is expected to follow the layout written by writeCacheFile, with an
                // epoch-millisecond expiry on the first line. A missing or non-numeric first line
                // makes parseLong throw, and the file reads as null.
                long expireTime = Long.parseLong(s);
                // An expired file is deleted here, so a later read of the same tag finds no file;
                // the finally block still closes the reader after this early return.
                if (expireTime < System.currentTimeMillis()) {
                    LogUtils.d("缓存文件超时，清除缓存文件");
                    cacheFile.delete();
                    return cacheStr;
                }
                // 逐行读取
                while ((s = br.readLine()) != null) {
                    sb.append(s);
                }
                cacheStr = sb.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                UIUtils.close(br);
            }
        }
        return cacheStr;
    }
    
    /**
     * 写入缓存文件
     * 
     * @param cacheFile
     *            文件
     * @param cacheJson
     *            要缓存的Json
     * @return
     */
    public static boolean writeCacheFile(File cacheFile, String cacheJson) {
        // Needs a non-null file and a non-empty payload, or it returns false. FileWriter truncates
        // any previous contents, and its parent directory must already exist or the write fails
        // with false.
        boolean isSuccess = false;
        if (cacheFile != null && !TextUtils.isEmpty(cacheJson)) {
            BufferedWriter bw = null;
            try {
                bw = new BufferedWriter(new FileWriter(cacheFile));
                // Absolute epoch-millisecond expiry that readCacheFile compares against the clock.
                // Example: if CACHE_FILE_TIME_OUT were 60000 and now were 1000000, the first line
                // would be 1060000.
                long expireTime = Constants.CACHE_FILE_TIME_OUT + System.currentTimeMillis();
                bw.write(expireTime + "");
                bw.newLine();
                bw.write(cacheJson);
                bw.flush();
                isSuccess = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                UIUtils.close(bw);
            }
        }
        return isSuccess;
    }
    
    /**
     * 写属性文件
     * 
     * @param path
     *            属性文件路径
     * @param key
     *            要写的值
     * @param value
     *            要存储的值
     * @param comments
     *            描述
     */
    public static void writeProperties(String path, String key, String value, String comments) {
        // Performs a read-modify-write: every existing entry is loaded, one key is set, and the
        // whole file is rewritten. Properties is a Hashtable, so the key order on disk is not
        // preserved, and store adds the comments and a timestamp as header lines. A null value
        // makes setProperty throw before the output stream is opened, which leaves the file
        // unchanged.
        if (StringUtils.isEmpty(key))
            return;
        if (StringUtils.isEmpty(path))
            return;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        File f = new File(path);
        try {
            if (!f.exists() || !f.isFile()){
                f.createNewFile();
            }
            fis = new FileInputStream(f);
            Properties pro = new Properties();
            pro.load(fis);
            pro.setProperty(key, value);
            // Opened only after load has finished, because FileOutputStream truncates the file it
            // opens.
            fos = new FileOutputStream(f);
            pro.store(fos, comments);
        } catch (Exception ex) {
            LogUtils.e(ex);
        } finally {
            UIUtils.close(fis);
            UIUtils.close(fos);
        }
    }

    /**
     * 读取属性文件
     * 
     * @param path
     *            文件路径
     * @param key
     *            关键字
     * @param defVal
     *            默认值
     * @return
     */
    public static String readProperties(String path, String key, String defVal) {
        // Returns null, not defVal, for an empty key or path; defVal is returned only when the
        // file loads but lacks the key. A missing file is created empty as a side effect. Only
        // IOException is caught, so an IllegalArgumentException from a malformed escape during
        // load propagates to the caller.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(path))
            return null;
        String value = null;
        FileInputStream fis = null;
        File f = new File(path);
        try {
            if (!f.exists() || !f.isFile()){
                f.createNewFile();
            }
            fis = new FileInputStream(f);
            Properties pro = new Properties();
            pro.load(fis);
            value = pro.getProperty(key, defVal);
        } catch (IOException ex) {
            LogUtils.e(ex);
        } finally {
            UIUtils.close(fis);
        }
        return value;
    }

    /**
     * 写集合Map到Properties
     * 
     * @param path
     *            文件路径
     * @param kvs
     *            要写的键值
     * @param append
     *            是否追加
     * @param comments
     *            描述
     */
    public static void writeMap(String path, Map<String, String> kvs, boolean append, String comments) {
        // With append false nothing is loaded, so the file ends up holding only kvs. With append
        // true the existing entries are merged, and on a duplicate key the value from kvs wins. A
        // null key or value makes putAll throw before the file is truncated.
        if (kvs == null || kvs.size() == 0 || StringUtils.isEmpty(path))
            return;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        File f = new File(path);
        try {
            if (!f.exists() || !f.isFile())
                f.createNewFile();
            Properties pro = new Properties();
            if (append) {
                fis = new FileInputStream(f);
                pro.load(fis);
            }
            pro.putAll(kvs);
            fos = new FileOutputStream(f);
            pro.store(fos, comments);
        } catch (Exception ex) {
            LogUtils.e(ex);
        } finally {
            UIUtils.close(fis);
            UIUtils.close(fos);
        }
    }

    /**
     * 读取Properties文件到集合Map
     * 
     * @param path
     *            文件路径
     * @param defaultValue
     *            默认值（未使用）
     * @return
     */
    public static Map<String, String> readMap(String path, String defaultValue) {
        // Returns null for an empty path or a failed read, and an empty map for a new or empty
        // file. defaultValue is never read.
        Map<String, String> map = null;
        if (StringUtils.isEmpty(path))
            return map;
        FileInputStream fis = null;
        File f = new File(path);
        try {
            if (!f.exists() || !f.isFile())
                f.createNewFile();
            fis = new FileInputStream(f);
            Properties pro = new Properties();
            pro.load(fis);
            map = new HashMap<String, String>();
            // The raw cast works because Properties is a Hashtable of Object to Object, and
            // entries filled by load are all strings.
            map.putAll((Map) pro);
        } catch (Exception ex) {
            LogUtils.e(ex);
        } finally {
            UIUtils.close(fis);
        }
        return map;
    }

    /**
     * 复制
     * 
     * @param srcFile
     *            源文件路径
     * @param desFile
     *            目标文件路径
     * @param isDel
     *            复制成功后是否删除源文件
     * @return
     */
    public static boolean copy(String srcFile, String desFile, boolean isDel) {
        // Unlike copyFile, a directory source is not filtered out up front; opening it fails and
        // is logged as false. The source is deleted only after both streams are closed and only if
        // the copy finished.
        boolean isCopied = false;

        File src = new File(srcFile);
        if (src.exists()) {
            File des = new File(desFile);
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(src);
                fos = new FileOutputStream(des);

                byte[] arrayByte = new byte[1024];
                int i = -1;
                while ((i = fis.read(arrayByte)) != -1) {
                    fos.write(arrayByte, 0, i);
                    fos.flush();
                }
                isCopied = true;
            } catch (Exception e) {
                LogUtils.e(e);
            } finally {
                UIUtils.close(fis);
                UIUtils.close(fos);
            }

            if (isCopied && isDel) { // 已经复制到目标文件，删除源文件
                src.delete();
            }
        }

        return isCopied;
    }

    /**
     * 读取assets文件
     */
    public static String readAssets(Context context, String assetsFileName) {
        // The whole asset is buffered in memory and decoded with the default charset; null is
        // returned if it cannot be opened or read.
        InputStream is = null;
        String result = null;
        try {
            is = context.getAssets().open(assetsFileName);
            if (is != null) {
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                int readLength = -1;
                while ((readLength = is.read(buffer)) != -1) {
                    arrayOutputStream.write(buffer, 0, readLength);
                }
                is.close();
                arrayOutputStream.close();
                result = new String(arrayOutputStream.toByteArray());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
    
    /**
     * 根据cacheTag创建缓存文件
     * @param cacheTag
     * @return
     */
    public static File createCachePath(String cacheTag) {
        // Only builds a File object and does not create the file itself; getCacheDir does create
        // the cache directory. The name is StringUtils.stringToMD5 of the tag, so the same tag
        // always maps to the same file, which lets readCacheFile find what writeCacheFile stored.
        File cacheFile = null;
        if (TextUtils.isEmpty(cacheTag)) {
            cacheFile = null;
        } else {
            String cacheDir = FileUtils.getCacheDir();
            String fileName = StringUtils.stringToMD5(cacheTag);
            cacheFile = new File(cacheDir, fileName);
        }
        return cacheFile;
    }
    
    /**
     * 根据cacheTag在指定目录下创建缓存文件
     * @param cachePath
     * @param cacheTag
     * @return
     */
    public static File createCachePath(String cachePath, String cacheTag) {
        // Same tag-to-name mapping as the single-argument version, but under a caller-supplied
        // directory that is neither checked nor created here.
        File cacheFile = null;
        if (TextUtils.isEmpty(cacheTag)) {
            cacheFile = null;
        } else {
            String fileName = StringUtils.stringToMD5(cacheTag);
            cacheFile = new File(cachePath, fileName);
        }
        return cacheFile;
    }
    
    /**
     * 根据cacheTag清除缓存文件
     * @param cacheTag
     */
    public static void clearCacheFile(String cacheTag) {
        // cacheTag must be non-empty, since createCachePath returns null otherwise. delete also
        // returns false when no file exists, so the failure message is logged for a tag that was
        // never cached as well.
        File cacheFile = createCachePath(cacheTag);
        String info = "缓存清除成功";
        if (!cacheFile.delete()) {
            info = "缓存清除失败";
        }
        LogUtils.d(info);
        LogUtils.d("被清除缓存Tag为：" + cacheTag);
    }

    /**
     * 清除缓存目录下的所有文件
     * 
     * @param cacheDir
     *            缓存目录
     */
    public static void clearCacheDir(String cacheDir) {
        // The argument goes through getDir, so it is a directory name under the app root such as
        // CACHE_DIR, not a full path; getDir creates it when missing.
        if(cacheDir == null){
            return;
        }
        // 获取缓存目录下的所以文件
        File tempCacheDir = new File(getDir(cacheDir));
        if (tempCacheDir.exists()) {
            File[] oldCacheFile = tempCacheDir.listFiles();
            int fileSize = 0;
            // Only regular files directly inside the directory are deleted, and subdirectories are
            // left intact. The count rises even when a delete fails, so the logged total is the
            // number of files attempted.
            for (File file : oldCacheFile) {
                if (file.isFile()) {
                    file.delete();
                    fileSize++;
                }
            }

            LogUtils.d("清除缓存目录文件：" + fileSize + "个。");
        } else {
            LogUtils.e("缓存目录不存在:" + cacheDir);
        }
    }

}
