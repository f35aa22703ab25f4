/*
 * Runs the app update check once per manager: getInstance creates a new manager and stores it, and
 * next() checks only on that manager's first call. The check fetches UpdateInfo off the main
 * thread and posts it on EventBus only when its version code is above the installed one and is not
 * the ignored one.
 */
package com.valdelio.ebooksystem.utils.checkApp;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.valdelio.ebooksystem.model.update.UpdateInfo;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.utils.RxUtil;
import com.valdelio.ebooksystem.utils.Trace;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * The main window's checks; next() runs the due one (only the update check: posts a newer, not ignored UpdateInfo).
 */
public class CheckAppManager {
    private static CheckAppManager instance;

    private final String link;
    private final Activity activity;
    private boolean updateChecked;

    private CheckAppManager(String link, Activity activity) {
        this.link = link;
        this.activity = activity;
    }

    /**
     * Each call replaces the stored manager, so updateChecked starts false again and the next call
     * to next() checks again.
     */
    public static CheckAppManager getInstance(String link, Activity activity) {
        instance = new CheckAppManager(link, activity);
        return instance;
    }

    /**
     * Does nothing if getInstance has never been called; the flag is set before the request, so a
     * second call while it is running does not start another.
     */
    public static void next() {
        if (instance != null && !instance.updateChecked) {
            instance.updateChecked = true;
            instance.checkUpdate();
        }
    }

    private void checkUpdate() {
        ZaxueService.getUpdateInfo(link).compose(RxUtil.<UpdateInfo>mainAsync()).subscribe(new Action1<UpdateInfo>() {
            @Override
            public void call(UpdateInfo info) {
                // Installed 10, offered 12, ignored 12: nothing is posted; offered 13 is posted.
                if (info != null && info.getVersion_code() > currentVersionCode()
                        && info.getVersion_code() != UpdateAgent.getIgnoreVersion()) {
                    EventBus.getDefault().post(info);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures are only logged; nothing is shown and this manager does not retry.
                Trace.e("update check failed: " + throwable);
            }
        });
    }

    private int currentVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 makes any offered version above 0 count as newer.
            return 0;
        }
    }
}
