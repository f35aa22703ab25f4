/*
 * Hosts the main four-tab screen: a splash image, a pager of home, question bank, course and user
 * center pages, and bottom navigation buttons that stay in step with the pager. On every resume it
 * fetches user center data. A signed-in status builds the pager adapter once and starts the speed
 * test, bubble check, update check and an optional jump to the course page. Any other status
 * clears the stored user state and routes to the URL named in the response. Button clicks, swipes
 * and MainViewPagerToggleEvent all end in the pager's current item. An UpdateInfo event opens a
 * dialog that downloads the new package, with progress shown in a notification and a dialog, then
 * launches the installer.
 */
package com.valdelio.ebooksystem.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.common.App;
import com.valdelio.ebooksystem.common.Router;
import com.valdelio.ebooksystem.downloader.DownloadInfo;
import com.valdelio.ebooksystem.downloader.DownloadListener;
import com.valdelio.ebooksystem.downloader.DownloadManager;
import com.valdelio.ebooksystem.event.MainViewPagerToggleEvent;
import com.valdelio.ebooksystem.event.MyBubbleCheck;
import com.valdelio.ebooksystem.model.UrlOperation;
import com.valdelio.ebooksystem.model.checkApp.CheckAppUpdateData;
import com.valdelio.ebooksystem.model.update.UpdateInfo;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.coupon.AddNewCouponActivity;
import com.valdelio.ebooksystem.ui.coupon.ExpireCard;
import com.valdelio.ebooksystem.ui.home.HomeFragment;
import com.valdelio.ebooksystem.ui.myCourse.MyCourseFragment;
import com.valdelio.ebooksystem.ui.userCenter.UserCenterData;
import com.valdelio.ebooksystem.ui.userCenter.UserCenterFragment;
import com.valdelio.ebooksystem.ui.web.CommonWebPageFragment;
import com.valdelio.ebooksystem.utils.ChannelUtil;
import com.valdelio.ebooksystem.utils.ErrorManager;
import com.valdelio.ebooksystem.utils.NetSpeedUtil;
import com.valdelio.ebooksystem.utils.RxUtil;
import com.valdelio.ebooksystem.utils.SharedPreferenceUtil;
import com.valdelio.ebooksystem.utils.checkApp.CheckAppManager;
import com.valdelio.ebooksystem.utils.checkApp.UpdateAgent;
import com.valdelio.ebooksystem.xinge.XGpushInfo;
import com.valdelio.ebooksystem.xinge.XinGeUtil;
import com.squareup.picasso.Picasso;
import com.tencent.android.tpush.XGPushClickedResult;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.utils.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

public class MainActivity extends BaseActivity {
    /**
     * Built only on the first signed-in response; the null check in UserInfoData keeps later
     * resumes from rebuilding the pager.
     */
    SectionsPagerAdapter sectionsPagerAdapter;
    /**
     * True for 1.5 seconds after a first back press; a second press inside that window really
     * exits.
     */
    private boolean backPressed;
    /**
     * Assigned by the adapter when page 1 is created, so onPageSelected can refresh it; it stays
     * null until then.
     */
    private CommonWebPageFragment questionBankFragment;
    public static final String questionBankUrl="http://bl.ebook.example/index.php?c=tiku_ctrl&m=show_top_page#";
    /**
     * Replaced by each user center response, so it always holds the latest fetch.
     */
    public UserCenterData userCenterData;

    public boolean isSign;
    private static final String TAG="MainActivity";

    /**
     * ButterKnife.bind must follow setContentView because it looks views up in that layout, and
     * showSplash relies on the bound splash field. The analytics call starts with the app key and
     * the channel read from the package.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.init(this, false, true);
        super.onCreate(savedInstanceState);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, AnalyticsConfig.getAppkey(this), ChannelUtil.getChannel(MainActivity.this)));
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        showSplash();
        XinGeUtil.registerXG(this);
    }


    /**
     * Runs from onResume, so it repeats on every return to this screen. Success and failure both
     * arrive through the Action1 callbacks below.
     */
    private void UserInfoData(){
        ZaxueService.getUserCenter().compose(RxUtil.<UserCenterData>mainAsync())
                .subscribe(new Action1<UserCenterData>() {
                    @Override
                    public void call(UserCenterData userCenterData) {
                        MainActivity.this.userCenterData=userCenterData;
                        // Signed-in state is decided from each response, not cached, so a user who
                        // signed out elsewhere is caught on the next resume.
                        isSign=userIsSign(userCenterData);
                        if(isSign){
                            SharedPreferenceUtil.setUserType(userCenterData.getUser_type());
                        // The adapter is built once. Later signed-in responses still store the
                        // user type, but they skip pager setup and every step after it, including
                        // the speed test, bubble check, update check and course jump.
                        if (sectionsPagerAdapter!=null) {
                            return;
                        }
                        sectionsPagerAdapter= new SectionsPagerAdapter(getSupportFragmentManager());
                        // The limit of 4 covers every other page of this four-page adapter, so
                        // each fragment stays alive once created and switching tabs does not
                        // recreate it.
                        viewPager.setOffscreenPageLimit(4);
                        viewPager.setAdapter(sectionsPagerAdapter);
                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {

                            }

                            @Override
                            public void onPageSelected(int i) {
                                // Swipes bypass naviButtonOnClick, so the checked button is
                                // resynced here. If this activity receives the posted event,
                                // onEventMainThread finds the page already current and does
                                // nothing.
                                syncNaviButtonState();
                                EventBus.getDefault().post(new MainViewPagerToggleEvent(i));
                                // Page 1 is the question bank page, and it is refreshed on each
                                // selection once it has been created.
                                if (i==1) {
                                     if (questionBankFragment!=null) {
                                                questionBankFragment.refresh();
                                            }
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {

                            }
                        });

                        //检查网速
                        NetSpeedUtil.testConnSpeed();

                        //气泡显示
                        checkShowMyBubble();

                        checkAppUpdateList();  //手动检查更新

                        //跳转到我的课程
                        Intent intent = MainActivity.this.getIntent();
                        if(intent!=null){
                            if(intent.hasExtra(AddNewCouponActivity.Author_code)){
                                 int coupon_author = intent.getIntExtra(AddNewCouponActivity.Author_code,0);
                                // Only the value 121212 under AddNewCouponActivity.Author_code
                                // jumps to page 2, the course page. A missing extra reads as 0 and
                                // is ignored.
                                if(coupon_author == 121212){
                                    viewPager.setCurrentItem(2);
                                }
                            }
                        }
                    }else {
                          // Not signed in: the focus tag and user type are reset before routing to
                          // the user info URL. Any exception from routing is printed and
                          // swallowed, so the activity stays up.
                          try {
                            SharedPreferenceUtil.setFocusTag("");
                            SharedPreferenceUtil.setUserType(0);
                            new Router(userCenterData.getUser_info_url(),userCenterData.getUser_info_url_op()).action(getSubActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                   }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        ErrorManager.handle(throwable);
                    }
                });

    }

    /**
     * Signed in only when the status is exactly the string "0"; a null status or any other value,
     * such as "1", counts as not signed in.
     */
    private boolean userIsSign(UserCenterData userData) {
      return userData.getStatus() != null && "0".equals(userData.getStatus());
    }

    //检查更新
    private void checkAppUpdateList(){
        // The response link goes to CheckAppManager, and next() advances it. next() is also called
        // from onResume and from every update dialog button, so all of those steps act on the same
        // manager.
        ZaxueService.checkAppUpdate().compose(RxUtil.<CheckAppUpdateData>mainAsync())
                .subscribe(new Action1<CheckAppUpdateData>() {
                    @Override
                    public void call(CheckAppUpdateData checkAppUpdateData) {
                        CheckAppManager.getInstance(checkAppUpdateData.getLink(),MainActivity.this);
                        CheckAppManager.next();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    //气泡
    private void checkShowMyBubble() {
        ZaxueService.getExpireCard().compose(RxUtil.<ExpireCard>mainAsync()).subscribe(new Action1<ExpireCard>() {
            @Override
            public void call(ExpireCard expireCard) {
                // The bubble shows when at least one expire card exists or the push info asks for
                // it. For example, 0 cards and no push flag hide it. INVISIBLE is used rather than
                // GONE, so the bubble keeps its layout space.
                if (expireCard.getExpire_card_num()>0 || XGpushInfo.showBubble()) {
                    bubbleImg.setVisibility(View.VISIBLE);
                }else{
                    bubbleImg.setVisibility(View.INVISIBLE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ErrorManager.handle(throwable);
            }
        });
    }

    /**
     * Sticky, so a MyBubbleCheck posted before this subscriber is registered is still delivered on
     * registration. Each delivery re-runs the bubble request on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MyBubbleCheck event) {
        checkShowMyBubble();
    }


    /**
     * The page index comes from the position in naviButtons, so category opens page 1, the
     * question bank. The previously checked button is not cleared here; syncNaviButtonState does
     * that in onPageSelected when the page actually changes.
     */
    @OnClick({R.id.home,R.id.category,R.id.course,R.id.userCenter})
    public void naviButtonOnClick(CheckedTextView v){
        v.setChecked(true);
        int index = naviButtons.indexOf(v);
        viewPager.setCurrentItem(index);
    }


    @Bind(R.id.viewpager)
    NoSlideViewPager viewPager;

    @Bind({R.id.home, R.id.category, R.id.course, R.id.userCenter})
    List<CheckedTextView> naviButtons;

    @Bind(R.id.splash)
    ImageView splash;

    @Bind(R.id.bubbleImg)
    ImageView bubbleImg;

    /**
     * An animation flag of 1 hides the splash at once and resets the flag to 0, so only one start
     * skips the image. Otherwise the image is loaded, faded out from 800 ms for 2000 ms when the
     * focus tag is selected, and removed after 2750 ms.
     */
    private void showSplash() {
        if (SharedPreferenceUtil.getAnimation() == 1) {
            splash.setVisibility(View.GONE);
            SharedPreferenceUtil.setAnimation(0);
        } else {
            if (splash != null) {
                Picasso.with(this).load(R.mipmap.zhenxueguokai_splash).into(splash);
                if(SharedPreferenceUtil.isFocusTagSelected()){  //淡出
                    AnimationSet animationSet = new AnimationSet(true);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setStartOffset(800);
                    alphaAnimation.setDuration(2000); //淡出时间
                    animationSet.addAnimation(alphaAnimation);
                    splash.setAnimation(animationSet);
                }
                // The delayed step removes the view from its parent and nulls the field, so later
                // code sees no splash. The null check skips the step if splash is already gone.
                Observable.just(null).delay(2750, TimeUnit.MILLISECONDS).compose(RxUtil.<Object>mainAsync()).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (splash != null) {
                            splash.setVisibility(View.GONE);
                            ViewGroup vg = (ViewGroup) splash.getParent();
                            vg.removeView(splash);
                            splash = null;
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ErrorManager.handle(throwable);
                    }
                });
            }
        }

    }

    /**
     * Each resume refetches user data, advances the update check when the focus tag is selected,
     * and handles a push notification click if one started this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserInfoData();
        if(SharedPreferenceUtil.isFocusTagSelected()){
            CheckAppManager.next();
        }
        XGPushClickedResult click = XinGeUtil.onActivityStart(this);
        if (click!=null){
            XGpushInfo info = XinGeUtil.parseXG(click);
            String op_tn=info.op_tn;
            String url=info.url;
            try {
                // A null or empty op_tn skips routing. Router exceptions are printed and
                // swallowed.
                if(!TextUtils.isEmpty(op_tn)){
                    new Router(url,new UrlOperation(op_tn)).action(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Storing the new intent lets the coupon jump in UserInfoData read the extras of the latest
     * launch rather than the first.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Checks only the button whose index equals the current page and unchecks the rest; page 2,
     * for example, leaves only course checked.
     */
    void syncNaviButtonState() {
        int activeButton = viewPager.getCurrentItem();
        for (int i = 0; i < naviButtons.size(); i++) {
            naviButtons.get(i).setChecked(i == activeButton);
        }
    }


    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for that
     * position, so questionBankFragment is assigned only at that moment.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return HomeFragment.newInstance("", "");
                case 1:
                    questionBankFragment=CommonWebPageFragment.getInstance(UrlOperation.ShowHeadType.HIDE,questionBankUrl);
                    return questionBankFragment;
                case 2:
                    return MyCourseFragment.newInstance(null, null);
                case 3:
                    return UserCenterFragment.newInstance();
            }
            // Positions outside 0..3 fall back to a new home page, though getCount keeps the pager
            // within 0..3.
            return HomeFragment.newInstance("", "");

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow page order; a position outside 0..3 throws
            // ArrayIndexOutOfBoundsException.
            return new String[]{"首页", "题库", "课程", "我的"}[position];
        }

        @Override
        public int getCount() {
            return 4;
        }

    }


    @Override
    public void onBackPressed() {
        if(backPressed){
            super.onBackPressed();
        }
        else {
            backPressed = true;
            App.ShowToast("再按一次退出应用");
            // After 1500 ms the flag resets. Two presses 1 s apart exit; presses 2 s apart show
            // the toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 1500);
        }
    }

    @Subscribe
    public void onEventMainThread(MainViewPagerToggleEvent event) {
        // Switches only when the index differs, so an event posted from onPageSelected does not
        // set the same page again.
        if (viewPager!=null && viewPager.getCurrentItem()!=event.getIndex()) {
            viewPager.setCurrentItem(event.getIndex());
        }
    }

    @Subscribe
    public void onEventMainThread(final UpdateInfo event){   //更新弹窗
     final View updateLayout=  getLayoutInflater().inflate(R.layout.dialog_update_info,null);
        final Dialog updateDialog= new AlertDialog.Builder(MainActivity.this).setTitle("有新版本")
                .setView(updateLayout)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CheckAppManager.next();
                        // The version URL fills both leading arguments, and the target path is
                        // always tmp.apk in the external cache directory.
                        final DownloadInfo downloadInfo = new DownloadInfo(event.getVersion_url(), event.getVersion_url(), getExternalCacheDir()+"/tmp.apk");

                        final View progressView = LayoutInflater.from(MainActivity.this).inflate(R.layout.update_progress_view,null,false);
                        final ProgressBar bar = (ProgressBar) progressView.findViewById(R.id.progressBar);
                        final NotificationManager notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MainActivity.this)
                                .setContentTitle("正在更新")
                                .setSmallIcon(R.mipmap.ic_zhenxueky_launcher)
                                .setProgress(100, 0, true);

                        // Notification id 989 is shared by every notify and cancel below, so
                        // progress updates replace one notification and finish, error or cancel
                        // remove it. It starts indeterminate until the first progress callback.
                        notificationManager.notify(989, notificationBuilder.build());
                        //开始下载
                        final AlertDialog progressDialog = new AlertDialog.Builder(MainActivity.this)
                                .setCancelable(false)
                                .setTitle("更新中...")
                                .setView(progressView)
                                .setPositiveButton("后台更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CheckAppManager.next();
                                    }
                                })
                                .setNegativeButton("取消更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CheckAppManager.next();
                                        // Cancel pauses the task by its id and removes the
                                        // notification.
                                        DownloadManager.getInstance().pause(downloadInfo.getTaskId());
                                        notificationManager.cancel(989);
                                    }
                                })
                                .create();
                        progressDialog.show();
                        DownloadManager.getInstance().start(downloadInfo, new DownloadListener() {

                            @Override
                            public void onDownloadProgress(DownloadInfo downloadInfo) {
                                // Multiplying by 100L before dividing keeps the product in long
                                // range. For example, 5,242,880 of 20,971,520 bytes gives 25,
                                // which feeds both the notification and the dialog bar.
                                int progress = (int) (downloadInfo.currentBytes * 100L / downloadInfo.totalBytes);
                                //发通知栏
                                notificationBuilder.setProgress(100, progress, false);
                                notificationBuilder.setContentText(String.format("%s/%s - %d%%",
                                        StringUtils.byte2KB2MB(downloadInfo.currentBytes),
                                        StringUtils.byte2KB2MB(downloadInfo.totalBytes),
                                        progress));
                                notificationManager.notify(989, notificationBuilder.build());
                                //更新弹窗进度
                                bar.setProgress(progress);
                            }

                            @Override
                            public void OnDownloadPause(DownloadInfo downloadInfo) {

                            }

                            @Override
                            public void OnDownloadStart(DownloadInfo downloadInfo) {

                            }

                            @Override
                            public void OnDownloadFinish(DownloadInfo downloadInfo) {
                                // On finish the notification and dialog are cleared, then an
                                // ACTION_VIEW intent on the file URI with the package archive type
                                // opens the installer. NEW_TASK lets it start as a separate task.
                                notificationManager.cancel(989);
                                progressDialog.dismiss();
                                //提示安装
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(
                                        Uri.fromFile(new File(downloadInfo.getFilePath())),
                                        "application/vnd.android.package-archive");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                            @Override
                            public void OnDownloadRetry(DownloadInfo downloadInfo) {

                            }

                            @Override
                            public void onDownloadError(DownloadInfo downloadInfo) {
                                // On error the notification and progress dialog are removed, and
                                // the user is told to update by hand.
                                notificationManager.cancel(989);
                                progressDialog.dismiss();
                                App.ShowToast("抱歉，下载更新失败。\n请访问 ebook.example 手动更新。");

                            }

                            @Override
                            public void onPending(DownloadInfo downloadInfo) {

                            }
                        });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CheckAppManager.next();
                    }
                })
                .create();
        // The text views are filled after create and before show. The version shows as name-code,
        // for example "2.1-21".
        TextView desp= (TextView) updateLayout.findViewById(R.id.updateInfo);
        desp.setText(event.getVersion_desc());
        TextView version= (TextView) updateLayout.findViewById(R.id.updateVersion);
        version.setText(event.getVersion_name()+ "-" +event.getVersion_code());
        updateLayout.findViewById(R.id.ignoreThisVersion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateAgent.setIgnoreVersion(event.getVersion_code());
                updateDialog.dismiss();
            }
        });
        updateDialog.show();

    }

    private static class HandlerException extends Handler {
        WeakReference<MainActivity> mainActivity;

        HandlerException(MainActivity activity) {
            mainActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mainActivity.get() == null) {
                new MainActivity();
            }
        }
    }

    }
