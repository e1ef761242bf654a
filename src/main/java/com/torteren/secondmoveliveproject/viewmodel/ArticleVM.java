/*
 * Sends article-list, like and unlike requests and publishes each outcome on its own LiveData as a
 * WrapperBean holding the response's code, msg and data. All three requests go through the nested
 * Callback. On failure, Callback builds a bean from the exception's code and message; on success,
 * it reads the bean from the JSON body. Only the list request overrides Callback.data, so only its
 * successful results carry a parsed list, while like and unlike results always have null data.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.torteren.secondmoveliveproject.bean.DynamicBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 文章 (用户的动态) 列表和点赞. 列表结果的 data 为 ArrayList&lt;DynamicBean&gt;.
 */
public class ArticleVM extends ViewModel {

    private final MutableLiveData<WrapperBean> articleListResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> laudResult = new MutableLiveData<>();
    private final MutableLiveData<WrapperBean> cancelLaudResult = new MutableLiveData<>();

    public LiveData<WrapperBean> articleListResult() {
        return articleListResult;
    }

    public LiveData<WrapperBean> laudResult() {
        return laudResult;
    }

    public LiveData<WrapperBean> cancelLaudResult() {
        return cancelLaudResult;
    }

    /* 参数: userId, otherId, page, pageSize */
    public void requestArticleList(Map<String, Object> map) {
        HttpParams params = new HttpParams();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Every value goes through String.valueOf, so a page of 2 is sent as "2" and a null
            // value as the text "null".
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        EasyHttp.post(BaseNetWorkAllApi.APP_ARTICLE_LIST).params(params).accessToken(true).execute(new Callback(articleListResult) {
            @Override
            Object data(JsonObject json) {
                // onSuccess calls this only when code is 0; the data array becomes an ArrayList of
                // DynamicBean through the TypeToken.
                return new Gson().fromJson(json.get("data"), new TypeToken<ArrayList<DynamicBean>>() {}.getType());
            }
        });
    }

    /* 点赞, type 1 为文章 */
    public void laud(int id, int type) {
        EasyHttp.post(BaseNetWorkAllApi.APP_ARTICLE_LAUD).params("id", String.valueOf(id)).params("type", String.valueOf(type))
                .accessToken(true).execute(new Callback(laudResult));
    }

    public void cancelLaud(int id, int type) {
        EasyHttp.post(BaseNetWorkAllApi.APP_ARTICLE_LAUD_CANCEL).params("id", String.valueOf(id)).params("type", String.valueOf(type))
                .accessToken(true).execute(new Callback(cancelLaudResult));
    }

    /* 把 {code, msg, data} 交给结果 */
    private static class Callback extends SimpleCallBack<String> {
        private final MutableLiveData<WrapperBean> result;

        Callback(MutableLiveData<WrapperBean> result) {
            this.result = result;
        }

        /**
         * Hook for subclasses: the default null leaves data empty, which is what laud and
         * cancelLaud always get.
         */
        Object data(JsonObject json) {
            return null;
        }

        @Override
        public void onError(ApiException e) {
            result.setValue(new WrapperBean(e.getCode(), e.getMessage(), null));
        }

        @Override
        public void onSuccess(String response) {
            JsonObject json = JsonParser.parseString(response).getAsJsonObject();
            int code = json.get("code").getAsInt();
            // data is parsed only when code is 0, so {"code":1,"msg":"x","data":[...]} becomes
            // WrapperBean(1, "x", null) even though data was present.
            result.setValue(new WrapperBean(code, json.get("msg").getAsString(), code == 0 ? data(json) : null));
        }
    }
}
