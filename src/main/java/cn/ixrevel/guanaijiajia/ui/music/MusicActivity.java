/*
 * Fetches a music list from the server for the type code passed in the intent, plays its tracks
 * through a bound playback service, and lets the user add or cancel favourites. onCreate wires the
 * views, requests the list, then starts and binds Mp3Service. The playback buttons do nothing
 * until the binder arrives (Imusic non-null) and the list is non-empty. currentPosition indexes
 * musics and is -1 until a track is chosen; the buttons, row clicks, the completion listener and
 * the favourite callback all move it. playMusic plays a local copy when UtilsDownMusic reports
 * one, otherwise streams when a network is connected, and playing then starts the once-per-second
 * progress refresh and chains to the next track on completion.
 */
package cn.ixrevel.guanaijiajia.ui.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.CommonPath;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.MusicBase;
import cn.ixrevel.guanaijiajia.bean.MusicModel;
import cn.ixrevel.guanaijiajia.inner.IMusic;
import cn.ixrevel.guanaijiajia.server.Mp3Service;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.AddScoreUtils;
import cn.ixrevel.guanaijiajia.utils.Util;
import cn.ixrevel.guanaijiajia.utils.Utils;
import cn.ixrevel.guanaijiajia.utils.UtilsDownCheck;
import cn.ixrevel.guanaijiajia.utils.UtilsDownMusic;
import cn.ixrevel.guanaijiajia.view.AutoScrollTextView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 音乐播放界面
 */
@ContentView(R.layout.activity_music)
public class MusicActivity extends ActivityBase {

    /**
     * List type code from the intent, -1 when the extra is missing; -1 selects the favourites
     * endpoint, makes a cancelled favourite drop out of the list, and leaves the row icons as the
     * layout defines them.
     */
    private int type;
    private String title;
    private AutoScrollTextView autoTv;
    private ListView music_list;
    private TextView tv_nowmin, tv_summin;
    private ImageView iv_up, iv_start, iv_mnext;
    private SeekBar music_seekbar;
    /**
     * Null until onServiceConnected runs; the play, previous and next handlers check it before
     * use.
     */
    private IMusic Imusic;
    /**
     * Target position of the last user drag, in the same units as Imusic.getDuration() because
     * that is the seekbar's max; it is applied only when the drag ends.
     */
    private int musicprogress;
    private TextView tv_mname;
    /**
     * Shared by reference with the adapter, so changes here show in the list after
     * notifyDataSetChanged.
     */
    List<MusicModel> musics = new ArrayList<MusicModel>(); // 音乐数据
    /**
     * Built during construction on the main thread, so seekrunnable runs on the UI thread and may
     * touch views.
     */
    private Handler seekHandler = new Handler();
    /**
     * Created first in onCreate because setadaper and playMusic call it.
     */
    private UtilsDownMusic utilsDownMusic;//下载、播放工具

    /**
     * 更新播放进度条
     */
    private Runnable seekrunnable = new Runnable() {
        @Override
        public void run() {
            // The max is reset on every tick, so a track change picks up the new duration within a
            // second.
            music_seekbar.setMax(Imusic.getDuration());
            music_seekbar.setProgress(Imusic.getCurrentPosition());
            tv_nowmin.setText(Imusic.gettime());
            tv_summin.setText(Imusic.getMusictime());
            // Reschedules itself each second until onDestroy removes it.
            seekHandler.postDelayed(this, 1000);
        }
    };
    ImageView iv_cover;

    /**
     * Builds the launch intent; onCreate reads type (default -1) and title back from these extras.
     */
    public static Intent create(Context context, int type, String title) {
        Intent intent = new Intent(context, MusicActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        utilsDownMusic = new UtilsDownMusic(this);
        type = getIntent().getIntExtra("type", -1);
        title = getIntent().getStringExtra("title");

        init();
        AsyGetMusic();
        // Starting the service as well as binding it keeps it running after onDestroy unbinds.
        Intent intent = new Intent(this, Mp3Service.class);
        startService(intent);
        bindService(intent, connection, BIND_AUTO_CREATE);

        UtilsDownCheck.makeSureDownManager(this,getSupportFragmentManager());
    }

    /**
     * Maps the type code to an entry of the music_subtitle array, e.g. 51→0, 54→3, 2→4, 4→6; any
     * other code, including -1, shows the title. The array needs at least seven entries for these
     * codes.
     */
    private String getSubtitle() {
        String subtitle;
        String[] mArray = getResources().getStringArray(R.array.music_subtitle);
        switch (type) {
            case 51:
                subtitle = mArray[0];
                break;
            case 2:
                subtitle = mArray[4];
                break;
            case 3:
                subtitle = mArray[5];
                break;
            case 4:
                subtitle = mArray[6];
                break;
            case 52:
                subtitle = mArray[1];
                break;
            case 53:
                subtitle = mArray[2];
                break;
            case 54:
                subtitle = mArray[3];
                break;
            default:
                subtitle = title;
                break;
        }
        return subtitle;
    }

    private void init() {
        autoTv = findViewById(R.id.autoTv_play_music);
        autoTv.setText(getSubtitle());
        // The base size of 14 is multiplied by the app-wide font scale, e.g. 14 × 1.2 = 16.8.
        autoTv.setTextSize(14 * CommonPath.font_scale);
        // Must run before onResume calls startScroll.
        autoTv.init(getWindowManager());
        iv_cover = findViewById(R.id.iv_cover);
        music_list = findViewById(R.id.lv_play_music);
        tv_summin = findViewById(R.id.tv_summin);
        tv_mname = findViewById(R.id.tv_mmname);
        tv_nowmin = findViewById(R.id.tv_nowmin);
        iv_start = findViewById(R.id.iv_start);
        iv_mnext = findViewById(R.id.iv_mnext);
        iv_up = findViewById(R.id.iv_up);
        music_seekbar = findViewById(R.id.music_seekbar);
        //上一首
        iv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousMusic();
            }
        });
        //下一首
        iv_mnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextMusic();
            }
        });
        //播放/暂停
        iv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the service is bound and the list has loaded.
                if (Imusic != null && musics.size() != 0) {
                    // 当播放序号等于-1//从新播放
                    if (currentPosition == -1) {
                        currentPosition = 0;
                        music_list.setItemChecked(currentPosition, true);
                        playMusic();
                    } else {
                        // 如果在播放、点击了暂停
                        if (Imusic.state()) {
                            Imusic.pause();
                            iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.voice_play));
                        } else {
                            Imusic.resume();
                            iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.music_stop));
                        }
                    }
                }
            }
        });
        //列表中选项播放
        music_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped row is played directly, whatever was playing before.
                currentPosition = position;
                playMusic();
            }
        });
        //设置toolbar标题
        setToolbar_title(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        autoTv.startScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        autoTv.stopScroll();
    }

    private void previousMusic() {
        // Does nothing on the first row and also while currentPosition is -1, since -1 > 0 is
        // false.
        if (Imusic != null && musics.size() != 0
                && currentPosition > 0) {
            currentPosition = currentPosition - 1;
            music_list.setItemChecked(currentPosition, true);
            playMusic();
        }
    }

    private void nextMusic() {
        // From -1 this moves to row 0, so next also starts playback; on the last row, e.g. index 2
        // of three tracks, it does nothing.
        if (Imusic != null && musics.size() != 0
                && currentPosition < musics.size() - 1) {
            currentPosition = currentPosition + 1;
            music_list.setItemChecked(currentPosition, true);
            playMusic();
        }
    }

    /**
     * currentPosition must be a valid index into musics.
     */
    public void playMusic() {
        //获取地址、播放地址
        MusicModel musicModel = musics.get(currentPosition);
        // An empty URL only shows a toast; currentPosition keeps its new value and whatever was
        // playing continues.
        if (TextUtils.isEmpty(musicModel.getMusicUrl())) {
            Toast.makeText(MusicActivity.this, "音频文件出错!", Toast.LENGTH_SHORT).show();
        } else {
            // A true result means a local file for the URL exists, and that file is played.
            boolean result = utilsDownMusic.downLoad(musicModel.getMusicUrl());
            LogUtil.i("current postion=" + currentPosition + " result=" + result);
            if (result) {//已存在，直接播放
                try {
                    Imusic.play(utilsDownMusic.getLocalPath(musicModel.getMusicUrl()), musicModel.getMusicName());
                    LogUtil.i("current postion=" + currentPosition + " normal");
                    playing();
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.i("current postion=" + currentPosition + " exception");
                    exceptionHandle();
                }
            } else {
                // Without a local copy, the URL is streamed only while a network is connected.
                if (Util.isNetworkConnected(MusicActivity.this)) {//网络流的形式播放

                    try {
                        Imusic.play(musicModel.getMusicUrl(), musicModel.getMusicName());
                        LogUtil.i("current postion=" + currentPosition + "net=== normal");
                        playing();
                    } catch (IOException e) {
                        e.printStackTrace();
                        LogUtil.i("current postion=" + currentPosition + "net=== exception");
                        exceptionHandle();
                    }
                } else {
                    // Stops the current track so the play icon matches a silent player.
                    Imusic.stop();
                    iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.voice_play));
                    Toast.makeText(MusicActivity.this, "没有网络", Toast.LENGTH_SHORT).show();
                }
            }
            // The name is shown even when playback failed or was refused for lack of a network.
            tv_mname.setText(musicModel.getMusicName());
        }
    }

    /**
     * 播放文件链接异常处理
     */
    private void exceptionHandle() {
        // Resets the display to an idle state; max 1 with progress 1 draws a full bar beside two
        // zero times.
        showToast("播放音频文件出错");
        Imusic.stop();
        iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.voice_play));
        music_seekbar.setMax(1);
        music_seekbar.setProgress(1);
        tv_nowmin.setText("00:00");
        tv_summin.setText("00:00");
    }

    /**
     * 播放状态
     */
    private void playing() {
        // 播放时对时间和进度条进行更新
        seekHandler.postDelayed(seekrunnable, 1000);
        // The first refresh runs a second after playback starts, and seekrunnable keeps
        // rescheduling itself from then on.
        iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.music_stop));
        // 监听进度条的改变事件---添加播放进度更新功能
        music_seekbar.setOnSeekBarChangeListener(seekBarListener);
        // 当播放结束时，最后一首则恢复播放图标，否则播放下一首
        Imusic.getmp().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After the last track, e.g. index 2 of three, only the icon is reset; after index
                // 1, nextMusic plays index 2.
                if ((musics.size() != 0 && currentPosition == musics.size() - 1) || musics.size() == 0) {
                    iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.voice_play));
                } else {
                    LogUtil.i("current postion=" + currentPosition + "  setOnCompletionListener");
                    nextMusic();
                }
            }
        });
    }

    /**
     * 进度条改变监听
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking only on release avoids a seek for every drag step; the time label updates at
            // once rather than on the next tick.
            Imusic.seekto(musicprogress);
            tv_nowmin.setText(Imusic.gettime());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Skips the calls caused by seekrunnable's setProgress, which would otherwise
            // overwrite the drag target.
            if (fromUser) {
                musicprogress = progress;//获取进度条进度
            }
        }
    };
    /**
     * 监听服务是否连接，连接后保存播放接口
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service's binder must implement IMusic for this cast to succeed.
            Imusic = (IMusic) service;
        }
    };
    /**
     * -1 means no track chosen; otherwise an index into musics.
     */
    private int currentPosition = -1;
    /**
     * Allows one favourite request at a time; it is cleared again in onSuccess, onError and
     * onFinished.
     */
    private boolean isAdd = false;

    /**
     * 获取音乐列表
     */
    public void AsyGetMusic() {
        // The dialog opened here is closed in onError and onFinished.
        showDG();
        // Type -1 picks the favourites endpoint; typeNo is still sent, as "-1".
        RequestParams params = Utils.getParams(Http.HOST + (type == -1 ? Http.GET_MUSIC_FAVIOUS : Http.GET_MUSIC_LIST));
        params.addQueryStringParameter("typeNo", "" + type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.i("music======" + result);
                    // Code 0 means success; any other code shows the server's msg. Parse failures
                    // are caught and only printed.
                    MusicBase musicBase = new Gson().fromJson(result, MusicBase.class);
                    if (musicBase.getCode() != 0) {
                        showToast(musicBase.getMsg());
                    } else {
                        // An empty result leaves the list without an adapter, and the play buttons
                        // stay inert because musics is empty.
                        if (musicBase.getData() == null || musicBase.getData().size() == 0) {
                        } else {
                            // Appends to the list; the request is made once, from onCreate.
                            musics.addAll(musicBase.getData());
                            setadaper();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("获取失败");
                closeDG();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                closeDG();
            }
        });
    }

    /**
     * 添加、取消我收藏中的音乐
     */
    public void add_cancel_Music(final boolean add, final int position) {
        // A tap while a request is pending is dropped without feedback.
        if (!isAdd) {
            isAdd = true;
            showDG();
            // The add flag picks the endpoint: add when true, cancel when false.
            RequestParams params = Utils.getParams(Http.HOST + (add ? Http.ADD_MUSIC_FAVIOUS : Http.CANCEL_MUSIC_FAVIOUS));
            // The row is identified by the id of the item at this position when the request is
            // sent.
            params.addQueryStringParameter("musicId", "" + musics.get(position).getId());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    isAdd = false;
                    try {
                        LogUtil.i("musicID=" + musics.get(position).getId() + "=add_cancel_Music======" + result);
                        JSONObject object = new JSONObject(result);
                        if (object.getInt("code") != 0) {
                            showToast(object.getString("msg"));
                        } else {
                            // Points are awarded only for adding, not for cancelling.
                            if (add) AddScoreUtils.addScore(MusicActivity.this, AddScoreUtils.ScoreAction.MUSIC_LOVE);
                            showToast((add ? "添加" : "取消") + "收藏成功");
                            // In the favourites list a cancelled item is removed, and whatever now
                            // sits at currentPosition (which moves with the rows) is played and
                            // marked, none while nothing plays. When no row is left there, the
                            // track stops and the next tap starts from the first row. In other
                            // lists only the flag changes.
                            if (!add && type == -1) {
                                // Example with rows A B C D and C playing at 2: cancelling B
                                // removes index 1 and moves currentPosition to 1, so C restarts.
                                // Cancelling C leaves index 2 on D, which plays. Cancelling D
                                // while it plays at 3 leaves 3 ≥ size 3, so playback stops.
                                musics.remove(position);
                                // Rows above the playing one shift it up by one; rows below leave
                                // it unchanged.
                                if (position < currentPosition) currentPosition--;
                                if (currentPosition >= musics.size()) {
                                    currentPosition = -1;
                                    Imusic.stop();
                                    iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.voice_play));
                                    music_list.clearChoices();
                                } else if (currentPosition != -1) {
                                    music_list.setItemChecked(currentPosition, true);
                                    playMusic();
                                }
                            } else {
                                musics.get(position).setIsFavious(add ? 1 : 0);
                            }
                            // Redraws the list because the adapter shares musics.
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToast("失败");
                    closeDG();
                    isAdd = false;
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    closeDG();
                    isAdd = false;
                }
            });
        }
    }

    /**
     * Stays null until the list loads; favourite taps come only from adapter rows, so the callback
     * runs after it is set.
     */
    MusicListAdapter adapter = null;

    /**
     * The adapter shares musics itself, so removals and flag changes appear after
     * notifyDataSetChanged.
     */
    public void setadaper() {
        adapter = new MusicListAdapter(this, musics);
        music_list.setAdapter(adapter);
        //下载到本地
        for (MusicModel model : musics) {
            // The result is ignored; files found locally later are played by playMusic instead of
            // streamed.
            utilsDownMusic.downLoad(model.getMusicUrl());
        }


    }

    /**
     * Each row shows a two-digit number, the track name and a favourite icon whose tap adds or
     * cancels that track.
     */
    class MusicListAdapter extends BaseAdapter {
        private LayoutInflater Inflater;
        private List<MusicModel> mlist;

        public MusicListAdapter(Context context, List<MusicModel> list) {
            this.Inflater = LayoutInflater.from(context);
            mlist = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return mlist == null ? 0 : mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change when rows are removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in its tag, so findViewById runs only once per
            // inflated view.
            if (convertView == null) {
                convertView = Inflater.inflate(R.layout.item_music_list, parent, false);
                holder = new ViewHolder();

                holder.tv_mname = convertView.findViewById(R.id.tv_mname);
                holder.tv_bian = convertView.findViewById(R.id.tv_bian);
                holder.iv_favours = convertView.findViewById(R.id.iv_favours);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //  创建视图
            if (position < 9) {
                // Zero-pads single digits: position 0 gives "01.", 8 gives "09.", 9 gives "10.".
                holder.tv_bian.setText("0" + (position + 1) + ".");
            } else {
                holder.tv_bian.setText((position + 1) + ".");
            }
            holder.tv_mname.setText(mlist.get(position).getMusicName());
            // Outside the favourites list the icon follows isFavious: 0 draws mycollect2, 1 draws
            // mycollect, any other value hides it.
            if (type != -1) {
                switch (mlist.get(position).getIsFavious()) {
                    case 0:
                        holder.iv_favours.setImageResource(R.mipmap.mycollect2);
                        break;
                    case 1:
                        holder.iv_favours.setImageResource(R.mipmap.mycollect);
                        break;
                    default:
                        holder.iv_favours.setVisibility(View.GONE);
                        break;
                }
            }
            // The listener is bound again on every getView, so a recycled view uses its current
            // position. A favourite above 0 triggers a cancel; anything else triggers an add.
            holder.iv_favours.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cancel_Music(mlist.get(position).getIsFavious() > 0 ? false : true, position);
                }
            });
            return convertView;
        }

        /**
         * Caches one row's child views.
         */
        public final class ViewHolder {
            public TextView tv_bian; //编号
            public TextView tv_mname; //音频名称
            public ImageView iv_favours;//我的最爱
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The bind of onCreate is undone also when the binding has not completed yet.
            unbindService(connection);
            // Stops the per-second refresh so it no longer updates this activity's views; it runs
            // only if unbindService did not throw.
            seekHandler.removeCallbacks(seekrunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
