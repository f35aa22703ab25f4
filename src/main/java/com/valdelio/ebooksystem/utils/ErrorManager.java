/*
 * Logs a failed request and tells the user about it with a toast.
 */
package com.valdelio.ebooksystem.utils;

import com.valdelio.ebooksystem.common.App;

import java.io.IOException;

/**
 * Tells the user that a request failed: a network failure or a bad answer.
 */
public class ErrorManager {

    public static void handle(Throwable throwable) {
        if (throwable == null) return;
        Trace.e(throwable.toString());
        // IOException and its subclasses get the network-failure message; every other error gets
        // the data-load message.
        App.ShowToast(throwable instanceof IOException ? "网络连接失败，请稍后重试" : "数据加载失败");
    }
}
