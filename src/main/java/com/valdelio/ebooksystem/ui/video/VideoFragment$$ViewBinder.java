/*
 * Connects VideoFragment's view fields and click handlers to the views of its inflated layout.
 * bind looks up each id under the source view, casts the result to the field's declared type and
 * stores it in the fragment, then wraps handlers in debouncing click listeners that call the
 * fragment's methods. unbind sets every view field back to null. ButterKnife.bind in the
 * fragment's onCreateView drives bind and ButterKnife.unbind in onDestroyView drives unbind, so
 * the fields are usable only between those two calls. Every id is looked up with findRequiredView,
 * so a layout lacking any of them fails during binding instead of leaving a null field.
 */
package com.valdelio.ebooksystem.ui.video;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdelio.ebooksystem.R;

/**
 * The bound on T is VideoFragment, so one binder serves the fragment and any subclass. It writes
 * the fragment's package-visible fields directly, which works only from the fragment's own
 * package.
 */
public class VideoFragment$$ViewBinder<T extends VideoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Reuses one local view for every id in turn: findRequiredView locates it under source, then
   * castView converts it to the field's type. The quoted description names the field or method
   * that needed the id and only appears in the failure message, which is why entries for clickable
   * fields mention both.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is the first lookup; if the layout has no videoView, binding stops here with a failure
    // that names field 'videoView'.
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.videoPreview, "field 'videoPreview'");
    target.videoPreview = finder.castView(view, R.id.videoPreview, "field 'videoPreview'");
    view = finder.findRequiredView(source, R.id.mediaMiniController, "field 'mediaMiniController'");
    target.mediaMiniController = finder.castView(view, R.id.mediaMiniController, "field 'mediaMiniController'");
    view = finder.findRequiredView(source, R.id.mediaControllerFullScreen, "field 'mediaControllerFullScreen'");
    target.mediaControllerFullScreen = finder.castView(view, R.id.mediaControllerFullScreen, "field 'mediaControllerFullScreen'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The layout id bottomBar feeds a field with a different name, bottomBarFullScreen. Renaming
    // either side means changing this lookup, the fragment's @Bind and the layout together.
    view = finder.findRequiredView(source, R.id.bottomBar, "field 'bottomBarFullScreen'");
    target.bottomBarFullScreen = finder.castView(view, R.id.bottomBar, "field 'bottomBarFullScreen'");
    view = finder.findRequiredView(source, R.id.playList, "field 'playList'");
    target.playList = finder.castView(view, R.id.playList, "field 'playList'");
    view = finder.findRequiredView(source, R.id.bottomBarMini, "field 'bottomBarMini'");
    target.bottomBarMini = finder.castView(view, R.id.bottomBarMini, "field 'bottomBarMini'");
    view = finder.findRequiredView(source, R.id.gesture_iv_volume, "field 'gestureIvVolume'");
    target.gestureIvVolume = finder.castView(view, R.id.gesture_iv_volume, "field 'gestureIvVolume'");
    view = finder.findRequiredView(source, R.id.gesture_tv_volume, "field 'gestureTvVolume'");
    target.gestureTvVolume = finder.castView(view, R.id.gesture_tv_volume, "field 'gestureTvVolume'");
    view = finder.findRequiredView(source, R.id.gesture_volume_layout, "field 'gestureVolumeLayout'");
    target.gestureVolumeLayout = finder.castView(view, R.id.gesture_volume_layout, "field 'gestureVolumeLayout'");
    view = finder.findRequiredView(source, R.id.gesture_iv_progress, "field 'gestureIvProgress'");
    target.gestureIvProgress = finder.castView(view, R.id.gesture_iv_progress, "field 'gestureIvProgress'");
    view = finder.findRequiredView(source, R.id.gesture_tv_progress, "field 'gestureTvProgress'");
    target.gestureTvProgress = finder.castView(view, R.id.gesture_tv_progress, "field 'gestureTvProgress'");
    view = finder.findRequiredView(source, R.id.gesture_progress_layout, "field 'gestureProgressLayout'");
    target.gestureProgressLayout = finder.castView(view, R.id.gesture_progress_layout, "field 'gestureProgressLayout'");
    view = finder.findRequiredView(source, R.id.gesture_tv_brightness, "field 'gestureTvBrightness'");
    target.gestureTvBrightness = finder.castView(view, R.id.gesture_tv_brightness, "field 'gestureTvBrightness'");
    view = finder.findRequiredView(source, R.id.gesture_brightness_layout, "field 'gestureBrightnessLayout'");
    target.gestureBrightnessLayout = finder.castView(view, R.id.gesture_brightness_layout, "field 'gestureBrightnessLayout'");
    // videoBuy is both a field and a click target, so the same found view is first stored in the
    // field and then given the listener.
    view = finder.findRequiredView(source, R.id.videoBuy, "field 'videoBuy' and method 'setBuy'");
    target.videoBuy = finder.castView(view, R.id.videoBuy, "field 'videoBuy'");
    // DebouncingOnClickListener ignores further clicks until the first one has been dispatched, so
    // a quick double tap calls setBuy once. target is final so the anonymous listener can capture
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setBuy();
      }
    });
    view = finder.findRequiredView(source, R.id.videoBuyTv, "field 'videoBuyTv'");
    target.videoBuyTv = finder.castView(view, R.id.videoBuyTv, "field 'videoBuyTv'");
    // Three views lead to setBuy: videoBuy, videoBuyBtn and complete_buy further down, matching
    // the id list on the fragment's @OnClick annotation.
    view = finder.findRequiredView(source, R.id.videoBuyBtn, "field 'videoBuyBtn' and method 'setBuy'");
    target.videoBuyBtn = finder.castView(view, R.id.videoBuyBtn, "field 'videoBuyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setBuy();
      }
    });
    view = finder.findRequiredView(source, R.id.downLoadLayout, "field 'downLoadLayout'");
    target.downLoadLayout = finder.castView(view, R.id.downLoadLayout, "field 'downLoadLayout'");
    view = finder.findRequiredView(source, R.id.downLoadSpeed, "field 'downLoadSpeed'");
    target.downLoadSpeed = finder.castView(view, R.id.downLoadSpeed, "field 'downLoadSpeed'");
    // The back button and video_complete_back both call target.back, which closes the screen by
    // posting a FinishActivityEvent on the event bus.
    view = finder.findRequiredView(source, R.id.back, "field 'backBtn' and method 'back'");
    target.backBtn = finder.castView(view, R.id.back, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    // exitFullScreen is both a field, which the fragment shows only in landscape, and the handler
    // that either leaves full screen or closes the offline screen.
    view = finder.findRequiredView(source, R.id.exitFullScreen, "field 'exitFullScreen' and method 'exitFullScreen'");
    target.exitFullScreen = finder.castView(view, R.id.exitFullScreen, "field 'exitFullScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exitFullScreen();
      }
    });
    view = finder.findRequiredView(source, R.id.topBar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.topBar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.video_complete_buy, "field 'videoCompleteBuyRl'");
    target.videoCompleteBuyRl = finder.castView(view, R.id.video_complete_buy, "field 'videoCompleteBuyRl'");
    view = finder.findRequiredView(source, R.id.position_time, "field 'positionTime'");
    target.positionTime = finder.castView(view, R.id.position_time, "field 'positionTime'");
    view = finder.findRequiredView(source, R.id.fullScreenLayout, "field 'fullScreenLayout'");
    target.fullScreenLayout = finder.castView(view, R.id.fullScreenLayout, "field 'fullScreenLayout'");
    view = finder.findRequiredView(source, R.id.share, "field 'shareBtn' and method 'share'");
    target.shareBtn = finder.castView(view, R.id.share, "field 'shareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.fav, "field 'fav' and method 'toggleFav'");
    target.fav = finder.castView(view, R.id.fav, "field 'fav'");
    // fav is a CheckableImageView; toggleFav changes its checked state only after the server
    // confirms the change.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleFav();
      }
    });
    view = finder.findRequiredView(source, R.id.sgTextView, "field 'sgTextView'");
    target.sgTextView = finder.castView(view, R.id.sgTextView, "field 'sgTextView'");
    // The field name mRelativeLayout differs from its id video_relative_layout; the description
    // string follows the field name.
    view = finder.findRequiredView(source, R.id.video_relative_layout, "field 'mRelativeLayout'");
    target.mRelativeLayout = finder.castView(view, R.id.video_relative_layout, "field 'mRelativeLayout'");
    view = finder.findRequiredView(source, R.id.courseTitle, "field 'courseTitle'");
    target.courseTitle = finder.castView(view, R.id.courseTitle, "field 'courseTitle'");
    view = finder.findRequiredView(source, R.id.courseProgress, "field 'courseProgress'");
    target.courseProgress = finder.castView(view, R.id.courseProgress, "field 'courseProgress'");
    view = finder.findRequiredView(source, R.id.courseCount, "field 'courseCount'");
    target.courseCount = finder.castView(view, R.id.courseCount, "field 'courseCount'");
    view = finder.findRequiredView(source, R.id.studyProgress, "field 'studyProgress'");
    target.studyProgress = finder.castView(view, R.id.studyProgress, "field 'studyProgress'");
    view = finder.findRequiredView(source, R.id.mediacontroller_play_pause, "field 'pauseBtn'");
    target.pauseBtn = finder.castView(view, R.id.mediacontroller_play_pause, "field 'pauseBtn'");
    view = finder.findRequiredView(source, R.id.coverShadow, "field 'coverShadow'");
    target.coverShadow = finder.castView(view, R.id.coverShadow, "field 'coverShadow'");
    // From here on views are bound only for clicks. The fragment has no field for fullScreen,
    // video_complete_back, showVideoList and the rest, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.fullScreen, "method 'toggleFullScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleFullScreen();
      }
    });
    view = finder.findRequiredView(source, R.id.video_complete_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.showVideoList, "method 'toggleViewList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleViewList();
      }
    });
    // Besides this click, playNext is also called by the fragment's onCompletion when a lesson
    // ends.
    view = finder.findRequiredView(source, R.id.mediacontroller_play_next, "method 'playNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.playNext();
      }
    });
    // togglePlaySpeed is the only handler given the clicked view, because the fragment casts it to
    // Button to write the speed label; the playSpeedToogle view therefore has to be a Button.
    view = finder.findRequiredView(source, R.id.playSpeedToogle, "method 'togglePlaySpeed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.togglePlaySpeed(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.downloadCurrent, "method 'downloadCurrent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.downloadCurrent();
      }
    });
    view = finder.findRequiredView(source, R.id.complete_buy, "method 'setBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setBuy();
      }
    });
    view = finder.findRequiredView(source, R.id.complete_custom, "method 'customService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.customService();
      }
    });
  }

  /**
   * Nulls all 37 view fields so the retained fragment keeps no reference to the destroyed view
   * tree. Click listeners stay attached to the old views, and any fragment method that touches
   * these fields afterwards finds null.
   */
  @Override public void unbind(T target) {
    target.videoView = null;
    target.videoPreview = null;
    target.mediaMiniController = null;
    target.mediaControllerFullScreen = null;
    target.title = null;
    target.bottomBarFullScreen = null;
    target.playList = null;
    target.bottomBarMini = null;
    target.gestureIvVolume = null;
    target.gestureTvVolume = null;
    target.gestureVolumeLayout = null;
    target.gestureIvProgress = null;
    target.gestureTvProgress = null;
    target.gestureProgressLayout = null;
    target.gestureTvBrightness = null;
    target.gestureBrightnessLayout = null;
    target.videoBuy = null;
    target.videoBuyTv = null;
    target.videoBuyBtn = null;
    target.downLoadLayout = null;
    target.downLoadSpeed = null;
    target.backBtn = null;
    target.exitFullScreen = null;
    target.topBar = null;
    target.videoCompleteBuyRl = null;
    target.positionTime = null;
    target.fullScreenLayout = null;
    target.shareBtn = null;
    target.fav = null;
    target.sgTextView = null;
    target.mRelativeLayout = null;
    target.courseTitle = null;
    target.courseProgress = null;
    target.courseCount = null;
    target.studyProgress = null;
    target.pauseBtn = null;
    target.coverShadow = null;
  }
}
