package com.torteren.secondmoveliveproject.activity.mine

/**
 * 真人认证 (男用户从认证中心打开), 与 RealPersonAuthActivity 相同.
 */
class RealPersonManActivity : RealPersonAuthActivity()
