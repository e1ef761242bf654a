/*
 * Binds a MessageThreeFragmentCSSJ to its inflated layout. The constructor looks up each required
 * view by id and stores it in the fragment's fields. It also attaches debounced click listeners
 * that call the fragment's no-argument handler methods. The nine clickable views are also kept in
 * this object's own fields, so that unbind can later detach their listeners and drop every
 * reference. Construct it only after a layout containing all the ids has been inflated, and call
 * unbind at most once, because a second call throws.
 */
package com.torteren.secondmoveliveproject.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationLayout;

public class MessageThreeFragmentCSSJ_ViewBinding implements Unbinder {
  /**
   * This is the fragment whose fields get filled. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private MessageThreeFragmentCSSJ target;

  /**
   * Each View field here is held only so that unbind can remove the listener attached in the
   * constructor. Of these views, only rlNotificationSystem is also stored on the fragment.
   */
  private View viewRlNotificationSystem;

  private View viewIvGuanli;

  private View viewIvPingtai;

  private View viewIvClose;

  private View viewLlTerrace;

  private View viewLlMjFans;

  private View viewLlMjZan;

  private View viewLlTract;

  private View viewRlClearMessage;

  /**
   * source is the root of the fragment's inflated layout. Every lookup is required. If an id is
   * absent, or the view cannot be cast to the requested type, the library throws
   * IllegalStateException quoting the description string. Fields assigned before that point stay
   * set on the fragment.
   */
  public MessageThreeFragmentCSSJ_ViewBinding(final MessageThreeFragmentCSSJ target, View source) {
    this.target = target;

    View view;
    target.mConversationLayout = Utils.findRequiredViewAsType(source, R.id.conversation_layout, "field 'mConversationLayout'", ConversationLayout.class);
    target.user_linyout = Utils.findRequiredViewAsType(source, R.id.user_linyout, "field 'user_linyout'", RelativeLayout.class);
    target.tv_pingtaiHD = Utils.findRequiredViewAsType(source, R.id.tv_pingtaiHD, "field 'tv_pingtaiHD'", TextView.class);
    target.tv_pingtaiTitle = Utils.findRequiredViewAsType(source, R.id.tv_pingtaiTitle, "field 'tv_pingtaiTitle'", TextView.class);
    target.iv_xiaoxiZW = Utils.findRequiredViewAsType(source, R.id.iv_xiaoxiZW, "field 'iv_xiaoxiZW'", ImageView.class);
    // This view both fills a fragment field and carries a click handler. So it is found once as a
    // plain View, cast for the field on the next line, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.rl_notification_system, "field 'rlNotificationSystem' and method 'rl_notification_system'");
    target.rlNotificationSystem = Utils.castView(view, R.id.rl_notification_system, "field 'rlNotificationSystem'", RelativeLayout.class);
    viewRlNotificationSystem = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a fast double tap runs the handler once. The anonymous listener captures the
    // final target, which keeps the fragment reachable for as long as the view keeps the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rl_notification_system();
      }
    });
    target.rvIntimacy = Utils.findRequiredViewAsType(source, R.id.rv_intimacy, "field 'rvIntimacy'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.nuans.snapp.R.id.smartrefreshlayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.llMj=Utils.findRequiredViewAsType(source,R.id.ll_mj, "field 'llMj'",LinearLayout.class);

    // From here on, the views serve only as click sources. Nothing more is written into the
    // fragment, only into this object's fields for later cleanup.
    view = Utils.findRequiredView(source, R.id.iv_guanli, "method 'iv_guanli'");
    viewIvGuanli = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_guanli();
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_pingtai, "method 'iv_pingtai'");
    viewIvPingtai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_pingtai();
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_close, "method 'iv_close'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_close();
      }
    });

    view = Utils.findRequiredView(source, R.id.ll_Terrace, "method 'll_Terrace'");
    viewLlTerrace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_Terrace();
      }
    });

    view = Utils.findRequiredView(source, R.id.ll_mj_fans, "method 'llMJFans'");
    viewLlMjFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.llMJFans();
      }
    });

    view = Utils.findRequiredView(source, R.id.ll_mj_zan, "method 'll_mj_zan'");
    viewLlMjZan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_mj_zan();
      }
    });

    view = Utils.findRequiredView(source, R.id.ll_tract, "method 'll_tract'");
    viewLlTract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_tract();
      }
    });

    view = Utils.findRequiredView(source, R.id.rl_clearMessage, "method 'rl_clearMessage'");
    viewRlClearMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rl_clearMessage();
      }
    });
  }

  /**
   * Releases the fragment's view references and listeners. After it returns, every bound field on
   * the fragment reads null.
   */
  @Override
  public void unbind() {
    MessageThreeFragmentCSSJ target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before any other cleanup, so a second call fails at the guard above instead
    // of running the cleanup again.
    this.target = null;

    // Nulling these fields lets the views be collected while the fragment object lives on.
    // Fragment code that touches them after unbind sees null.
    target.mConversationLayout = null;
    target.user_linyout = null;
    target.tv_pingtaiHD = null;
    target.tv_pingtaiTitle = null;
    target.iv_xiaoxiZW = null;
    target.rlNotificationSystem = null;
    target.rvIntimacy = null;
    target.mRefreshLayout = null;
    target.llMj=null;

    // Removing each listener breaks the view-to-fragment reference held by the anonymous
    // listeners. The views cannot be null here, because a constructor that threw never produced a
    // binding to unbind.
    viewRlNotificationSystem.setOnClickListener(null);
    viewRlNotificationSystem = null;
    viewIvGuanli.setOnClickListener(null);
    viewIvGuanli = null;
    viewIvPingtai.setOnClickListener(null);
    viewIvPingtai = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewLlTerrace.setOnClickListener(null);
    viewLlTerrace = null;
    viewLlMjFans.setOnClickListener(null);
    viewLlMjFans = null;
    viewLlMjZan.setOnClickListener(null);
    viewLlMjZan = null;
    viewLlTract.setOnClickListener(null);
    viewLlTract = null;
    viewRlClearMessage.setOnClickListener(null);
    viewRlClearMessage = null;
  }
}
