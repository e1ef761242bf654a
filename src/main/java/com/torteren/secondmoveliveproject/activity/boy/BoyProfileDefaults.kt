package com.torteren.secondmoveliveproject.activity.boy

/**
 * 本地默认资料.
 */
object BoyProfileDefaults {

    /* 昵称 */
    val tipsSecondary = listOf(
        "晚风知意", "橘子汽水", "半岛微光", "南栀向暖", "云朵收集者", "山间小鹿",
        "星河入梦", "慢热的猫", "海边的信", "清欢渡", "一只小熊", "月亮邮差"
    )
}
