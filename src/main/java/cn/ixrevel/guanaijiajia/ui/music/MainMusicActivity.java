/*
 * Music home screen with a grid of catalogs, a menu entry and a mini player bar driven by the
 * bound Mp3Service. onCreate binds the service. Until onServiceConnected stores the binder as
 * Imusic, that field is null and resumeState hides the player bar. After the connection, and on
 * each onResume, resumeState shows the bar only while the service's MediaPlayer is playing and
 * starts seekRunnable, which refreshes the seek bar and time labels once a second. seekHandler is
 * the shared timer: its callbacks are cleared in onPause, in onDestroy, on track completion and at
 * the start of each resumeState.
 */
package cn.ixrevel.guanaijiajia.ui.music;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MusicCatalogAdapter;
import cn.ixrevel.guanaijiajia.inner.IMusic;
import cn.ixrevel.guanaijiajia.server.Mp3Service;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main_music)
public class MainMusicActivity extends ActivityBase {

	@ViewInject(R.id.gv_music_catalog)
	private GridView gv_music_catalog;
	@ViewInject(R.id.layout_music_play)
	private View layout_music_play;
	@ViewInject(R.id.iv_start)
	private ImageView iv_start;

	/**
	 * Indexed by grid position, so position 2 opens MusicActivity with type 3 and catalog[2];
	 * position 0 goes to EmotionRegulationActivity, so its entry here is not read.
	 */
	private int[] catalogType = { 1, 2, 3, 4 };
	private String[] catalog;
	private AdapterView.OnItemClickListener gvListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0)
				startActivity(new Intent(MainMusicActivity.this, EmotionRegulationActivity.class));
			else
				startActivity(MusicActivity.create(MainMusicActivity.this, catalogType[position], catalog[position]));
		}
	};

	/**
	 * Null until onServiceConnected; every use outside seekRunnable and the seek listener checks
	 * it first.
	 */
	private IMusic Imusic;

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// resumeState runs here as well because onResume may already have run while Imusic was
			// still null.
			Imusic = (IMusic) binder;
			resumeState();
		}
	};

	@ViewInject(R.id.music_seekbar)
	private SeekBar music_seekbar;
	@ViewInject(R.id.tv_mmname)
	private TextView tv_mname;
	@ViewInject(R.id.tv_nowmin)
	private TextView tv_nowmin;
	@ViewInject(R.id.tv_summin)
	private TextView tv_summin;

	private int musicProgress;

	private Handler seekHandler = new Handler();
	/**
	 * Posted only by resumeState after it has checked Imusic, and it reposts itself every 1000 ms
	 * until seekHandler's callbacks are removed.
	 */
	private Runnable seekRunnable = new Runnable() {
		@Override
		public void run() {
			music_seekbar.setMax(Imusic.getDuration());
			music_seekbar.setProgress(Imusic.getCurrentPosition());
			tv_nowmin.setText(Imusic.gettime());
			tv_summin.setText(Imusic.getMusictime());
			seekHandler.postDelayed(this, 1000);
		}
	};
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The seek uses the last progress the user set in onProgressChanged, applied only when
			// the drag ends rather than on each move.
			Imusic.seekto(musicProgress);
			tv_nowmin.setText(Imusic.gettime());
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Progress set by seekRunnable is ignored here, so the timer's updates never trigger a
			// seek.
			if (fromUser)
				musicProgress = progress;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, Mp3Service.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the connection callback then
		// supplies Imusic.
		bindService(intent, connection, BIND_AUTO_CREATE);
		setToolbar_title(R.string.relax_music);
		// A ColorDrawable made with no arguments has color 0, which makes the toolbar background
		// transparent.
		toolbar.setBackground(new ColorDrawable());
		initData();
	}

	private void initData() {
		music_seekbar.setOnSeekBarChangeListener(seekBarListener);
		catalog = getResources().getStringArray(R.array.music_catalogs);
		MusicCatalogAdapter adapter = new MusicCatalogAdapter(this);
		gv_music_catalog.setAdapter(adapter);
		gv_music_catalog.setOnItemClickListener(gvListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_music_home, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
		case R.id.action_music_love:
			// The favorites entry opens MusicActivity with id -1 and a fixed title string instead
			// of a catalog type.
			startActivity(MusicActivity.create(this, -1, "我的收藏"));
			break;

		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}

	@Event(value = { R.id.iv_start })
	private void MusicClick(View v) {
		switch (v.getId()) {
		case R.id.iv_start:
			// When state() is true the track is paused and the play icon is shown; otherwise
			// playback resumes and the stop icon is shown.
			if (Imusic != null)
				if (Imusic.state()) {
					iv_start.setImageResource(R.mipmap.voice_play);
					Imusic.pause();
				} else {
					iv_start.setImageResource(R.mipmap.music_stop);
					Imusic.resume();
				}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the refresh loop that onPause stopped; before the service is connected this
		// only hides the player bar.
		resumeState();
	}

	@Override
	public void onPause() {
		super.onPause();
		seekHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Unbinds the bind of onCreate, also when onServiceConnected has not come yet. Any
			// exception here is caught and printed.
			seekHandler.removeCallbacksAndMessages(null);
			unbindService(connection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void resumeState() {
		// Clearing first keeps two seekRunnable loops from running when both onResume and
		// onServiceConnected call this method.
		seekHandler.removeCallbacksAndMessages(null);
		if (Imusic != null && Imusic.getmp() != null
				&& Imusic.getmp().isPlaying()) {
			layout_music_play.setVisibility(View.VISIBLE);
			tv_mname.setText(Imusic.getMusicName());
			iv_start.setImageResource(R.mipmap.music_stop);
			seekHandler.post(seekRunnable);
			// Set on each call while the track is playing; when the track ends it hides the bar,
			// resets the icon and stops the refresh loop.
			Imusic.getmp().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					layout_music_play.setVisibility(View.GONE);
					iv_start.setImageResource(R.mipmap.voice_play);
					seekHandler.removeCallbacksAndMessages(null);
				}
			});
		} else {
			// Nothing is playing or the service is not yet connected, so the bar stays hidden and
			// no refresh loop is started.
			layout_music_play.setVisibility(View.GONE);
			iv_start.setImageResource(R.mipmap.voice_play);
		}

	}
}
