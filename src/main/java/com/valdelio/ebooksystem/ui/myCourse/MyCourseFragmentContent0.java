package com.valdelio.ebooksystem.ui.myCourse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.ui.BaseFragment;
import com.valdelio.ebooksystem.ui.video.VideoActivity;
import com.valdelio.ebooksystem.ui.video.VideoPlayRecord;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习进度: the courses in the local play records, the latest opened first; a row opens the course.
 */
public class MyCourseFragmentContent0 extends BaseFragment {
    /** Rows are inserted anew on each opening, so rowid order is opening order. */
    static final Property<Long> ROWID = new Property<>(VideoPlayRecord.class, "rowid");

    @Bind(R.id.list)
    ListView list;
    @Bind(R.id.empty)
    TextView empty;

    final MyCourseListAdapter adapter = new MyCourseListAdapter();

    public static MyCourseFragmentContent0 newInstance(MyCourseType type) {
        return new MyCourseFragmentContent0();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_course_content, container, false);
        super.init(this, false, false, view);
        empty.setText(R.string.my_course_empty_progress);
        list.setEmptyView(empty);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoActivity.startCourse(getActivity(), ((VideoPlayRecord) adapter.getItem(position).item).courseUrl);
            }
        });
        return view;
    }

    @Override
    public void onVisible() {
        Map<String, List<VideoPlayRecord>> courses = new LinkedHashMap<>();
        for (VideoPlayRecord record : SQLite.select().from(VideoPlayRecord.class).orderBy(ROWID, false).queryList()) {
            if (!courses.containsKey(record.courseId)) courses.put(record.courseId, new ArrayList<VideoPlayRecord>());
            courses.get(record.courseId).add(record);
        }
        List<MyCourseListAdapter.Row> rows = new ArrayList<>();
        for (Map.Entry<String, List<VideoPlayRecord>> course : courses.entrySet()) {
            VideoPlayRecord last = VideoPlayRecord.getLastOpenLesson(course.getKey());
            if (last == null) last = course.getValue().get(0);
            int learned = 0;
            for (VideoPlayRecord r : course.getValue()) {
                // 看到 90% 算学完
                if (r.getDurationTimeStamp() > 0 && r.getVideoPlayProgress() >= r.getDurationTimeStamp() * 0.9) learned++;
            }
            rows.add(new MyCourseListAdapter.Row(course.getKey(), null, last.courseTitle,
                    getString(R.string.my_course_learned, learned, last.lessonTitle), last));
        }
        adapter.setRows(rows);
    }
}
