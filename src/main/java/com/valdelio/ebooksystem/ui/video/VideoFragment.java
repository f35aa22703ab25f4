/*
 * Plays a course's lessons in a Vitamio VideoView with a portrait mini controller, a landscape
 * full-screen controller, a sectioned playlist, buy, login and favourite actions, offline caching
 * and swipe gestures for seek, volume and brightness. A lesson passes through playVideo(Lesson),
 * which checks it can play and marks it in the list. Next comes playVideo(VideoPlayRecord), which
 * plays a downloaded file or asks the server for candidate URLs that playVideo(String) and
 * retryPlayVideo try in turn. currentPlayRecord holds the playing lesson and its position, saved
 * on pause and on every switch; syncFromRemote collects watched ranges. Views must be bound before
 * initView runs.
 */
package com.valdelio.ebooksystem.ui.video;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.chat.model.applib.model.SerializableMap;
import com.valdelio.ebooksystem.chat.model.helpdesk.activity.LoginActivity;
import com.valdelio.ebooksystem.chat.model.helpdesk.widget.Constant;
import com.valdelio.ebooksystem.common.App;
import com.valdelio.ebooksystem.common.Router;
import com.valdelio.ebooksystem.db.UserInfo;
import com.valdelio.ebooksystem.event.FinishActivityEvent;
import com.valdelio.ebooksystem.event.PlayVideoEvent;
import com.valdelio.ebooksystem.event.UserLoginStateChangeEvent;
import com.valdelio.ebooksystem.event.VideoBeginPlayEvent;
import com.valdelio.ebooksystem.event.WiFiDisconnectEvent;
import com.valdelio.ebooksystem.model.VideoBridgeUrlData;
import com.valdelio.ebooksystem.model.detail.CollectResult;
import com.valdelio.ebooksystem.model.detail.CourseDetailData;
import com.valdelio.ebooksystem.model.detail.Lesson;
import com.valdelio.ebooksystem.offlineResource.OfflineResource;
import com.valdelio.ebooksystem.offlineResource.OfflineResourceManager;
import com.valdelio.ebooksystem.service.LogService;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.BaseFragment;
import com.valdelio.ebooksystem.ui.customview.StrokeTextView;
import com.valdelio.ebooksystem.ui.myCourse.CheckableImageView;
import com.valdelio.ebooksystem.ui.payment.PaymentActivity;
import com.valdelio.ebooksystem.utils.DeviceUtil;
import com.valdelio.ebooksystem.utils.ErrorManager;
import com.valdelio.ebooksystem.utils.RxUtil;
import com.valdelio.ebooksystem.utils.ScreenDensityUtil;
import com.valdelio.ebooksystem.utils.ShareManager;
import com.valdelio.ebooksystem.utils.SharedPreferenceUtil;
import com.valdelio.ebooksystem.utils.Trace;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Besides the player callbacks, the fragment is the MediaPlayerControl handed to
 * mediaMiniController in initView. Of its control methods only start does anything: it plays
 * defaultPlayLesson. pause and seekTo are empty, and the getters report zero or not playing.
 */
public class VideoFragment extends BaseFragment implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, AdapterView.OnItemClickListener, View.OnTouchListener, MediaController.OnShownListener, MediaController.OnHiddenListener,MediaPlayer.OnCompletionListener,MediaController.MediaPlayerControl,MediaController.EndPlayerControl {

    /**
     * Watermark check period in seconds. startRepeatTime multiplies it by 1000 for the Timer
     * period, and MyTimerTask uses half of it (5 / 2 = 2 with integer division) as the margin
     * around each target position.
     */
    private long    INTERVALTIME=5;
    /**
     * Replaced by each startRepeatTime and kept after cancel, so onResume can use a non-null value
     * to tell that a lesson has started.
     */
    private Timer mTimer;

    /**
     * Online entry. The playlist comes from the course catalog, and courseId stays null, so
     * exitFullScreen returns to portrait instead of closing the screen.
     */
    public static VideoFragment newInstance(CourseDetailData courseDetailData) {
        VideoFragment fragment = new VideoFragment();
        fragment.courseDetailData = courseDetailData;
        return fragment;
    }

    @Bind(R.id.videoView)
    VideoView videoView;
    @Bind(R.id.videoPreview)
    ImageView videoPreview;
    @Bind(R.id.mediaMiniController)
    MediaController mediaMiniController;
    @Bind(R.id.mediaControllerFullScreen)
    MediaController mediaControllerFullScreen;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.bottomBar)
    LinearLayout bottomBarFullScreen;
    @Bind(R.id.playList)
    StickyListHeadersListView playList;
    @Bind(R.id.bottomBarMini)
    RelativeLayout bottomBarMini;
    @Bind(R.id.gesture_iv_volume)
    ImageView gestureIvVolume;
    @Bind(R.id.gesture_tv_volume)
    TextView gestureTvVolume;
    @Bind(R.id.gesture_volume_layout)
    RelativeLayout gestureVolumeLayout;
    @Bind(R.id.gesture_iv_progress)
    ImageView gestureIvProgress;
    @Bind(R.id.gesture_tv_progress)
    TextView gestureTvProgress;
    @Bind(R.id.gesture_progress_layout)
    RelativeLayout gestureProgressLayout;
    @Bind(R.id.gesture_tv_brightness)
    TextView gestureTvBrightness;
    @Bind(R.id.gesture_brightness_layout)
    RelativeLayout gestureBrightnessLayout;
    @Bind(R.id.videoBuy)
    RelativeLayout videoBuy;
    @Bind(R.id.videoBuyTv)
    TextView videoBuyTv;
    @Bind(R.id.videoBuyBtn)
    TextView videoBuyBtn;
    @Bind(R.id.downLoadLayout)
    RelativeLayout downLoadLayout;
    @Bind(R.id.downLoadSpeed)
    TextView downLoadSpeed;
    @Bind(R.id.back)
    ImageButton backBtn;
    @Bind(R.id.exitFullScreen)
    ImageButton exitFullScreen;
    @Bind(R.id.topBar)
    LinearLayout topBar;
    @Bind(R.id.video_complete_buy)
    RelativeLayout videoCompleteBuyRl;
    @Bind(R.id.position_time)
    TextView positionTime;
    @Bind(R.id.fullScreenLayout)
    FrameLayout fullScreenLayout;
    @Bind(R.id.share)
    ImageButton shareBtn;
    @Bind(R.id.fav)
    CheckableImageView fav;
    @Bind(R.id.sgTextView)
    StrokeTextView sgTextView;
    @Bind(R.id.video_relative_layout)
    RelativeLayout mRelativeLayout;

    @Bind(R.id.courseTitle)
    TextView courseTitle;
    @Bind(R.id.courseProgress)
    TextView courseProgress;
    @Bind(R.id.courseCount)
    TextView courseCount;
    @Bind(R.id.studyProgress)
    TextView studyProgress;

    @Bind(R.id.mediacontroller_play_pause)
    ImageButton pauseBtn;
    @Bind(R.id.coverShadow)
    ImageView coverShadow;
    /**
     * Message 0 hides all three gesture overlays; endGesture posts it 800 ms after a finger lifts.
     * The null checks cover a message that arrives after unbind has cleared the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (gestureVolumeLayout != null) {
                    gestureVolumeLayout.setVisibility(View.INVISIBLE);
                }
                if (gestureProgressLayout != null) {
                    gestureProgressLayout.setVisibility(View.INVISIBLE);
                }
                if (gestureBrightnessLayout != null) {
                    gestureBrightnessLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    };
    private PlayListAdapter playListAdapter;
    /**
     * True from onInfo code 701 until code 702; only while it is set does code 901 rewrite the
     * caching text with the rate.
     */
    private boolean startPlay;
    private GestureDetector gestureDetector;
    /**
     * Shared with GestureListener. It is true until the first onScroll of a gesture picks the
     * gesture kind, and endGesture sets it back on ACTION_UP.
     */
    private boolean firstScroll = true;
    private CourseDetailData courseDetailData;
    /**
     * isShowBuy computed once in initView; onShown and onHidden read this cached value, while
     * onCompletion calls isShowBuy again.
     */
    private boolean showBuy;
    private String lessonId;
    /**
     * Created in onHidden only when showBuy is true; while it is null, onHidden returns early.
     */
    private Observable booleanObservable;
    private String courseId;
    /**
     * Survives lesson changes and URL retries because onPrepared reapplies it to each newly
     * prepared source.
     */
    private float playbackSpeed = 1f;
    /**
     * Duration of the current source in whole seconds, set in onPrepared and handed to each new
     * SyncFromRemote.
     */
    private long videoViewDuration;
    private String lastRecord;
    private Lesson defaultPlayLesson;
    private VideoPlayRecord currentPlayRecord;
    /**
     * syncFromRemoteCourseID and videoId are copied into syncFromRemote by saveSyncRemote. For a
     * downloaded file videoId becomes the offline resource id.
     */
    private String syncFromRemoteCourseID;
    private String videoId;
    private boolean mautoPlay;
    /**
     * Candidate URLs for the current online lesson. It is null for offline files and before the
     * server answers, and then retryPlayVideo does nothing.
     */
    private VideoBridgeUrlData currentVideoBridgeData;
    private SyncFromRemote syncFromRemote;
    /**
     * Offline entry. With no course data the playlist is built from downloaded resources grouped
     * under courseId, and initView plays lessonId at once when it matches a lesson.
     */
    public static VideoFragment newInstance(String courseId, String lessonId) {
        VideoFragment videoFragment = new VideoFragment();
        videoFragment.courseId = courseId;
        videoFragment.lessonId = lessonId;
        return videoFragment;
    }

    public VideoFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it currentPlayRecord, playbackSpeed and the course data,
        // across activity recreation; only the views are rebuilt.
        setRetainInstance(true);
        getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        // initView reads the bound views and courseDetailData set by newInstance, so binding has
        // to happen first.
        ButterKnife.bind(this, view);
        initView(courseDetailData);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Sends touches on the root view to onTouch, which feeds the gesture detector once it
        // exists in landscape.
        view.setOnTouchListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Chooses the watermark user id: the offline resource's owner when it has one, else the
     * signed-in user. With neither, the text is empty. The view starts invisible and only a
     * timer-driven animation shows it.
     */
    private void initSGTextView(@Nullable OfflineResource offlineResource) {
        sgTextView.setVisibility(View.INVISIBLE);
        String userId ="";
        if(offlineResource == null || TextUtils.isEmpty(offlineResource.getUserId())){
            UserInfo userInfo = UserInfo.getCurrentUserInfo();
            // Null when nobody is signed in.
            if (userInfo != null && !userInfo.userId.isEmpty()) {
                userId = userInfo.userId;
            }
        }else{
            userId = offlineResource.getUserId();
        }


        // An empty id gives empty text, so the scrolling watermark then shows nothing.
        String welText = TextUtils.isEmpty(userId) ? "" : "欢迎用户"+ userId +getResources().getString(R.string.video_barrage) ;
        sgTextView.setText(welText);
    }
    /**
     * Called from the Timer thread, so all view work is posted to the UI thread through
     * sgTextView.post. Anchors the watermark to the top edge, clearing ALIGN_PARENT_BOTTOM with
     * subject 0, then scrolls it across the screen once.
     */
    private void setTopAnimation() {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sgTextView.getLayoutParams();
        sgTextView.post(new Runnable() {
            @Override
            public void run() {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                sgTextView.setLayoutParams(params);

                int[] screenSize = ScreenDensityUtil.calcScreenSize(getActivity());
                // Moves from +screenSize[0] to -screenSize[0] on x; with screenSize[0] = 1080 that
                // is 2160 px over 16000 ms at a constant rate.
                TranslateAnimation animation = new TranslateAnimation(screenSize[0], -screenSize[0], 0, 0);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(16*1000);
                sgTextView.setAnimation(animation);
                sgTextView.invalidate();
                animation.startNow();

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                        // The text is only made visible when ScreenDensityUtil.isScreenChange
                        // returns false for the activity; otherwise the animation runs on a hidden
                        // view.
                        if (!ScreenDensityUtil.isScreenChange(getActivity())){
                            sgTextView.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // Hidden again at the end, so the watermark is visible only during a pass.
                        sgTextView.setVisibility(View.INVISIBLE);
                        }
                });
            }
        });
    }
    /**
     * Same as setTopAnimation but anchored to the bottom edge. Each method clears the other's
     * rule, so the shared LayoutParams never hold both.
     */
    private void setBottomAnimation() {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sgTextView.getLayoutParams();
        sgTextView.post(new Runnable() {
            @Override
            public void run() {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                sgTextView.setLayoutParams(params);

                int[] screenSize = ScreenDensityUtil.calcScreenSize(getActivity());
                TranslateAnimation animation = new TranslateAnimation(screenSize[0], -screenSize[0], 0, 0);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(16*1000);
                sgTextView.setAnimation(animation);
                sgTextView.invalidate();
                animation.startNow();

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                        if (!ScreenDensityUtil.isScreenChange(getActivity())){
                            sgTextView.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        sgTextView.setVisibility(View.INVISIBLE);
                        }
                });
            }
        });
    }
    /**
     * Builds the first screen from the course data, which is null in the offline entry. It sets up
     * the preview image, buy bar, autoplay decision, controller listeners, playlist, favourite
     * state and defaultPlayLesson, then the preview labels. defaultPlayLesson is the first lesson
     * unless a saved record or a requested lessonId names another, and the mini controller's
     * start() plays it.
     */
    public void initView(CourseDetailData courseDetailData) {
        this.courseDetailData = courseDetailData;
        mediaMiniController.setEndPlayerControl(this);
        mediaControllerFullScreen.setEndPlayerControl(this);
        if(courseDetailData != null){
            Picasso.with(getActivity()).
                    load(courseDetailData.getCourse_basic_info().getImg_src())
                    .placeholder(R.mipmap.ic_play_default)
                    .error(R.mipmap.ic_play_default)
                    .into(videoPreview);
        }

        // showBuy is fixed here; the autoplay and lessonId branches below may still hide videoBuy.
        showBuy = isShowBuy();
        hideOrShowBuyBar(showBuy);

        if(courseDetailData == null ){
            mautoPlay = false;
        }else{
            // autoPlay can block on the mobile-data dialog before the screen is set up.
            mautoPlay = autoPlay();
        }
        if(mautoPlay ){
            videoBuy.setVisibility(View.GONE);
            bottomBarMini.setVisibility(View.GONE);
            positionTime.setVisibility(View.INVISIBLE);
            downLoadLayout.setVisibility(View.VISIBLE);
        }else{
            downLoadLayout.setVisibility(View.INVISIBLE);
            videoBuy.setVisibility(View.INVISIBLE);
        }

        videoCompleteBuyRl.setVisibility(View.GONE);
        exitFullScreen.setVisibility(View.GONE);
        mediaMiniController.setVisibility(View.VISIBLE);
        mediaControllerFullScreen.setOnHiddenListener(this);
        mediaControllerFullScreen.setOnShownListener(this);
        mediaMiniController.setOnHiddenListener(this);
        mediaMiniController.setOnShownListener(this);
        videoView.setOnCompletionListener(this);
        mediaMiniController.setMediaPlayer(this);
        videoView.setMediaController(mediaMiniController);

        // The adapter loads its lessons in its constructor, so lessonListData is filled here from
        // courseDetailData or from offline resources.
        playListAdapter = new PlayListAdapter();
        playList.setAdapter(playListAdapter);
        playList.setAreHeadersSticky(false);
        playList.setOnItemClickListener(this);

        if(courseDetailData != null){
            if(courseDetailData.getUser_info() != null){
                // is_collect 1 checks the favourite star; any other value leaves it unchecked.
                fav.setChecked(1 == courseDetailData.getUser_info().getIs_collect());
            }
            if(courseDetailData.getCourse_basic_info() != null){
                if(playListAdapter != null && playListAdapter.lessonListData != null && playListAdapter.lessonListData.size()>0){

                    // Autoplay starts this first lesson. The last-played lookup below runs
                    // afterwards and only changes which lesson a later start() plays.
                    defaultPlayLesson = playListAdapter.lessonListData.get(0);

                   if(mautoPlay){
                        playVideo(defaultPlayLesson);
                      }

                }

                // Looks up the course's last opened lesson by global id. When its lessonId matches
                // a playlist entry, that lesson becomes the default and lastRecord gets the resume
                // label. A record whose id matches nothing leaves lastRecord null.
                VideoPlayRecord lastPlayRecord = VideoPlayRecord.getLastOpenLesson(courseDetailData.getCourse_basic_info().getGlobal_id());
                if(lastPlayRecord != null && !TextUtils.isEmpty(lastPlayRecord.getLessonId())){
                    for( Lesson tlesson : playListAdapter.lessonListData){
                        if(tlesson.getLessonId() != null && tlesson.getLessonId().equals(lastPlayRecord.getLessonId())){
                            defaultPlayLesson = tlesson;
                            lastRecord = "继续学习";
                            break;
                        }
                    }
                }else{
                    lastRecord = "开始学习";
                }
            }
        }
        // A requested lessonId plays immediately whether or not autoplay is on. equals is called
        // on every lesson's id, so each lesson here needs a non-null id.
        if(!TextUtils.isEmpty(lessonId)){
            videoBuy.setVisibility(View.GONE);
            for (Lesson l:playListAdapter.lessonListData) {
                if(l.getLessonId().equals(lessonId)){
                    defaultPlayLesson=l;
                    playVideo(l);
                    Trace.e(l.toString());
                    break;
                }
            }
        }
        initPreView();
    }


    /**
     * Returns early in the offline entry and leaves the labels untouched. Otherwise
     * course_basic_info and course_dynamic_info must both be non-null.
     */
    private void initPreView() {
        if(courseDetailData == null){
            return;
        }
        courseTitle.setText(courseDetailData.getCourse_basic_info().getTitle());
        courseProgress.setText(courseDetailData.getCourse_basic_info().getProgress());
        courseCount.setText(courseDetailData.getCourse_dynamic_info().getViewNum()+"人次学习");
        studyProgress.setText(lastRecord);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every orientation other than portrait and reverse portrait gets the full-screen layout.
        // The gesture detector exists only in this branch, so swipe gestures work only in full
        // screen.
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT && newConfig.orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            // Refits a playing video to the resized view; a paused one keeps its current layout.
            if (videoView.isPlaying()) {
                videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
            }
            mediaControllerFullScreen.setVisibility(View.VISIBLE);
            mediaMiniController.setVisibility(View.GONE);
            backBtn.setVisibility(View.GONE);
            exitFullScreen.setVisibility(View.VISIBLE);
            // Only the mini controller gets setMediaPlayer(this), in the other branch; the
            // full-screen controller is just attached to the VideoView.
            videoView.setMediaController(mediaControllerFullScreen);
            playList.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
            videoBuy.setVisibility(View.GONE);
            fav.setVisibility(View.GONE);

            gestureDetector = new GestureDetector(getActivity(), new GestureListener());
        } else {
            if (videoView.isPlaying()) {
                videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
            }
            mediaControllerFullScreen.setVisibility(View.GONE);
            mediaMiniController.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.VISIBLE);
            exitFullScreen.setVisibility(View.GONE);
            mediaMiniController.setMediaPlayer(this);
            videoView.setMediaController(mediaMiniController);
            videoBuy.setVisibility(View.GONE);
            shareBtn.setVisibility(View.VISIBLE);
            gestureDetector = null;
            fav.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In the offline entry (courseId set) this closes the screen; in the online entry it goes back
     * to portrait.
     */
    @OnClick(R.id.exitFullScreen)
    public void exitFullScreen(){
        if(courseId != null){
            back();
        }else{
            toggleFullScreen();
        }

    }
    /**
     * Tests the requested orientation, not the current one: only a previous SENSOR_LANDSCAPE
     * request goes back to portrait, and any other value, including the initial one, goes to
     * landscape. The views themselves are swapped in onConfigurationChanged.
     */
    @OnClick(R.id.fullScreen)
    public void toggleFullScreen() {
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Closes by posting FinishActivityEvent rather than finishing the activity directly; whichever
     * subscriber receives it does the closing.
     */
    @OnClick({R.id.back,R.id.video_complete_back})
    public void back() {
        EventBus.getDefault().post(new FinishActivityEvent());

    }

    /**
     * Failures inside the share call, including no course data or a null share info, are printed
     * and dropped.
     */
    @OnClick(R.id.share)
    public void share() {
        MobclickAgent.onEvent(getActivity(), "details_player_small_share");
        ShareManager shareManager = new ShareManager(getActivity());
        try {
            CourseDetailData.ShareInfoEntity shareInfo = courseDetailData.getShare_info();
            shareManager.share(shareInfo.getTitle(), shareInfo.getDes(), shareInfo.getImg_src(), shareInfo.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the course needs buying and the user has not bought it. Missing basic info counts
     * as needing purchase; otherwise the course must be neither free nor priced "0". Example:
     * is_free false, price "99", no user_info gives true; the same course with is_bought true
     * gives false.
     */
    private boolean isShowBuy() {
        if (courseDetailData == null) {
            return false;
        }
        CourseDetailData.CourseBasicInfoEntity course_basic_info = courseDetailData.getCourse_basic_info();
        return (course_basic_info == null || !course_basic_info.getIs_free() && !"0".equals(course_basic_info.getPrice())) && !(courseDetailData.getUser_info() != null && courseDetailData.getUser_info().getIs_bought());
    }


    private void hideOrShowBuyBar(boolean isShow) {
        if (isShow) {
            videoBuy.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the bar still takes its space in the layout.
            videoBuy.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Coming back to a started lesson, the VideoView seeks to the position savePlayRecord
        // stored in onPause.
        if (currentPlayRecord != null) {
            videoView.seekTo(currentPlayRecord.getVideoPlayProgress());
        }
        // Paired with the unregister in onStop, so bus events arrive only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        // Saves position and watched range while the VideoView still reports them, then stops the
        // watermark timer, which onResume restarts.
        savePlayRecord();
        saveSyncRemote();
        stopRepeatTime();
        super.onPause();
    }

    @Override
    public void onStop() {
        if (videoView != null) {
            videoView.pause();
        }

        // Static call made on every stop, whether or not saveSyncRemote stored a range.
        SyncFromRemote.syncRemote();
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
    }

    /**
     * Gatekeeper for a lesson: logs the free or paid analytics event, refuses a lesson that cannot
     * play with a toast for the first failing reason, marks the lesson as playing in the list and
     * scrolls to it. It then hands the record from VideoPlayRecord.createOrUpdate to
     * playVideo(VideoPlayRecord).
     */
    private void playVideo(Lesson lesson) {
        // Runs before the checks, so even a refused lesson removes the preview labels.
        hideAllPreView();
        currentVideoBridgeData = null;

        if(lesson != null && lesson.getIsFree()){
            MobclickAgent.onEvent(getActivity(),"details_list_play_lesson_free");
        }else{
            MobclickAgent.onEvent(getActivity(),"details_list_play_lesson_pay");
        }

        // Reasons are checked in order: no lesson, video not ready, not logged in (which also
        // opens the login route), not bought; if none applies it returns silently. The login and
        // bought checks read courseDetailData, but offline lessons are always marked playable and
        // never reach them.
        if (lesson == null || !lesson.isCanplay()){
            if (lesson == null){
                App.ShowToast("视频信息为空");
            }else if (!lesson.getIsVideoReady() ){
                App.ShowToast("视频暂未上线");
            }else if (!courseDetailData.getUser_info().getIs_login()){
                App.ShowToast("请先登录");
                new Router("/index.php?c=passportctrl&m=show_login_page&srcurl=&back_to_app=1&url_op=%7B%22tn%22%3A%22webview%22%2C%22is_show_head%22%3A%220%22%2C%22back_addr%22%3A%22pre_active%22%7D", null).action(getActivity());
            }else if (!courseDetailData.getUser_info().getIs_bought()){
                App.ShowToast("请先购买");
            }
            return;
        }
        // Exactly one lesson is flagged as playing, compared by id. The scroll target is the row
        // before the lesson's index, e.g. index 5 scrolls to 4.
        if (playListAdapter != null && playListAdapter.lessonListData != null && lesson.getLessonId() != null) {
            for (Lesson l : playListAdapter.lessonListData) {
                l.setPlaying(lesson.getLessonId().equals(l.getLessonId()));
            }
            playListAdapter.notifyDataSetChanged();
            playList.smoothScrollToPosition(playListAdapter.lessonListData.indexOf(lesson)-1);
        }
        playVideo(VideoPlayRecord.createOrUpdate(lesson.getCourseId(),lesson.getCourseUrl(),lesson.getCourseTitle(),lesson.getLessonId(),lesson.getTitle(),lesson.getLessonIndex(),lesson.getDuration(),lesson.getVideoId(),lesson.getVideoUrl(),lesson.getAudioUrl(),lesson.getImgSrc(),lesson.getSectionTitle(),lesson.getSectionId(),0L));
    }

    /**
     * Makes the record current, saving the previous one's position first, then picks a source. A
     * downloaded copy plays at once; otherwise the record's URL is resolved by the server and
     * playback starts in the callback. The watermark timer is stopped on entry and restarted at
     * the end, except when the mobile-data prompt is declined.
     */
    private void playVideo(final VideoPlayRecord videoPlayRecord) {
        stopRepeatTime();
        title.setText(videoPlayRecord.lessonTitle);
        if (currentPlayRecord != null) {
            savePlayRecord();
        }
        currentPlayRecord = videoPlayRecord;
        syncFromRemoteCourseID = videoPlayRecord.getCourseId();
        videoId= videoPlayRecord.getVideoId();
        if (videoPlayRecord.getVideoId() != null && OfflineResourceManager.isResourceReady(videoPlayRecord.getVideoId())) {
            // Takes the first match from queryById; the offline resource id replaces videoId for
            // the watched-range records.
            OfflineResource offlineResource = OfflineResourceManager.queryById(videoPlayRecord.getVideoId()).get(0);
            videoId= offlineResource.getResId();
            playVideo(offlineResource.getPath());
            initSGTextView(offlineResource);
        } else {
            if (!TextUtils.isEmpty(videoPlayRecord.getVideoUrl())) {
                initSGTextView(null);
                // With the wifi-only setting on and no Wi-Fi, isContinuePlay blocks on a dialog;
                // declining returns without playing.
                if(SharedPreferenceUtil.isOnlyWifiPlay() && !DeviceUtil.isWifiConnect() && !isContinuePlay()){
                    return;
                }
                LogService.videoPlayOrDownload("play","start",1,videoPlayRecord.getCourseId(),videoPlayRecord.getLessonId(),videoPlayRecord.getVideoId(),null,null);
                // Status "0" means the candidate URL list is usable and playback starts. Any other
                // status that carries a message shows it, posts a sticky login-state event and
                // follows redirect_url. A null response, or a non-"0" status without a message,
                // does nothing.
                ZaxueService.getVideoBridgeUrlData(videoPlayRecord.getVideoUrl()).compose(RxUtil.mainAsync()).subscribe(new Action1<VideoBridgeUrlData>() {
                    @Override
                    public void call(VideoBridgeUrlData videoBridgeUrlData) {
                        if(videoBridgeUrlData!=null){
                            if("0".equals(videoBridgeUrlData.getStatus())){
                                playVideo(videoBridgeUrlData);
                            }else{
                                if(!TextUtils.isEmpty(videoBridgeUrlData.getMsg())){
                                    App.ShowToast(videoBridgeUrlData.getMsg());
                                    EventBus.getDefault().postSticky(new UserLoginStateChangeEvent());
                                    new Router(videoBridgeUrlData.getRedirect_url(),null).action(getActivity());
                                }

                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ErrorManager.handle(throwable);
                        // The failure log is wrapped in its own try so an exception while logging
                        // cannot escape the error callback.
                        try {LogService.videoPlayOrDownload("play","fail",1,videoPlayRecord.getCourseId(),videoPlayRecord.getLessonId(),videoPlayRecord.getVideoId(),throwable.getMessage(),null);} catch (Exception e) {e.printStackTrace();}
                    }
                });
            }
        }
        startRepeatTime();

    }

    /**
     * First tick runs at once, then every INTERVALTIME * 1000 = 5000 ms on the Timer's own thread.
     * Each call makes a new Timer, so callers stop the old one first.
     */
    public void startRepeatTime(){
        mTimer=new Timer();
        mTimer.schedule(new MyTimerTask(),0,INTERVALTIME*1000);
    }
    /**
     * cancel drops scheduled ticks. The field keeps the cancelled Timer, so onResume still sees it
     * as non-null and restarts it.
     */
    public void stopRepeatTime(){
        if(mTimer!=null){
            mTimer.cancel();
        }
    }
    /**
     * Stores the URL list and plays its next candidate only when hasNext reports one; an empty
     * list leaves currentVideoBridgeData null and nothing plays.
     */
    private void playVideo(VideoBridgeUrlData videoBridgeUrlData) {
        if (videoBridgeUrlData.hasNext()) {
            currentVideoBridgeData=videoBridgeUrlData;
            playVideo(currentVideoBridgeData.getNext());
        }
    }
    /**
     * Called from onError. It moves to the next candidate URL; when none is left it logs the
     * failure with the hosts from getFailedUrlsHost and stops. Offline playback has no URL list,
     * so errors there lead to nothing.
     */
    private void retryPlayVideo(){
        if(currentVideoBridgeData!=null) {
            if (currentVideoBridgeData.hasNext()) {
                playVideo(currentVideoBridgeData.getNext());
            } else {
                LogService.videoPlayOrDownload("play","fail",1,currentPlayRecord.getCourseId(),currentPlayRecord.getLessonId(),currentPlayRecord.getVideoId(),"PlayErrorAfterRetry",currentVideoBridgeData.getFailedUrlsHost(true));
            }
        }
    }
    /**
     * Lowest level: announces the lesson with VideoBeginPlayEvent, swaps the preview image for the
     * video, attaches the controller for the current orientation, registers the player listeners,
     * seeks to the saved position and starts. onPrepared then applies the chosen speed.
     */
    private void playVideo(String videoUrl) {
        EventBus.getDefault().post(new VideoBeginPlayEvent(currentPlayRecord.getCourseId(),currentPlayRecord.getLessonId()));
        bottomBarMini.setVisibility(View.VISIBLE);

        videoPreview.setVisibility(View.INVISIBLE);
        videoView.requestFocus();
        videoView.setVideoPath(videoUrl);
        int orientation = getResources().getConfiguration().orientation;
        // Same orientation test as onConfigurationChanged, so the attached controller matches the
        // layout already shown.
        if (orientation == Configuration.ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            videoView.setMediaController(mediaMiniController);
        } else {
            videoView.setMediaController(mediaControllerFullScreen);
        }
        videoView.setOnInfoListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);

        if (currentPlayRecord != null) {
            videoView.seekTo(currentPlayRecord.getVideoPlayProgress());
        }
        videoView.start();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the watermark timer that onPause stopped, once a lesson has started one.
        if (mTimer != null) {
            stopRepeatTime();
            startRepeatTime();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        retryPlayVideo();
        return true;
    }

    /**
     * Code 701 pauses, shows the caching overlay and starts a new watched range at the current
     * second. Code 702 resumes, hides the overlay and logs the first success of the current URL
     * list with its host. Code 901 shows extra as a kb figure only while startPlay is set. Every
     * path returns true.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case 701:
                if (videoView != null) videoView.pause();
                startPlay = true;
                // Whole seconds: a position of 95400 ms gives 95. saveSyncRemote stores the range
                // only once the position has moved past this value.
                long beginTime = videoView.getCurrentPosition()/1000;
                syncFromRemote = new SyncFromRemote(beginTime, videoViewDuration);
                downLoadLayout.setVisibility(View.VISIBLE);
                videoCompleteBuyRl.setVisibility(View.GONE);
                downLoadSpeed.setText("正在缓存，请稍候....");
                positionTime.setVisibility(View.VISIBLE);
                break;
            case 702:
                if (videoView != null) videoView.start();
                downLoadLayout.setVisibility(View.GONE);
                startPlay = false;
                if(currentVideoBridgeData!=null&&!currentVideoBridgeData.isPlaySuccLogged()&&currentVideoBridgeData.getCurrentUrl()!=null){
                    currentVideoBridgeData.setPlaySuccLogged(true);
                    // The regex keeps only the text between the scheme and the next slash, so just
                    // the host is logged; isPlaySuccLogged limits this to one log per URL list.
                    LogService.videoPlayOrDownload("play","succ",1,currentPlayRecord.getCourseId(),currentPlayRecord.getLessonId(),currentPlayRecord.getVideoId(),null,currentVideoBridgeData.getCurrentUrl().replaceAll("https?://(.*?)/.*","$1"));
                }
                break;

            case 901:
                if (startPlay)
                    downLoadSpeed.setText(extra + "kb " + "正在缓存，请稍候......");
                else return true;
                break;

        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Applies the chosen speed to each newly prepared source, so it survives lesson changes
        // and retries.
        mp.setPlaybackSpeed(playbackSpeed);
        // Whole seconds, e.g. 1805000 ms gives 1805; it becomes the duration of the next watched
        // range.
        videoViewDuration = videoView.getDuration()/1000;
    }

    /**
     * Writes the current position and duration, both in ms from the VideoView, into the current
     * record and persists it; onStart and playVideo(String) seek back to that position.
     */
    private void savePlayRecord() {
        if (videoView != null && currentPlayRecord != null) {
            long videoPlayProgress = videoView.getCurrentPosition();
            currentPlayRecord.setVideoPlayProgress(videoPlayProgress);
            currentPlayRecord.durationTimeStamp=videoView.getDuration();
            currentPlayRecord.save();
        }
    }

    @OnClick(R.id.showVideoList)
    public void toggleViewList() {
        MobclickAgent.onEvent(getActivity(), "player_big_catalog");
        playList.setVisibility(playList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        bottomBarFullScreen.setVisibility(playList.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        topBar.setVisibility(playList.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        fullScreenLayout.setVisibility(View.VISIBLE);
        mediaControllerFullScreen.hide();
    }


    @OnClick(R.id.mediacontroller_play_next)
    public void playNext() {
        MobclickAgent.onEvent(getActivity(), "player_big_next");
        if (currentPlayRecord != null && playListAdapter != null && playListAdapter.lessonListData != null) {

            Lesson nextLesson = null;
            for (int i = 0; i < playListAdapter.lessonListData.size()-1; i++) {
                if (playListAdapter.lessonListData.get(i).getLessonId().equals(currentPlayRecord.lessonId)) {
                    nextLesson = playListAdapter.lessonListData.get(i + 1);
                    break;
                }
            }
            if (nextLesson != null) {
                playVideo(nextLesson);
            }
        }
    }
    @OnClick(R.id.playSpeedToogle)
    public void togglePlaySpeed(View button) {
        if (videoView != null && videoView.getMediaPlayer() != null) {
            if (playbackSpeed == 1f) {
                playbackSpeed = 1.2f;
            } else if (playbackSpeed == 1.2f) {
                playbackSpeed = 1.5f;
            } else if (playbackSpeed == 1.5f) {
                playbackSpeed = 1.7f;
            } else if (playbackSpeed == 1.7f) {
                playbackSpeed = 2f;

            } else if (playbackSpeed == 2f) {
                playbackSpeed = 1f;
            }

            ((Button) button).setText(String.format("%.1fX", playbackSpeed));
            videoView.getMediaPlayer().setPlaybackSpeed(playbackSpeed);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("player_big_play_speed", playbackSpeed + "");
            MobclickAgent.onEvent(getActivity(), "player_big_play_speed", map);
        }
    }


    @OnClick(R.id.downloadCurrent)
    public void downloadCurrent() {
        MobclickAgent.onEvent(getActivity(), "player_big_cache_action");
        if (currentPlayRecord != null) {
            if (courseDetailData != null && courseDetailData.getUser_info() != null &&
                    courseDetailData.getUser_info().getIs_login()) {
                OfflineResourceManager.add(new OfflineResource(currentPlayRecord.videoId, OfflineResource.Type.VIDEO, currentPlayRecord.videoUrl, currentPlayRecord.audioUrl, currentPlayRecord.lessonTitle, currentPlayRecord.lessonIndex, currentPlayRecord.lessonId, currentPlayRecord.duration, currentPlayRecord.sectionName, currentPlayRecord.sectionId, currentPlayRecord.courseTitle, currentPlayRecord.courseId, currentPlayRecord.courseUrl, currentPlayRecord.coursePicUrl));
                App.ShowToast("已添加到缓存列表");
            } else {
                App.ShowToast("请先登录");
                new Router("/index.php?c=passportctrl&m=show_login_page&srcurl=&back_to_app=1&url_op=%7B%22tn%22%3A%22webview%22%2C%22is_show_head%22%3A%220%22%2C%22back_addr%22%3A%22pre_active%22%7D", null).action(getActivity());
            }
        }
    }

    @OnClick(R.id.fav)
    public void toggleFav() {
        MobclickAgent.onEvent(getActivity(), "details_player_small_follow");
        if (this.courseDetailData != null && this.courseDetailData.getUser_info() != null) {
            ZaxueService.toggleCollect(courseDetailData.getUser_info().getIs_collect() == 0 ? courseDetailData.getCollect_url() : courseDetailData.getDel_collect_url()).
                    compose(RxUtil.mainAsync()).subscribe(new Action1<CollectResult>() {
                @Override
                public void call(CollectResult collectResult) {
                    if (collectResult != null) {
                        if ("0".equals(collectResult.getStatus())) {
                            int is_collect = courseDetailData.getUser_info().getIs_collect();
                            courseDetailData.getUser_info().setIs_collect(is_collect == 0 ? 1 : 0);
                            fav.setChecked(is_collect == 0);
                            App.ShowToast((fav.isChecked() ? "" : "取消") + "关注成功");
                        } else {
                            App.ShowToast(collectResult.getMsg());
                            if (!TextUtils.isEmpty(collectResult.getRedirect_url())) {
                                new Router(collectResult.getRedirect_url(), collectResult.getRedirect_op()).action(getActivity());
                            }
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    ErrorManager.handle(throwable);
                    App.ShowToast((fav.isChecked() ? "取消" : "") + "关注失败");
                }
            });
        }
    }

    @Subscribe
    public void onEventMainThread(PlayVideoEvent playVideoEvent) {
        if(playVideoEvent != null && playListAdapter != null && playListAdapter.lessonListData != null){
            for (Lesson l:playListAdapter.lessonListData){
                if(l.getLessonId() != null && l.getLessonId().equals(playVideoEvent.getLessonId())){
                    hideAllPreView();
                    pauseBtn.setVisibility(View.VISIBLE);
                    saveSyncRemote();
                    playVideo(l);
                    break;
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(WiFiDisconnectEvent wiFiDisconnectEvent) {
        if (SharedPreferenceUtil.isOnlyWifiPlay() && videoView != null && videoView.isPlaying()) {
            Uri videoPath = videoView.getVideoUri();
            if(videoPath != null && videoPath.getScheme() != null && (videoPath.getScheme().equals("http") || videoPath.getScheme().equals("https"))){
                videoView.pause();
                if(isContinuePlay()){
                    videoView.start();
                }

            }
        }
    }
    /**
     * Auto-play setting off gives false and Wi-Fi gives true. On mobile data it is false when
     * wifi-only is set, else whatever the user answers in isContinuePlay's dialog.
     */
    public boolean autoPlay() {
        boolean autoPlay = false;
        if (SharedPreferenceUtil.isAutoPlay()) {
            if (DeviceUtil.isWifiConnect()) {
                return true;
            }else if(!SharedPreferenceUtil.isOnlyWifiPlay()){
                   autoPlay = isContinuePlay();
               }
        }else{
            autoPlay = false;
        }
        return autoPlay;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (playListAdapter != null && playListAdapter.lessonListData != null) {
            Lesson l = playListAdapter.lessonListData.get(position);
            if (l != null) {
                saveSyncRemote();
                playVideo(l);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector != null && gestureDetector.onTouchEvent(event) && !videoView.isScreenChange()) {
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                endGesture();
                break;
        }
        return false;
    }

    /**
     * removeMessages first, so repeated lifts leave one pending hide 800 ms after the latest.
     * Resetting firstScroll makes the next onScroll choose a new gesture kind.
     */
    private void endGesture() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 800);

        firstScroll = true;
    }

    @Override
    public void onShown() {
        playList.setVisibility(View.GONE);
        fullScreenLayout.setVisibility(View.GONE);
        if (showBuy) {
            videoBuy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHidden() {
        if (showBuy) {
            videoBuy.setVisibility(View.VISIBLE);
            booleanObservable = Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            });

        }
        if (booleanObservable == null) {
            return;
        }
        booleanObservable.delay(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                if (videoBuyTv != null) {
                    videoBuyTv.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
            }
        });


    }

    @OnClick({R.id.videoBuy,R.id.videoBuyBtn,R.id.complete_buy})
    public void setBuy() {
        if(courseDetailData != null && courseDetailData.getUser_info() != null){
            if(!courseDetailData.getUser_info().getIs_login()){
                App.ShowToast("请先登录");
                new Router("/index.php?c=passportctrl&m=show_login_page&srcurl=&back_to_app=1&url_op=%7B%22tn%22%3A%22webview%22%2C%22is_show_head%22%3A%220%22%2C%22back_addr%22%3A%22pre_active%22%7D", null).action(getActivity());
            }else{
                Intent intent = new Intent(getActivity(), PaymentActivity.class);
                intent.putStringArrayListExtra("course_ids", new ArrayList<String>() {{
                    add(courseDetailData.getCourse_basic_info().getGlobal_id());
                }});
                startActivity(intent);
            }
        }



    }

    @OnClick(R.id.complete_custom)
    public void customService(){
        if(courseDetailData == null ){
            return;
        }
        MobclickAgent.onEvent(getActivity(), "details_info_service");

        SerializableMap myMap=new SerializableMap();
        Bundle bundle=new Bundle();
        try {
            String desc = courseDetailData.getCourse_basic_info().getTitle();
            String imagesrc = courseDetailData.getCourse_basic_info().getImg_src();
            String price = courseDetailData.getCourse_basic_info().getPrice();
            String queue = courseDetailData.getKefu_group_id();
            Map<String, String> map = new HashMap<String, String>();
            map.put("DESC", desc);
            map.put("IMAGESRC", imagesrc);
            map.put("PRICE", price);
            map.put("QUEUE", queue);

            myMap.setMap(map);
            Constant.CHATINIT = "0";
            bundle.putSerializable("0", myMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent.putExtras(bundle));
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if(isShowBuy()){
            videoCompleteBuyRl.setVisibility(View.VISIBLE);
        }else{
            saveSyncRemote();
            playNext();
        }

    }


    @Override
    public void start() {
        Trace.e("start");
        playVideo(defaultPlayLesson);
        if(DeviceUtil.isWifiConnect()){
            downLoadLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void pause() {

    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void seekTo(long pos) {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public void playEndTime() {
        saveSyncRemote();
    }


    // Shows the user watermark around 2 min, 20 min and 2 min before the end of the video.
    class MyTimerTask extends TimerTask{

        /**
         * Runs on the Timer thread; the animations post their view work to the UI thread
         * themselves. The checks are tried in order and only the first matching window animates,
         * so for a short video whose end window overlaps the first one, the top pass plays.
         */
        @Override
        public void run() {
            if(videoView == null) return;
            // With INTERVALTIME 5: (5 + 1) / 2 = 3 and 5 / 2 = 2. The first window is 117000 to
            // 122000 ms, the second 1198000 to 1202000 ms and the third duration - 122000 to
            // duration - 118000.
            if((120000 -((INTERVALTIME+1)/2)*1000) <= videoView.getCurrentPosition() && ((INTERVALTIME/2))*1000+120000 >= videoView.getCurrentPosition()){
                setTopAnimation();
            }else if((1200000-(INTERVALTIME/2)*1000) <= videoView.getCurrentPosition() && ((INTERVALTIME/2))*1000+1200000 >= videoView.getCurrentPosition()){
                setBottomAnimation();
            }else if((videoView.getDuration() - 120000-(INTERVALTIME/2)*1000) <= videoView.getCurrentPosition() && videoView.getDuration()-120000 +(INTERVALTIME/2)*1000 >= videoView.getCurrentPosition()){
                setBottomAnimation();
            }
         }
    }
    /**
     * Removes the course preview labels and cover shadow once playback is requested; no shown code
     * makes them visible again.
     */
    private void hideAllPreView() {
        courseTitle.setVisibility(View.GONE);
        courseProgress.setVisibility(View.GONE);
        courseCount.setVisibility(View.GONE);
        studyProgress.setVisibility(View.GONE);
        coverShadow.setVisibility(View.GONE);
    }
    /**
     * Sectioned playlist over lessonListData, which the fragment also reads directly for its
     * lookups. Data loads once in the constructor, so the adapter must be created after
     * courseDetailData and courseId are set.
     */
    public class PlayListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        LayoutInflater inflater;
        List<Lesson> lessonListData;

        public PlayListAdapter() {
            inflater = LayoutInflater.from(getActivity());
            initData();
        }

        private void initData() {
            if (courseDetailData == null) {
                initOfflineData();
            } else {
                initOnlineData();
            }
        }

        private void initOfflineData() {
            // Rebuilds lessons from the downloaded resources of courseId, in the order
            // queryByGroup returns them. Every one is marked playable because its file is local.
            lessonListData = new LinkedList<>();
            List<OfflineResource> resources = OfflineResourceManager.queryByGroup(courseId);
            for (OfflineResource r : resources) {
                Lesson l=new Lesson(r.getGroupId(),r.getGroupUrl(),r.getGroupName(),r.getLessonId(),r.getName(),r.getLessonIndex(),r.getResId(),r.getUrl(),r.getAudioUrl(),r.getIconUrl(),"",r.getSectionId(),r.getSectionName());
                l.setCanplay(true);
                lessonListData.add(l);
            }
        }

        private void initOnlineData() {
            if (courseDetailData != null) {
                lessonListData = courseDetailData.getFormattedListData();
                // Playable as in the course catalog: ready, and free or the course needs no buying.
                for (Lesson l : lessonListData) l.setCanplay(l.getIsVideoReady() && (l.getIsFree() || !isShowBuy()));
            }
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.video_play_list_item_head, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Lesson lesson = lessonListData.get(position);
            viewHolder.name.setText(lesson.getSectionTitle());
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            return lessonListData.get(position).getSectionId();
        }

        @Override
        public int getCount() {
            return lessonListData.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the Lesson; click handling and lookups use
            // lessonListData instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderItem viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.video_play_list_item, parent, false);
                viewHolder = new ViewHolderItem(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderItem) convertView.getTag();
            }

            Lesson lesson = lessonListData.get(position);
            OfflineResource resource = OfflineResourceManager.queryOrCreateByLesson(lesson);
            viewHolder.alreadyDownTV.setVisibility(View.INVISIBLE);
            if(resource.getStatus() == OfflineResource.Status.DOWNLOAD_SUCCESSFUL){
                viewHolder.alreadyDownTV.setVisibility(View.VISIBLE);
            }
            convertView.setVisibility(lesson.isEmptyItem ? View.GONE:View.VISIBLE);
            viewHolder.name.setText(lesson.getTitle());
            viewHolder.name.setChecked(lesson.isPlaying());
            return convertView;
        }

        class ViewHolderItem {
            @Bind(R.id.name)
            CheckedTextView name;

            @Bind(R.id.alreadyDown)
            TextView alreadyDownTV;

            ViewHolderItem(View view) {
                ButterKnife.bind(this, view);
            }
        }

        class ViewHolder {
            @Bind(R.id.name)
            CheckedTextView name;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Created anew on each switch to landscape, so screen size, maximum volume and starting
     * brightness are read at that moment. The first onScroll of a gesture picks seek, volume or
     * brightness, and later scrolls keep that choice until endGesture resets firstScroll.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private int GESTURE_FLAG = 0;
        private static final int GESTURE_MODIFY_PROGRESS = 1;
        private static final int GESTURE_MODIFY_VOLUME = 2;
        private static final int GESTURE_MODIFY_BRIGHTNESS = 3;

        private int windowWidth = -1;
        private int windowHeight = -1;
        private float oldY = -1;
        private float STEP_PROGRESS = 2f;
        private float STEP_VOLUME = 2f;
        private float STEP_BRIGHTNESS = 2f;
        private int oldVolume;
        private float oldBrightness;
        private long playerCurrentPosition;

        private final AudioManager mAudioManager = (AudioManager) getActivity().getSystemService(getActivity().AUDIO_SERVICE);
        private final int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        private boolean leftScrollProgress = false;

        public GestureListener() {
            WindowManager wm = getActivity().getWindowManager();
            Display display = wm.getDefaultDisplay();
            windowWidth = display.getWidth();
            windowHeight = display.getHeight();

            oldBrightness = getScreenBrightness(getActivity());
        }

        /**
         * System brightness 0–255 scaled to 0–1, e.g. 128 gives about 0.50; it is 0 when the
         * setting cannot be read.
         */
        public float getScreenBrightness(Activity activity) {
            int nowBrightnessValue = 0;
            ContentResolver resolver = activity.getContentResolver();
            try {
                nowBrightnessValue = Settings.System.getInt(
                        resolver, Settings.System.SCREEN_BRIGHTNESS);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return nowBrightnessValue / 255.0f;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // The first movement decides. Mostly horizontal means seek, vertical on the right half
            // means volume, and vertical on the left half means brightness. On a 1920 px wide
            // screen, a vertical swipe starting at x 1200 changes volume.
            if (firstScroll && e1 != null) {
                leftScrollProgress = false;
                oldY = e1.getY();
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
                } else if (e1.getX() > windowWidth * 1.0 / 2) {
                    GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                    oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                } else {
                    GESTURE_FLAG = GESTURE_MODIFY_BRIGHTNESS;
                }
            }

            // Read fresh on every call, so seek steps build up only through the seekTo below.
            playerCurrentPosition = videoView.getCurrentPosition();

            if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
                gestureVolumeLayout.setVisibility(View.INVISIBLE);
                gestureBrightnessLayout.setVisibility(View.INVISIBLE);
                gestureProgressLayout.setVisibility(View.VISIBLE);
                downLoadLayout.setVisibility(View.GONE);
                long duration = videoView.getDuration();

                // Each horizontal step of at least 2 dp moves 3 s. distanceX is previous minus
                // current x, so a leftward swipe is positive and seeks back. A position of 3000 ms
                // or less is set to 3000, e.g. 5000 → 2000 → 3000. Going forward from duration -
                // 16000 or later jumps to duration - 10000.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    if (distanceX >= ScreenDensityUtil.dip2px(getActivity(),
                            STEP_PROGRESS)) {
                        gestureIvProgress.setImageResource(R.drawable.player_backward);
                        if (playerCurrentPosition > 3000) {
                            playerCurrentPosition -= 3000;
                        } else {
                            playerCurrentPosition = 3000;
                        }
                    } else if (distanceX <= -ScreenDensityUtil.dip2px(
                            getActivity(), STEP_PROGRESS)) {
                        gestureIvProgress.setImageResource(R.drawable.player_forward);
                        if (playerCurrentPosition < duration - 16000) {
                            playerCurrentPosition += 3000;
                        } else {
                            playerCurrentPosition = duration - 10000;
                        }
                    }
                }

                gestureTvProgress.setText(convertLongTimeToStr(playerCurrentPosition)
                        + "/" + convertLongTimeToStr(duration));
                videoView.seekTo( playerCurrentPosition);
                leftScrollProgress = true;
            } else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
                gestureVolumeLayout.setVisibility(View.VISIBLE);
                gestureBrightnessLayout.setVisibility(View.INVISIBLE);
                gestureProgressLayout.setVisibility(View.INVISIBLE);
                // The full window height maps to the full volume range, measured from the
                // gesture's start. Example: max 15, start 5, 540 px up on a 1080 px screen gives
                // 540 / 1080 * 15 + 5 = 12.5, truncated to 12 and shown as 12 * 100 / 15 = 80%.
                int shiftVolume = (int) ((e1.getY() - e2.getY()) / windowHeight * maxVolume + oldVolume);
                if (shiftVolume > maxVolume) {
                    shiftVolume = maxVolume;
                } else if (shiftVolume < 0) {
                    shiftVolume = 0;
                }
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, shiftVolume, 0);
                if (shiftVolume == 0) {
                    gestureIvVolume.setImageResource(R.drawable.player_silence);
                } else {
                    gestureIvVolume.setImageResource(R.drawable.player_volume);
                }
                gestureTvVolume.setText(shiftVolume * 100 / maxVolume + "%");
            } else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHTNESS) {
                gestureVolumeLayout.setVisibility(View.INVISIBLE);
                gestureBrightnessLayout.setVisibility(View.VISIBLE);
                gestureProgressLayout.setVisibility(View.INVISIBLE);
                // Adds 0.3 times the upward travel from the gesture start, divided by window
                // height, to oldBrightness, which is then overwritten with the result. From 0.5
                // and 540 px up on a 1080 px screen, one event gives 0.65. The value is clamped to
                // 0.01..1.
                float shiftBrightness = oldBrightness
                        + ((e1.getY() - e2.getY()) * 0.3f / windowHeight);
                if (shiftBrightness > 1) {
                    shiftBrightness = 1;
                } else if (shiftBrightness < 0.01f) {
                    shiftBrightness = 0.01f;
                }
                // Sets the brightness of this window only; the system brightness setting is not
                // changed.
                WindowManager.LayoutParams lpa = getActivity().getWindow().getAttributes();
                lpa.screenBrightness = shiftBrightness;
                getActivity().getWindow().setAttributes(lpa);

                oldBrightness = shiftBrightness;
                int shift = (int) (shiftBrightness * 100);
                gestureTvBrightness.setText(shift + "%");
            }

            firstScroll = false;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // In landscape a single tap goes to the detector, so showing and hiding the controls
            // happens here.
            videoView.toggleMediaControlsVisiblity();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // After a seek gesture, a fling hides the brightness overlay and brings back the
            // caching overlay that seeking hid.
            if (leftScrollProgress) {
                gestureBrightnessLayout.setVisibility(View.GONE);
                downLoadLayout.setVisibility(View.VISIBLE);
            }
            return true;
        }

        /**
         * Converts ms to mm:ss, or to hh:mm:ss from one hour on, with each part padded to two
         * digits. 3725000 gives 01:02:05; 65000 gives 01:05.
         */
        private String convertLongTimeToStr(long times) {
            long hours = times / (1000 * 60 * 60);
            long minutes = (times - hours * (1000 * 60 * 60))
                    / (1000 * 60);
            long seconds = (times - hours * (1000 * 60 * 60) - minutes
                    * (1000 * 60)) / 1000;
            String hoursStr = hours < 10 ? "0" + hours : hours + "";
            String minutesStr = minutes < 10 ? "0" + minutes : minutes + "";
            String secondsStr = seconds < 10 ? "0" + seconds : seconds + "";
            if (hours > 0) {
                return hoursStr + ":" + minutesStr + ":" + secondsStr;
            } else {
                return minutesStr + ":" + secondsStr;
            }
        }
    }


    /**
     * Asks about watching on mobile data and returns the answer synchronously. Positive sets the
     * flag and negative clears it; any other dismissal leaves it false. It also shows or hides the
     * caching overlay to match. It must be called on a thread with a Looper, normally the main
     * thread, because the local Handler binds to it.
     */
    public boolean isContinuePlay(){
        final boolean[] isContinuePlay = {false};
        // Deliberately shadows the fragment's handler field; throwing from handleMessage is the
        // only way out of the nested loop below.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                throw new RuntimeException();
            }
        };

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage("您正在使用非WiFi网络观看视频，可能会产生流量费用，是否继续？")
                .setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isContinuePlay[0] =true;
                    }
                }).setNegativeButton("取消观看",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        isContinuePlay[0] =false;
                    }
                }).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Fires for every way of closing the dialog, including back or an outside touch,
                // so the wait always ends.
                handler.sendMessage(handler.obtainMessage());
            }
        });
        dialog.show();
        // Runs a nested message loop until the dialog's dismissal throws out of it.
        try{ Looper.loop(); }
        catch(RuntimeException e2){}
            if(isContinuePlay[0]){
                downLoadLayout.setVisibility(View.VISIBLE);
            }else{
                downLoadLayout.setVisibility(View.GONE);
            }
        return isContinuePlay[0];

    }
    /**
     * Stores the range begun at the last onInfo 701 only if the position in whole seconds has
     * passed beginTime. With begin 95, 95800 ms gives 95 and is not saved, while 96100 gives 96
     * and is saved with end 96. syncFromRemote stays set, so later calls store it again with a
     * later end.
     */
    private void saveSyncRemote() {
        if (videoView != null && syncFromRemote != null&&(videoView.getCurrentPosition()/1000 > syncFromRemote.getBeginTime())) {
            syncFromRemote.setEndTime(videoView.getCurrentPosition()/1000);
            syncFromRemote.setCourseId(syncFromRemoteCourseID);
            syncFromRemote.setVideoId(videoId);
            syncFromRemote.save();
        }
    }

}
