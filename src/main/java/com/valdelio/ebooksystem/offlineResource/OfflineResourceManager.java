/*
 * Keeps at most one download per user and resource, keyed "userId/resId". add saves the row as
 * pending, fetches the bridge answer, and starts a Task that writes progress, success or failure
 * back to the row. pause drops the key and asks DownloadManager to pause. Every late answer or
 * callback first checks that its Task is still the mapped one, so whatever pause or a newer add
 * left behind changes nothing.
 */
package com.valdelio.ebooksystem.offlineResource;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.valdelio.ebooksystem.common.App;
import com.valdelio.ebooksystem.common.Def;
import com.valdelio.ebooksystem.db.UserInfo;
import com.valdelio.ebooksystem.downloader.DownloadInfo;
import com.valdelio.ebooksystem.downloader.DownloadListener;
import com.valdelio.ebooksystem.downloader.DownloadManager;
import com.valdelio.ebooksystem.model.VideoBridgeUrlData;
import com.valdelio.ebooksystem.model.detail.Lesson;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.utils.DataUtil;
import com.valdelio.ebooksystem.utils.RxUtil;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * The current user's offline lessons. A resource's url is its lesson's play-url bridge: add
 * resolves it and downloads the play urls in turn through DownloadManager into
 * Def.appExternalDirForOffline(). Called on the main thread; the download of a (user, resource)
 * reports to the row only while it is the one last added and not paused.
 */
public class OfflineResourceManager {
    private static final Map<String, Task> tasks = new HashMap<>();

    public static void add(OfflineResource resource) {
        final String key = key(resource);
        OfflineResource row = find(resource.getResId(), resource.getUserId());
        // Skips a resource that already has a task, or whose saved row is successful with its file
        // on disk. A failed or paused row, or one whose file is gone, downloads again.
        if (tasks.containsKey(key) || row != null && isReady(row)) {
            return;
        }
        // The Task constructor fixes the file path before update() saves, so the pending row
        // already records where the bytes will go.
        final Task task = new Task(resource);
        tasks.put(key, task);
        task.update(OfflineResource.Status.DOWNLOAD_PENDING);
        ZaxueService.getVideoBridgeUrlData(resource.getUrl()).compose(RxUtil.<VideoBridgeUrlData>mainAsync())
                .subscribe(new Action1<VideoBridgeUrlData>() {
                    @Override
                    public void call(VideoBridgeUrlData bridge) {
                        // Compares with the captured task, not only the key: if pause removed it,
                        // or pause and a new add replaced it, this late answer is dropped.
                        if (tasks.get(key) != task) {
                            return;
                        }
                        // Downloads only on status "0" with a url to try. Otherwise the server's
                        // message is shown and the row is saved as failed, which also frees the
                        // key for another add.
                        if ("0".equals(bridge.getStatus()) && bridge.hasNext()) {
                            task.bridge = bridge;
                            task.download();
                        } else {
                            App.ShowToast(bridge.getMsg());
                            task.end(OfflineResource.Status.DOWNLOAD_FAILED);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (tasks.get(key) == task) {
                            task.end(OfflineResource.Status.DOWNLOAD_FAILED);
                        }
                    }
                });
    }

    public static void pause(OfflineResource resource) {
        // The key goes first, so every later callback of the old task is a no-op and nothing
        // overwrites the PAUSED status saved below. The bytes already written stay in the file for
        // the next add to resume.
        tasks.remove(key(resource));
        DownloadManager.getInstance().pause(key(resource));
        resource.setStatus(OfflineResource.Status.DOWNLOAD_PAUSED);
        resource.setUpdateTime(DataUtil.getCurrentTime());
        resource.save();
    }

    /** The current user has the resource downloaded and its file is there. */
    public static boolean isResourceReady(String resId) {
        OfflineResource row = find(resId, currentUserId());
        return row != null && isReady(row);
    }

    public static List<OfflineResource> queryById(String resId) {
        return SQLite.select().from(OfflineResource.class)
                .where(OfflineResource_Table.resId.eq(resId))
                .and(OfflineResource_Table.userId.eq(currentUserId())).queryList();
    }

    /** The current user's resources of a course, by section, then by lesson index. */
    public static List<OfflineResource> queryByGroup(String courseId) {
        List<OfflineResource> rows = SQLite.select().from(OfflineResource.class)
                .where(OfflineResource_Table.groupId.eq(courseId))
                .and(OfflineResource_Table.userId.eq(currentUserId())).queryList();
        // Example: (section 1, lesson 3) sorts before (section 2, lesson 1), and within section 2,
        // lesson 1 sorts before lesson 4.
        Collections.sort(rows, new Comparator<OfflineResource>() {
            @Override
            public int compare(OfflineResource a, OfflineResource b) {
                return a.getSectionId() != b.getSectionId() ? a.getSectionId() - b.getSectionId()
                        : a.getLessonIndex() - b.getLessonIndex();
            }
        });
        return rows;
    }

    /** The current user's row of the lesson's video, or a new unsaved one (NOT_DOWNLOAD). */
    public static OfflineResource queryOrCreateByLesson(Lesson lesson) {
        // The lesson's videoId is the resource id, so one lesson maps to one row per user. A new
        // row is stored only once add saves it.
        OfflineResource row = find(lesson.getVideoId(), currentUserId());
        return row != null ? row : new OfflineResource(lesson.getVideoId(), OfflineResource.Type.VIDEO,
                lesson.getVideoUrl(), lesson.getAudioUrl(), lesson.getTitle(), lesson.getLessonIndex(),
                lesson.getLessonId(), lesson.getDuration(), lesson.getSectionTitle(), lesson.getSectionId(),
                lesson.getCourseTitle(), lesson.getCourseId(), lesson.getCourseUrl(), lesson.getImgSrc());
    }

    /**
     * Returns this user's one row for the resource, or null when there is none.
     */
    private static OfflineResource find(String resId, String userId) {
        return SQLite.select().from(OfflineResource.class)
                .where(OfflineResource_Table.resId.eq(resId))
                .and(OfflineResource_Table.userId.eq(userId)).querySingle();
    }

    /**
     * Checks the disk too, since a file deleted outside the app would otherwise still read as
     * downloaded.
     */
    private static boolean isReady(OfflineResource row) {
        return row.getStatus() == OfflineResource.Status.DOWNLOAD_SUCCESSFUL
                && !TextUtils.isEmpty(row.getPath()) && new File(row.getPath()).isFile();
    }

    private static String currentUserId() {
        UserInfo user = UserInfo.getCurrentUserInfo();
        return user != null ? user.userId : "";
    }

    private static String key(OfflineResource resource) {
        // Example: user "u1" and resource "v9" give "u1/v9". The same string is the
        // DownloadManager id, which is how pause reaches the running download.
        return resource.getUserId() + "/" + resource.getResId();
    }

    private static class Task implements DownloadListener {
        final OfflineResource resource;
        VideoBridgeUrlData bridge;

        Task(OfflineResource resource) {
            this.resource = resource;
            // A path kept from an earlier attempt is reused, so a resumed download continues the
            // same file; user u1 and resource v9 give the file u1_v9 in the offline directory.
            if (resource.getPath() == null) {
                resource.setPath(new File(Def.appExternalDirForOffline(),
                        resource.getUserId() + "_" + resource.getResId()).getPath());
            }
        }

        /** Resumes from what the file already holds. */
        void download() {
            // Each call takes the next url from the bridge; the download id is the task key.
            DownloadInfo info = new DownloadInfo(bridge.getNext(), key(resource), resource.getPath());
            info.currentBytes = new File(resource.getPath()).length();
            DownloadManager.getInstance().start(info, this);
        }

        boolean current() {
            // Identity, not equality: a task replaced by a later add for the same key reads false.
            return tasks.get(key(resource)) == this;
        }

        void update(OfflineResource.Status status) {
            resource.setStatus(status);
            resource.setUpdateTime(DataUtil.getCurrentTime());
            resource.save();
        }

        void end(OfflineResource.Status status) {
            // The key is removed before saving, so the final status is written once and later
            // callbacks of this task are ignored.
            tasks.remove(key(resource));
            update(status);
        }

        void sizes(DownloadInfo info) {
            resource.setLocalSize(info.currentBytes);
            resource.setRemoteSize(info.totalBytes);
        }

        /**
         * Pending, pause and retry events change nothing; pause() records the paused status
         * itself.
         */
        @Override
        public void onPending(DownloadInfo info) {
        }

        @Override
        public void OnDownloadStart(DownloadInfo info) {
            if (current()) {
                update(OfflineResource.Status.DOWNLOAD_RUNNING);
            }
        }

        @Override
        public void onDownloadProgress(DownloadInfo info) {
            if (current()) {
                sizes(info);
                update(OfflineResource.Status.DOWNLOAD_RUNNING);
            }
        }

        @Override
        public void OnDownloadPause(DownloadInfo info) {
        }

        @Override
        public void OnDownloadRetry(DownloadInfo info) {
        }

        @Override
        public void OnDownloadFinish(DownloadInfo info) {
            if (current()) {
                sizes(info);
                end(OfflineResource.Status.DOWNLOAD_SUCCESSFUL);
            }
        }

        @Override
        public void onDownloadError(DownloadInfo info) {
            if (!current()) {
                return;
            }
            // Tries another url while the bridge has one. With the file deleted, download() reads
            // a length of 0, so the next url starts from the first byte.
            if (bridge.hasNext()) {
                new File(resource.getPath()).delete(); // another url may serve other bytes
                download();
            } else {
                end(OfflineResource.Status.DOWNLOAD_FAILED);
            }
        }
    }
}
