/*
 * Search-filter screen that restores the last saved filters from the "home_search" preference, or
 * defaults from the signed-in user when none are saved, and shows them as labels. Gender,
 * real-auth and education come from option dialogs. Age and city come from two-column popups that
 * reuse one layout and share the leftAdapter and rightAdapter fields. Complete and Reset both
 * write the filters into a result Intent and the same preference as JSON, then finish. A separate
 * keyword search posts to the user-search API and opens the profile of the first hit, while the
 * city list is fetched once at start into provinceList, which the city popup reads when it opens.
 */
package com.torteren.secondmoveliveproject.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.base.BaseRVAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.CityJsonBean;
import com.torteren.secondmoveliveproject.bean.SearchRoomDataBean;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.widget.OptionDialog;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeSearchSJActivity extends BaseActivity {

    @BindView(R.id.rlShareBlack)
    RelativeLayout rlShareBlack;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.tilt_left_img)
    ImageView tilt_left_img;
    @BindView(R.id.tilt_right_tv)
    TextView tiltRightTv;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.rl_moreOnclick)
    RelativeLayout rlMoreOnclick;
    @BindView(com.nuans.snapp.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.linear_add)
    LinearLayout linearAdd;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.tvAge)
    TextView tvAge;
    @BindView(R.id.tvAuthStatus)
    TextView tvAuthStatus;
    @BindView(R.id.tvEducation)
    TextView tvEducation;
    @BindView(R.id.tvAddress)
    TextView tvAddress;



    /**
     * Filled in place by requestCityList and read by showCityDialog; it stays empty until a
     * success response arrives, so a popup opened earlier has no provinces.
     */
    private List<CityJsonBean.DataBean.ListBean> provinceList = new ArrayList<>();//城市列表数据集合
    /**
     * Reassigned by whichever popup was opened last; the left-column tap handlers call
     * notifyDataSetChanged on it, so it must be set before any left row can be tapped.
     */
    BaseRVAdapter rightAdapter;// 右侧列表的适配器
    /**
     * Backing list of the city popup's rightAdapter; it is cleared and refilled in place rather
     * than replaced so that adapter keeps seeing the current cities.
     */
    private List<CityJsonBean.DataBean.ListBean.CitiesListBean> cityList = new ArrayList<>(); //不同省份的对应的城市列表数据集合

    /**
     * Kept across popup openings, so reopening the city popup lists the cities of the last tapped
     * province; -1 means no province has been tapped yet.
     */
    private int provinceIndex = -1;// 当前点击省份的索引
    /**
     * Set to 0 on every province tap, so the first city counts as chosen until another city is
     * tapped; the confirm button only commits when this is at least 0.
     */
    private int cityIndex = -1; // 当前点击的城市索引

    private BaseRVAdapter leftAdapter;
    private Intent intent;
    private HashMap<String, String> searchParams;
    private JSONObject searchJson;
    private OptionDialog<String> optionDialog;
    private ArrayList<String> optionList;
    /**
     * Codes as set by the auth dialog: "" for 不限, "1" for 真人认证, "0" for 全部.
     */
    private String realAuthStatus = "1";
    /**
     * Holds the education dialog position as a string, "0" to "5", and initView maps the same
     * codes back to labels.
     */
    private String eduStatus = "0";
    /**
     * cityCode starts as "" while address starts as null; both are only filled from the cache or a
     * city confirmation.
     */
    private String address, cityCode = "";
    /**
     * Empty ageMin and ageMax mean no age limit; they are written as soon as items are tapped in
     * the age popup, not only when it is confirmed.
     */
    private String ageMin = "";
    private String ageMax = "";
    /**
     * "1" for 男 and "2" for 女, matching the sex dialog and the label logic in initView.
     */
    private String gender;
    /**
     * Positions into the age popup's lists, kept across openings; -1 means nothing chosen, and
     * showAgeDialog rebuilds the max list from ageMinIndex so these stay valid.
     */
    private int ageMinIndex = -1;
    private int ageMaxIndex = -1;
    /**
     * Rebuilt on each showAgeDialog call and shared with that popup's rightAdapter, which is why
     * the min-tap handler mutates it instead of assigning a new list.
     */
    private List<String> ageMaxList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_search_sj;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        columnTitle();
        tilt_left_img.setImageResource(R.drawable.close_dialog_icon);
        tvTitle.setText("搜索");

        // The same key is written by the Reset and Complete buttons, so a non-empty value is
        // always the JSON built from searchParams there.
        String searchCache = SharedPreferencesUtils.getString(this, "home_search", "");
        if (TextUtils.isEmpty(searchCache)) {
            // With no saved filters, gender defaults to the opposite of the user's own sex: a user
            // whose sex is "1" gets gender "2" and the label 女.
            if (userDataBean.getAddress() != null) {
                tvAddress.setText(userDataBean.getAddress());
            }
            if (userDataBean.getSex().equals("1")) {
                tvSex.setText("女");
                gender = "2";
            } else {
                tvSex.setText("男");
                gender = "1";
            }
        } else {
            Log.i("searchCache", "-----搜索记录-----" + searchCache);
            try {
                // optString returns "" for a missing key, so any filter absent from the cached
                // JSON becomes "", which the checks below treat as 不限.
                JSONObject obj = new JSONObject(searchCache);
                ageMin = obj.optString("ageMin");
                gender = obj.optString("gender");
                realAuthStatus = obj.optString("realAuthStatus");
                eduStatus = obj.optString("eduStatus");
                ageMax = obj.optString("ageMax");
                cityCode = obj.optString("cityCode");
                address = obj.optString("address");
                Log.i("searchCache", "-----搜索记录-----" + searchCache);
                // The range label needs both ends; for example ageMin "20" and ageMax "30" shows
                // "20岁-30岁", while a cached minimum with an empty maximum shows 不限.
                if (!TextUtils.isEmpty(ageMin) && !TextUtils.isEmpty(ageMax)) {
                    tvAge.setText(ageMin + "岁-" + ageMax + "岁");
                } else {
                    tvAge.setText("不限");
                }

                // Any value other than "1", including "", is shown as 女.
                if (gender.equals("1")) {
                    tvSex.setText("男");
                } else {
                    tvSex.setText("女");
                }

                // Codes 0 to 5 match the positions of the education dialog; a value outside that
                // set leaves the label as the layout defines it.
                if (TextUtils.isEmpty(eduStatus)) {
                    tvEducation.setText("不限");
                } else if ("0".equals(eduStatus)) {
                    tvEducation.setText("不限");
                } else if ("1".equals(eduStatus)) {
                    tvEducation.setText("大专及以上");
                } else if ("2".equals(eduStatus)) {
                    tvEducation.setText("本科及以上");
                } else if ("3".equals(eduStatus)) {
                    tvEducation.setText("双学士及以上");
                } else if ("4".equals(eduStatus)) {
                    tvEducation.setText("硕士及以上");
                } else if ("5".equals(eduStatus)) {
                    tvEducation.setText("博士");
                }

                // Empty shows 不限, "0" shows 全部 and any other value shows 真人认证, mirroring the codes
                // the auth dialog writes.
                if (TextUtils.isEmpty(realAuthStatus)) {
                    tvAuthStatus.setText("不限");
                } else if ("0".equals(realAuthStatus)) {
                    tvAuthStatus.setText("全部");
                } else {
                    tvAuthStatus.setText("真人认证");
                }

                if (TextUtils.isEmpty(address)) {
                    tvAddress.setText("不限");
                } else {
                    tvAddress.setText(address);
                }
            } catch (JSONException e) {
                // If the cache fails to parse, the fields assigned before the failure keep their
                // cached values and the rest keep their defaults.
                e.printStackTrace();
            }
        }
        // Runs on both branches, independent of the restored filters; the city popup only reads
        // the result when it is opened.
        requestCityList();
    }

    /**
     * Single handler for the title back button and every filter label and action button bound by
     * ButterKnife.
     */
    @OnClick({com.nuans.snapp.R.id.rl_back, R.id.tvSex, R.id.tvAge, R.id.tvAuthStatus, R.id.tvSearch, R.id.tvEducation, R.id
            .tvAddress, R.id.tvReset, R.id.tvComplete})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.nuans.snapp.R.id.rl_back:
                finish();
                break;
            case R.id.tvSex:
                // A new dialog and list are built on each tap; the listener reads the optionList
                // field at selection time, which is the list just built for this dialog.
                optionDialog = new OptionDialog<>(this);
                optionList = new ArrayList<>();
                optionList.add("男");
                optionList.add("女");
                optionDialog.setItems(optionList);
                optionDialog.setOnOptionSelectedListener(new OptionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int position, int optionsPosition, int operationParam) {
                        String selectText = optionList.get(position);
                        tvSex.setText(selectText);
                        if (selectText.equals("男")) {
                            gender = "1";
                        } else {
                            gender = "2";
                        }
                    }
                });
                optionDialog.show();
                break;
            case R.id.tvAge:
                showAgeDialog();
                break;
            case R.id.tvAuthStatus:
                optionDialog = new OptionDialog<>(this);
                optionList = new ArrayList<>();
                optionList.add("不限");
                optionList.add("真人认证");
                optionList.add("全部");
                optionDialog.setItems(optionList);
                optionDialog.setOnOptionSelectedListener(new OptionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int position, int optionsPosition, int operationParam) {
                        String selectText = optionList.get(position);
                        tvAuthStatus.setText(selectText);
                        // Position 0 (不限) maps to "", position 1 (真人认证) to "1", and position 2
                        // (全部) to "0".
                        if (position == 0) {
                            realAuthStatus = "";
                        } else if (position == 1) {
                            realAuthStatus = "1";
                        } else {
                            realAuthStatus = "0";
                        }
                    }
                });
                optionDialog.show();
                break;
            case R.id.tvEducation:
                optionDialog = new OptionDialog<>(this);
                optionList = new ArrayList<>();
                optionList.add("不限");
                optionList.add("大专及以上");
                optionList.add("本科及以上");
                optionList.add("双学士及以上");
                optionList.add("硕士及以上");
                optionList.add("博士");
                optionDialog.setItems(optionList);
                optionDialog.setOnOptionSelectedListener(new OptionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int position, int optionsPosition, int operationParam) {
                        String selectText = optionList.get(position);
                        tvEducation.setText(selectText);
                        // The code is the row position, for example 本科及以上 at position 2 gives "2",
                        // which initView turns back into the same label.
                        eduStatus = position + "";
                    }
                });
                optionDialog.show();
                break;
            case R.id.tvAddress:
                showCityDialog();
                break;
            case R.id.tvSearch:
                // The keyword search is independent of the filters and does not finish the screen.
                searchUser();
                break;
            // Reset keeps gender as the opposite of the user's sex and saves and returns every
            // other filter as "".
            case R.id.tvReset:
                if (userDataBean.getSex().equals("1")) {
                    tvSex.setText("女");
                    gender = "2";
                } else {
                    tvSex.setText("男");
                    gender = "1";
                }
                tvEducation.setText("不限");
                tvAge.setText("不限");
                tvAuthStatus.setText("不限");
                tvAddress.setText("不限");
                intent = new Intent();
                intent.putExtra("gender", gender);
                intent.putExtra("realAuthStatus", "");
                intent.putExtra("cityCode", "");
                intent.putExtra("eduStatus", "");
                intent.putExtra("ageMin", "");
                intent.putExtra("ageMax", "");
                searchParams = new HashMap<>();
                searchParams.put("gender", gender);
                searchParams.put("realAuthStatus", "");
                searchParams.put("eduStatus", "");
                searchParams.put("cityCode", "");
                searchParams.put("ageMin", "");
                searchParams.put("ageMax", "");
                searchParams.put("address", "");
                searchJson = new JSONObject(searchParams);
                SharedPreferencesUtils.saveString(this, "home_search", searchJson.toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            // The intent and the cached JSON carry the in-memory cityCode. The cached address is
            // the current label text, so the next open shows the same text.
            case R.id.tvComplete:
                // The intent carries only codes; the address label is kept only in the cached
                // JSON, for display when the screen is opened again.
                intent = new Intent();
                intent.putExtra("gender", gender);
                intent.putExtra("realAuthStatus", realAuthStatus);
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("eduStatus", eduStatus);
                intent.putExtra("ageMin", ageMin);
                intent.putExtra("ageMax", ageMax);
                searchParams = new HashMap<>();
                searchParams.put("gender", gender); //1:男2:女
                searchParams.put("realAuthStatus", realAuthStatus);
                searchParams.put("eduStatus", eduStatus);
                searchParams.put("ageMin", ageMin);
                searchParams.put("cityCode", cityCode);
                searchParams.put("address", tvAddress.getText().toString());
                searchParams.put("ageMax", ageMax);
                searchJson = new JSONObject(searchParams);
                SharedPreferencesUtils.saveString(this, "home_search", searchJson.toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the keyword as "sousuo" with page "1". On code 0 it parses the list and opens the
     * profile screen for the first hit, in "self" mode when that hit is the signed-in user,
     * otherwise in "other" mode with its id. A non-zero code shows the server's msg, and
     * hideLoading is called on both success and error.
     */
    private void searchUser() {
        HttpParams params = new HttpParams();
        params.put("pageno", "1");
        // Appending "" turns the Editable into a String, so an empty box sends "".
        params.put("sousuo", etSearch.getText() + "");
        EasyHttp.post(BaseNetWorkAllApi.APP_searchUser)
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();

                        Log.i("====房间搜索onError==", "==" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        hideLoading();
                        Log.i("====房间搜索onSuccess==", "==" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 0) {
                                SearchRoomDataBean searchRoomDataBean = new Gson().fromJson(response, SearchRoomDataBean.class);
                                List<SearchRoomDataBean.DataBean> searchRoomDataBeanData = searchRoomDataBean.getData();
                                // Only the first returned user is used; an empty list shows a
                                // not-found toast.
                                if (searchRoomDataBeanData.size() > 0) {
                                    int userid = searchRoomDataBeanData.get(0).getId(); //获取用户id
                                    // The own profile is opened without a userid extra, while
                                    // another user's id is passed as a string.
                                    if (userDataBean.getUserId() == userid) {
                                        Intent intent = new Intent(HomeSearchSJActivity.this,
                                                PersonalDetailsActivityCSSJ.class).putExtra("isSelfOrOther", "self");
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(HomeSearchSJActivity.this,
                                                PersonalDetailsActivityCSSJ.class).putExtra("userid", userid + "")
                                                .putExtra("isSelfOrOther", "other");
                                        startActivity(intent);
                                    }
                                } else {
                                    ToastUtil.toastShortMessage("搜索的用户不存在");
                                }

                            } else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 显示地址
     */
    private void showCityDialog() {
        // The popup is built afresh on each call, but selection state lives in fields, so the
        // previous province and city highlights survive reopening.
        View inflate = View.inflate(HomeSearchSJActivity.this, R.layout.activity_city_dialog, null);
        PopupWindow window = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                .LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.anim_menu_bottombar);
        //  设置pop打开后的背景
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.8f;
        getWindow().setAttributes(attributes);
        //  添加pop窗口关闭事件
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });
        ((TextView) inflate.findViewById(R.id.tv_title_dialog)).setText("请选择城市");
        RecyclerView recy_left_sheng = inflate.findViewById(R.id.recy_left_sheng);
        RecyclerView recy_right_city = inflate.findViewById(R.id.recy_right_city);
        recy_left_sheng.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recy_right_city.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Left column of provinces; the row at provinceIndex is drawn black and the rest grey.
        leftAdapter = new BaseRVAdapter(this, provinceList) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                TextView tv_sf_or_City = holder.getTextView(R.id.tv_sf_or_City);
                tv_sf_or_City.setText(provinceList.get(position).getProvince() + "");
                // Only the first row turns its divider line visible.
                if (position == 0) {
                    holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
                }
                if (provinceIndex == position) {
                    tv_sf_or_City.setTextColor(getResources().getColor(R.color.black));
                } else {
                    tv_sf_or_City.setTextColor(getResources().getColor(R.color.main_text9));
                }
                tv_sf_or_City.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refills cityList in place with the tapped province's cities and redraws
                        // both columns so the new province is highlighted and the first city is
                        // preselected.
                        cityList.clear(); //先清除城市列表数据
                        cityIndex = 0;
                        provinceIndex = position;
                        cityList.addAll(provinceList.get(position).getCitiesList());
                        notifyDataSetChanged();
                        rightAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.recy_left_item_layout;
            }
        };
        // Fills the right column before it is bound: from the first province when none has been
        // tapped, otherwise from the last tapped one. With an empty provinceList, cityList is left
        // as it was.
        if (provinceList.size() > 0 && provinceIndex == -1) {
            cityList.clear();
            cityList.addAll(provinceList.get(0).getCitiesList());
        } else if (provinceList.size() > 0) {
            cityList.clear();
            cityList.addAll(provinceList.get(provinceIndex).getCitiesList());
        }
        recy_left_sheng.setAdapter(leftAdapter);
        // rightAdapter is assigned inline here; the province tap handler depends on this field to
        // refresh the city column.
        recy_right_city.setAdapter(rightAdapter = new BaseRVAdapter(this, cityList) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                TextView tv_sf_or_City = holder.getTextView(R.id.tv_sf_or_City);
                if (position == 0) {
                    holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
                }
                if (cityIndex == position) {
                    tv_sf_or_City.setTextColor(getResources().getColor(R.color.black));
                } else {
                    tv_sf_or_City.setTextColor(getResources().getColor(R.color.main_text9));
                }
                tv_sf_or_City.setText(cityList.get(position).getCity() + "");
                tv_sf_or_City.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only moves the highlight; nothing is committed until the confirm button.
                        cityIndex = position;
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.recy_left_item_layout;
            }
        });
        // Closes without changing address or cityCode.
        inflate.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        //确认按钮监听
        inflate.findViewById(R.id.tv_city_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the highlighted city to the label, address and cityCode. For example,
                // after tapping a province without tapping a city, cityIndex is 0 and the first
                // city is taken. With cityIndex still -1, the popup just closes.
                window.dismiss();
                if (cityList.size() > 0) {
                    if (cityIndex >= 0) {
                        tvAddress.setText(cityList.get(cityIndex).getCity() + "");
                        address = cityList.get(cityIndex).getCity();
                        // cityid is stored as a string for the request parameters and the cache.
                        cityCode = cityList.get(cityIndex).getCityid() + "";
                    }
                } else {
                    ToastUtils.show("请选择城市");
                }
            }
        });
        // 设置弹窗出现的位置
        window.showAtLocation((View) findViewById(R.id.rl_search), Gravity.BOTTOM, 0, 0);
    }



    /**
     * Fetches provinces with their cities; errors are ignored, which leaves provinceList empty or
     * at its previous contents.
     */
    private void requestCityList() {
        EasyHttp.post(BaseNetWorkAllApi.APP_SEARCH_CITH_LIST)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                Gson gson = new Gson();
                                CityJsonBean cityJsonBean = gson.fromJson(response, CityJsonBean.class);
                                // Cleared and refilled in place so the list object shared with any
                                // adapter stays the same.
                                provinceList.clear();
                                provinceList.addAll(cityJsonBean.getData().getList());
                            } else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * Reuses the city popup layout: the left column picks the minimum age and the right column the
     * maximum. Taps write ageMin and ageMax immediately, and the confirm button only checks the
     * choice, sets the tvAge label and closes.
     */
    private void showAgeDialog() {

        View inflate = View.inflate(HomeSearchSJActivity.this, R.layout.activity_city_dialog, null);
        PopupWindow window = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                .LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.anim_menu_bottombar);
        //  设置pop打开后的背景
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.8f;
        getWindow().setAttributes(attributes);
        //  添加pop窗口关闭事件
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });
        ((TextView) inflate.findViewById(R.id.tv_title_dialog)).setText("请选择年龄");
        RecyclerView recy_left_sheng = inflate.findViewById(R.id.recy_left_sheng);
        RecyclerView recy_right_city = inflate.findViewById(R.id.recy_right_city);
        recy_left_sheng.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recy_right_city.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        //初始化开始年龄列表
        List<String> ageList = new ArrayList<>();
        ageList.add("不限");
        for (int i = 18; i <= 80; i++) {
            ageList.add(i + "");
        }

        //创建recyclerview的适配器
        leftAdapter = new BaseRVAdapter(this, ageList) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                TextView tv_sf_or_City = holder.getTextView(R.id.tv_sf_or_City);
                tv_sf_or_City.setText(ageList.get(position) + "");
                if (position == 0) {
                    holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
                }
                if (ageMinIndex == position) {
                    tv_sf_or_City.setTextColor(getResources().getColor(R.color.black));
                } else {
                    tv_sf_or_City.setTextColor(getResources().getColor(R.color.main_text9));
                }
                tv_sf_or_City.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a minimum rebuilds the max list in place, since rightAdapter
                        // holds the same list. It highlights the first entry and takes it as
                        // ageMax until a right-column tap.
                        ageMaxIndex = 0;
                        ageMinIndex = position;
                        ageMaxList.clear();
                        // Choosing 不限 as the minimum leaves one 不限 entry on the right and clears
                        // both limits.
                        if (ageList.get(ageMinIndex).equals("不限")) {
                            ageMaxList.add("不限");
                            ageMin = "";
                            ageMax = "";
                        } else {
                            // For example a minimum of "25" fills the right column with "26" to
                            // "81" (56 entries), and ageMax becomes "26".
                            int age = Integer.valueOf(ageList.get(ageMinIndex));
                            while (age <= 80) {
                                ageMaxList.add(age + 1 + "");
                                age++;
                            }
                            ageMin = ageList.get(ageMinIndex);
                            ageMax = ageMaxList.get(0);
                        }
                        notifyDataSetChanged();
                        rightAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.recy_left_item_layout;
            }
        };
        // leftAdapter is set before ageMaxList is built, but its tap handler only reads ageMaxList
        // on a tap, after the assignment below.
        recy_left_sheng.setAdapter(leftAdapter);

        //初始化结束年龄列表

        ageMaxList = new ArrayList<>();
        // A minimum kept from an earlier opening keeps its max list, one above it to 81, so the
        // kept indices still name the ages that were picked.
        if (ageMinIndex > 0) {
            for (int age = Integer.valueOf(ageList.get(ageMinIndex)); age <= 80; age++) {
                ageMaxList.add(age + 1 + "");
            }
        } else {
            // With no minimum, or 不限 (index 0), the right column is 不限 followed by "19" to "81",
            // 64 entries, so each age sits one row after its value in the left list.
            ageMaxList.add("不限");
            for (int i = 18; i <= 80; i++) {
                ageMaxList.add(i + 1 + "");
            }
        }
        // rightAdapter points at the list just built; the min-tap handler rebuilds that same list
        // and then redraws through this adapter.
        recy_right_city.setAdapter(rightAdapter = new BaseRVAdapter(this, ageMaxList) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                TextView tv_sf_or_City = holder.getTextView(R.id.tv_sf_or_City);
                if (position == 0) {
                    holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
                }
                if (ageMaxIndex == position) {
                    tv_sf_or_City.setTextColor(getResources().getColor(R.color.black));
                } else {
                    tv_sf_or_City.setTextColor(getResources().getColor(R.color.main_text9));
                }
                tv_sf_or_City.setText(ageMaxList.get(position) + "");
                tv_sf_or_City.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ageMaxIndex = position;
                        // Only the 不限 entry clears ageMax. Any other entry is copied, for example
                        // "40".
                        if (ageMaxList.get(ageMaxIndex).equals("不限")) {
                            ageMax = "";
                        } else {
                            ageMax = ageMaxList.get(ageMaxIndex);
                        }
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.recy_left_item_layout;
            }
        });
        // Closes without touching tvAge, but limits already tapped stay in ageMin and ageMax.
        inflate.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        //确认按钮监听
        inflate.findViewById(R.id.tv_city_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ageList.size() > 0) {
                    // A minimum must have been tapped at some point; after one is tapped
                    // ageMaxIndex is at least 0, because the min handler resets it to 0.
                    if (ageMinIndex < 0) {
                        ToastUtil.toastShortMessage("请先选择开始年龄");
                    } else if (ageMaxIndex >= 0) {
                        //设置输入框内容
                        if (ageList.get(ageMinIndex).equals("不限")) {
                            // A 不限 minimum labels the whole range 不限 whatever the maximum column
                            // shows.
                            tvAge.setText("不限");
                        } else {
                            // Built from the rows at the two indices; for example minimum "25"
                            // with the first max row gives "25岁-26岁".
                            tvAge.setText(ageList.get(ageMinIndex) + "岁-" + ageMaxList.get(ageMaxIndex) + "岁");
                        }
                        // The popup only closes on a valid choice; the toast branches leave it
                        // open for another pick.
                        window.dismiss();
                    } else {
                        ToastUtil.toastShortMessage("请选择结束年龄");
                    }
                } else {
                    ToastUtils.show("请选择年龄");
                }
            }
        });
        // 设置弹窗出现的位置
        window.showAtLocation((View) findViewById(R.id.rl_search), Gravity.BOTTOM, 0, 0);
    }
}
