/*
 * Text material, type 1. Tapping add opens OneKeyTextEditActivity, and returned content is saved
 * directly with 0 seconds and no upload.
 */
package com.torteren.secondmoveliveproject.fragment.onekeyhi

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import com.torteren.secondmoveliveproject.activity.onekeyHi.OneKeyTextEditActivity
import com.torteren.secondmoveliveproject.adapter.onekeyhi.TextAdapter

/**
 * 搭讪文字: 在 OneKeyTextEditActivity 中写好后保存.
 */
class OneKeyHiFirstTabFragment : OneKeyHiTabFragment(1) {

    /**
     * Registered as a property initialiser so the launcher exists before the fragment is created,
     * as registerForActivityResult requires.
     */
    private val editText = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val content = result.data?.getStringExtra("content")
        // A cancelled edit or a missing content extra saves nothing.
        if (result.resultCode == Activity.RESULT_OK && content != null) {
            save(content, 0)
        }
    }

    override fun createAdapter() = TextAdapter(false)

    override fun onAddClick() {
        editText.launch(Intent(requireContext(), OneKeyTextEditActivity::class.java))
    }
}
