package com.torteren.secondmoveliveproject.activity.boy

/**
 * 本地默认资料.
 */
object BoyProfileDefaults {

    /* Java 与 Kotlin 调用方都以 instance 取得 */
    @JvmField
    val instance = this

    /* 昵称 */
    val tipsSecondary = listOf(
        "晚风知意", "橘子汽水", "半岛微光", "南栀向暖", "云朵收集者", "山间小鹿",
        "星河入梦", "慢热的猫", "海边的信", "清欢渡", "一只小熊", "月亮邮差"
    )

    /* 简介: 资料里没有签名时显示 */
    val tipsQuinary = listOf(
        "喜欢旅行和美食，想找个人一起看看世界", "周末爱爬山，也爱窝在家里看电影",
        "认真生活，慢慢喜欢你", "会做饭，会倾听，期待遇见有趣的灵魂", "简单的人，想要简单的快乐"
    )

    /* 动态: 对方还没有动态时显示的示例内容 */
    val tipsSenary = listOf(
        "今天的晚霞好美，想分享给你", "新学了一道菜，味道还不错", "周末去了海边，风很温柔",
        "一个人的咖啡时光", "最近在读一本好书，推荐给大家"
    )

    /* 城市 */
    val cities = listOf(City("北京"), City("上海"), City("广州"), City("深圳"), City("杭州"), City("成都"))

    class City(val name: String)
}
