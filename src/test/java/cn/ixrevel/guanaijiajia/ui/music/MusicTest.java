/*
 * Drives the relaxing-music module against seeded tracks, categories and favourites, with a real
 * Mp3Service whose binder is kept as the music field. setUp binds that binder for every
 * bindService call to Mp3Service, so the screens and the test observe the same player. catalogue
 * taps a grid entry of the main screen, and tracks waits for the opened list to be fully laid out.
 * Media info registered per track URL lets the shadow player prepare, play and end tracks on the
 * simulated clock. The tests cover playback and auto-advance, asynchronous loading over https,
 * re-enqueuing a cleared download, favourites per user, and removing favourites while a track
 * plays.
 */
package cn.ixrevel.guanaijiajia.ui.music;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.clickText;
import static cn.ixrevel.guanaijiajia.TestServer.idleUntil;
import static cn.ixrevel.guanaijiajia.TestServer.next;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static cn.ixrevel.guanaijiajia.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.inner.IMusic;
import cn.ixrevel.guanaijiajia.server.Mp3Service;
import cn.ixrevel.guanaijiajia.utils.Util;
import cn.ixrevel.guanaijiajia.utils.UtilsDownCheck;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Relaxing music (module_fsyy): the catalogues, the emotion categories, a track list played through
 * Mp3Service, favourites, and the mini player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class MusicTest {
    /**
     * The base URL of every track; track N is this base plus "N.mp3", and the media info and
     * download keys are built the same way.
     */
    static final String URL = "http://files.example-union.cn/music/";
    /**
     * The service's binder cast to IMusic. Its state() tells whether it is playing, and
     * getMusicName() returns the current track's name.
     */
    IMusic music;
    /**
     * The main screen; mainAgain replaces it when a test needs a fresh one.
     */
    Activity main;

    /**
     * One music row as lenient JSON, with an empty cover and a URL derived from the id.
     */
    static String track(int id, int type, String name) {
        return "{id:" + id + ",typeNo:" + type + ",musicName:'" + name + "',musicUrl:'" + URL + id + ".mp3',musicCover:'',create_date:0}";
    }

    /**
     * Tracks 1–3 have typeNo 2, which the second catalogue lists, and track 4 belongs to category
     * 51. Only user 1 has a favourite, track 2.
     */
    static final String SEED = "{user:[{userId:1,phone:'13800000001',password:'123456',userName:'张伟',system_flag:1},"
            + "{userId:2,phone:'13800000002',password:'123456',userName:'李娜',system_flag:1}],"
            + "musictype:[{id:51,typeName:'舒缓焦虑'},{id:52,typeName:'释放压力'}],score:[{id:1,action:0}],music:["
            + track(1, 2, "林间清晨") + "," + track(2, 2, "溪水潺潺") + "," + track(3, 2, "海边微风") + "," + track(4, 51, "静心冥想") + "],"
            + "musicfav:[{id:1,userId:1,musicId:2}]}";

    /**
     * The order matters: the backend and login come first, then the package and media info that
     * the screens and player look up, then the bound service, and only then the main screen.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start(null);
        TestServer.seed(SEED);
        TestServer.loginAs("13800000001", "123456");
        // the device's download manager, which the track screen checks for
        PackageInfo downloads = new PackageInfo();
        // Installing a package under the download manager's name makes the track screen's check
        // find it.
        downloads.packageName = UtilsDownCheck.DOWNLOAD_MANAGER_PACKAGE_NAME;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        // Each track lasts 60 000 ms and prepares with no delay, so playback starts as soon as the
        // looper runs.
        for (int i = 1; i <= 4; i++) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL + i + ".mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The service is created and bound by hand so the test holds its binder.
        music = (IMusic) Robolectric.buildService(Mp3Service.class).create().get().onBind(null);
        // Any bindService for Mp3Service now receives this same binder, so a screen's commands
        // reach the player the test inspects.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), Mp3Service.class), (IBinder) music);
        main = Robolectric.buildActivity(MainMusicActivity.class, Util.getIntent("module_fsyy", RuntimeEnvironment.getApplication())).setup().get();
    }

    /** The catalogue at that place of the grid, tapped. */
    void catalogue(int position) {
        GridView grid = (GridView) main.findViewById(R.id.gv_music_catalog);
        // The grid must hold four catalogues before a position is tapped.
        assertEquals(4, grid.getCount());
        // The position also serves as the item id passed to the click.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    static MusicActivity tracks(Activity from, int count) throws Exception {
        MusicActivity tracks = next(from, MusicActivity.class);
        ListView lv = (ListView) tracks.findViewById(R.id.lv_play_music);
        // The list must have both the adapter count and the same number of laid-out rows, because
        // the tests reach rows through getChildAt. The h1500dp qualifier makes the screen tall
        // enough for every row to be laid out.
        idleUntil(() -> lv.getCount() == count && lv.getChildCount() == count);
        return tracks;
    }

    static int icon(ImageView iv) {
        // Returns the resource id the drawable was made from, so icon states can be compared with
        // mipmap ids.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theEmotionCatalogueListsItsCategoriesAndACategoryItsTracks() throws Exception {
        catalogue(0);
        // Catalogue 0 opens the emotion categories rather than a track list.
        EmotionRegulationActivity emotions = next(main, EmotionRegulationActivity.class);
        idleUntil(() -> shows(emotions, "释放压力"));
        clickText(emotions, "舒缓焦虑");
        MusicActivity tracks = tracks(emotions, 1);
        // A category's tracks are requested with its id as typeNo, here 51.
        assertEquals("51", TestServer.last("/TblMusic/getMusicList").get("typeNo"));
        assertTrue(shows(tracks, "静心冥想") && shows(tracks, "舒缓焦虑，让紧绷的心慢慢放松"));
    }

    @Test
    public void tracksPlayPauseSkipSeekAndGoOnByThemselvesAndTheMiniPlayerFollows() throws Exception {
        catalogue(1);
        MusicActivity tracks = tracks(main, 3);
        // Catalogue 1 lists typeNo 2, so three tracks.
        assertEquals("2", TestServer.last("/TblMusic/getMusicList").get("typeNo"));
        assertTrue(shows(tracks, "放松训练：跟随音乐调整呼吸，放松全身"));
        ImageView start = (ImageView) tracks.findViewById(R.id.iv_start);
        click(start);
        // Playback starts asynchronously, so the test waits for state() to turn true.
        idleUntil(music::state);
        assertEquals(DataSource.toDataSource(URL + "1.mp3"), shadowOf(music.getmp()).getDataSource());
        assertEquals("林间清晨", text(tracks, R.id.tv_mmname));
        // Tapping the same button again pauses and then resumes; the icon switches between
        // voice_play and music_stop.
        click(start);
        assertFalse(music.state());
        assertEquals(R.mipmap.voice_play, icon(start));
        click(start);
        assertTrue(music.state());
        assertEquals(R.mipmap.music_stop, icon(start));

        // Next moves from track 1 to 2, and iv_up goes back to 1.
        click(tracks, R.id.iv_mnext);
        idleUntil(() -> music.state() && "溪水潺潺".equals(music.getMusicName()));
        click(tracks, R.id.iv_up);
        idleUntil(() -> music.state() && "林间清晨".equals(music.getMusicName()));

        SeekBar bar = (SeekBar) tracks.findViewById(R.id.music_seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // The drag is simulated through the listener: progress 45 000 ms, then release. After one
        // more second the elapsed time shows 00:46.
        drag.onProgressChanged(bar, 45000, true);
        drag.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:46", text(tracks, R.id.tv_nowmin));
        // the track ends 14 s later and the next one starts by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // Seeking to 45 s left 15 s to play, so after the 15 s idle track 1 has ended and the
        // service has moved on to track 2 by itself.
        idleUntil(() -> music.state() && "溪水潺潺".equals(music.getMusicName()));
        // The list checks the row of the track now playing.
        assertEquals(1, ((ListView) tracks.findViewById(R.id.lv_play_music)).getCheckedItemPosition());

        // A fresh main screen shows the track that is playing, and its own start button pauses it
        // through the shared service.
        mainAgain();
        assertTrue(shows(main, "溪水潺潺"));
        click(main, R.id.iv_start);
        assertFalse(music.state());
    }

    @Test
    public void aTrackOverHttpsLoadsWithoutHoldingUpTheScreenAndAClearedDownloadStartsAgain() throws Exception {
        // Track 1 is moved to https and given a 3000 ms prepare delay.
        String https = "https://files.example-union.cn/music/1.mp3";
        TestServer.seed(SEED.replace(URL + "1.mp3", https));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(https), new ShadowMediaPlayer.MediaInfo(60000, 3000));
        // the download of track 2 was cleared from the device since
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A stored download id of 999 for track 2 stands for a download the manager no longer has.
        prefs.edit().putLong(URL + "2.mp3", 999).commit();
        catalogue(1);
        MusicActivity tracks = tracks(main, 3);
        long stored = prefs.getLong(URL + "2.mp3", 0);
        // Opening the list finds that download missing, enqueues it again and stores the new id,
        // which the shadow DownloadManager must know.
        assertNotEquals(999, stored);
        DownloadManager downloads = (DownloadManager) tracks.getSystemService(Context.DOWNLOAD_SERVICE);
        assertNotNull(shadowOf(downloads).getRequest(stored));

        long tapped = SystemClock.uptimeMillis();
        click(tracks, R.id.iv_start);
        // The tap must return in under 3000 ms of uptime, so preparing does not block the main
        // thread. Playing starts only after the 3 s delay has elapsed on the looper.
        assertTrue(SystemClock.uptimeMillis() - tapped < 3000);
        assertFalse(music.state());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(music.state());
        assertEquals(DataSource.toDataSource(https), shadowOf(music.getmp()).getDataSource());
    }

    void mainAgain() {
        main = Robolectric.buildActivity(MainMusicActivity.class, Util.getIntent("module_fsyy", RuntimeEnvironment.getApplication())).setup().get();
        // Running the looper lets the rebuilt screen finish its start-up work before the test
        // looks at it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHeartAddsOrRemovesAFavouriteWithItsScoreAndTheMenuListsTheFavourites() throws Exception {
        catalogue(1);
        MusicActivity tracks = tracks(main, 3);
        ListView lv = (ListView) tracks.findViewById(R.id.lv_play_music);
        ImageView heart = (ImageView) lv.getChildAt(0).findViewById(R.id.iv_favours);
        // Row 0 is track 1, not yet a favourite, so it shows the empty heart mycollect2.
        assertEquals(R.mipmap.mycollect2, icon(heart));
        click(heart);
        idleUntil(() -> "添加收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", TestServer.last("/TblMusic/addMusicFavious").get("musicId"));
        // The score request may come after the toast, so it is waited for separately; adding a
        // favourite scores action 48.
        idleUntil(() -> TestServer.last("/actionScore/addScoreNew") != null);
        assertEquals("48", TestServer.last("/actionScore/addScoreNew").get("action"));
        ImageView added = (ImageView) lv.getChildAt(0).findViewById(R.id.iv_favours);
        assertEquals(R.mipmap.mycollect, icon(added));

        // Row 1 is track 2, user 1's seeded favourite, so tapping its heart removes it.
        click((ImageView) lv.getChildAt(1).findViewById(R.id.iv_favours));
        idleUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", TestServer.last("/TblMusic/cancelMusicFavious").get("musicId"));
        assertEquals(R.mipmap.mycollect2, icon((ImageView) lv.getChildAt(1).findViewById(R.id.iv_favours)));

        // The favourites menu now lists only track 1, since track 2 was just removed.
        shadowOf(main).clickMenuItem(R.id.action_music_love);
        MusicActivity favourites = tracks(main, 1);
        assertTrue(shows(favourites, "林间清晨") && shows(favourites, "我的收藏"));

        // another user's favourites are their own
        TestServer.loginAs("13800000002", "123456");
        mainAgain();
        catalogue(1);
        ListView others = (ListView) tracks(main, 3).findViewById(R.id.lv_play_music);
        assertEquals(R.mipmap.mycollect2, icon((ImageView) others.getChildAt(0).findViewById(R.id.iv_favours)));
    }

    @Test
    public void cancellingAFavouriteInMyFavouritesRemovesItsRowAndLeavesThePlayingTrackPlayingUnlessItWasTheLast() throws Exception {
        // All four tracks become favourites, so the favourites list opens with four rows.
        TestServer.seed(SEED.replace("musicfav:[{id:1,userId:1,musicId:2}]",
                "musicfav:[{id:1,userId:1,musicId:1},{id:2,userId:1,musicId:2},{id:3,userId:1,musicId:3},{id:4,userId:1,musicId:4}]"));
        shadowOf(main).clickMenuItem(R.id.action_music_love);
        MusicActivity favourites = tracks(main, 4);
        ListView lv = (ListView) favourites.findViewById(R.id.lv_play_music);
        // nothing plays: the row goes and nothing starts
        click(lv.getChildAt(0).findViewById(R.id.iv_favours));
        idleUntil(() -> !shows(favourites, "林间清晨"));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertFalse(music.state());
        // the last row plays: a row above it goes and the same track plays
        clickText(favourites, "静心冥想");
        idleUntil(() -> music.state() && "静心冥想".equals(music.getMusicName()));
        click(lv.getChildAt(0).findViewById(R.id.iv_favours));
        idleUntil(() -> !shows(favourites, "溪水潺潺"));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", TestServer.last("/TblMusic/cancelMusicFavious").get("musicId"));
        assertTrue(music.state() && "静心冥想".equals(music.getMusicName()));
        assertEquals(2, lv.getCount());
        assertEquals(1, lv.getCheckedItemPosition());
        // the playing last row goes: it stops, and the play button starts from the first row
        click(lv.getChildAt(1).findViewById(R.id.iv_favours));
        idleUntil(() -> lv.getCount() == 1 && lv.getChildCount() == 1);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertFalse(music.state());
        assertEquals(ListView.INVALID_POSITION, lv.getCheckedItemPosition());
        ImageView start = (ImageView) favourites.findViewById(R.id.iv_start);
        assertEquals(R.mipmap.voice_play, icon(start));
        click(start);
        idleUntil(() -> music.state() && "海边微风".equals(music.getMusicName()));
        assertEquals(0, lv.getCheckedItemPosition());
    }
}
