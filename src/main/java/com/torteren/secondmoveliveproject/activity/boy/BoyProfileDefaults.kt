/*
 * Holds fixed in-memory content for profile screens: pools of nicknames, signatures and sample
 * posts, drift-bottle avatars and lines, sample voice-room users, three ten-question quizzes, low,
 * mid and high feedback lines for each quiz, and a city list. Every value is a read-only list
 * built once, when the object is first accessed; no selection logic lives here. In a Question,
 * answer is a 0-based index into options; e.g. answer 1 for "对方忘了你的生日，你会？" picks "提醒一下". Avatars
 * are drawable resource IDs rather than URLs.
 */
package com.torteren.secondmoveliveproject.activity.boy

import com.torteren.secondmoveliveproject.R
import java.io.Serializable

/**
 * 本地默认资料.
 */
object BoyProfileDefaults {

    /* Java 与 Kotlin 调用方都以 instance 取得 */
    @JvmField
    val instance = this

    /* 昵称 */
    val nicknames = listOf(
        "晚风知意", "橘子汽水", "半岛微光", "南栀向暖", "云朵收集者", "山间小鹿",
        "星河入梦", "慢热的猫", "海边的信", "清欢渡", "一只小熊", "月亮邮差"
    )

    /* 简介: 资料里没有签名时显示 */
    val signatures = listOf(
        "喜欢旅行和美食，想找个人一起看看世界", "周末爱爬山，也爱窝在家里看电影",
        "认真生活，慢慢喜欢你", "会做饭，会倾听，期待遇见有趣的灵魂", "简单的人，想要简单的快乐"
    )

    /* 动态: 对方还没有动态时显示的示例内容 */
    val sampleDynamics = listOf(
        "今天的晚霞好美，想分享给你", "新学了一道菜，味道还不错", "周末去了海边，风很温柔",
        "一个人的咖啡时光", "最近在读一本好书，推荐给大家"
    )

    /* 漂流瓶里的头像 */
    val bottleAvatars = listOf(R.drawable.avatar_default_1, R.drawable.avatar_default_2, R.drawable.avatar_default_3)

    /* 漂流瓶里的话 */
    val bottleMessages = listOf(
        "今晚的月亮很圆，你那里看得到吗", "想找一个能一起散步的人", "如果你也喜欢下雨天，回我一句吧", "愿捡到瓶子的你，今天开心"
    )

    /* 语音房的用户 */
    val users = listOf(
        User("晚风知意", "喜欢听歌，也喜欢听你说话", R.drawable.avatar_default_1, 9826),
        User("橘子汽水", "声音甜甜的，来聊天呀", R.drawable.avatar_default_2, 8540),
        User("南栀向暖", "深夜电台主播", R.drawable.avatar_default_3, 7312),
        User("山间小鹿", "想找个人一起看星星", R.drawable.avatar_default_1, 6105)
    )

    /* 答题: 恋爱观 */
    val questionSetOne = listOf(
        Question("约会迟到了十分钟，你会？", arrayListOf("真诚道歉", "找个理由", "装作没事"), 0),
        Question("对方忘了你的生日，你会？", arrayListOf("大吵一架", "提醒一下", "冷战三天"), 1),
        Question("第一次约会最想去？", arrayListOf("网吧", "安静的咖啡馆", "人多的夜店"), 1),
        Question("两个人意见不同时？", arrayListOf("各自坚持", "好好沟通", "听我的"), 1),
        Question("恋人加班到很晚，你会？", arrayListOf("送夜宵", "先睡了", "打电话催"), 0),
        Question("吵架之后谁先低头？", arrayListOf("谁错谁先", "一定是对方", "从不低头"), 0),
        Question("对方的手机你会？", arrayListOf("天天查", "尊重隐私", "偷偷看"), 1),
        Question("纪念日最好的礼物是？", arrayListOf("用心的小礼物", "最贵的", "什么都不送"), 0),
        Question("异地恋你能接受吗？", arrayListOf("坚决不能", "感情够深就能", "无所谓"), 1),
        Question("爱情里最重要的是？", arrayListOf("信任", "金钱", "颜值"), 0)
    )

    /* 答题: 性格 */
    val questionSetTwo = listOf(
        Question("周末你更喜欢？", arrayListOf("出门走走", "躺一整天", "加班"), 0),
        Question("朋友遇到困难，你会？", arrayListOf("立刻帮忙", "假装不知道", "讲大道理"), 0),
        Question("面对新环境你会？", arrayListOf("很快适应", "一直紧张", "马上离开"), 0),
        Question("排队被插队时？", arrayListOf("礼貌提醒", "大声吵", "忍着"), 0),
        Question("答应别人的事？", arrayListOf("一定做到", "看心情", "常常忘记"), 0),
        Question("遇到挫折时？", arrayListOf("调整再来", "一蹶不振", "怪别人"), 0),
        Question("和陌生人聊天？", arrayListOf("主动问好", "等对方开口", "从不说话"), 0),
        Question("旅行前你会？", arrayListOf("做好计划", "说走就走", "不想出门"), 0),
        Question("别人夸你时？", arrayListOf("真诚道谢", "觉得是客套", "不理会"), 0),
        Question("空闲时间你会？", arrayListOf("学点新东西", "刷一天手机", "发呆"), 0)
    )

    /* 答题: 默契 */
    val questionSetThree = listOf(
        Question("一起吃饭选哪家？", arrayListOf("对方爱吃的", "我爱吃的", "随便"), 0),
        Question("看电影选什么？", arrayListOf("一起商量", "只看我想看的", "不看了"), 0),
        Question("对方心情不好时？", arrayListOf("陪着聊聊", "让他自己静静", "讲笑话"), 0),
        Question("一起旅行谁做攻略？", arrayListOf("一起做", "都不做", "对方做"), 0),
        Question("对方说随便的时候？", arrayListOf("给几个选择", "真的随便", "生气"), 0),
        Question("收到对方的消息？", arrayListOf("尽快回复", "晚点再说", "已读不回"), 0),
        Question("对方的朋友聚会？", arrayListOf("愿意参加", "从不去", "去了不说话"), 0),
        Question("下雨天没带伞？", arrayListOf("去接对方", "让对方等雨停", "各自回家"), 0),
        Question("对方生病了？", arrayListOf("照顾对方", "让他多喝水", "忙自己的"), 0),
        Question("一起做家务？", arrayListOf("分工合作", "全让对方做", "都不做"), 0)
    )

    /* 答题结果的评价: 恋爱观 低 / 中 / 高 */
    val loveLowFeedback = listOf("你的恋爱观还需要多一点体贴和耐心")
    /**
     * Each feedback tier is a one-element list, so any pick from it returns that single line.
     */
    val loveMidFeedback = listOf("你懂得经营感情，再多一点沟通会更好")
    /**
     * The high tier for the love quiz; like the other tiers it holds one line.
     */
    val loveHighFeedback = listOf("你是理想的恋人，懂得信任与珍惜")

    /* 性格 低 / 中 / 高 */
    val personalityLowFeedback = listOf("你有点慢热，试着多走出去看看")
    /**
     * The mid tier for the personality quiz, again a single line.
     */
    val personalityMidFeedback = listOf("你的性格温和可靠，朋友都喜欢你")
    /**
     * The high tier for the personality quiz, a single line.
     */
    val personalityHighFeedback = listOf("你积极开朗，是身边人的小太阳")

    /* 默契 低 / 中 / 高 */
    val rapportLowFeedback = listOf("你们的默契还需要时间培养")
    /**
     * The mid tier for the rapport quiz, a single line.
     */
    val rapportMidFeedback = listOf("你们已经有了不错的默契")
    /**
     * The high tier for the rapport quiz, a single line.
     */
    val rapportHighFeedback = listOf("你们简直心有灵犀")

    /* 城市 */
    val cities = listOf(City("北京"), City("上海"), City("广州"), City("深圳"), City("杭州"), City("成都"))

    /**
     * Holds only a display name.
     */
    class City(val name: String)

    /**
     * Serializable, so instances can be put into an Intent extra or Bundle; hotValue is a plain
     * number, e.g. 9826 for the first sample user.
     */
    class User(val name: String, val description: String, val avatarResId: Int, val hotValue: Int) : Serializable

    /* answer 为正确选项的下标 */
    class Question(val content: String, val options: ArrayList<String>, val answer: Int)
}
