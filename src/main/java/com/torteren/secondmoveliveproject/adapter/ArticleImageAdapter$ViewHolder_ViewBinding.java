/*
 * Binds the three view fields of ArticleImageAdapter.ViewHolder by looking up required views of
 * the given types under the source view, and clears them again on unbind. The constructor fills
 * img, ivDelet and tvPicState in one pass, and unbind nulls both the target and those fields.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;

public class ArticleImageAdapter$ViewHolder_ViewBinding implements Unbinder {
   private ArticleImageAdapter.ViewHolder target;

   public ArticleImageAdapter$ViewHolder_ViewBinding(ArticleImageAdapter.ViewHolder target, View source) {
      this.target = target;
      target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageFilterView.class);
      target.ivDelet = Utils.findRequiredViewAsType(source, R.id.iv_delet, "field 'ivDelet'", ImageView.class);
      target.tvPicState = Utils.findRequiredViewAsType(source, R.id.tv_pic_state, "field 'tvPicState'", TextView.class);
   }

   public void unbind() {
      ArticleImageAdapter.ViewHolder target = this.target;
      // A null target means unbind already ran, so a second call throws instead of passing
      // silently.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.img = null;
         target.ivDelet = null;
         target.tvPicState = null;
      }
   }
}
