/*
 * Shows one of three course lists chosen by the MyCourseType argument: successful downloads for
 * CACHE, and every play record for the others. The list is rebuilt from the local database each
 * time onVisible runs. Rows go into a MyCourseListAdapter, and a tap either opens the lesson or,
 * in edit mode, toggles its check. EditCourseListEvent over EventBus turns edit mode on or off.
 * The delete button removes the checked rows' data through delete, which subclasses override, then
 * reloads.
 */
package com.valdelio.ebooksystem.ui.myCourse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.event.EditCourseListEvent;
import com.valdelio.ebooksystem.offlineResource.OfflineResource;
import com.valdelio.ebooksystem.offlineResource.OfflineResourceManager;
import com.valdelio.ebooksystem.offlineResource.OfflineResource_Table;
import com.valdelio.ebooksystem.ui.BaseFragment;
import com.valdelio.ebooksystem.ui.video.VideoActivity;
import com.valdelio.ebooksystem.ui.video.VideoPlayRecord;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 缓存 (downloaded lessons, played offline) or 历史 (watched lessons) list, and the base of the
 * 学习进度 list; edit mode deletes checked rows.
 */
public class MyCourseFragmentContent1and2 extends BaseFragment {
    @Bind(R.id.list)
    ListView list;
    @Bind(R.id.empty)
    TextView empty;
    @Bind(R.id.delete)
    Button delete;

    /**
     * Read from the arguments in onCreate, before onCreateView uses it.
     */
    MyCourseType type;
    final MyCourseListAdapter adapter = new MyCourseListAdapter();

    public static MyCourseFragmentContent1and2 newInstance(MyCourseType type) {
        return withType(new MyCourseFragmentContent1and2(), type);
    }

    /**
     * Generic, so subclasses such as MyCourseFragmentContent0 get their own type back from the
     * same argument setup.
     */
    static <F extends MyCourseFragmentContent1and2> F withType(F fragment, MyCourseType type) {
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = (MyCourseType) getArguments().getSerializable("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_course_content, container, false);
        // Must come before any use of empty, list or delete: binding fills those fields, and
        // registration lets EditCourseListEvent reach this fragment. Page tracking is off.
        super.init(this, false, true, view);
        empty.setText(type == MyCourseType.PROGRESS ? R.string.my_course_empty_progress
                : type == MyCourseType.CACHE ? R.string.my_course_empty_cache : R.string.my_course_empty_history);
        // The empty text appears whenever the adapter has no rows.
        list.setEmptyView(empty);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap only toggles the row's check. CACHE rows open the downloaded
                // lesson offline, while progress and history rows open the course page of their
                // play record.
                if (adapter.editing) {
                    adapter.toggle(position);
                } else if (type == MyCourseType.CACHE) {
                    OfflineResource resource = (OfflineResource) adapter.getItem(position).item;
                    VideoActivity.startOffline(getActivity(), resource.getGroupId(), resource.getLessonId());
                } else {
                    VideoActivity.startCourse(getActivity(), ((VideoPlayRecord) adapter.getItem(position).item).courseUrl);
                }
            }
        });
        // Every list starts out of edit mode, with the delete button hidden.
        setEditing(false);
        return view;
    }

    @Override
    public void onVisible() {
        List<MyCourseListAdapter.Row> rows = new ArrayList<>();
        if (type == MyCourseType.CACHE) {
            // the courses by their latest download, each with its lessons in catalog order
            Set<String> courseIds = new LinkedHashSet<>();
            // Records come newest download first and the set keeps first insertion, so each course
            // is placed by its latest successful download.
            for (OfflineResource r : SQLite.select().from(OfflineResource.class)
                    .where(OfflineResource_Table.status.eq(OfflineResource.Status.DOWNLOAD_SUCCESSFUL))
                    .orderBy(OfflineResource_Table.createTime, false).queryList()) {
                courseIds.add(r.getGroupId());
            }
            for (String courseId : courseIds) {
                for (OfflineResource r : OfflineResourceManager.queryByGroup(courseId)) {
                    // queryByGroup's results are filtered again, so only finished downloads become
                    // rows, keyed by resId.
                    if (r.getStatus() == OfflineResource.Status.DOWNLOAD_SUCCESSFUL) {
                        rows.add(new MyCourseListAdapter.Row(r.getResId(), r.getGroupName(), r.getName(), r.getSectionName(), r));
                    }
                }
            }
        } else {
            // Lists every play record, newest first, with one row per record keyed by lessonId.
            for (VideoPlayRecord r : SQLite.select().from(VideoPlayRecord.class)
                    .orderBy(MyCourseFragmentContent0.ROWID, false).queryList()) {
                rows.add(new MyCourseListAdapter.Row(r.lessonId, null, r.lessonTitle, r.courseTitle, r));
            }
        }
        adapter.setRows(rows);
    }

    void setEditing(boolean editing) {
        adapter.setEditing(editing);
        delete.setVisibility(editing ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onEventMainThread(EditCourseListEvent event) {
        // A null type ends every list's edit mode.
        if (event.getType() == null || event.getType() == type) {
            setEditing(event.isEditing());
        }
    }

    @OnClick(R.id.delete)
    public void deleteChecked() {
        // checked holds row keys, so a row is deleted when its key is in that set; afterwards the
        // list is rebuilt from the database.
        for (MyCourseListAdapter.Row row : adapter.rows) {
            if (adapter.checked.contains(row.key)) delete(row);
        }
        onVisible();
    }

    void delete(MyCourseListAdapter.Row row) {
        if (row.item instanceof OfflineResource) {
            OfflineResource resource = (OfflineResource) row.item;
            // The downloaded file goes first, then its database record; a record without a path
            // loses only the record.
            if (resource.getPath() != null) new File(resource.getPath()).delete();
            resource.delete();
        } else {
            ((VideoPlayRecord) row.item).delete();
        }
    }
}
