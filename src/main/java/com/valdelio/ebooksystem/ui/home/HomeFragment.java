/*
 * Shows the home screen: a tab strip over a pager of channel pages, an exam header, and a
 * favourite-picker panel that can be opened and closed. onCreateView registers with EventBus and
 * either rebuilds the pager from retained tab data or calls initData, which loads exam info and
 * tab data asynchronously. The tab-data result goes through initView, which builds
 * SectionsPagerAdapter only when the status is "0". showSelectFavourite toggles the panel using
 * the showSelectFav flag, and a SELECT_FAVOR_END event closes it and reloads. Page selections go
 * into the static currentPosition, so a RefreshProfessionalCourses event can be forwarded with the
 * current page index.
 */
package com.valdelio.ebooksystem.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.event.HomeContentShowPageEvent;
import com.valdelio.ebooksystem.event.RefreshProfessionalCourses;
import com.valdelio.ebooksystem.event.RefreshProfessionalCoursesItem;
import com.valdelio.ebooksystem.event.SelectFavouriteEvent;
import com.valdelio.ebooksystem.model.home.CurrentExamInfo;
import com.valdelio.ebooksystem.model.home.HomeTablayoutData;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.coupon.AddNewCouponActivity;
import com.valdelio.ebooksystem.ui.loading.LoadingFragment;
import com.valdelio.ebooksystem.ui.search.SearchActivity;
import com.valdelio.ebooksystem.ui.selectfavourite.SelectTagActivity;
import com.valdelio.ebooksystem.ui.selectfavourite.SelectFavouriteFragment;
import com.valdelio.ebooksystem.utils.ErrorManager;
import com.valdelio.ebooksystem.utils.RxUtil;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

public class HomeFragment extends LoadingFragment implements ViewPager.OnPageChangeListener {


    @Bind(R.id.homePagesViewPager)
    ViewPager homePagesViewPager;

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Last tab data passed to initView, null until the first successful load. The adapter reads it
     * for page count, titles and URLs, and it survives configuration changes because the instance
     * is retained.
     */
    private HomeTablayoutData mHomeTablayoutData;

    @Bind(R.id.examTitle)
    TextView examTitle;

    @Bind(R.id.examName)
    TextView examName;

    @Bind(R.id.examImg)
    ImageView examImg;


    public HomeFragment() {

    }

    /**
     * Creates a new instance of this fragment with an empty argument bundle.
     * The parameters are not used.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private SelectFavouriteFragment selectFavouriteFragment;

    /**
     * True while the favourite panel is closed, so the next showSelectFavourite call opens it;
     * each call flips the flag.
     */
    private boolean showSelectFav = true;

    /**
     * Bound to the view with id gotoSearch, and opens AddNewCouponActivity.
     */
    @OnClick(R.id.gotoSearch)
    public void gotoAddCoupon() {
        Intent couponIntent = new Intent(getActivity(), AddNewCouponActivity.class);
        startActivity(couponIntent);
    }

    @OnClick(R.id.homeCategorySwitch)
    public void gotoSearch() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.examContainer)
    public void showSelectFavourite() {
        // Created once and reused, so every reopening shows the same fragment instance.
        if (selectFavouriteFragment == null) {
            selectFavouriteFragment = SelectFavouriteFragment.newInstance(false, false);
        }

        if (showSelectFav) {
            //展开
            Picasso.with(getActivity()).load(R.mipmap.icon_main_activity_hide).into(examImg);
            // Opening replaces the content of homeCategorySwitchContent and records the
            // transaction on the child back stack, so Back can also pop the panel.
            getChildFragmentManager().beginTransaction().
                    replace(R.id.homeCategorySwitchContent, selectFavouriteFragment).
                    addToBackStack(null).
                    commit();
            showSelectFav = false;

            // WILL_BEGIN is posted as a plain event, so it reaches only subscribers registered at
            // this moment.
            EventBus.getDefault().post(new SelectFavouriteEvent(
                    SelectFavouriteEvent.SelectFavouriteEventType.SELECT_FAVOR_WILL_BEGIN));
        } else {
            //关闭
            Picasso.with(getActivity()).load(R.mipmap.icon_main_activity_show).into(examImg);
            getChildFragmentManager().beginTransaction().
                    remove(selectFavouriteFragment).
                    commit();
            showSelectFav = true;

            // WILL_END is sticky: EventBus keeps it and also delivers it to subscribers that
            // register later, until it is removed or replaced by another sticky
            // SelectFavouriteEvent.
            EventBus.getDefault().postSticky(new SelectFavouriteEvent
                    (SelectFavouriteEvent.SelectFavouriteEventType.SELECT_FAVOR_WILL_END));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mHomeTablayoutData across configuration changes, which lets
        // onCreateView skip the network load.
        setRetainInstance(true);
        setEmptyString("暂无数据\n点击重新选择兴趣");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        super.init(this, true, false, view);
        // This registration pairs with the unregister in onDestroyView. EventBus rejects a second
        // register of the same object, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        // With retained data the pager is rebuilt at once. On first creation the argument is null,
        // and initView only stores null.
        initView(mHomeTablayoutData);
        if (mHomeTablayoutData == null) {
            initData();
        }

        return view;
    }

    private void initData() {
        // The loading view is shown only on the first load; a reload after data exists keeps the
        // old pages visible.
        if (mHomeTablayoutData == null) {
            LoadingStart();
        }

        // The exam header and the tab data come from two independent requests. Either may finish
        // first, and a failure of one does not stop the other.
        ZaxueService.getCurrentExamInfo().
                compose(RxUtil.mainAsync()).
                subscribe(new Action1<CurrentExamInfo>() {

                              @Override
                              public void call(CurrentExamInfo currentExamInfo) {
                                  //exam_name  exam_headline
                                  examName.setText(currentExamInfo.getExam_name());
                                  examTitle.setText(currentExamInfo.getExam_headline());
                              }
                          },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ErrorManager.handle(throwable);
                            }
                        });

        ZaxueService.getHomeTablayoutData().
                compose(RxUtil.mainAsync()).
                subscribe(new Action1<HomeTablayoutData>() {
                              @Override
                              public void call(final HomeTablayoutData data) {
                                  // The loading state is cleared before initView, so initView can
                                  // still switch to the empty state when the data reports it is
                                  // empty.
                                  LoadingSuccess();

                                  initView(data);


                                  // Any exception from re-enabling the pager and tabs is
                                  // swallowed, so a failure here never reaches the subscriber's
                                  // error path.
                                  try {
                                      homePagesViewPager.setEnabled(true);
                                      tabLayout.setEnabled(true);
                                  } catch (Exception e) {
                                      //ignore
                                  }
                              }
                          },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ErrorManager.handle(throwable);
                                // A click on the error view comes back through errorViewClick,
                                // which reruns initData.
                                LoadingError();
                                try {
                                    homePagesViewPager.setEnabled(true);
                                    tabLayout.setEnabled(true);
                                } catch (Exception e) {
                                    //ignore
                                }
                            }
                        }
                );
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    private void initView(HomeTablayoutData homeTablayoutData) {

        mHomeTablayoutData = homeTablayoutData;
        if (mHomeTablayoutData != null) {

            // Pages are built only when the status is "0". Any other status leaves the pager as it
            // was, but still reaches the empty check below.
            if ("0".equals(mHomeTablayoutData.getStatus())) {
                SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

                homePagesViewPager.setAdapter(sectionsPagerAdapter);

                // setupWithViewPager takes the tab titles from getPageTitle, so it must follow
                // setAdapter.
                tabLayout.setupWithViewPager(homePagesViewPager);
                homePagesViewPager.addOnPageChangeListener(this);

                // focus_channel_id is used directly as the page index: with three channels and a
                // value of 1, the second tab opens first.
                homePagesViewPager.setCurrentItem(homeTablayoutData.getFocus_channel_id());
            }

            if (homeTablayoutData.isDataEmpty()) {
                LoadingSuccessButEmpty();
            }
        }

    }


    @Subscribe
    public void onEventMainThread(HomeContentShowPageEvent homeContentShowPageEvent) {
        // The pager is null after unbinding, so an event that arrives without a view is ignored.
        if (homeContentShowPageEvent != null && homePagesViewPager != null) {
            homePagesViewPager.setCurrentItem(homeContentShowPageEvent.getPageNumber(), true);
            // Moves the tab indicator to the same index, keeping the strip in step with the smooth
            // pager scroll.
            tabLayout.setScrollPosition(homeContentShowPageEvent.getPageNumber(), 0, true);
        }
    }


    @Subscribe
    public void onSelectFavouriteEvent(SelectFavouriteEvent selectFavouriteEvent) {
        if (selectFavouriteEvent == null) return;
        // Only SELECT_FAVOR_END is handled. The panel is closed if it is open, through the same
        // toggle that posts WILL_END, and both requests are rerun.
        if (selectFavouriteEvent.getType() == SelectFavouriteEvent.SelectFavouriteEventType.SELECT_FAVOR_END) {
            if (!showSelectFav) {
                showSelectFavourite();
            }
            initData();
        }
    }

    @Override
    public void errorViewClick() {
        // Retrying after a failed load reruns both requests.
        initData();
    }

    @Override
    public void emptyViewClick() {
        Intent intent = new Intent(getActivity(), SelectTagActivity.class);
        startActivity(intent);
    }


    /**
     * Pages read mHomeTablayoutData at call time, so the count and titles follow whatever initView
     * last stored.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (mHomeTablayoutData == null || mHomeTablayoutData.isDataEmpty()) {
                return null;
            }
            // Each page gets its channel URL and its index. position must be below getCount, which
            // is the size of the channel list.
            return HomeFragmentContent.newInstance(mHomeTablayoutData.getChannel_arr().get(position).getUrl(), position);
        }

        @Override
        public int getCount() {
            return mHomeTablayoutData != null && mHomeTablayoutData.getChannel_arr() != null ?
                    mHomeTablayoutData.getChannel_arr().size() : 0;
        }

        /**
         * Empty override: state saved by FragmentStatePagerAdapter is not read back, so pages are
         * created again through getItem.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Assumes the data and its channel list are present, which holds whenever getCount has
            // returned a positive size.
            return mHomeTablayoutData.getChannel_arr().get(position).getTitle();
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    /**
     * Static, so the value is shared by every HomeFragment instance and outlives recreation of the
     * fragment; it is 0 until a page is selected.
     */
    static int currentPosition;

    @Subscribe
    public void onEventMainThread(RefreshProfessionalCourses refreshProfessionalCourses) {
        // Forwards the selected page index so subscribers can tell which page is current. Removing
        // the sticky event stops it from being delivered again to later subscribers.
        EventBus.getDefault().post(new RefreshProfessionalCoursesItem(currentPosition));
        EventBus.getDefault().removeStickyEvent(refreshProfessionalCourses);
    }

    @Override
    public void onPageSelected(int i) {
        currentPosition = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so a recreated view can register again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getUMTag() {

        return "home";
    }

}
