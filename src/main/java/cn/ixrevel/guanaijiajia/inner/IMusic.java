/*
 * Declares a music playback contract: starting from a file, a path or a package and class pair,
 * then resuming, pausing, stopping and seeking. It also reports duration, position, name, state
 * and time text. It exposes the underlying Android MediaPlayer as well.
 */
package cn.ixrevel.guanaijiajia.inner;

import android.media.MediaPlayer;

import java.io.IOException;

public interface IMusic {


    public void play(String file);

    /**
     * 播放音乐
     */
    public boolean play(String packname, String classname) throws IOException;

    public boolean playy(String path) throws IOException;

    public void resume();

    public void pause();

    /**
     * 获取音乐的总时间
     */
    public int getDuration();

    /**
     * 获取音乐的当前时间
     */
    public int getCurrentPosition();

    public void stop();

    public void seekto(int seek);

    public String getMusicName();

    public boolean state();

    public String getMusictime();

    /**
     * Gives callers direct access to the MediaPlayer behind this player.
     */
    public MediaPlayer getmp();

    public String gettime();
}
