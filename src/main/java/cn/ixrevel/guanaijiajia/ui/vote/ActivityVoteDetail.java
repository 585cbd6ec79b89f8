/*
 * Shows one vote entry passed in the intent, choosing the layout by its exam_type: a video player
 * inflated from a stub, a cover image, or a cover with music controls and a seek bar. Music plays
 * through Mp3Service, which is bound on the first tap of the play button. onServiceConnected then
 * starts playback, enables the seek bar and starts a one-second poll that moves the bar and the
 * time label. Imusic, loading and seekHandler are shared by the click handler, the service
 * connection, onBackPressed and onDestroy, which stop the audio and unbind. Separately, getDetail
 * fetches the description text from the server for every entry type.
 */
package cn.ixrevel.guanaijiajia.ui.vote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.VoteDetail;
import cn.ixrevel.guanaijiajia.bean.VoteList;
import cn.ixrevel.guanaijiajia.inner.IMusic;
import cn.ixrevel.guanaijiajia.server.Mp3Service;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.Util;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_vote_detail)
public class ActivityVoteDetail extends ActivityBase implements UniversalVideoView.VideoViewCallback {
    /**
     * The entry from the "data" extra; its exam_type picks the layout and examination_dataurl is
     * the media address for both the video and the audio player.
     */
    VoteList data;

    @ViewInject(R.id.tv_time)
    TextView tv_time;
    @ViewInject(R.id.tv_description)
    TextView tv_description;
    @ViewInject(R.id.iv_plays)
    ImageView iv_play;
    @ViewInject(R.id.audio_layout)
    View audio_layout;
    @ViewInject(R.id.sb)
    SeekBar sb;
    @ViewInject(R.id.iv_cover)
    ImageView iv_cover;
    @ViewInject(R.id.layout_music)
    View layout_music;
    @ViewInject(R.id.layout_hidden)
    View layout_hidden;

    /**
     * Total length text from the service, read once together with the duration and shown after the
     * slash in tv_time.
     */
    private String musicTime;
    /**
     * Position the user last dragged the bar to; it is sent to the service only when the drag
     * ends.
     */
    private int musicprogress;
    ImageView iv_play_video;
    /**
     * Binder of the audio service; null until onServiceConnected and again after onBackPressed
     * unbinds. The play button treats null as not yet bound.
     */
    private IMusic Imusic;
    private Handler seekHandler = new Handler();
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    View mVideoLayout;
    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;

    /**
     * Height of the video area in the normal layout, computed in setVideoAreaSize and put back
     * when fullscreen ends.
     */
    private int cachedHeight;
    public boolean isFullscreen;

    // Set the URL of the video. Be sure to declare Android permissions in your AndroidManifest.xml
    private String VIDEO_URL = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    /**
     * Cached track length; stays 0 until the first poll reads it from the service, then is no
     * longer fetched.
     */
    private int duration;
    /**
     * Video position recorded in onPause and carried through saved state under SEEK_POSITION_KEY.
     */
    private  int mSeekPosition;

    /**
     * Polls the bound service every second to move the seek bar and time label. The duration is
     * fetched while it is still 0 or below, then cached. The runnable reposts itself until
     * onBackPressed or onDestroy removes it. It is only posted from onServiceConnected, so Imusic
     * is set when it runs.
     */
    private Runnable seekrunnable = new Runnable() {
        @Override
        public void run() {
            if (duration <= 0) {
                duration = Imusic.getDuration();
                sb.setMax(duration);
                musicTime = Imusic.getMusictime();
            }
            int progress = Imusic.getCurrentPosition();
            sb.setProgress(progress);
            tv_time.setText(Imusic.gettime() + "/" + musicTime);
            seekHandler.postDelayed(this, 1000);
        }
    };
    /**
     * The one-second poll also moves the bar, with fromUser false, so only real drags change
     * musicprogress, and the seek is sent once on release rather than on every step of the drag.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Imusic.seekto(musicprogress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                musicprogress = progress;
            }
        }
    };
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder is cast directly, so the binder returned by Mp3Service must implement
            // IMusic.
            Imusic = (IMusic) binder;
            // Clearing loading lets later taps on the play button toggle pause and resume.
            loading = false;
            Imusic.play(data.examination_dataurl);
            // The first poll runs a second after playback is started.
            seekHandler.postDelayed(seekrunnable, 1000);
            iv_play.setImageResource(R.drawable.uvv_stop_btn);
            // For music entries the bar was disabled in onCreate, so it cannot be dragged before
            // Imusic exists.
            sb.setEnabled(true);
            // When the track ends only the icon is reset to play; the poll keeps reposting.
            Imusic.getmp().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    iv_play.setImageResource(R.drawable.uvv_player_player_btn);
                }
            });
        }
    };
    /**
     * True from bindService until onServiceConnected. While set, taps on the play button are
     * ignored, so a second bind is not started, and onDestroy still unbinds.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        iv_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap binds the service, which starts playback; later taps toggle,
                // treating state() true as playing.
                if (!loading) {
                    if (Imusic == null) {
                        loading = true;
                        Intent intent = new Intent(ActivityVoteDetail.this, Mp3Service.class);
                        bindService(intent, connection, Context.BIND_AUTO_CREATE);

                    } else {
                        try {
                            if (Imusic.state()) {
                                Imusic.pause();
                                iv_play.setImageResource(R.drawable.uvv_player_player_btn);
                            } else {
                                Imusic.resume();
                                iv_play.setImageResource(R.drawable.uvv_stop_btn);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Without the entry there is nothing to show, so the screen closes and the layout setup
        // and the request are skipped.
        data = (VoteList) getIntent().getSerializableExtra("data");
        if (data == null) finish();
        else {
            setToolbar_title(data.examination_name);
            tv_description.setMovementMethod(ScrollingMovementMethod.getInstance());

            // Set before setVideoAreaSize, whose posted runnable reads it as the video path.
            VIDEO_URL = data.examination_dataurl;

            switch (data.exam_type) {
                case 1://视频
                    // The stub is inflated only for video entries, so mVideoView and the other
                    // video fields stay null for every other type; onPause and onBackPressed check
                    // for that.
                    ViewStub vs = findViewById(R.id.vs_video);
                    vs.inflate();

                    mVideoLayout = findViewById(R.id.video_layout);
                    mVideoView = findViewById(R.id.videoView);
                    mMediaController = findViewById(R.id.media_controller);
                    iv_play_video = findViewById(R.id.iv_play_video);
                    mVideoView.setVisibility(View.VISIBLE);
                    iv_play_video.setVisibility(View.VISIBLE);
                    mVideoView.setMediaController(mMediaController);
                    mVideoView.setVideoViewCallback(this);
                    setVideoAreaSize();
                    iv_play_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mVideoView.start();
                            // Already prepared, start() plays at once and no prepared report
                            // follows, so the controller is shown now; else once it is prepared.
                            if (mVideoView.isPlaying()) mMediaController.setVisibility(View.VISIBLE);
                            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mMediaController.setVisibility(View.VISIBLE);
                                }
                            });
                            // The overlay button is hidden after the first tap; from then on
                            // playback is driven by the media controller.
                            iv_play_video.setVisibility(View.GONE);
                        }
                    });
                    break;
                case 3://音频
                    audio_layout.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(data.examination_img, iv_cover, Utils.getPicOption(R.mipmap.default_head));
                    break;
                case 4://音乐
                    audio_layout.setVisibility(View.VISIBLE);
                    layout_music.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(data.examination_img, iv_cover, Utils.getPicOption(R.mipmap.default_head));
                    sb.setOnSeekBarChangeListener(seekBarListener);
                    // Enabled in onServiceConnected, once the service is bound and playing.
                    sb.setEnabled(false);
                    break;
                default:
                    break;
            }
            // The description request is sent for every entry type, including ones matched by no
            // case.
            getDetail();
        }
    }


    @Override
    public void onPause(MediaPlayer mediaPlayer) { // Video pause
        LogUtil.i("onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // Video start/resume to play
        LogUtil.i("onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// stream start loading
        LogUtil.i("onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// stream end loading
        LogUtil.i("onBufferingEnd UniversalVideoView callback");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i("onPause ");
        // Only a playing video records its position; if it is already paused the previous value is
        // kept.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            LogUtil.i("onPause mSeekPosition=" + mSeekPosition);
            mVideoView.pause();
        }
    }

    private void setVideoAreaSize() {
        // Posted so it runs after layout, when getWidth returns the measured width instead of 0.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                // 720 by 405 is a 16:9 ratio; for example a width of 1080 gives 1080 * 405 / 720 =
                // 607.5, cut to 607.
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                // The path is set only after the area is sized, so the player loads into its final
                // size.
                mVideoView.setVideoPath(VIDEO_URL);
                mVideoView.requestFocus();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The log shows the live position while a video view exists, but the bundle always stores
        // mSeekPosition.
        LogUtil.i("onSaveInstanceState Position=" + (mVideoView != null ? mVideoView.getCurrentPosition() : mSeekPosition));
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
        LogUtil.i("onRestoreInstanceState Position=" + mSeekPosition);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        // Kept so onBackPressed can leave fullscreen instead of closing the screen.
        this.isFullscreen = isFullscreen;
        // Fullscreen fills the parent, hides the description and layout_hidden, and makes the
        // decor view's child at index 1 invisible; the else branch undoes each step, using
        // cachedHeight for the height.
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
            show_or_hidden(false);
            View decorView = getWindow().getDecorView();

            int count = ((ViewGroup) decorView).getChildCount();
            LogUtil.i("count===3==" + count);
            ((ViewGroup) decorView).getChildAt(1).setVisibility(View.INVISIBLE);

        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
            show_or_hidden(true);

            View decorView = getWindow().getDecorView();

            int count = ((ViewGroup) decorView).getChildCount();
            LogUtil.i("count=====" + count);
            ((ViewGroup) decorView).getChildAt(1).setVisibility(View.VISIBLE);

        }
        // The action bar is hidden while fullscreen and shown otherwise.
        switchTitleBar(!isFullscreen);
    }

    private void show_or_hidden(boolean show) {
        layout_hidden.setVisibility(show ? View.VISIBLE : View.GONE);
        tv_description.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void switchTitleBar(boolean show) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only asks the video view to leave fullscreen and the screen stays
        // open.
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            if (mVideoView != null) {
                mVideoView.closePlayer();
            }
            try {
                // Audio is stopped, polling ended and the service unbound before the screen
                // finishes. Setting Imusic to null keeps onDestroy from stopping or unbinding a
                // second time, and the catch keeps a failure from blocking super.onBackPressed.
                if (Imusic != null) {
                    Imusic.stop();
                    seekHandler.removeCallbacks(seekrunnable);
                    unbindService(connection);
                    Imusic = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Closed other than by back, or while the bind is pending: the audio is released here.
        seekHandler.removeCallbacks(seekrunnable);
        if (Imusic != null) Imusic.stop();
        if (Imusic != null || loading) unbindService(connection);
    }

    private void getDetail() {
        // Posts the entry's id and eapexam_id as string form fields to the detail endpoint.
        String url = Http.HOST + "/eapexamination/getEapExaminationDetail";
        RequestParams params = Utils.getParams(url);
        params.addBodyParameter("examinationId", "" + data.id);
        params.addBodyParameter("eapexamId", "" + data.eapexam_id);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.i("==" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-zero code shows the server's "msg"; code 0 parses "data" into
                    // VoteDetail and shows its description in the scrollable text view.
                    if (jsonObject.getInt("code") != 0) {
                        Util.showToast(ActivityVoteDetail.this, jsonObject.getString("msg"));
                    } else {
                        VoteDetail voteDetail = new Gson().fromJson(jsonObject.getString("data"), VoteDetail.class);
                        tv_description.setText(voteDetail.getExamination_desc());
                        // Posts an empty string tagged "up" on the default EventBus for any
                        // subscriber of that tag.
                        EventBus.getDefault().post("", "up");
                    }

                } catch (Exception e) {
                    // A JSON or Gson failure is logged and shown as a toast; the description stays
                    // empty.
                    e.printStackTrace();
                    Util.showToast(ActivityVoteDetail.this, "获取数据失败");
                }

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Network or server failures are logged and reported with a toast; nothing else
                // changes.
                LogUtil.i("===" + throwable.toString());
                Util.showToast(ActivityVoteDetail.this, "服务器异常");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
