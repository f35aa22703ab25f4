/*
 * Shows three course lists (learning progress, cache, history) in a tabbed pager, with one
 * edit/cancel toggle shared by all three. The boolean editing is the mode, and setEditing keeps
 * the edit label in step with it. Toggling posts an EditCourseListEvent carrying the visible
 * page's course type. Changing page switches editing off and posts the event with a null type.
 * Incoming bus events can set the mode or move the pager to a given page, and each page selection
 * also logs an analytics event named for that page.
 */
package com.valdelio.ebooksystem.ui.myCourse;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.event.EditCourseListEvent;
import com.valdelio.ebooksystem.event.MyCourseViewPagerToggleEvent;
import com.valdelio.ebooksystem.ui.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCourseFragment extends BaseFragment implements ViewPager.OnPageChangeListener
{
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.edit)
    TextView edit;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    boolean editing; // 是否处于编辑模式

    public static MyCourseFragment newInstance(String param1, String param2)
    {
        MyCourseFragment fragment = new MyCourseFragment();
        Bundle            args     = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so editing survives while onCreateView
        // rebuilds the views.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_my_course, container, false);
        super.init(this, true, true, view);
        // initView dereferences viewPager and tabLayout, so it must run after those fields are
        // bound.
        initView();
        return view;
    }

    private void initView()
    {
        // viewpager
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager())
        {
            @Override
            public Fragment getItem(int position)
            {
                // 学习进度 0
                if(position == 0)
                {
                    // MyCourseType.fromInt(position) tells the content page which list it shows.
                    // The shared class for pages 1 and 2 relies on this to tell cache from
                    // history.
                    return MyCourseFragmentContent0.newInstance(MyCourseType.fromInt(position));
                }
                // 缓存 1 和 历史 2
                else
                {
                    return MyCourseFragmentContent1and2.newInstance(MyCourseType.fromInt(position));
                }
            }

            @Override
            public int getCount()
            {
                // Must match the three titles in getPageTitle. With a count of 4, getPageTitle(3)
                // would throw ArrayIndexOutOfBoundsException.
                return 3;
            }

            // 不恢复已保存的页面状态
            @Override
            public void restoreState(Parcelable state, ClassLoader loader)
            {
            }

            @Override
            public CharSequence getPageTitle(int position)
            {
                return new String[]{"学习进度", "缓存", "历史"}[position];
            }
        });
        // Adds this fragment as a listener so that onPageSelected logs page views. The binder's
        // listener, which calls onPageChange, is kept in a separate slot.
        viewPager.addOnPageChangeListener(this);

        // tabs
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @OnPageChange(R.id.viewPager)
    public void onPageChange(int position)
    {
        // 切换时关闭编辑模式
        setEditing(false);
        // A null type with false tells every list to leave edit mode, not just the one on the new
        // page.
        EventBus.getDefault().post(new EditCourseListEvent(null, false));
    }

    public void setEditing(boolean editing)
    {
        this.editing = editing;
        // The label reads "cancel" while editing and "edit" otherwise.
        edit.setText(editing ? "取消" : "编辑");
    }

    @OnClick(R.id.edit)
    public void editCourseList()
    {
        setEditing(!editing);
        // Reads editing after the toggle, so a first tap on page 2 posts the history type with
        // true.
        EventBus.getDefault().post(new EditCourseListEvent(MyCourseType.fromInt(viewPager.getCurrentItem()), editing));
        edit.setText(editing ? "取消" : "编辑");
    }

    @Override
    public void onPageSelected(int position)
    {
        // For example, selecting page 1 logs "course_cache". Any position outside 0 to 2 logs
        // nothing.
        switch(position){
            case 0:
                MobclickAgent.onEvent(getActivity(), "course_follow");
                break;
            case 1:
                MobclickAgent.onEvent(getActivity(), "course_cache");
                break;
            case 2:
                MobclickAgent.onEvent(getActivity(), "course_history");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Subscribe
    public void onEventMainThread(EditCourseListEvent editCourseListEvent)
    {
        if(editCourseListEvent == null)
        {
            return;
        }
        // A posted event sets the mode without being toggled, so the label follows whatever the
        // sender decided.
        setEditing(editCourseListEvent.isEditing());
    }

    @Subscribe
    public void onEventMainThread(MyCourseViewPagerToggleEvent event)
    {
        // The null check covers events arriving after unbind has cleared the field. Equal indexes
        // are skipped, so the pager and tabs are left alone.
        if(viewPager != null && viewPager.getCurrentItem() != event.getIndex())
        {
            viewPager.setCurrentItem(event.getIndex());
            // Offset 0 places the indicator exactly on the new tab, and true also updates which
            // tab text shows as selected.
            tabLayout.setScrollPosition(event.getIndex(), 0, true);
        }
    }

    @Override
    public String getUMTag() {
        return "course";
    }
}
