/*
 * Checks a dynamic-feed adapter inside a Robolectric MainActivity. A row built from a Gson-parsed
 * post opens the report screen for the poster's id. A view holder rebound from a post with a time
 * to one without shows an empty time. A tag adapter shows its tag text. The first check uses a
 * real RecyclerView laid out by hand, while the later checks call onCreateViewHolder and
 * onBindViewHolder directly on that same list.
 */
package com.torteren.secondmoveliveproject.adapter;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.activity.MainActivity;
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivityCSSJ;
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean;
import com.torteren.secondmoveliveproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeDynamicAdapterCSSJTest {

    @Test
    public void reportOpensTheReportScreenForThePoster() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeDynamicAdapterCSSJ adapter = new HomeDynamicAdapterCSSJ();
        List<DyNamicListDataBean.DataBean> items = new ArrayList<>();
        // Gson fills only userid, nick and message, so every other field of the post keeps its
        // default.
        items.add(new Gson().fromJson("{\"userid\":42,\"nick\":\"小雨\",\"message\":\"你好\"}", DyNamicListDataBean.DataBean.class));
        adapter.setList(items);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.measure(0, 0);
        // Without measure and layout the RecyclerView creates no children, and getChildAt(0) would
        // be null; 1080 by 1000 pixels leaves room for the single row.
        list.layout(0, 0, 1080, 1000);

        list.getChildAt(0).findViewById(R.id.iv_report).performClick();
        Intent report = nextStarted(activity);
        assertEquals(ReportActivityCSSJ.class.getName(), report.getComponent().getClassName());
        // The poster's numeric userid 42 travels as the string "42" under the extra key JubaoID.
        assertEquals("42", report.getStringExtra("JubaoID"));

        // A row rebound to a post without a time drops the earlier one.
        adapter.addData(0, new Gson().fromJson("{\"fabuTime\":\"昨天\"}", DyNamicListDataBean.DataBean.class));
        // Inserting at 0 pushes the first post to position 1, so one holder can be bound to the
        // timed post and then to the untimed one.
        BaseViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("昨天", ((TextView) row.getView(R.id.tv_pub_time)).getText().toString());
        adapter.onBindViewHolder(row, 1);
        // The time must be cleared, not left over from the previous bind of the same holder.
        assertEquals("", ((TextView) row.getView(R.id.tv_pub_time)).getText().toString());

        // The tag list shows each tag.
        BiaoqianAdapterCSSJ tags = new BiaoqianAdapterCSSJ();
        tags.setList(Arrays.asList("温柔"));
        BaseViewHolder tag = tags.onCreateViewHolder(list, 0);
        tags.onBindViewHolder(tag, 0);
        assertEquals("温柔", ((TextView) tag.getView(R.id.tv)).getText().toString());
    }
}
