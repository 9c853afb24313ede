/*
 * Runs each download on its own thread keyed by url, writing progress to Db and reporting it on
 * the main thread to one listener per url. register stores a record and a listener, and resume
 * starts a thread that streams the response into path plus name. Pause, cancel and restart act by
 * removing the url's entry from mTasks. A thread works only while mTasks still maps its url to it,
 * and all map access goes through the manager's lock.
 */
package party.potevio.com.partydemoapp.newdownload.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import party.potevio.com.partydemoapp.newdownload.data.DownloadData;
import party.potevio.com.partydemoapp.newdownload.db.Db;

/**
 * 下载管理：按地址在后台线程下载到 path + name，可暂停、继续、删除、重新下载；
 * 进度保存到 Db，并在主线程通知界面
 */
public class DownloadManger {
    public interface OnDownloadListener {
        void onChanged(DownloadData data);
    }

    private static DownloadManger instance;
    private final Db mDb;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, DownloadData> mDatas = new HashMap<String, DownloadData>();
    private final Map<String, OnDownloadListener> mListeners = new HashMap<String, OnDownloadListener>();
    /**
     * The thread now working each url; when the entry is absent or points at another thread, that
     * thread must stop.
     */
    private final Map<String, Thread> mTasks = new HashMap<String, Thread>();

    private DownloadManger(Context context) {
        mDb = Db.getInstance(context);
    }

    public static synchronized DownloadManger getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManger(context);
        }
        return instance;
    }

    /**
     * A row shows this download and hears of its progress until destroy(url); returns the record
     * the manager keeps for the url, which is the given one unless it already knew the url.
     */
    public synchronized DownloadData register(DownloadData data, OnDownloadListener listener) {
        DownloadData known = mDatas.get(data.getUrl());
        if (known == null) {
            mDatas.put(data.getUrl(), data);
            known = data;
        }
        mListeners.put(data.getUrl(), listener);
        return known;
    }

    /** 继续下载: starts or resumes from the length already saved. */
    public synchronized void resume(String url) {
        final DownloadData data = mDatas.get(url);
        // Unknown urls, urls already running and finished downloads are ignored; PAUSE, ERROR and
        // NONE all start a new thread.
        if (data == null || mTasks.containsKey(url) || data.getStatus() == DownloadData.FINISH) {
            return;
        }
        data.setStatus(DownloadData.DOWNLOADING);
        changed(data);
        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                download(data);
            }
        });
        mTasks.put(url, task);
        task.start();
    }

    /** 暂停下载 */
    public synchronized void pause(String url) {
        // Removing the thread stops its read loop at the next chunk; its later finish call then
        // changes nothing, so the status stays PAUSE.
        Thread task = mTasks.remove(url);
        DownloadData data = mDatas.get(url);
        if (task != null && data != null) {
            data.setStatus(DownloadData.PAUSE);
            changed(data);
        }
    }

    /** 删除下载: stops it and removes the file and the record. */
    public synchronized void cancel(String url) {
        mTasks.remove(url);
        DownloadData data = mDatas.get(url);
        if (data != null) {
            // Only the file, the Db row and the counters are reset; the record stays in mDatas, so
            // resume can start it again.
            new File(data.getPath(), data.getName()).delete();
            mDb.delete(url);
            data.setCurrentLength(0);
            data.setStatus(DownloadData.NONE);
            notifyListener(data);
        }
    }

    /** 重新下载 */
    public void restart(String url) {
        // cancel sets the status to NONE, which is what lets resume start again a download that
        // had reached FINISH.
        cancel(url);
        resume(url);
    }

    /** Detaches the row listening to this url; the download and its record stay. */
    public synchronized void destroy(String url) {
        if (url != null) {
            mListeners.remove(url);
        }
    }

    private synchronized boolean running(DownloadData data, Thread task) {
        return mTasks.get(data.getUrl()) == task;
    }

    /**
     * Only the thread still registered for the url may record the outcome; the result of a paused
     * or cancelled thread is dropped.
     */
    private synchronized void finish(DownloadData data, Thread task, int status) {
        if (running(data, task)) {
            mTasks.remove(data.getUrl());
            data.setStatus(status);
            changed(data);
        }
    }

    private void download(DownloadData data) {
        Thread task = Thread.currentThread();
        try {
            new File(data.getPath()).mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(data.getUrl()).openConnection();
            conn.setRequestProperty("Range", "bytes=" + data.getCurrentLength() + "-");
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new java.io.IOException("HTTP " + code);
            }
            // A 200 means the server sent the whole file rather than the requested range, so
            // writing restarts at offset 0.
            if (code == HttpURLConnection.HTTP_OK) {
                data.setCurrentLength(0);
            }
            RandomAccessFile file = new RandomAccessFile(new File(data.getPath(), data.getName()), "rw");
            InputStream in = conn.getInputStream();
            try {
                file.seek(data.getCurrentLength());
                byte[] buf = new byte[8192];
                int n;
                // running is checked before each read of up to 8192 bytes, and every chunk calls
                // changed, so a 1 MB file gives at least 128 saves and posts.
                while (running(data, task) && (n = in.read(buf)) > 0) {
                    file.write(buf, 0, n);
                    data.setCurrentLength(data.getCurrentLength() + n);
                    changed(data);
                }
                // Cuts off any bytes past what this run wrote, left over from an earlier, longer
                // file.
                file.setLength(data.getCurrentLength());
            } finally {
                in.close();
                file.close();
            }
            // When the written length passes the stored total, for example a total of 0 after 5000
            // bytes, the total becomes 5000.
            if (data.getCurrentLength() > data.getTotalLength()) {
                data.setTotalLength(data.getCurrentLength());
            }
            finish(data, task, DownloadData.FINISH);
        } catch (Exception e) {
            // Any failure, a response code other than 200 or 206 included, ends as ERROR, and only
            // if this thread still owns the url.
            finish(data, task, DownloadData.ERROR);
        }
    }

    private void changed(DownloadData data) {
        mDb.save(data);
        notifyListener(data);
    }

    private void notifyListener(final DownloadData data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnDownloadListener listener;
                // The listener is looked up when the post runs on the main thread, so a listener
                // removed by destroy in between gets nothing.
                synchronized (DownloadManger.this) {
                    listener = mListeners.get(data.getUrl());
                }
                if (listener != null) {
                    listener.onChanged(data);
                }
            }
        });
    }
}
