/*
 * Drives CommentReplyActivity under Robolectric against the in-process AppServer that AppTest
 * provides. Each test creates two accounts and logs one in. The other account publishes a post
 * through APP_DYNAMIC_NEW, and a comment is attached directly on the server model. The activity is
 * then opened with an Intent carrying that comment's id and creation time. The first test follows
 * one reply and a like toggle into the server state; the second checks how paging interacts with
 * sending a reply.
 */
package com.torteren.secondmoveliveproject.activity.dongtai;

import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.type;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.Dynamics;
import appserver.Users;

@RunWith(RobolectricTestRunner.class)
public class CommentReplyActivityTest {

    @Test
    public void theThreadLoadsAReplyIsAddedAndALikeToggles() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800000911", 1, "阿杰");
        AppTest.loginAs(me);
        Users.User her = AppTest.account("13800000912", 2, "小雨");
        AppTest.call(BaseNetWorkAllApi.APP_DYNAMIC_NEW, her.token, "message", "傍晚的海");
        // The newest post is the last entry of server.dynamics.posts, so size() - 1 picks the one
        // the call above just created.
        Dynamics.Post post = server.dynamics.posts.get(server.dynamics.posts.size() - 1);
        Dynamics.Comment comment = server.dynamics.comment(post, her, "真好看");

        // Every extra is a string, so the numeric comment id goes through String.valueOf.
        // pinglunDZNum "0" is the starting like count, which must read "1" after one like further
        // down.
        Intent intent = new Intent().putExtra("commentid", String.valueOf(comment.id)).putExtra("dzstate", "2")
                .putExtra("pinglunDZNum", "0").putExtra("time", comment.createtime);
        CommentReplyActivity activity = Robolectric.buildActivity(CommentReplyActivity.class, intent).setup().get();
        // The comment body is shown in the view with id comm_count. It arrives asynchronously, so
        // the test polls with waitFor instead of reading it right away.
        waitFor(() -> "真好看".contentEquals(((TextView) activity.findViewById(R.id.comm_count)).getText()));
        assertEquals("小雨", ((TextView) activity.findViewById(R.id.comm_name)).getText().toString());

        type(activity, R.id.edit_commit, "一起去吧");
        tap(activity, R.id.tv_send_commit);
        RecyclerView replies = activity.findViewById(R.id.recy_gectcomm_view);
        waitFor(() -> replies.getAdapter().getItemCount() == 1);
        assertEquals("一起去吧", comment.replies.get(0).content);
        // A RecyclerView in Robolectric has no child views until it is measured and laid out, and
        // the 1080x2000 box makes room for row 0.
        replies.measure(0, 0);
        replies.layout(0, 0, 1080, 2000);
        assertEquals("一起去吧", ((TextView) replies.getChildAt(0).findViewById(R.id.comm_count)).getText().toString());

        // The first tap adds the logged-in user's id to comment.likes, and the second tap removes
        // it again, leaving the set empty.
        tap(activity, R.id.ll_pinglunDZ);
        waitFor(() -> comment.likes.contains(me.id));
        waitFor(() -> "1".contentEquals(((TextView) activity.findViewById(R.id.tv_pinglunDZNum)).getText()));
        tap(activity, R.id.ll_pinglunDZ);
        waitFor(() -> comment.likes.isEmpty());
    }

    @Test
    public void aReplySentAfterALaterPageReloadsFromTheFirst() throws Exception {
        AppServer server = AppTest.server();
        AppTest.loginAs(AppTest.account("13800000913", 1, "阿杰"));
        Users.User her = AppTest.account("13800000914", 2, "小雨");
        AppTest.call(BaseNetWorkAllApi.APP_DYNAMIC_NEW, her.token, "message", "傍晚的海");
        Dynamics.Comment comment = server.dynamics.comment(server.dynamics.posts.get(server.dynamics.posts.size() - 1), her, "真好看");
        // Eleven replies are more than the ten rows the first load shows, so the second page holds
        // exactly one.
        for (int i = 0; i < 11; i++) {
            AppTest.call(BaseNetWorkAllApi.APP_replyToComments, her.token, "commentid", String.valueOf(comment.id), "message", "回复" + i);
        }
        Intent intent = new Intent().putExtra("commentid", String.valueOf(comment.id)).putExtra("dzstate", "2")
                .putExtra("pinglunDZNum", "0").putExtra("time", comment.createtime);
        CommentReplyActivity activity = Robolectric.buildActivity(CommentReplyActivity.class, intent).setup().get();
        RecyclerView replies = activity.findViewById(R.id.recy_gectcomm_view);
        waitFor(() -> replies.getAdapter().getItemCount() == 10);
        // The refresh layout id comes from the com.nuans.snapp R class, not from the app's own R.
        AppTest.loadMore(activity.findViewById(com.nuans.snapp.R.id.smartrefreshlayout));
        waitFor(() -> replies.getAdapter().getItemCount() == 11);

        type(activity, R.id.edit_commit, "一起去吧");
        tap(activity, R.id.tv_send_commit);
        // Twelve replies now exist, yet the count returns to 10 rather than growing to 12, so the
        // send reloaded page one instead of appending to the two pages already shown.
        waitFor(() -> replies.getAdapter().getItemCount() == 10);
    }
}
