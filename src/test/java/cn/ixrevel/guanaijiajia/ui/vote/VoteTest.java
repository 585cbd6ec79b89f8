/*
 * Drives the vote screens under Robolectric against exams, entries, ballots and per-entry answers
 * seeded into TestServer. The screens are the vote list, a vote's page, its grid of entries, an
 * entry's page with audio or video, and the ranking. votePage and entries chain together, each
 * opening the next screen from the last and waiting until it has loaded, so a test reaches the
 * four entry cells in two calls. songService must run before an entry's screen is built, because
 * it registers the service binder and the song's duration that playback there uses. The tests
 * check the two-choice limit, one submission per user, counts after another user votes, playback
 * and release of the music binding, and an ended vote that takes no votes.
 */
package cn.ixrevel.guanaijiajia.ui.vote;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.clickText;
import static cn.ixrevel.guanaijiajia.TestServer.idleUntil;
import static cn.ixrevel.guanaijiajia.TestServer.last;
import static cn.ixrevel.guanaijiajia.TestServer.next;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.inner.IMusic;
import cn.ixrevel.guanaijiajia.server.Mp3Service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Votes: the lists, a vote's page, choosing and submitting entries, an entry's page and the ranking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class VoteTest {
    /**
     * Data address of the one audio entry, also registered with ShadowMediaPlayer so the player
     * can prepare it.
     */
    static final String SONG = "http://files.example-union.cn/files/song.mp3";

    @Before
    public void setUp() throws Exception {
        // Exam 1 is open with status 2 and exam 2 ended with status 3; entries 1 to 4 belong to
        // exam 1 and entry 5 to exam 2.
        StringBuilder s = new StringBuilder("{\"user\":[{\"userId\":1,\"phone\":\"13800000001\",\"password\":\"123456\",\"userName\":\"张伟\"},"
                + "{\"userId\":2,\"phone\":\"13800000002\",\"password\":\"123456\",\"userName\":\"李娜\"}],\"exam\":[")
                .append(exam(1, "最美职工评选", 2)).append(",").append(exam(2, "优秀班组评选", 3)).append("],\"examination\":[");
        String[] names = {"王师傅", "刘护士", "陈老师", "李工", "维修一班"};
        // Votes per entry in seed order, so entry 2 leads with 9 and entry 4 has 3.
        int[] votes = {5, 9, 7, 3, 1};
        // Entry 4 alone gets exam_type 3 and the song's address; every entry allows one or two
        // choices.
        for (int i = 0; i < 5; i++)
            s.append(i > 0 ? "," : "").append("{\"id\":").append(i + 1).append(",\"eapexam_id\":").append(i < 4 ? 1 : 2).append(",\"exam_name\":\"最美职工评选\",\"exam_type\":")
                    .append(i == 3 ? 3 : 1).append(",\"examination_name\":\"").append(names[i]).append("\",\"examination_dataurl\":\"")
                    .append(i == 3 ? SONG : "").append("\",\"examination_desc\":\"").append(names[i]).append("的事迹\",")
                    .append("\"examination_maxselectcount\":2,\"examination_minselectcount\":1}");
        // ten earlier ballots on the first vote, and each entry's votes
        s.append("],\"ballot\":[");
        // Ten ballots from users 10 to 19 on exam 1 match its countR of 10.
        for (int i = 0; i < 10; i++) s.append(i > 0 ? "," : "").append("{\"id\":").append(i + 1).append(",\"userId\":").append(i + 10).append(",\"eapExamId\":1}");
        s.append("],\"answer\":[");
        // n numbers the answers across all entries so ids stay unique; entry 2's nine answers come
        // from users 10 to 18.
        for (int i = 0, n = 0; i < 5; i++)
            for (int v = 0; v < votes[i]; v++) s.append(n++ > 0 ? "," : "").append("{\"id\":").append(n).append(",\"userId\":").append(v + 10).append(",\"examinationId\":\"").append(i + 1).append("\"}");
        TestServer.seed(s.append("]}").toString());
        TestServer.loginAs("13800000001", "123456");
    }

    static String exam(int id, String name, int status) {
        // Both exams share times and counts; countBrowse 5 is the visit count that rises to 6 once
        // an entry is opened.
        return "{\"id\":" + id + ",\"exam_name\":\"" + name + "\",\"exam_type\":1,\"exam_status\":" + status
                + ",\"exam_starttime\":1714564800000,\"exam_endtime\":1717200000000,\"countR\":10,\"countItem\":4,\"countBrowse\":5,"
                + "\"exam_rule\":\"每人限投两票\",\"exam_desc\":\"评选说明\"}";
    }

    /** The vote's page, opened from the list of votes. */
    static Activity votePage(String name) throws Exception {
        Activity votes = Robolectric.buildActivity(CompanyVoteActivity.class).setup().get();
        // Waits for both titles so the click lands on a loaded list.
        idleUntil(() -> shows(votes, "最美职工评选") && shows(votes, "优秀班组评选"));
        clickText(votes, name);
        Activity page = next(votes, VoteDetailsActivity.class);
        assertTrue(shows(page, "每人限投两票") && shows(page, "2024-05-01"));
        return page;
    }

    /** The vote's entries, opened from its page, once their four cells show. */
    static VoteNextActivity entries(Activity page) throws Exception {
        // Only exam 1's four entries are expected, hence the wait for four cells.
        click(page, R.id.vote);
        VoteNextActivity entries = next(page, VoteNextActivity.class);
        idleUntil(() -> grid(entries).getChildCount() == 4);
        return entries;
    }

    static GridView grid(Activity entries) {
        return (GridView) entries.findViewById(R.id.gv);
    }

    /** The music service that an entry's screen opened from these entries binds, with the song a minute long. */
    static IMusic songService(Activity entries) {
        // The binder of a freshly created Mp3Service is registered for the component the entry
        // screen binds, so that binding reaches this instance and the test can watch its state.
        IMusic music = (IMusic) Robolectric.buildService(Mp3Service.class).create().get().onBind(null);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(entries, Mp3Service.class), (android.os.IBinder) music);
        // Declares the song 60000 ms long with no preparation delay, so the shadow player can
        // prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return music;
    }

    static TextView voteButton(GridView grid, int cell) {
        return (TextView) grid.getChildAt(cell).findViewById(R.id.tv_vote);
    }

    @Test
    public void choosingStopsAtTheLimitAndTheVoteIsSubmittedOnce() throws Exception {
        Activity page = votePage("最美职工评选");
        // Kept to watch the page's total rise from 10 to 11 after this submission.
        TextView count = (TextView) page.findViewById(R.id.countr);
        assertEquals("累计投票\n10", count.getText().toString());
        Activity entries = entries(page);
        GridView grid = grid(entries);
        // sorted by votes: 刘护士 (2), 陈老师 (3), 王师傅 (1), 李工 (4)
        click(voteButton(grid, 0));
        click(voteButton(grid, 1));
        click(voteButton(grid, 2));
        // A third choice beyond examination_maxselectcount 2 is refused with a toast, and its
        // button keeps its text.
        assertEquals("最多2票", ShadowToast.getTextOfLatestToast());
        assertEquals("投票", voteButton(grid, 2).getText().toString());
        click(entries, R.id.labor_vote);
        idleUntil(() -> count.getText().toString().equals("累计投票\n11"));
        assertTrue(entries.isFinishing());
        // Cells 0 and 1 are entries 2 and 3, posted together as 2,3 for exam 1.
        assertEquals("2,3", last("/eapexamination/addEapExamResult").get("eapExaminationIds"));
        assertEquals("1", last("/eapexamination/addEapExamResult").get("eapExamId"));

        Activity again = entries(page);
        GridView grid2 = grid(again);
        // Reopened, the chosen entries show as voted; clicking and submitting again must not post
        // a second result.
        assertEquals("已投票", voteButton(grid2, 0).getText().toString());
        assertEquals("投票", voteButton(grid2, 2).getText().toString());
        click(voteButton(grid2, 2));
        click(again, R.id.labor_vote);
        // Counting every addEapExamResult request shows only one was ever posted.
        assertEquals(1, TestServer.requests().stream().filter(r -> r.get("_path").endsWith("/addEapExamResult")).count());

        // the stored ballot counts on the vote and its entries; another user may still vote
        TestServer.loginAs("13800000002", "123456");
        Activity other = votePage("最美职工评选");
        assertEquals("累计投票\n11", ((TextView) other.findViewById(R.id.countr)).getText().toString());
        Activity entries3 = entries(other);
        GridView grid3 = grid(entries3);
        // For user 2 the counts include user 1's ballot: 9 + 1, 7 + 1, 5 and 3.
        assertEquals("10 8 5 3", counts(grid3));
        assertEquals("投票", voteButton(grid3, 0).getText().toString());
        // a second entries page, still choosing while the vote is made on the first
        VoteNextActivity pending = entries(other);
        GridView grid5 = grid(pending);
        // User 2 votes for cell 3, entry 4, on the first page only, while the second page stays
        // open.
        click(voteButton(grid3, 3));
        click(entries3, R.id.labor_vote);
        idleUntil(entries3::isFinishing);
        // pulled, it shows the vote and takes no more choices
        pending.onRefresh();
        // After the pull the fourth cell shows the vote, and a further choice on cell 0 is not
        // taken.
        idleUntil(() -> "已投票".equals(voteButton(grid5, 3).getText().toString()));
        click(voteButton(grid5, 0));
        assertEquals("投票", voteButton(grid5, 0).getText().toString());
        Activity reopened = votePage("最美职工评选");
        VoteNextActivity entries4 = entries(reopened);
        // Entry 4 now has 3 + 1 = 4 votes.
        idleUntil(() -> "10 8 5 4".equals(counts(grid(entries4))));
        // a pull whose first page comes back empty empties the grid
        TestServer.seed("{}");
        entries4.onRefresh();
        idleUntil(() -> entries4.layout_empty.getVisibility() == android.view.View.VISIBLE);
        assertEquals(0, grid(entries4).getCount());
    }

    /**
     * Reads each laid-out cell's vote count in order, joined by spaces, for example 10 8 5 3.
     */
    static String counts(GridView grid) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) s.append(i > 0 ? " " : "").append(((TextView) grid.getChildAt(i).findViewById(R.id.tv_count)).getText());
        return s.toString();
    }

    @Test
    public void anEntryPlaysItsAudioTheRankingShowsTheTopThreeAndAnEndedVoteTakesNoVotes() throws Exception {
        Activity page = votePage("最美职工评选");
        Activity entries = entries(page);
        GridView grid = grid(entries);

        // Cell 3 is entry 4, the audio entry.
        click(grid.getChildAt(3).findViewById(R.id.iv_pic));
        Intent open = shadowOf(entries).getNextStartedActivity();
        // Registered after the tap but before the entry screen is built from the started intent,
        // so that screen binds to it.
        IMusic music = songService(entries);
        Activity entry = Robolectric.buildActivity(ActivityVoteDetail.class, open).setup().get();
        idleUntil(() -> shows(entry, "李工的事迹"));
        assertTrue(shows(entry, "李工"));
        // Opening the entry raised the vote page's visit count from 5 to 6.
        assertEquals("访问次数\n6", ((TextView) page.findViewById(R.id.countbrowse)).getText().toString());
        ImageView play = (ImageView) entry.findViewById(R.id.iv_plays);
        assertTrue(play.isShown());
        click(play);
        // Waits until the bound service reports that it is playing.
        idleUntil(music::state);
        assertEquals(DataSource.toDataSource(SONG), shadowOf(music.getmp()).getDataSource());
        assertEquals(R.drawable.uvv_stop_btn, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Going back must stop playback.
        entry.onBackPressed();
        assertFalse(music.state());

        // The ranking marks the first three places beside the names, and the fourth place shows
        // apart from its name.
        click(entries, R.id.include_three);
        Activity ranking = next(entries, VoteSearchActivity.class);
        idleUntil(() -> shows(ranking, "#1\n刘护士"));
        assertTrue(shows(ranking, "#2\n陈老师") && shows(ranking, "#3\n王师傅") && shows(ranking, "#4") && shows(ranking, "李工"));

        // Exam 2 has status 3; its entries screen shows the ended label and disables submit.
        Activity ended = votePage("优秀班组评选");
        click(ended, R.id.vote);
        Activity closed = next(ended, VoteNextActivity.class);
        idleUntil(() -> shows(closed, "已结束"));
        assertFalse(closed.findViewById(R.id.labor_vote).isEnabled());
    }

    @Test
    public void aReadyVideoShowsItsControllerOnPlayAndAudioLeftWhileBindingIsReleased() throws Exception {
        Activity page = votePage("最美职工评选");
        Activity entries = entries(page);
        GridView grid = grid(entries);
        // Cell 0 is entry 2, an exam_type 1 entry, whose screen has the video view used below.
        click(grid.getChildAt(0).findViewById(R.id.iv_pic));
        Activity video = next(entries, ActivityVoteDetail.class);
        // the video is prepared before the tap
        shadowOf((VideoView) video.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(null);
        // With the video ready, tapping play must bring up the media controller.
        click(video, R.id.iv_play_video);
        assertTrue(video.findViewById(R.id.media_controller).isShown());

        click(grid.getChildAt(3).findViewById(R.id.iv_pic));
        // Registered again for the audio screen built next.
        songService(entries);
        ActivityController<ActivityVoteDetail> audio = Robolectric.buildActivity(ActivityVoteDetail.class, shadowOf(entries).getNextStartedActivity()).setup();
        // back before the service has answered the tap: the closed screen unbinds it
        audio.get().findViewById(R.id.iv_plays).performClick();
        audio.get().onBackPressed();
        // Pausing, stopping and destroying the screen, then idling, lets pending callbacks run
        // before the bound connections are checked.
        audio.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // No service connection may remain bound once the screen is gone.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
