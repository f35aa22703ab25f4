/*
 * Feeds a sticky-header list of course lessons. Each row shows a lesson title colored by watch
 * progress and enabled only when the lesson can play, plus a download control driven by that
 * lesson's offline resource. Rows are grouped under headers keyed by section id and titled by
 * section title. Tapping the download icon starts or pauses the download through
 * OfflineResourceManager, or opens a login page when the user is not logged in. updateItemByResId
 * redraws only the visible row whose lesson has a given video id by rerunning getView on that
 * row's existing child view.
 */
package com.valdelio.ebooksystem.ui.course;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.common.App;
import com.valdelio.ebooksystem.common.Router;
import com.valdelio.ebooksystem.model.detail.Lesson;
import com.valdelio.ebooksystem.offlineResource.OfflineResource;
import com.valdelio.ebooksystem.offlineResource.OfflineResourceManager;
import com.valdelio.ebooksystem.ui.video.VideoPlayRecord;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

public class HouCatalogAdapter extends BaseAdapter implements StickyListHeadersAdapter {
  /**
   * Lessons in display order. May be null, in which case getCount reports zero. Adjacent lessons
   * with the same section id share one header.
   */
  List<Lesson> lessonListData;
  LayoutInflater inflater;
  private Activity context;
  private StickyListHeadersListView listView;
  /**
   * isBought makes every ready lesson playable. isLogin decides whether the download icon acts or
   * sends the user to log in.
   */
  private boolean isBought;
  private boolean isLogin;
  private static final String TAG = "HouCatalogAdapter";

  public HouCatalogAdapter(List<Lesson> lessonListData, boolean isBought, boolean isLogin, StickyListHeadersListView listView, Activity context) {
    this.isBought = isBought;
    this.isLogin = isLogin;
    this.context = context;
    this.listView = listView;
    this.lessonListData = lessonListData;
    inflater = LayoutInflater.from(context);
  }


  @Override
  public View getHeaderView(int position, View convertView, ViewGroup parent) {
    // Header views are recycled like rows, so a new one is inflated only when none is passed in.
    if (convertView == null) {
      convertView = inflater.inflate(
          R.layout.detail_catalog_list_head_item, parent, false);
    }
    // Any failure while reading the section title, such as a bad position, is swallowed, and the
    // header keeps whatever text it had.
    try {
      ((TextView) convertView.findViewById(R.id.title)).setText(lessonListData.get(position).getSectionTitle());

    } catch (Exception e) {
    }
    return convertView;
  }

  /**
   * Consecutive lessons that return the same section id are shown under one shared header.
   */
  @Override
  public long getHeaderId(int position) {
    //返回章节的id
    return lessonListData.get(position).getSectionId();

  }

  @Override
  public int getCount() {
    return lessonListData == null ? 0 : lessonListData.size();
  }

  /**
   * Returns the position itself rather than a Lesson, so callers must index lessonListData to get
   * the lesson.
   */
  @Override
  public Object getItem(int position) {
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    ViewHolder holder = null;
    // Recycled rows carry their ViewHolder as the tag, so the widget lookup happens only when a
    // row is first inflated.
    if (view == null) {
      view = inflater.inflate(R.layout.detail_catalog_list_body_item_new, parent, false);
      holder = new ViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (HouCatalogAdapter.ViewHolder) view.getTag();
    }

    final Lesson lesson = lessonListData.get(position);
    // The resource supplies the download status and progress that the rest of this method reads.
    final OfflineResource finalResource = OfflineResourceManager.queryOrCreateByLesson(lesson);

    //根据播放进度设置标题颜色
    VideoPlayRecord rec = VideoPlayRecord.fromId(lesson.getLessonId());
    // A lesson counts as watched at 90% of its duration. With duration 600 and progress 540, 540
    // >= 540 picks the first color, while progress 539 picks the second.
    if (rec != null && rec.getVideoPlayProgress() >= rec.getDurationTimeStamp() * 0.9) {
      holder.title.setTextColor(Color.parseColor("#399e74"));
    } else {
      holder.title.setTextColor(Color.parseColor("#7d7d7d"));
    }
    // A lesson is playable only when its video is ready and it is either free or bought. The
    // result is stored back on the lesson for other readers.
    boolean canplay = lesson.getIsVideoReady() && (lesson.getIsFree() || isBought);
    lesson.setCanplay(canplay);
    // Lessons flagged isEmptyItem keep their slot in the list but are hidden.
    view.setVisibility(lesson.isEmptyItem ? View.GONE : View.VISIBLE);
    holder.title.setText(lesson.getTitle());
    //根据Lesson的IsVideoReady,改变holder.title的状态
    if (canplay) {
      holder.title.setEnabled(true);
    } else {
      holder.title.setEnabled(false);
    }
    holder.title.setChecked(lesson.isPlaying());
    // Because canplay with isBought false implies the lesson is free, the audition label appears
    // only on free, ready lessons when the course is not bought.
    if (!isBought && canplay) {
      holder.audition.setVisibility(View.VISIBLE);
    } else {
      holder.audition.setVisibility(View.GONE);
    }


    // INVISIBLE rather than GONE keeps the space of the download controls in the row layout.
    if (!canplay) {
      holder.downloadStateIcon.setVisibility(View.INVISIBLE);
      holder.downloadStateCircle.setVisibility(View.INVISIBLE);
      holder.downloadStateText.setVisibility(View.INVISIBLE);
    } else {
      // A finished download shows only a text label. Every other status shows the circle and an
      // icon chosen by the switch.
      if (finalResource.getStatus() == OfflineResource.Status.DOWNLOAD_SUCCESSFUL) {
        holder.downloadStateIcon.setVisibility(View.INVISIBLE);
        holder.downloadStateCircle.setVisibility(View.INVISIBLE);

        holder.downloadStateText.setText("已下载");
        holder.downloadStateText.setVisibility(View.VISIBLE);
      } else {
        // newResId stays 0 for any status the switch does not list, which leaves the icon's image
        // and visibility from the recycled row untouched.
        int newResId = 0;
        switch (finalResource.getStatus()) {
          case DOWNLOAD_FAILED:
            newResId = R.mipmap.ic_download_error;
            holder.downloadStateCircle.setValue(finalResource.getProgress());
            holder.downloadStateCircle.setVisibility(View.VISIBLE);
            break;
          case NOT_DOWNLOAD:
          case DOWNLOAD_PAUSED:
            newResId = R.mipmap.ic_start_dwonload;
            holder.downloadStateCircle.setValue(finalResource.getProgress());
            holder.downloadStateCircle.setVisibility(View.VISIBLE);
            break;
          case DOWNLOAD_PENDING:
            // A pending download has no progress value to show yet, so the circle spins instead.
            holder.downloadStateCircle.spin();
            holder.downloadStateCircle.setVisibility(View.VISIBLE);
            newResId = R.mipmap.ic_download_wating;
            break;
          case DOWNLOAD_RUNNING:
            holder.downloadStateCircle.setValue(finalResource.getProgress());
            holder.downloadStateCircle.setVisibility(View.VISIBLE);
            newResId = R.mipmap.ic_downloading;
            break;
        }
        if (newResId != 0) {
          holder.downloadStateIcon.setImageResource(newResId);
          holder.downloadStateIcon.setVisibility(View.VISIBLE);
        }
        holder.downloadStateText.setVisibility(View.INVISIBLE);
      }
    }
    // A new listener is set on every bind so that it captures this row's resource, not the
    // resource the recycled view showed before.
    holder.downloadStateIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isLogin) {
          toggleDownloadState(finalResource);
        } else {
          App.ShowToast("请先登录");
          String url = "/index.php?c=passportctrl&m=show_login_page&srcurl=&back_to_app=1&url_op=%7B%22tn%22%3A%22webview%22%2C%22is_show_head%22%3A%220%22%2C%22back_addr%22%3A%22pre_active%22%7D";
          new Router(url, null).action(context);
        }
      }

    });
    // For lessons with a type set and not "0" whose video is not ready yet, the duration text
    // becomes the update day.
    String type = lesson.getType();


    if (type != null && !type.equals("0")) {
      if (!lesson.getIsVideoReady()) {
        holder.duration.setText(lesson.getBeginTimeDay() + "更新");
      }
    }
    // These four views are hidden on every bind, whatever the lesson's state.
    holder.duration.setVisibility(View.GONE);
    holder.size.setVisibility(View.GONE);
    holder.speed.setVisibility(View.GONE);
    holder.errorMsg.setVisibility(View.GONE);
    return view;
  }

  /**
   * Holds a row's widgets. The constructor fills them through ButterKnife.bind, and getView stores
   * the holder as the row view's tag.
   */
  class ViewHolder {
    @Bind(R.id.title)
    CheckedTextView title;
    @Bind(R.id.duration)
    TextView duration;
    @Bind(R.id.errorMsg)
    TextView errorMsg;
    @Bind(R.id.size)
    TextView size;
    @Bind(R.id.speed)
    TextView speed;
    @Bind(R.id.downloadStateText)
    TextView downloadStateText;
    @Bind(R.id.downloadStateIcon)
    ImageView downloadStateIcon;
    @Bind(R.id.downloadStateCircle)
    CircleProgressView downloadStateCircle;
    @Bind(R.id.audition)
    TextView audition;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }


  }

  /**
   * Maps the current status to the next action. Idle, failed or paused resources are queued with
   * add, pending or running ones are paused, and any other status is left alone.
   */
  private void toggleDownloadState(OfflineResource resource) {
    Log.e("TAG", "resource.getStatus()---" + resource.getStatus());
    switch (resource.getStatus()) {
      case NOT_DOWNLOAD:
      case DOWNLOAD_FAILED:
      case DOWNLOAD_PAUSED:
        OfflineResourceManager.add(resource);
        break;
      case DOWNLOAD_PENDING:
      case DOWNLOAD_RUNNING:
        OfflineResourceManager.pause(resource);
        break;
    }
  }

  //根据resId更新item
  public void updateItemByResId(String resId) {
    // Only visible positions are scanned, and the first lesson with a matching video id is
    // redrawn. Off-screen rows pick up the new state the next time getView runs for them.
    int firstPos = listView.getFirstVisiblePosition();
    int endPos = listView.getLastVisiblePosition();
    for (int x = firstPos; x <= endPos; x++) {
      if (resId.equals(lessonListData.get(x).getVideoId())) {
        updateItemAtPosition(x);
        break;
      }
    }
  }

  //更新特定位置的item
  private void updateItemAtPosition(int position) {
    // Converts a data position to a list position by adding the list's header count. For example,
    // with one header, data position 3 becomes 4, and if the first visible position is 2, the
    // child at index 2 is rebound.
    position = position + listView.getHeaderViewsCount();
    int firstPosition = listView.getFirstVisiblePosition();
    int lastPosition = listView.getLastVisiblePosition();


    if (position < firstPosition || position > lastPosition) {
      return;
    }

    // Each child of the wrapped list is a WrapperView whose first child is the row view built by
    // getView. That view is passed back in as the recycled view.
    View wantedView = listView.getWrappedList().getChildAt(position - firstPosition);
    if (wantedView != null) {
      WrapperView wv = (WrapperView) wantedView;
      View item = wv.getChildAt(0);
      // Subtracting the header count turns the list position back into the data position that
      // getView indexes with.
      getView(position - listView.getHeaderViewsCount(), item, listView.getWrappedList());
    }
  }


}
