/*
 * Decides at construction how a link opens, and opens it on request. The constructor makes a
 * relative url absolute against the server base. It takes the given UrlOperation, or else one
 * parsed from the url's url_op query, and maps that operation's tn to a Type. action then starts
 * the web page or the course player, or does nothing for ASYNC.
 */
package com.valdelio.ebooksystem.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valdelio.ebooksystem.model.UrlOperation;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.video.VideoActivity;
import com.valdelio.ebooksystem.ui.web.CommonWebPageActivity;

/**
 * Opens a url (relative ones on the server base) as its operation or url_op query says: player, web page or the caller.
 */
public class Router {
    public enum Type {
        WEBVIEW, ASYNC, COURSE
    }

    private final String url;
    private final UrlOperation op;
    private final Type type;

    public Router(String url, UrlOperation op) {
        this.url = resolve(url);
        // An explicit op wins over any url_op in the url.
        this.op = op != null ? op : readOp(this.url);
        this.type = typeOf(this.op);
    }

    public Type getType() {
        return type;
    }

    /** A url without a scheme is taken as a path on the server base. */
    public static String resolve(String url) {
        // The regex matches a leading scheme and colon, so absolute urls pass through unchanged,
        // as do null and empty ones.
        if (TextUtils.isEmpty(url) || url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) return url;
        String base = ZaxueService.getBaseUrl();
        // Dropping one trailing slash and adding a leading one leaves exactly one slash between
        // the parts: base B/ with x or with /x both give B/x.
        if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        return base + (url.startsWith("/") ? url : "/" + url);
    }

    private static UrlOperation readOp(String url) {
        if (TextUtils.isEmpty(url)) return null;
        try {
            // Opaque uris make getQueryParameter throw UnsupportedOperationException, and bad JSON
            // makes Gson throw; both are caught and give null.
            String json = Uri.parse(url).getQueryParameter("url_op");
            return json == null ? null : new Gson().fromJson(json, UrlOperation.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Type typeOf(UrlOperation op) {
        // A null op or tn becomes the empty string, because a switch on a null String throws
        // NullPointerException.
        String tn = op == null || op.getTn() == null ? "" : op.getTn();
        switch (tn) {
            case "async":
                return Type.ASYNC;
            case "course":
                return Type.COURSE;
            default:
                return Type.WEBVIEW;
        }
    }

    public void action(Context context) {
        if (context == null || TextUtils.isEmpty(url)) return;
        switch (type) {
            case WEBVIEW:
                Intent intent = new Intent(context, CommonWebPageActivity.class)
                        .putExtra(CommonWebPageActivity.URL, url)
                        .putExtra(CommonWebPageActivity.SHOW_HEAD,
                                op == null || op.getShowHeadType() == UrlOperation.ShowHeadType.SHOW);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case ASYNC:
                break;
            case COURSE:
                VideoActivity.startCourse(context, url);
                break;
        }
    }
}
