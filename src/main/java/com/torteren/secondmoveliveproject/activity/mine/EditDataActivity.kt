package com.torteren.secondmoveliveproject.activity.mine

/**
 * 编辑资料, 由认证中心的完善资料项打开 (startActivityForResult): 保存后 RESULT_OK.
 */
class EditDataActivity : EditDataActivityCSSJ()
