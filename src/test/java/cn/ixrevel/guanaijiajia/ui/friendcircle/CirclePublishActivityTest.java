/*
 * Drives the friend-circle publish screen end to end under Robolectric and checks what reaches the
 * test server for text, photo and video posts. Each test starts from the circle seed with a
 * logged-in user. It either opens the publish screen directly or reaches it through the circle
 * menu. The helpers `choose` and `file` feed the screen camera, picker and video results. The
 * captured request fields (`mediaType` 10, 11 or 12, content, photos, file, cover) are then
 * compared with what went in. Feed checks then confirm that the circle screen shows the new post
 * and fetches its pictures.
 */
package cn.ixrevel.guanaijiajia.ui.friendcircle;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.idleUntil;
import static cn.ixrevel.guanaijiajia.TestServer.last;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.guanaijiajia.app.Http;

import com.sage.bigscalephotoviewanim.choose.ActivityChoosePic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Publishing to the friend circle: text with emoji, photos from the camera or the picker, a video.
 */
@RunWith(RobolectricTestRunner.class)
public class CirclePublishActivityTest {

    /**
     * Every test starts from the same seed that the circle tests read, so a published post can
     * appear in the feed that is built from it.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.seed(ActivityCircleTest.SEED);
        TestServer.loginAs("13800000001", "123456");
    }

    /**
     * Builds the publish screen on its own, without the circle screen, for tests that only look at
     * the publish screen and its requests.
     */
    static Activity publishScreen() {
        return Robolectric.buildActivity(CirclePublishActivity.class).setup().get();
    }

    /** Taps the entry of the photo or video button's dialog. */
    static ShadowActivity.IntentForResult choose(Activity publish, int button, int entry) throws Exception {
        // The item click goes to the button's choice dialog, and the main looper is idled before
        // the started intent is read. This lets the work posted by the click run first, so the
        // next started-for-result intent exists when it is fetched.
        click(publish, button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(publish).getNextStartedActivityForResult();
    }

    /**
     * With a positive size, `setLength` makes a file of exactly that many bytes without writing
     * them, which keeps the 20 MB case cheap. With zero or less, it writes a real 8×8 PNG that can
     * be decoded like a photo.
     */
    static File file(String name, long size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        if (size > 0) {
            try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
                r.setLength(size);
            }
        } else {
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return f;
    }

    @Test
    public void aTextPostFromTheCircleMenuShowsInTheFeed() throws Exception {
        Activity circle = ActivityCircleTest.openCircle();
        shadowOf(circle).clickMenuItem(R.id.action_circle_more);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.tv_add_friend));
        Activity publish = TestServer.next(circle, CirclePublishActivity.class);

        // Publishing before anything is typed must be refused with the empty-content toast, and no
        // request is checked.
        click(publish, R.id.btn_circlepublish_publish);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // This is 5001 characters, one over the limit. The counter reading 5000/5000 shows that
        // the field kept 5000 of them, and the toast names the limit.
        char[] tooLong = new char[5001];
        Arrays.fill(tooLong, '走');
        TestServer.type(publish, R.id.et_circlepublish, new String(tooLong));
        assertEquals("5000/5000", ((TextView) publish.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("最多只能输入5000个字", ShadowToast.getTextOfLatestToast());

        TestServer.type(publish, R.id.et_circlepublish, "晨跑五公里");
        click(publish, R.id.iv_circlepublish_face);
        assertEquals(View.VISIBLE, publish.findViewById(R.id.ll_facechoose).getVisibility());
        ((GridView) ((ViewGroup) publish.findViewById(R.id.vp_contains)).getChildAt(0)).performItemClick(null, 1, 1);
        // The minute is taken before publishing so the "just now" check below can be skipped if
        // the clock moves on. For example, a publish at the 59th second may land in the next
        // minute.
        long minute = System.currentTimeMillis() / 60000;
        click(publish, R.id.btn_circlepublish_publish);
        idleUntil(publish::isFinishing);
        // `mediaType` 10 marks a text-only post. The content carries both the typed text and the
        // emoji's UTF-16 surrogate pair, which was inserted by tapping position 1 of the first
        // face grid.
        Map<String, String> sent = last(Http.CirclePublish);
        assertEquals("10", sent.get("mediaType"));
        assertTrue(sent.get("mediaContent").contains("晨跑五公里"));
        assertTrue(sent.get("mediaContent").contains("\uD83D\uDE01"));
        idleUntil(() -> shows(circle, "晨跑五公里"));
        // posted this minute (unless the clock turned to the next one meanwhile): "just now"
        if (minute == System.currentTimeMillis() / 60000) assertEquals("刚刚", ActivityCircleTest.text(ActivityCircleTest.row(circle, "晨跑五公里"), R.id.tv_circle_publish_date));

        // and in the user's own circle, the menu's other entry
        shadowOf(circle).clickMenuItem(R.id.action_circle_more);
        // The popup's content view from the first menu open is reused for the second entry.
        click(menu.getContentView().findViewById(R.id.tv_group_chat));
        Activity mine = TestServer.next(circle, IndexNumberInfoActivity.class);
        idleUntil(() -> shows(mine, "晨跑五公里") && shows(mine, "一万步"));
        // The user's own circle is requested with `userId` 1, the logged-in user.
        assertEquals("1", last(Http.getMediaByUserId).get("userId"));
    }

    @Test
    public void photosFromTheCameraAndThePickerGoToThePhotoUpload() throws Exception {
        Activity publish = publishScreen();
        File shot = file("shot.png", 0), picked = file("picked.png", 0);
        // Entry 0 of the photo dialog starts the camera, and entry 1 starts the picker.
        ShadowActivity.IntentForResult camera = choose(publish, R.id.iv_circlepublish_photo, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result hands back the shot's file URI, which makes the picture grid visible
        // with one entry.
        shadowOf(publish).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        GridView grid = (GridView) publish.findViewById(R.id.gvPics_circlepublish);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getAdapter().getCount());

        ShadowActivity.IntentForResult picker = choose(publish, R.id.iv_circlepublish_photo, 1);
        assertEquals(ActivityChoosePic.class.getName(), picker.intent.getComponent().getClassName());
        // The picker is told which paths are already chosen and how many may be chosen in all.
        assertEquals(Arrays.asList(shot.getPath()), picker.intent.getStringArrayListExtra("selected"));
        assertEquals(9, picker.intent.getIntExtra("max", 0));
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(shot.getPath(), picked.getPath()))));
        // The picker's returned list replaces the selection rather than adding to it. The shot
        // plus the picked file gives 2 entries, not 3.
        assertEquals(2, grid.getAdapter().getCount());

        TestServer.type(publish, R.id.et_circlepublish, "两张照片");
        click(publish, R.id.btn_circlepublish_publish);
        idleUntil(publish::isFinishing);
        // `mediaType` 11 marks a photo post, with photos in `messagePhoto1` and onward. Each
        // uploaded picture must decode to the same 8-pixel width as the file written above.
        Map<String, String> sent = last(Http.CirclePublish_pic);
        assertEquals("11", sent.get("mediaType"));
        assertEquals("两张照片", sent.get("mediaContent"));
        String[] photos = {sent.get("messagePhoto1"), sent.get("messagePhoto2")};
        for (String photo : photos) assertEquals(8, TestServer.picture(photo).getWidth());
        Activity circle = ActivityCircleTest.openCircle();
        // The feed shows the post and fetches both uploaded photo addresses.
        idleUntil(() -> shows(circle, "两张照片") && TestServer.fetched(photos[0]) && TestServer.fetched(photos[1]));
    }

    @Test
    public void nineIsTheMostPhotos() throws Exception {
        Activity publish = publishScreen();
        ArrayList<String> nine = new ArrayList<>();
        // Nine real PNG files are written and returned by the picker, reaching the most that `max`
        // allows.
        for (int i = 0; i < 9; i++) nine.add(file("p" + i + ".png", 0).getPath());
        ShadowActivity.IntentForResult picker = choose(publish, R.id.iv_circlepublish_photo, 1);
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", nine));
        // Dialogs are cleared first, so a null latest dialog afterwards proves that this tap
        // opened none.
        ShadowDialog.reset();
        click(publish, R.id.iv_circlepublish_photo);
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aVideoUpTo20MbIsShownAndSent() throws Exception {
        Activity publish = publishScreen();
        View video = publish.findViewById(R.id.vv);
        ShadowActivity.IntentForResult pick = choose(publish, R.id.iv_circlepublish_video, 1);
        assertEquals("video/*", pick.intent.getType());
        // 20 × 1024 × 1024 + 1 = 20,971,521 bytes, one byte over 20 MB. The file is refused with a
        // toast and the video view stays hidden.
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("big.mp4", 20L * 1024 * 1024 + 1))));
        assertEquals("视频文件最大不能超过20M", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, video.getVisibility());

        // the refused file is not shown again by the next tap on the video button
        pick = choose(publish, R.id.iv_circlepublish_video, 1);
        // Starting a new choice does not bring back the refused file; the view is still hidden
        // before any result arrives.
        assertEquals(View.GONE, video.getVisibility());
        // 3 × 1024 × 1024 = 3,145,728 bytes, under the limit. The video view appears and the size
        // prompt mentions 3.
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("clip.mp4", 3 * 1024 * 1024))));
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(((TextView) publish.findViewById(R.id.tv_prompt)).getText().toString().contains("3"));
        TestServer.type(publish, R.id.et_circlepublish, "一段视频");
        click(publish, R.id.btn_circlepublish_publish);
        idleUntil(publish::isFinishing);
        Map<String, String> sent = last(Http.CirclePublish);
        // `mediaType` 12 marks a video post. The uploaded file has exactly the chosen length, and
        // a cover picture is sent with it.
        assertEquals("12", sent.get("mediaType"));
        assertEquals(3 * 1024 * 1024, TestServer.uploaded(sent.get("file")).length);
        assertTrue(TestServer.picture(sent.get("mediacover")).getWidth() > 0);
        Activity circle = ActivityCircleTest.openCircle();
        idleUntil(() -> shows(circle, "一段视频") && TestServer.fetched(sent.get("mediacover")));
    }
}
