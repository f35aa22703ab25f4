/*
 * Shows a panel of category buttons, one per course, with the current one checked. Tapping a
 * button closes the panel, logs an analytics event and posts HomeContentShowPageEvent with that
 * button's index, which HomeFragment uses to move its pager. The course list and current index are
 * passed to newInstance and kept in fields, not in the argument bundle. onCreateView fills the
 * holder once the view is bound.
 */
package com.valdelio.ebooksystem.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.event.HomeContentShowPageEvent;
import com.valdelio.ebooksystem.model.Course;
import com.umeng.analytics.MobclickAgent;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeFragmentSwitchCategory extends Fragment {
    private List<Course> recommendTagEntities = new ArrayList<>();
    private int currentItem;

    public static HomeFragmentSwitchCategory newInstance(List<Course> tabsData, int currentItem) {

        HomeFragmentSwitchCategory homeFragmentSwitchCategory = new HomeFragmentSwitchCategory();
        // The list is copied, so later changes to tabsData do not reach the panel.
        homeFragmentSwitchCategory.recommendTagEntities.addAll(tabsData);
        homeFragmentSwitchCategory.currentItem = currentItem;
        return homeFragmentSwitchCategory;

    }

    @OnClick(R.id.closeCategorySwitch)
    void closeCategorySwitch() {
        // Removes this fragment from the manager that added it; both the close button and a
        // category tap use it.
        getFragmentManager().beginTransaction().remove(HomeFragmentSwitchCategory.this).commit();
    }


    @Bind(R.id.existingTagsHolder)
    ViewGroup existingTagsHolder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_switch_category, container, false);
        ButterKnife.bind(this, view);

        initView();
        return view;
    }

    private void initView() {
        // An empty or null list leaves the holder empty.
        if (recommendTagEntities != null && recommendTagEntities.size() > 0) {
            for (int i = 0; i < recommendTagEntities.size(); i++) {
                Course entity = recommendTagEntities.get(i);
                // Inflated without a parent, so its layout params come from the addView call
                // below.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.btn_category_switch, null);
                CheckedTextView btn_category_switch = (CheckedTextView) view.findViewById(R.id.text);
                btn_category_switch.setText(entity.getTitle());
                // Only the button whose index equals currentItem is checked; an index outside the
                // list checks none.
                if (i == currentItem) {
                    //表示当前tab
                    btn_category_switch.setChecked(true);
                }
                final int finalI = i;
                btn_category_switch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeCategorySwitch();
                        Map<String, String> arg = new HashMap<String, String>();
                        // The key carries the index: tapping the third button logs home_drop_tag2
                        // with the value 1.
                        arg.put("home_drop_tag" + finalI, "1");
                        MobclickAgent.onEvent(getActivity(), "home_drop_tag", arg);
                        // HomeFragment handles this by moving its pager and tab strip to index
                        // finalI.
                        EventBus.getDefault().post(new HomeContentShowPageEvent(finalI));

                    }
                });

                // FlowLayout params with wrap-content size let the buttons wrap onto new rows.
                existingTagsHolder.addView(view, new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound holder, so it is null while there is no view.
        ButterKnife.unbind(this);
    }

}
