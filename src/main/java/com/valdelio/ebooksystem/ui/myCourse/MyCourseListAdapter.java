/*
 * Holds the rows of a my-course list and its edit state, and draws each row through a recycled
 * ViewHolder. Callers replace the list with setRows, switch edit mode with setEditing and flip a
 * row's check with toggle. Each of these calls notifyDataSetChanged so that getView redraws.
 * Checks are kept as row keys in a set, not as positions, so they survive a new row list as long
 * as the same keys come back.
 */
package com.valdelio.ebooksystem.ui.myCourse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdelio.ebooksystem.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the my-course lists: a group title where the group changes, check boxes in edit mode.
 */
public class MyCourseListAdapter extends BaseAdapter {
    /**
     * One list entry. key identifies it in the checked set, group decides where a group title
     * appears, and item is carried along without the adapter ever reading it.
     */
    public static class Row {
        final String key;
        final String group;
        final String title;
        final String info;
        final Object item;

        Row(String key, String group, String title, String info, Object item) {
            this.key = key;
            this.group = group;
            this.title = title;
            this.info = info;
            this.item = item;
        }
    }

    List<Row> rows = new ArrayList<>();
    final Set<String> checked = new HashSet<>();
    boolean editing;

    void setRows(List<Row> rows) {
        this.rows = rows;
        Set<String> keys = new HashSet<>();
        for (Row row : rows) keys.add(row.key);
        // Drops checks whose rows are gone: checked {a, b} with new rows a and c leaves {a}.
        checked.retainAll(keys);
        notifyDataSetChanged();
    }

    void setEditing(boolean editing) {
        this.editing = editing;
        // Leaving edit mode forgets all checks, so the next edit session starts with nothing
        // checked.
        if (!editing) checked.clear();
        notifyDataSetChanged();
    }

    void toggle(int position) {
        String key = rows.get(position).key;
        // remove returns false when the key was not checked, and in that case the key is added
        // instead.
        if (!checked.remove(key)) checked.add(key);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Row getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_course_list_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Row row = rows.get(position);
        // A title shows only on the first row of a run of equal groups: groups A, A, B show it at
        // positions 0 and 2. A null group never shows one.
        boolean opensGroup = row.group != null && (position == 0 || !row.group.equals(rows.get(position - 1).group));
        holder.group.setVisibility(opensGroup ? View.VISIBLE : View.GONE);
        holder.group.setText(row.group);
        holder.check.setVisibility(editing ? View.VISIBLE : View.GONE);
        holder.check.setChecked(checked.contains(row.key));
        holder.title.setText(row.title);
        holder.info.setText(row.info);
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.group)
        TextView group;
        @Bind(R.id.check)
        CheckableImageView check;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.info)
        TextView info;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
