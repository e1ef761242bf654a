/*
 * Collects a real name and an ID number, checks that neither is empty, and posts both with an
 * empty image field. A zero code sets RESULT_OK and closes the screen, which makes
 * MyAuthenticationSJActivity reload its list. Any other code shows the server message and keeps
 * the form open.
 */
package com.torteren.secondmoveliveproject.activity.mine.auth

import android.text.TextUtils
import android.util.Log
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivity
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_really_auth.*
import org.json.JSONException
import org.json.JSONObject

// 实名认证
class ReallyAuthActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_really_auth
    }

    override fun initData() {

    }

    override fun initView() {
        rl_back.setOnClickListener { finish() }
        tv_title.text = "实名认证"

        // Only emptiness is checked, name first, so an entry of spaces passes and at most one
        // prompt shows per tap.
        llVerify.setOnClickListener {
            if(TextUtils.isEmpty(etName.text.toString())){
                ToastUtil.toastShortMessage("请输入姓名")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(etNumber.text.toString())){
                ToastUtil.toastShortMessage("请输入身份证号")
                return@setOnClickListener
            }

            request()

        }
    }

    private fun request() {

        EasyHttp.post(BaseNetWorkAllApi.APP_realNameAuth)
            .params("realName", etName.text.toString())
            .params("idNum", etNumber.text.toString())
            .params("image", "")
            .execute(object : SimpleCallBack<String>() {
                // A network or API error is only logged; the form stays open with no message to
                // the user.
                override fun onError(e: ApiException) {
                    Log.i("tag", "33333333333333"+e.message)
                }
                override fun onSuccess(s: String?) {
                    Log.i("tag", "33333333333333"+s)
                    try {
                        val jsonObject = JSONObject(s)
                        // optInt returns 0 when code is missing or not a number, so such a
                        // response also takes the success path.
                        if (jsonObject.optInt("code") == 0) {
                            setResult(RESULT_OK)
                            finish()
                        } else {
                            ToastUtil.toastShortMessage(jsonObject.optString("msg"))
                        }

                    } catch (e: JSONException) {
                        // A body that is not valid JSON is only printed; the screen stays open.
                        e.printStackTrace()
                    }

                }
            })
    }
}
