// Stand-in for the ifok HTTP client (no registry serves ifok), on OkHttp: without attachments the
// "Potevio" value is the JSON body, with attachments a multipart form. Every callback runs on the main thread.
package cn.isif.ifok;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class IfOk {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");
    private static IfOk instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(4, TimeUnit.SECONDS).readTimeout(8, TimeUnit.SECONDS).build();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized IfOk getInstance() {
        if (instance == null) {
            instance = new IfOk();
        }
        return instance;
    }

    public void post(String url, Params params, final CallBack callBack) {
        RequestBody body;
        if (params.files.isEmpty()) {
            String value = params.fields.isEmpty() ? "" : params.fields.values().iterator().next();
            body = RequestBody.create(JSON, value);
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Object[] f : params.files) {
                RequestBody part = f[2] instanceof File ? RequestBody.create(OCTET, (File) f[2])
                        : RequestBody.create(OCTET, (byte[]) f[2]);
                multi.addFormDataPart((String) f[0], (String) f[1], part);
            }
            for (Map.Entry<String, String> e : params.fields.entrySet()) {
                multi.addFormDataPart(e.getKey(), e.getValue());
            }
            body = multi.build();
        }
        final Request request;
        try {
            request = new Request.Builder().url(url).post(body).build();
        } catch (final IllegalArgumentException e) {
            main.post(new Runnable() {
                public void run() {
                    callBack.onFail(e);
                }
            });
            return;
        }
        main.post(new Runnable() {
            public void run() {
                callBack.onStart(request);
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    public void run() {
                        callBack.onFail(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String text = response.body().string();
                    final int code = response.code();
                    main.post(new Runnable() {
                        public void run() {
                            if (code / 100 == 2) {
                                callBack.updateProgress(100, 0, true);
                                callBack.onSuccess(text);
                            } else {
                                callBack.onFail(new IOException("HTTP " + code));
                            }
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
