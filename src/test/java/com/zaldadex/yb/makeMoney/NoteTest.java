/*
 * Drives the note screens through Robolectric against the ApiServer that Backend.start returns
 * before each test, with a fresh login each time. Posting runs from the make-money tab's channel
 * into PostNoteAvtivity, then through the camera and crop results that fill its picture grid. It
 * ends at the stored post record and the channel's reloaded list; submit() runs the upload task by
 * hand on a paused executor and then idles the main looper. The details tests store a post and
 * replies directly on the server and open NoteDetailsActivity with the post id as a String extra.
 * They then check reply paging, sending a reply and toggling the collect star.
 */
package com.zaldadex.yb.makeMoney;

import static com.zaldadex.yb.commodity.CartTest.map;
import static com.zaldadex.yb.commodity.CartTest.settle;
import static com.zaldadex.yb.commodity.CartTest.text;
import static com.zaldadex.yb.commodity.CartTest.waitForToast;
import static com.zaldadex.yb.fragment.FragmentMakeMoneyTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldadex.yb.Backend;
import com.zaldadex.yb.MainActivity;
import com.zaldadex.yb.R;
import com.zaldadex.yb.adapter.NoteAdapter;
import com.zaldadex.yb.adapter.Tab_Adapter;
import com.zaldadex.yb.bean.ListBean;

import backend.ApiServer;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** Notes: posting one from a channel (PostNoteAvtivity), and a note's details, replies and collect. */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {
    /**
     * Static, so it keeps counting across test instances and each test logs in with its own
     * number.
     */
    private static int users;
    private ApiServer server;
    /**
     * The login's answer; its "id" is compared with the user_id of stored records.
     */
    private Map<String, Object> me;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        me = Backend.logIn("1866070000" + (users++));
        // The phone has a memory card: the screen keeps its pictures there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void set(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /**
     * Taps 发布 and runs the posting task: its background part (the upload) on Robolectric's
     * background executor, then its result on the main looper.
     */
    private static void submit(Activity post) {
        // Holds every task sent to it until runAll, so nothing runs before the click has returned.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        post.findViewById(R.id.submit).performClick();
        // Exactly one task must have run: no task, or a second one, fails the check here.
        assertEquals(1, background.runAll());
        // Runs what the task posted back to the main thread, such as its toast and finishing the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PostNoteAvtivity openPost(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostNoteAvtivity.class);
        // The "type" extra is a String here, as the channel rows send it.
        return Robolectric.buildActivity(PostNoteAvtivity.class, intent.putExtra("type", type)).setup().get();
    }

    private int count(String kind) {
        // Called before and after an action to show whether that action stored anything.
        return server.records(kind).size();
    }

    @Test
    public void aNotePostedFromAChannelWithAPictureShowsInIt() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // rb_b switches the main screen to the tab that holds the make-money channels.
        main.findViewById(R.id.rb_b).performClick();
        settle();
        ((TabLayout) main.findViewById(R.id.make_money_tabs)).getTabAt(3).select();   // 师傅
        settle();
        // The fragment view at tab index 3; its rl_say row opens the posting screen.
        View worker = ((Tab_Adapter) ((ViewPager) main.findViewById(R.id.make_money_pager))
                .getAdapter()).getItem(3).getView();
        worker.findViewById(R.id.rl_say).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The channel at tab index 3 posts with type "4".
        assertEquals("4", intent.getStringExtra("type"));
        // Pausing now lets the later resume() act like a return to the channel, which is when the
        // channel reloads.
        controller.pause();
        PostNoteAvtivity post = Robolectric.buildActivity(PostNoteAvtivity.class, intent).setup().get();

        // 添加图片 → 拍照: the camera writes the picture to the screen's slot, the crop answers into it.
        post.findViewById(R.id.add_img).performClick();
        // btnDown is the dialog's 拍照 choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDown).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(post).getNextStartedActivityForResult();
        Uri slot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The slot sits in the root of external storage, which setUp marked as mounted.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "note1.jpg").getPath(), slot.getPath());
        // A real 200 by 200 JPEG is written into the slot, so the screen has a file to crop and
        // upload.
        try (FileOutputStream out = new FileOutputStream(slot.getPath())) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera answers with no data Intent, as it does when it was given EXTRA_OUTPUT.
        shadowOf(post).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(post).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop must write back over the same slot.
        assertEquals(slot, crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(post).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(slot));
        // One picture is in the grid once the crop result has arrived.
        assertEquals(1, ((GridView) post.findViewById(R.id.noScrollgridview)).getAdapter().getCount());

        set(post, R.id.et_title, "修水管");
        set(post, R.id.et_content, "上门修水管，价格公道");
        submit(post);
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        assertTrue(post.isFinishing());
        // The newest post record is the last one in the list.
        Map<String, Object> stored = server.records("post").get(count("post") - 1);
        // Both sides are cut down to the same four fields, so the id, picture and any other stored
        // fields don't affect the comparison.
        assertEquals(map("type", "4", "title", "修水管", "content", "上门修水管，价格公道", "user_id", me.get("id")),
                map("type", stored.get("type"), "title", stored.get("title"), "content", stored.get("content"),
                        "user_id", stored.get("user_id")));
        // The stored picture is a server file URL rather than the phone path, which shows the
        // upload happened.
        assertTrue(String.valueOf(stored.get("img1")).startsWith(server.url() + "/files/"));

        // Back on the channel, it reloads: the note is its first row, with its picture.
        controller.resume();
        settle();
        ListView list = worker.findViewById(R.id.consulant_list);
        // rows() reads the title text of each row; the new note is expected first.
        assertEquals("修水管", rows(list, R.id.title).get(0));
        // getChildAt needs the list laid out, which the preceding settle() is relied on for.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ll_img).getVisibility());

        // 点赞: stored, and the row drawn again keeps the new count
        list.getChildAt(0).findViewById(R.id.ll_can).performClick();
        settle();
        // The last praise record belongs to the logged-in user.
        assertEquals(me.get("id"), server.records("praise").get(count("praise") - 1).get("user_id"));
        // A row built anew from the adapter still shows 1, so the count was kept in the adapter's
        // data and not only in the tapped view.
        assertEquals("1", text(list.getAdapter().getView(0, null, list), R.id.tv_zan));
    }

    @Test
    public void aRecycledNoteRowShowsOnlyItsOwnPicturesAndPin() {
        Gson gson = new Gson();
        // A template that String.format fills with a title, an is_top flag and the items of the
        // imgs array.
        String note = "{\"title\":\"%s\",\"is_top\":\"%s\",\"create_time\":\"2026-01-01 08:00:00\","
                + "\"praise_num\":\"0\",\"reply_num\":\"0\",\"imgs\":[%s]}";
        // The first note is pinned and has three pictures, each in its own object under key img1,
        // img2 or img3.
        ListBean three = gson.fromJson(String.format(note, "三图", "1", "{\"img1\":\"http://127.0.0.1:9/1.png\"},"
                + "{\"img2\":\"http://127.0.0.1:9/2.png\"},{\"img3\":\"http://127.0.0.1:9/3.png\"}"), ListBean.class);
        // The second note is not pinned and has one picture.
        ListBean one = gson.fromJson(String.format(note, "一图", "0", "{\"img1\":\"http://127.0.0.1:9/4.png\"}"),
                ListBean.class);
        // A bare Activity is enough to give the adapter a context and resources.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NoteAdapter adapter = new NoteAdapter(screen, Arrays.asList(three, one));
        ListView list = new ListView(screen);
        View row = adapter.getView(0, null, list);
        ImageView second = row.findViewById(R.id.img2);
        ImageView third = row.findViewById(R.id.img3);
        second.setImageDrawable(new ColorDrawable(Color.RED));   // the first note's pictures, loaded
        third.setImageDrawable(new ColorDrawable(Color.RED));
        // The adapter must reuse the convertView it was given, so the same ImageViews are checked
        // below.
        assertSame(row, adapter.getView(1, row, list));
        // The one-picture note leaves the second and third slots empty rather than keeping the
        // first note's images.
        assertNull(second.getDrawable());
        assertNull(third.getDrawable());
        assertEquals("一图", text(row, R.id.title));
        // Once the row is rebound, the unpinned note's title must have the R.color.press colour.
        assertEquals(screen.getResources().getColor(R.color.press),
                ((TextView) row.findViewById(R.id.title)).getCurrentTextColor());
    }

    @Test
    public void postingChecksTitleAndContentAndShowsTheServersRefusal() throws Exception {
        PostNoteAvtivity post = openPost("2");
        // The post count before, compared at the end to show that the refused post was not stored.
        int before = count("post");
        // Nothing is entered yet, so the title check fires first.
        post.findViewById(R.id.submit).performClick();
        assertEquals("帖子标题不能为空", ShadowToast.getTextOfLatestToast());
        set(post, R.id.et_title, "标题");
        post.findViewById(R.id.submit).performClick();
        assertEquals("帖子内容不能为空", ShadowToast.getTextOfLatestToast());

        // A blank title passes the screen; the server refuses it, and the screen says so and stays.
        set(post, R.id.et_title, "   ");
        set(post, R.id.et_content, "内容");
        // Clears earlier toasts so that shownToastCount counts only those from this submit.
        ShadowToast.reset();
        submit(post);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // Only one toast, so no success message follows the server's refusal.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(post.isFinishing());
        assertEquals(before, count("post"));
    }

    @Test
    public void aNotesDetailsPageItsRepliesTakeAReplyAndACollect() throws Exception {
        // An author distinct from the logged-in user, whose name the page shows.
        Object author = server.put("user", map("mobile", "18660709999", "name", "老王")).get("id");
        Object id = server.put("post", map("user_id", author, "type", "2", "title", "开店心得", "content",
                "先选好地段", "img1", "http://127.0.0.1/files/shop.jpg", "create_time", "2024-05-06 07:08:09")).get("id");
        // Thirteen replies, one more than the first page holds.
        for (int i = 1; i <= 13; i++) {
            server.put("postreply", map("post_id", id, "user_id", author, "user_name", "老王", "content", "回复" + i,
                    "create_time", "2024-05-07 08:00:00"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteDetailsActivity.class);
        NoteDetailsActivity details = Robolectric.buildActivity(NoteDetailsActivity.class,
                intent.putExtra("id", String.valueOf(id))).setup().get();
        settle();
        assertEquals("开店心得", text(details, R.id.title));
        assertEquals("先选好地段", text(details, R.id.content));
        assertEquals("老王", text(details, R.id.name));
        // Only the date part of create_time is shown.
        assertEquals("2024-05-06", text(details, R.id.time));
        // The one stored picture, img1, gives one grid cell.
        assertEquals(1, ((GridView) details.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
        ListView replies = details.findViewById(R.id.listview);
        BGARefreshLayout refresh = details.findViewById(R.id.rl_recyclerview_refresh);
        // The first page holds 12 of the 13 replies.
        assertEquals(12, rows(replies, R.id.content).size());
        refresh.beginLoadingMore();
        settle();
        // After loading more there are 13 rows with 13 distinct texts: the last reply was added
        // once and nothing repeated.
        assertEquals(13, new HashSet<>(rows(replies, R.id.content)).size());
        assertEquals(13, rows(replies, R.id.content).size());

        // 发送: the reply is stored and shows first after the reload; paging starts over from it.
        set(details, R.id.reply, "学到了");
        details.findViewById(R.id.send).performClick();
        settle();
        assertEquals("您已回复帖子", ShadowToast.getTextOfLatestToast());
        // The new reply is on top, so the list was reloaded from the first page.
        assertEquals("学到了", rows(replies, R.id.content).get(0));
        refresh.beginLoadingMore();
        settle();
        List<String> all = rows(replies, R.id.content);
        // After loading more there are 14 distinct rows: the second page follows the reload with
        // no repeats.
        assertEquals(14, all.size());
        assertEquals(14, new HashSet<>(all).size());

        // The star: collects, then cancels, on the server.
        View star = details.findViewById(R.id.title_image);
        star.performClick();
        settle();
        assertEquals("收藏帖子成功", ShadowToast.getTextOfLatestToast());
        // The star's background switches to the red icon when collected and back to the white one
        // when cancelled.
        assertEquals(R.mipmap.red_xing, shadowOf(star.getBackground()).getCreatedFromResId());
        assertTrue(collected(id));
        star.performClick();
        settle();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.white_xing, shadowOf(star.getBackground()).getCreatedFromResId());
        assertFalse(collected(id));
    }

    @Test
    public void theStarOfANoteThatIsGoneCollectsNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteDetailsActivity.class);
        NoteDetailsActivity details = Robolectric.buildActivity(NoteDetailsActivity.class,
                intent.putExtra("id", "999999")).setup().get();
        // The page first reports that the post is missing; the star is tapped only after that.
        waitForToast("帖子不存在");
        int before = count("collect");
        details.findViewById(R.id.title_image).performClick();
        settle();
        // A post that does not exist gets no collect record.
        assertEquals(before, count("collect"));
        assertEquals("帖子不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repliesWhoseFirstPageFailedShowWhatLoadingMoreBrings() throws Exception {
        // A post with no author; its replies are stored with only post, content and time.
        Object id = server.put("post", map("type", "2", "title", "标题", "content", "内容",
                "create_time", "2024-05-06 07:08:09")).get("id");
        for (int i = 1; i <= 13; i++) {
            server.put("postreply", map("post_id", id, "content", "回复" + i, "create_time", "2024-05-07 08:00:00"));
        }
        String key = Backend.expireKey();   // the first page's answer is a failure
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteDetailsActivity.class);
        NoteDetailsActivity details = Robolectric.buildActivity(NoteDetailsActivity.class,
                intent.putExtra("id", String.valueOf(id))).setup().get();
        settle();
        // The key is put back before loading more, so only the first page's request fails.
        Backend.restoreKey(key);
        ((BGARefreshLayout) details.findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
        settle();
        // With 13 replies and 12 a page, the single expected row is what one further page brings;
        // the failed first page adds nothing to the list.
        assertEquals(Arrays.asList("回复1"), rows(details.findViewById(R.id.listview), R.id.content));
    }

    /**
     * Matches a collect record of type "post" for this post and the logged-in user. Ids are
     * compared as Strings, since a record may hold them as numbers or as text.
     */
    private boolean collected(Object postId) {
        for (Map<String, Object> c : server.records("collect")) {
            if ("post".equals(c.get("type")) && String.valueOf(postId).equals(String.valueOf(c.get("collect_id")))
                    && String.valueOf(me.get("id")).equals(String.valueOf(c.get("user_id")))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anEmptyReplyIsNotSentAndAMissingNoteShowsTheServersMessage() throws Exception {
        Object id = server.put("post", map("type", "1", "title", "标题", "content", "内容")).get("id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteDetailsActivity.class);
        NoteDetailsActivity details = Robolectric.buildActivity(NoteDetailsActivity.class,
                intent.putExtra("id", String.valueOf(id))).setup().get();
        settle();
        // A post with no replies shows the invitation to comment first.
        assertEquals("暂无评论，去评论第一个", text(details, R.id.tv_reply));
        int before = count("postreply");
        // The reply field is empty, so the screen refuses before sending.
        details.findViewById(R.id.send).performClick();
        settle();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, count("postreply"));

        // A copy of the Intent with the id replaced by one that no post has; running setup() is
        // enough, and the activity is not kept.
        Robolectric.buildActivity(NoteDetailsActivity.class, new Intent(intent).putExtra("id", "999999")).setup();
        waitForToast("帖子不存在");
    }
}
