// Stand-in for the ifok HTTP client's callback (no registry serves ifok); written from the app's callers.
package cn.isif.ifok;

import okhttp3.Request;

public interface CallBack {
    void onStart(Request request);

    void onFail(Exception e);

    void onSuccess(Object object);

    void updateProgress(int progress, long networkSpeed, boolean done);
}
