/*
 * Stores a single chosen OneKeyHiGroupBean as JSON in the private "one_key_hi" preferences.
 * saveGroup replaces whatever was stored, and getCurrentGroup returns null when nothing is saved.
 * removeGroup clears the stored group only when it has the given id.
 */
package com.torteren.secondmoveliveproject.utils.cache

import android.content.Context
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiGroupBean

/**
 * 当前选用的搭讪组合, 以 JSON 存在 SharedPreferences 里.
 */
object OneKeyHiGroupHolder {
    private const val KEY = "one_key_hi_group"

    private fun preferences() = BaseAppLication.getAppContext().getSharedPreferences("one_key_hi", Context.MODE_PRIVATE)

    fun getCurrentGroup(): OneKeyHiGroupBean? {
        val json = preferences().getString(KEY, null) ?: return null
        return Gson().fromJson(json, OneKeyHiGroupBean::class.java)
    }

    fun saveGroup(bean: OneKeyHiGroupBean) {
        preferences().edit().putString(KEY, Gson().toJson(bean)).apply()
    }

    /* 只有当前组合是这个 id 时才清除 */
    fun removeGroup(id: Int) {
        // When nothing is saved the left side is null, which never equals an Int, so nothing is
        // removed.
        if (getCurrentGroup()?.id == id) {
            preferences().edit().remove(KEY).apply()
        }
    }
}
