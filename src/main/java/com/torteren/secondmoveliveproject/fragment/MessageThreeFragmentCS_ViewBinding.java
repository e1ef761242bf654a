/*
 * Binds a MessageThreeFragmentCS to its inflated layout. The constructor fills nine view fields on
 * the fragment and attaches debounced click listeners to five more views, each of which calls a
 * no-argument handler on the fragment. Those five views are kept here so that unbind can detach
 * their listeners and then null the fragment's fields. unbind may run only once.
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

public class MessageThreeFragmentCS_ViewBinding implements Unbinder {
  /**
   * This is the bound fragment. A null value here means unbind has already run.
   */
  private MessageThreeFragmentCS target;

  /**
   * These views appear only as click sources and have no field on the fragment. They are stored so
   * that unbind can remove their listeners.
   */
  private View viewLlSystemMessage;

  private View viewLlTerrace;

  private View viewLlService;

  private View viewLlTract;

  private View viewRlClearMessage;

  /**
   * Each required lookup throws IllegalStateException, naming the quoted field or method, if the
   * id is missing from source or the view has the wrong type. Any assignments made before the
   * failure remain on the fragment.
   */
  public MessageThreeFragmentCS_ViewBinding(final MessageThreeFragmentCS target, View source) {
    this.target = target;

    View view;
    target.mConversationLayout = Utils.findRequiredViewAsType(source, R.id.conversation_layout, "field 'mConversationLayout'", ConversationLayout.class);
    target.user_linyout = Utils.findRequiredViewAsType(source, R.id.user_linyout, "field 'user_linyout'", RelativeLayout.class);
    target.tv_systemTime = Utils.findRequiredViewAsType(source, R.id.tv_systemTime, "field 'tv_systemTime'", TextView.class);
    target.tv_systemTitle = Utils.findRequiredViewAsType(source, R.id.tv_systemTitle, "field 'tv_systemTitle'", TextView.class);
    target.tv_pingtaiHD = Utils.findRequiredViewAsType(source, R.id.tv_pingtaiHD, "field 'tv_pingtaiHD'", TextView.class);
    target.tv_pingtaiTitle = Utils.findRequiredViewAsType(source, R.id.tv_pingtaiTitle, "field 'tv_pingtaiTitle'", TextView.class);
    target.iv_xiaoxiZW = Utils.findRequiredViewAsType(source, R.id.iv_xiaoxiZW, "field 'iv_xiaoxiZW'", ImageView.class);
    target.rvIntimacy = Utils.findRequiredViewAsType(source, R.id.rv_intimacy, "field 'rvIntimacy'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.nuans.snapp.R.id.smartrefreshlayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);

    // Each listener block follows the same pattern: find the view, remember it for unbind, and
    // forward a debounced click to the matching fragment method. The clicked view is not passed
    // on.
    view = Utils.findRequiredView(source, R.id.ll_systemMessage, "method 'll_systemMessage'");
    viewLlSystemMessage = view;
    // A click arriving while a previous debounced click is still in progress is ignored. The
    // listener captures target, so it keeps the fragment alive as long as the view holds it.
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

    // This is the last of the five click bindings. Adding a handler means adding a field, a block
    // like this one, and the matching pair of lines in unbind.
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
   * Drops every view reference the constructor created. Calling it twice throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    MessageThreeFragmentCS target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes the guard above catch a repeated call.
    this.target = null;

    // Every field set in the constructor is nulled here. A field bound above but left out of this
    // list would keep its view alive.
    target.mConversationLayout = null;
    target.user_linyout = null;
    target.tv_systemTime = null;
    target.tv_systemTitle = null;
    target.tv_pingtaiHD = null;
    target.tv_pingtaiTitle = null;
    target.iv_xiaoxiZW = null;
    target.rvIntimacy = null;
    target.mRefreshLayout = null;

    // Detaching each listener removes the fragment reference held inside it. Then the local
    // reference is dropped.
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
