/*
 * Binds a MessageThreeFragment to its inflated layout. It fills ten view fields on the fragment,
 * including tvService, and attaches debounced click listeners to five other views, which forward
 * to no-argument fragment methods. The five clickable views are kept in this object so that unbind
 * can clear their listeners, after it has nulled the fragment's fields. Construct it after
 * inflation, and unbind it once.
 */
package com.torteren.secondmoveliveproject.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationLayout;

public class MessageThreeFragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment receiving the views. unbind nulls it, and the null marks the binding as
   * released.
   */
  private MessageThreeFragment target;

  /**
   * These views are held only for listener cleanup in unbind. The fragment has no field for any of
   * them.
   */
  private View viewLlSystemMessage;

  private View viewLlTerrace;

  private View viewLlService;

  private View viewLlTract;

  private View viewRlClearMessage;

  /**
   * source must contain every id used below. A missing id, or a view of the wrong class, makes the
   * library throw IllegalStateException with the quoted description. Fields assigned before that
   * point stay set.
   */
  public MessageThreeFragment_ViewBinding(final MessageThreeFragment target, View source) {
    this.target = target;

    View view;
    target.mConversationLayout = Utils.findRequiredViewAsType(source, R.id.conversation_layout, "field 'mConversationLayout'", ConversationLayout.class);
    target.user_linyout = Utils.findRequiredViewAsType(source, R.id.user_linyout, "field 'user_linyout'", RelativeLayout.class);
    target.tv_systemTime = Utils.findRequiredViewAsType(source, R.id.tv_systemTime, "field 'tv_systemTime'", TextView.class);
    target.tv_systemTitle = Utils.findRequiredViewAsType(source, R.id.tv_systemTitle, "field 'tv_systemTitle'", TextView.class);
    target.tv_pingtaiHD = Utils.findRequiredViewAsType(source, R.id.tv_pingtaiHD, "field 'tv_pingtaiHD'", TextView.class);
    target.tv_pingtaiTitle = Utils.findRequiredViewAsType(source, R.id.tv_pingtaiTitle, "field 'tv_pingtaiTitle'", TextView.class);
    target.iv_xiaoxiZW = Utils.findRequiredViewAsType(source, R.id.iv_xiaoxiZW, "field 'iv_xiaoxiZW'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.nuans.snapp.R.id.smartrefreshlayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.rvIntimacy = Utils.findRequiredViewAsType(source, R.id.rv_intimacy, "field 'rvIntimacy'", RecyclerView.class);
    // tvService is looked up as a field. The separate ll_service view further down is the one that
    // receives clicks.
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);

    // Each block registers the view for cleanup and installs a listener that calls the fragment
    // method of the same name.
    view = Utils.findRequiredView(source, R.id.ll_systemMessage, "method 'll_systemMessage'");
    viewLlSystemMessage = view;
    // The debouncing listener swallows a repeat click that lands before the first one has
    // finished. The listener also captures target, so the view keeps the fragment reachable until
    // unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_systemMessage();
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

    view = Utils.findRequiredView(source, R.id.ll_service, "method 'll_service'");
    viewLlService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_service();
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

    // This is the final click binding. Its handler takes no argument, so which view was clicked is
    // not passed along.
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
   * Releases all view references and listeners created by the constructor. A second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    MessageThreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the other cleanup means any later call stops at the guard.
    this.target = null;

    // These assignments mirror the field lookups in the constructor, so after unbind the
    // fragment's view fields read null.
    target.mConversationLayout = null;
    target.user_linyout = null;
    target.tv_systemTime = null;
    target.tv_systemTitle = null;
    target.tv_pingtaiHD = null;
    target.tv_pingtaiTitle = null;
    target.iv_xiaoxiZW = null;
    target.mRefreshLayout = null;
    target.rvIntimacy = null;
    target.tvService = null;

    // Clearing each listener removes the captured fragment reference. Then the view itself is
    // dropped from this object.
    viewLlSystemMessage.setOnClickListener(null);
    viewLlSystemMessage = null;
    viewLlTerrace.setOnClickListener(null);
    viewLlTerrace = null;
    viewLlService.setOnClickListener(null);
    viewLlService = null;
    viewLlTract.setOnClickListener(null);
    viewLlTract = null;
    viewRlClearMessage.setOnClickListener(null);
    viewRlClearMessage = null;
  }
}
