/*
 * Sends one statistics hit per call. videoPlayOrDownload builds a pv.gif url from fixed and
 * optional query parameters and enqueues it on OkHttp, without waiting or retrying.
 */
package com.valdelio.ebooksystem.service;

import com.valdelio.ebooksystem.common.Def;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Play and download statistics: fire-and-forget GET requests to the log server, whose base is the
 * system property "zaxue.log" or Def.DOMAIN_LOG, changed with setBaseUrl.
 */
public class LogService {
    /**
     * volatile, so a base set by setBaseUrl on one thread is seen by later calls on others.
     */
    private static volatile String baseUrl = System.getProperty("zaxue.log", Def.DOMAIN_LOG);
    private static final OkHttpClient client = new OkHttpClient();

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static void videoPlayOrDownload(String action, String state, int type, String courseId, String lessonId,
                                           String videoId, String error, String host) {
        HttpUrl url = HttpUrl.parse(baseUrl + "/pv.gif");
        // An unparseable base, such as one without a scheme, drops the hit silently.
        if (url == null) return;
        HttpUrl.Builder builder = url.newBuilder().addQueryParameter("t", "video_" + action).addQueryParameter("v", "1");
        String[] params = {"action", action, "k", state, "type", String.valueOf(type), "course_id", courseId,
                "lesson_id", lessonId, "video_id", videoId, "error", error, "host", host};
        // params alternates names and values, and a null value leaves its name out. Example:
        // action "play", state "start", type 1 and a null error give
        // t=video_play&v=1&action=play&k=start&type=1, plus the ids and host, with no error.
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) builder.addQueryParameter(params[i], params[i + 1]);
        }
        client.newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response releases its connection; the body is never read.
                response.close();
            }
        });
    }
}
