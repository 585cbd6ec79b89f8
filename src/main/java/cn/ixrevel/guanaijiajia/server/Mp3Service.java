/*
 * Plays audio through one MediaPlayer owned by a bound Service, and hands each client a binder
 * that implements IMusic for playback control. The player lives in a static field. It is created
 * in onCreate, released in onDestroy or stop, and recreated on demand by play, playy and getmp.
 * Each play call resets the player and installs a listener that starts playback once the player is
 * prepared. It then prepares asynchronously for http/https URLs and synchronously otherwise.
 * Duration, position and seeking check the binder's prepare flag before touching the player.
 */
package cn.ixrevel.guanaijiajia.server;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import cn.ixrevel.guanaijiajia.inner.IMusic;

import java.io.IOException;

public class Mp3Service extends Service {


    //后台
    private static MediaPlayer mp;

    @Override
    public void onCreate() {
        super.onCreate();
        mp = new MediaPlayer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is returned for each bind, so prepare, isPlay and musicName belong to that
        // binder while the player is shared.
        return new MyBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            // Nulling after release lets binder methods detect that the player is gone and either
            // skip the call or build a new one.
            mp = null;
        }
    }

    class MyBinder extends Binder implements IMusic {

        /**
         * Set false before each new data source and true in onPrepared; getDuration,
         * getCurrentPosition and seekto do nothing useful until it is true.
         */
        public boolean prepare = false;
        boolean isPlay = false;
        public String musicName = "";

        @Override
        public void pause() {
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.pause();
                }
            }
        }

        @Override
        public void play(String mp3url) {
            // A null or empty URL only clears isPlay and leaves the current player untouched.
            if(TextUtils.isEmpty(mp3url)){
                isPlay = false;
            }else {
                if (mp == null) {
                    mp = new MediaPlayer();
                }
                // reset returns a reused player to the idle state, which setDataSource requires
                // before a new source can be set.
                mp.reset();  //把各项参数恢复到初始状态
                prepare = false;
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        prepare = true;
                        mp.start();  //正式开始播放
                    }
                });
                try {
                    //加音乐路径
                    mp.setDataSource(mp3url);
                    // Network streams are prepared asynchronously so the calling thread is not
                    // blocked, and onPrepared starts them later; other sources are prepared before
                    // this call returns.
                    if(mp3url.startsWith("http://") || mp3url.startsWith("https://")){
                        mp.prepareAsync();  //让MediaPlayer进入到准备状态
                    }else {
                        mp.prepare();  //让MediaPlayer进入到准备状态
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                isPlay = true;
            }

        }
        /**
         * Records the name for getMusicName and then defers to playy; unlike play(String), an
         * IOException from setting or preparing the source reaches the caller.
         */
        public boolean play(String mp3urls,String musicName) throws IOException{
            this.musicName = musicName;
            return playy(mp3urls);
        }
        public boolean playy(String mp3urls) throws IOException {
            // Stays false only for a null or empty URL, in which case the player is not touched;
            // otherwise it is true once the source is set and preparation has started.
            boolean hasUrl = false;
            if (!TextUtils.isEmpty(mp3urls)) {
                hasUrl = true;
                if (mp == null) {
                    mp = new MediaPlayer();
                }
                mp.reset();  //把各项参数恢复到初始状态
                prepare = false;
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        prepare = true;
                        mp.start();  //正式开始播放
                    }
                });

                    //加音乐路径
                mp.setDataSource(mp3urls);
                if(mp3urls.startsWith("http://") || mp3urls.startsWith("https://")){
                    mp.prepareAsync();  //让MediaPlayer进入到准备状态
                }else {
                    mp.prepare();  //让MediaPlayer进入到准备状态
                }

            }
            return hasUrl;
        }


        /**
         * Releases rather than only stopping, so the next play, playy or getmp call builds a fresh
         * player.
         */
        public void stop() {
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.stop();
                }
                mp.release();
                mp = null;
            }
        }

        public void resume() {
            if (mp != null) {
                if (!mp.isPlaying()) {
                    mp.start();
                }
            }
        }

        /**
         * Reports false when no player exists.
         */
        public boolean state() {
            if (mp != null) {
                return (mp.isPlaying());
            }
            return false;
        }

        /**
         * Creates an unprepared player if none exists, so the caller always receives a non-null
         * instance.
         */
        public MediaPlayer getmp() {
            if (mp == null) {
                mp = new MediaPlayer();
            }
            return mp;
        }

        /**
         * Returns 0 ms until the player is prepared, or after it has been released.
         */
        public int getDuration() {
            int i = 0;
            if (mp != null && prepare) {
                i = mp.getDuration();
            }
            return i;
        }

        // 取得歌曲当前播放的时间
        public int getCurrentPosition() {
            int i = 0;
            if (mp != null && prepare) {
                i = mp.getCurrentPosition();  //取得歌曲当前播放的时间
            }
            return i;
        }

        /**
         * Ignored until the player is prepared; the position is in milliseconds.
         */
        public void seekto(int musicprogress) {
            if (mp != null&&prepare) {
                mp.seekTo(musicprogress);
            }
        }

        /**
         * Formats the position as zero-padded mm:ss; for example 125000 ms gives min 2 and see 5,
         * so "02:05". Minutes are not capped, so 6000000 ms gives "100:00".
         */
        public String gettime() {
            int i = getCurrentPosition();
            String time = "";
            int min = i / 1000 / 60;
            int see = i / 1000 % 60;
            String m = min + "";
            String s = see + "";
            if (see < 10) {
                s = "0" + s;
            }
            if (min < 10) {
                m = "0" + m;
            }
            time = m + ":" + s;
            return time;
        }

        /**
         * Same formatting as gettime but applied to getDuration, so it shows "00:00" before
         * preparation.
         */
        public String getMusictime() {
            int i = getDuration();
            String time = "";
            int min = i / 1000 / 60;
            int see = i / 1000 % 60;
            String m = min + "";
            String s = see + "";
            if (see < 10) {
                s = "0" + s;
            }
            if (min < 10) {
                m = "0" + m;
            }
            time = m + ":" + s;
            return time;
        }
        public String getMusicName(){
            return musicName;
        }

    }
}
