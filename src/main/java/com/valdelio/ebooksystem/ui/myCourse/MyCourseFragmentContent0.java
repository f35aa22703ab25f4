/*
 * Groups local play records by course, newest first, and makes one row per course keyed by
 * courseId. Each row shows how many lessons count as learned and the lesson last opened. Deleting
 * a row removes every play record of that course, not only the one shown. Editing and clicks come
 * from MyCourseFragmentContent1and2.
 */
package com.valdelio.ebooksystem.ui.myCourse;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.ui.video.VideoPlayRecord;
import com.valdelio.ebooksystem.ui.video.VideoPlayRecord_Table;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习进度: the courses in the local play records, the latest opened first; a row opens the course,
 * and edit mode deletes the checked courses' records.
 */
public class MyCourseFragmentContent0 extends MyCourseFragmentContent1and2 {
    /** Rows are inserted anew on each opening, so rowid order is opening order. */
    static final Property<Long> ROWID = new Property<>(VideoPlayRecord.class, "rowid");

    public static MyCourseFragmentContent0 newInstance(MyCourseType type) {
        return withType(new MyCourseFragmentContent0(), type);
    }

    @Override
    public void onVisible() {
        Map<String, List<VideoPlayRecord>> courses = new LinkedHashMap<>();
        // LinkedHashMap keeps first-insertion order, and records arrive newest first, so each
        // course sits where its newest record appears. For example, rowids 1(A), 2(B), 3(A) give
        // A:[3, 1] then B:[2].
        for (VideoPlayRecord record : SQLite.select().from(VideoPlayRecord.class).orderBy(ROWID, false).queryList()) {
            if (!courses.containsKey(record.courseId)) courses.put(record.courseId, new ArrayList<VideoPlayRecord>());
            courses.get(record.courseId).add(record);
        }
        List<MyCourseListAdapter.Row> rows = new ArrayList<>();
        for (Map.Entry<String, List<VideoPlayRecord>> course : courses.entrySet()) {
            VideoPlayRecord last = VideoPlayRecord.getLastOpenLesson(course.getKey());
            // When getLastOpenLesson returns null, the newest record of the course stands in.
            if (last == null) last = course.getValue().get(0);
            int learned = 0;
            // A record with duration 600 counts from progress 540 on. A zero duration never
            // counts, since any progress would pass 0.9 × 0.
            for (VideoPlayRecord r : course.getValue()) {
                // 看到 90% 算学完
                if (r.getDurationTimeStamp() > 0 && r.getVideoPlayProgress() >= r.getDurationTimeStamp() * 0.9) learned++;
            }
            rows.add(new MyCourseListAdapter.Row(course.getKey(), null, last.courseTitle,
                    getString(R.string.my_course_learned, learned, last.lessonTitle), last));
        }
        adapter.setRows(rows);
    }

    @Override
    void delete(MyCourseListAdapter.Row row) {
        for (VideoPlayRecord record : SQLite.select().from(VideoPlayRecord.class)
                .where(VideoPlayRecord_Table.courseId.eq(row.key)).queryList()) {
            record.delete();
        }
    }
}
