/*
 * Downloads music through the system DownloadManager, over Wi-Fi only, into the public Music
 * directory under CareAdd/temp_music_cache, hidden from notifications and the downloads UI. Each
 * download ID is kept in the default SharedPreferences with the URL itself as the key, and that
 * record links the calls. downLoad enqueues when no record exists and otherwise lets query check
 * the status. A failed download, a finished one whose file is gone, or an ID the manager no longer
 * knows is dropped and queued again, so callers can call downLoad until it returns true.
 */
package cn.ixrevel.guanaijiajia.utils;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UtilsDownMusic {

    private DownloadManager downloadManager;// 下载管理器
    private SharedPreferences prefs;// preference持久化记录下载
    private  Context context;

    public UtilsDownMusic(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Description: 下载指定的音乐
     * 如果已有下载记录则查询其状态，否则开始下载指定音乐
     * return:如果已经下载成功
     */
    public boolean downLoad(String url) {
            boolean flag = false;
            // 0 is the default for a missing key, so a stored 0 counts as no record.
            long downloadId = prefs.getLong(url, 0);
            if (downloadId != 0) {//判断是不是下过，是，则查询下载进度
               flag =  query(url, downloadId);
            } else {//如果没有则开始下载
                // A fresh enqueue returns false even though the download has started.
                down(url);
            }
        return flag;
    }

    /**
     * Description: 获取音乐的文件名
     */
    public String getFileName(String url) {
        if (!TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf("/");
            if (index != -1) {
              return url.substring(index, url.length());
            }
        }
        return null;
    }

    /**
     * Description: 开启下载指定url资源
     * param url
     */
    public void down(String url) {
        Uri uri = Uri.parse(encodeGB(url));
        Request request = new Request(uri);
        // Queued downloads wait until Wi-Fi is available.
        request.setAllowedNetworkTypes(Request.NETWORK_WIFI);
        request.setShowRunningNotification(false);
        request.setVisibleInDownloadsUi(false);
        String name = getFileName(url);
        if (name != null) {
            // since Android 10 only a standard public directory is accepted here
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, "/CareAdd/temp_music_cache" + name);
        } else {
            // Without a file name, nothing is queued or recorded.
            return ;
        }
        try {
            long downloadId = downloadManager.enqueue(request);
            // commit() stores the ID before returning, so a later downLoad finds it. If enqueue
            // throws, nothing is stored and the next call tries again.
            prefs.edit().putLong(url, downloadId).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Splits on "/", passes each segment after the first to URLEncoder and rejoins them with "/",
     * so the separators stay literal. A segment whose encoding throws stays as it was. Plus signs
     * from form encoding become %20 at the end.
     */
    public String encodeGB(String string) {
        String[] chinese = string.split("/");
        for (int i = 1; i < chinese.length; i++) {
            try {
                chinese[i] = URLEncoder.encode(chinese[i], "");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            chinese[0] = chinese[0] + "/" + chinese[i];
        }
        chinese[0] = chinese[0].replaceAll("\\+", "%20");
        return chinese[0];
    }


    /**
     * Description: 查询下载进度
     */
    private boolean query(final String url, final long downloadId) {
        boolean flag = false;
        Query query = new Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // PAUSED and PENDING have no break, so they fall through to RUNNING, and the call
            // returns false while the download is under way. Statuses outside these five also
            // return false.
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    Log.v("down", "STATUS_PAUSED");
                case DownloadManager.STATUS_PENDING:
                    Log.v("down", "STATUS_PENDING");
                case DownloadManager.STATUS_RUNNING:
                    // 正在下载，不做任何事情
                    Log.v("down", "STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // 完成
                    Log.v("down", "");
                    String path = getLocalPath(url);
                    // Success only counts when the file at getLocalPath exists. The record is
                    // removed before down, so an early return or a failed enqueue leaves no stale
                    // ID.
                    if (path == null || !new File(path).exists()) {
                        downloadManager.remove(downloadId);
                        prefs.edit().remove(url).commit();
                        down(url);
                    } else {
                        flag = true;
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    // 清除已下载的内容，重新下载
                    Log.v("down", "STATUS_FAILED");
                    downloadManager.remove(downloadId);
                    prefs.edit().remove(url).commit();
                    down(url);
                    break;
            }
        } else {
            // The recorded download is gone (e.g. cleared by the user): start it again.
            prefs.edit().remove(url).commit();
            down(url);
        }
        c.close();
        return flag;
    }


    public String getLocalPath(String url) {
        String name = getFileName(url);
        if (name == null) {
            return null;
        }
        // Builds the directory that down passes as its destination and creates it if absent, so
        // even this lookup changes storage.
        String localPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/CareAdd/temp_music_cache";
        if (!new File(localPath).exists()) {
            new File(localPath).mkdirs();
        }
        return localPath + "/" + name;
    }

}
