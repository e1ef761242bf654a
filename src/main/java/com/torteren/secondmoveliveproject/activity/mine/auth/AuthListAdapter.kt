/*
 * Binds each row of the verification list held by MyAuthenticationActivity and turns a tap on a
 * row into the matching verification screen. onBind reads the item by position from
 * activity.getAuthList(). It sets the logo, the title and a hint chosen by authNameEn, then shows
 * either the action label or the already_img mark based on status. The click handler first gates
 * most types behind the camera permission. It then opens a screen through startActivityForResult
 * with the activity's request code, so a RESULT_OK from that screen makes the activity reload the
 * list.
 */
package com.torteren.secondmoveliveproject.activity.mine.auth

import android.Manifest
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.PermissionUtils
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.mine.EditDataActivity
import com.torteren.secondmoveliveproject.activity.mine.RealPersonAuthActivity
import com.torteren.secondmoveliveproject.activity.mine.RealPersonManActivity
import com.torteren.secondmoveliveproject.activity.onekeyHi.OneKeyHiEditActivity
import com.torteren.secondmoveliveproject.base.BaseRVAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.AuthListBean
import com.torteren.secondmoveliveproject.dialog.CancelableMessageDialog
import com.torteren.secondmoveliveproject.utils.ImageLoader2

/**
 * The list passed in goes to BaseRVAdapter, but onBind reads from activity.getAuthList().
 * MyAuthenticationActivity passes that same list instance, so both views of the data stay in step
 * when it is cleared and refilled.
 */
class AuthListAdapter(private val activity: MyAuthenticationActivity, list: ArrayList<AuthListBean.DataBean.ListBean>) :
    BaseRVAdapter<AuthListBean.DataBean.ListBean>(activity, list) {
    override fun onBind(holder: BaseViewHolder, position: Int) {
        val bean = activity.getAuthList()[position]
        ImageLoader2.loadImage(activity, bean.logo,holder.getView<View>(R.id.img_type) as ImageView)
        holder.getView<View>(R.id.img_type)

        holder.setText(com.nuans.snapp.R.id.tv_title,bean.authName)

        // WANSHAN_AUTH and DASHAN_AUTH are profile-filling items and get their own hints. Every
        // other type, including unknown ones, gets the diamond-reward hint.
        if(TextUtils.equals(bean.authNameEn,"WANSHAN_AUTH")){
            holder.setText(R.id.tv_money,"头像、视频墙等资料")
        }else if(TextUtils.equals(bean.authNameEn,"DASHAN_AUTH")){
            holder.setText(R.id.tv_money,"配置文字、语音、图片用于搭讪")
        }else{
            holder.setText(R.id.tv_money,"认证可获得钻石奖励")
        }

        val goAuth = holder.getView<View>(R.id.go_auth) as TextView
        // Status 0 and any value other than 1 or 2 are shown the same way: the button is visible
        // with the complete label for the two profile items and the verify label for the rest.
        // Status 1 keeps the button visible with the under-review label. Status 2 hides the button
        // and shows already_img. Both visibilities are set in every branch because row views are
        // recycled and would otherwise keep a previous row's state.
        when {
            bean.status==0 -> {
                holder.getView<View>(R.id.go_auth).visibility = View.VISIBLE
                holder.getView<View>(R.id.already_img).visibility = View.GONE
                if(TextUtils.equals(bean.authNameEn,"WANSHAN_AUTH")){
                    goAuth.text = "去完善"
                }else if(TextUtils.equals(bean.authNameEn,"DASHAN_AUTH")){
                    goAuth.text = "去完善"
                }else{
                    goAuth.text = "去认证"
                }
            }
            bean.status==1 -> {
                holder.getView<View>(R.id.go_auth).visibility = View.VISIBLE
                holder.getView<View>(R.id.already_img).visibility = View.GONE
                goAuth.text = "审核中"
            }
            bean.status==2 -> {
                holder.getView<View>(R.id.already_img).visibility = View.VISIBLE
                holder.getView<View>(R.id.go_auth).visibility = View.GONE
            }
            else -> {
                holder.getView<View>(R.id.go_auth).visibility = View.VISIBLE
                holder.getView<View>(R.id.already_img).visibility = View.GONE
                if(TextUtils.equals(bean.authNameEn,"WANSHAN_AUTH")){
                    goAuth.text = "去完善"
                }else if(TextUtils.equals(bean.authNameEn,"DASHAN_AUTH")){
                    goAuth.text = "去完善"
                }else{
                    goAuth.text = "去认证"
                }
            }
        }
        val ll = holder.getView<View>(R.id.ll)
        ll.setOnClickListener {
            // Without camera permission, every type except VOICE and MOBILE_AUTH stops here. The
            // dialog explains the camera use, and only its confirm button requests the permission,
            // so the user has to tap the row again after granting it.
            if (ContextCompat.checkSelfPermission(activity,Manifest.permission.CAMERA   ) != PackageManager.PERMISSION_GRANTED) {
                if((!bean.authNameEn.equals("VOICE"))&&(!bean.authNameEn.equals("MOBILE_AUTH"))){

                    val permissionDialog = CancelableMessageDialog(activity)
                    permissionDialog.setTitle("相机权限使用说明")
                        .setContent("拍照用于真人认证，实名认证")
                    permissionDialog.dialog.show()
                    permissionDialog.binding.tvConfirm.setOnClickListener {
                        permissionDialog.dialog.dismiss()
                        val permissionUtils = PermissionUtils.permission(Manifest.permission_group.CAMERA)
                        permissionUtils.request()
                    }
                    return@setOnClickListener 
                }
            }

            // Rows under review (1) or done (2) do nothing on tap. MOBILE_AUTH and any type not
            // listed below have no screen, so the tap is ignored. Example: a CAR_AUTH row with
            // status 0 and the camera granted opens CarAuthActivity.
            if((bean.status!=2)&&(bean.status!=1)){
                if(bean.authNameEn.equals("EDU_AUTH")){
                    activity.startActivityForResult(EduAuthActivity::class.java, activity.getRequestCode())
                }else if(bean.authNameEn.equals("REAL_NAME_AUTH")){
                    activity.startActivityForResult(ReallyAuthActivity::class.java, activity.getRequestCode())
                }else if(bean.authNameEn.equals("CAR_AUTH")){
                    activity.startActivityForResult(CarAuthActivity::class.java, activity.getRequestCode())
                }else if(bean.authNameEn.equals("HOUSE_AUTH")){
                    activity.startActivityForResult(HouseAuthActivity::class.java, activity.getRequestCode())
                }else if(bean.authNameEn.equals("VOICE")){
                    activity.startActivityForResult(VoiceRecordActivity::class.java,activity.getRequestCode())
                }else if(bean.authNameEn.equals("REAL_AUTH")){
                    // REAL_AUTH picks its screen by the user's sex field. The string "1" opens
                    // RealPersonManActivity; any other value, including a null sex, opens
                    // RealPersonAuthActivity.
                    if("1"==activity.userDataBean.sex){
                        activity.startActivityForResult(RealPersonManActivity::class.java,activity.getRequestCode())
                    }else{
                        activity.startActivityForResult(RealPersonAuthActivity::class.java, activity.getRequestCode())
                    }

                }else if(TextUtils.equals(bean.authNameEn,"WANSHAN_AUTH")){
                    activity.startActivityForResult(EditDataActivity::class.java, activity.getRequestCode())
                } else if(TextUtils.equals(bean.authNameEn,"DASHAN_AUTH")){
                    activity.startActivityForResult(OneKeyHiEditActivity::class.java, activity.getRequestCode())
                }
            }
        }

    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_myauth
    }
}
