/*
 * Checks the post detail screen end to end against the in-process server. Posts and comments are
 * seeded through API calls or written straight into the server's model, and the screen is started
 * with the post id. Each user action is followed by a waitFor on the views and then an assertion
 * on the server state it changed. The first test covers text, images, comments, comment and post
 * likes and the hand-off to the reply screen. The second reaches a circle's voice post through the
 * main screen's second tab and shows that comments from both places share one list.
 */
package com.torteren.secondmoveliveproject.activity;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.dongtai.CommentReplyActivity;
import com.torteren.secondmoveliveproject.fragment.circle.DynamicListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Circles;
import appserver.Dynamics;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class DynamicDetailsActivityTest {

    /**
     * Measures and lays out the list on every call, so inside a waitFor lambda each poll sees rows
     * bound from the adapter's current data rather than an earlier layout.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test at that point.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void thePostShowsWithItsCommentsTakesANewOneAndOpensACommentsReplies() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800020201", 1, "阿杰");
        AppTest.loginAs(me);
        Users.User her = AppTest.account("13800020202", 2, "小雨");
        AppTest.call(BaseNetWorkAllApi.APP_DYNAMIC_NEW, her.token, "message", "傍晚的海", "imageType", "1",
                "image", "http://127.0.0.1/a.png,http://127.0.0.1/b.png");
        // The post just created is the last one the server holds; its id goes into the screen's
        // intent below.
        Dynamics.Post post = server.dynamics.posts.get(server.dynamics.posts.size() - 1);
        // The comment goes straight into the server's model, so the screen can only show it by
        // fetching it.
        Dynamics.Comment comment = server.dynamics.comment(post, her, "真好看");

        DynamicDetailsActivity activity = Robolectric.buildActivity(DynamicDetailsActivity.class,
                new Intent().putExtra("dongtaiId", String.valueOf(post.id))).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waiting on both the comment row and the post body keeps the assertions below from
        // reading a screen that is only partly filled.
        waitFor(() -> list(root, R.id.rv_comment).getChildCount() == 1 && !text(root, R.id.message_item).isEmpty());
        assertEquals("傍晚的海", text(root, R.id.message_item));
        assertEquals("小雨", text(root, R.id.nickname));
        // The image value holds two comma-separated URLs, which become two items in the image
        // grid.
        assertEquals(2, list(root, R.id.recyc_image_view).getAdapter().getItemCount());
        assertEquals("真好看", text(list(root, R.id.rv_comment).getChildAt(0), R.id.tv_content));

        // Sending with an empty box must be refused with a toast before any comment is posted.
        tap(activity, R.id.tv_send_commit);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edit_commit, "一起去吧");
        tap(activity, R.id.tv_send_commit);
        // The count reads 2: the seeded comment plus the one just sent.
        waitFor(() -> list(root, R.id.rv_comment).getChildCount() == 2 && "2".equals(text(root, R.id.tv_pinglunNum)));
        assertEquals("一起去吧", server.dynamics.comments.get(server.dynamics.comments.size() - 1).content);
        assertEquals("", text(root, R.id.edit_commit));

        // The like on the first comment is checked by the resource id its heart icon was drawn
        // from, then by the server recording this user on the comment.
        list(root, R.id.rv_comment).getChildAt(0).findViewById(R.id.iv_article_like).performClick();
        waitFor(() -> shadowOf(((ImageView) list(root, R.id.rv_comment).getChildAt(0).findViewById(R.id.iv_article_like)).getDrawable())
                .getCreatedFromResId() == R.mipmap.icon_article_like_new);
        assertTrue(comment.likes.contains(me.id));
        // Liking the post itself must show a count of 1 and add exactly one like on the server.
        tap(activity, R.id.ll_dianZan);
        waitFor(() -> "1".equals(text(root, R.id.tv_dianZan)));
        assertEquals(1, post.likes().size());

        list(root, R.id.rv_comment).getChildAt(0).performClick();
        // The replies screen receives the comment's like state and like count as strings, which
        // here reflect the like made above: dzstate 1 and one like.
        Intent replies = nextStarted(activity);
        assertEquals(CommentReplyActivity.class.getName(), replies.getComponent().getClassName());
        assertEquals(String.valueOf(comment.id), replies.getStringExtra("commentid"));
        assertEquals("1", replies.getStringExtra("dzstate"));
        assertEquals("1", replies.getStringExtra("pinglunDZNum"));
        assertEquals(comment.createtime, replies.getStringExtra("time"));
    }

    @Test
    public void aCirclePostFromTheCirclesTabOpensWithItsVoiceAndTakesAComment() throws Exception {
        AppServer server = AppTest.server();
        Users.User owner = AppTest.account("13800020211", 2, "晚晴");
        Users.User me = AppTest.account("13800020212", 1, "阿杰");
        AppTest.loginAs(me);
        // The circle is written straight into the server's model with its owner as its only
        // member; the test user is not added.
        Circles.Circle circle = new Circles.Circle();
        circle.id = 2021;
        circle.shortId = "882021";
        circle.ownerId = owner.id;
        circle.minGroupName = "唱歌圈";
        circle.members.add(owner.id);
        server.circles.circles.add(circle);
        // Image type 3 with an mp3 URL and seconds 8 gives the post that later shows a voice bar
        // reading 8s; the circle's id is passed under lon.
        AppTest.call(BaseNetWorkAllApi.APP_DYNAMIC_NEW, owner.token, "message", "新歌", "imageType", "3",
                "image", "http://127.0.0.1/song.mp3", "seconds", "8", "lon", String.valueOf(circle.id));
        Dynamics.Post post = server.dynamics.posts.get(server.dynamics.posts.size() - 1);
        // This first comment goes through the circle comment API, not the post comment one.
        AppTest.call(BaseNetWorkAllApi.APP_CIRCLE_COMMENT_ADD, owner.token, "id", String.valueOf(post.id), "content", "第一");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(1).select();
        // Idling the main looper lets the tab's fragment transaction commit, so the fragment can
        // be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab1");
        // The feed is the DynamicListFragment among the second tab's child fragments; get() throws
        // if there is none.
        View feed = tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DynamicListFragment).findFirst().get().requireView();
        waitFor(() -> list(feed, R.id.rv_dynamic).getChildCount() > 0 && "新歌".equals(text(list(feed, R.id.rv_dynamic).getChildAt(0), R.id.tv_content)));
        // The comment made through the circle API is counted in the feed row.
        assertEquals("1", text(list(feed, R.id.rv_dynamic).getChildAt(0), R.id.tv_comment_count));
        list(feed, R.id.rv_dynamic).getChildAt(0).performClick();
        // The feed row's intent carries the post id under dongtaiId, and the same intent then
        // starts the detail screen.
        Intent intent = nextStarted(main);
        assertEquals(String.valueOf(post.id), intent.getStringExtra("dongtaiId"));

        DynamicDetailsActivity activity = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> "新歌".equals(text(root, R.id.message_item)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_voice).getVisibility());
        assertEquals("8s", text(root, R.id.tv_voice_time));
        // One comment list: the circle's comment shows here, and this one shows in the circle's own detail.
        waitFor(() -> list(root, R.id.rv_comment).getChildCount() == 1);
        type(activity, R.id.edit_commit, "好听");
        tap(activity, R.id.tv_send_commit);
        waitFor(() -> list(root, R.id.rv_comment).getChildCount() == 2);
        // The circle comment API now returns 2, the circle's comment plus the one sent from the
        // detail screen, so both screens write to one list.
        assertEquals(2, AppTest.call(BaseNetWorkAllApi.APP_CIRCLE_COMMENTS, me.token, "id", String.valueOf(post.id)).getAsJsonArray("data").size());
    }
}
