/*
 * Searches for circles and users from one text field. The search button sends the trimmed text and
 * the user id through searchAll, and the replies come back on two separate streams. A circle reply
 * either shows that single circle or shows the empty view. A user reply opens the first matched
 * user's profile, either as self or as another user, and then clears the list. Blank input clears
 * the results without sending a request. If the adapter reports onSelected(false), the screen
 * closes.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.adapter.circle.CircleListAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.SearchAllBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.ActivityCircleSearchBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import java.util.HashMap

class CircleSearchActivity : BaseActivityNew() {

    /**
     * Returns false to the base class hook. The title bar still gets padding from
     * applyStatusBarPadding in onCreate.
     */
    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    private lateinit var viewModel: CircleViewModel

    private lateinit var adapter: CircleListAdapter

    private lateinit var binding: ActivityCircleSearchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCircleSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)
        observeViewModel()
        initListener()
        initView()
        initData()
    }

    private fun observeViewModel() {
        viewModel = CircleViewModel()
        viewModel.circleSearchLiveData().observe(this) { onCircleSearchResult(it) }
        viewModel.userSearchLiveData().observe(this) { onUserSearchResult(it) }
    }

    /**
     * On success the data is one CircleBean rather than a list, so the list never holds more than
     * one circle.
     */
    private fun onCircleSearchResult(bean: WrapperBean) {
        if (bean.code == 0) {
            adapter.list.clear()

            // An id of 0 means no circle was found
            if ((bean.data as CircleBean).id == 0) {
                adapter.notifyDataSetChanged()
                binding.emptyView.stateLayout.visibility = View.VISIBLE
            } else {
                // For example, a reply with a nonzero id makes the list exactly that one circle
                // and hides the empty view.
                adapter.list.add(bean.data as CircleBean)
                adapter.notifyDataSetChanged()
                binding.emptyView.stateLayout.visibility = View.GONE
            }
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * Only the first user counts. An empty user list changes nothing: no navigation, and the list
     * and empty view stay as they were.
     */
    private fun onUserSearchResult(bean: WrapperBean) {
        if (bean.code == 0) {
            (bean.data as SearchAllBean).user.let {

                if (it.isNotEmpty()) {

                    // Matching the logged-in id opens the profile in self mode. Any other id is
                    // passed as a string in the "userid" extra together with other mode.
                    if (it[0].id == personalData.id) {
                        startActivity(
                            Intent(
                                this,
                                PersonalDetailsActivity::class.java
                            ).putExtra("isSelfOrOther", "self")
                        )
                    } else {
                        startActivity(
                            Intent(
                                this,
                                PersonalDetailsActivity::class.java
                            ).putExtra("userid", it[0].id.toString())
                                .putExtra("isSelfOrOther", "other")
                        )
                    }

                    // Runs right after starting the profile screen, so returning here shows the
                    // empty state instead of stale results.
                    adapter.list.clear()
                    adapter.notifyDataSetChanged()
                    binding.emptyView.stateLayout.visibility = View.VISIBLE
                }
            }
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onSearchClicked(view: View) {
        // Input made only of whitespace counts as empty: results are cleared and no request is
        // sent.
        if (binding.etSearch.text.toString().trim().isBlank()) {
            adapter.list.clear()
            adapter.notifyDataSetChanged()
            binding.emptyView.stateLayout.visibility = View.VISIBLE
        } else {
            HashMap<String, Any>().apply {
                // The user id comes from UserInfoHelper here, while other parts of the screen
                // compare against personalData.
                put("userId", UserInfoHelper.getUserInfo(this@CircleSearchActivity).data.id)
                put("content", binding.etSearch.text.toString().trim())
                viewModel.searchAll(this)
            }
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { onBackClicked(it) }
        binding.tvSearch.setOnClickListener { onSearchClicked(it) }
    }

    private fun initView() {
        adapter = CircleListAdapter(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // false closes the search screen, and true keeps it open.
        adapter.listener = object : CircleListAdapter.CircleActionListener {
            override fun onSelected(value: Boolean) {
                if (!value) finish()
            }
        }
        // The empty view is shown before any search has run, so the first screen the user sees is
        // the empty state.
        binding.emptyView.stateLayout.showEmptyView()
    }

    private fun initData() {

    }
}
