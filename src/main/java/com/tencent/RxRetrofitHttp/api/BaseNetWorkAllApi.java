package com.tencent.RxRetrofitHttp.api;

/**
 * The app server's endpoints. APP_* are paths relative to {@link #baseUrlIP}; every one is a POST
 * answering {code, msg, data} JSON, code 0 meaning success. HTML_* are full page addresses.
 */
public class BaseNetWorkAllApi {
    /** The app server; set with the system property app.server. */
    public static String baseUrlIP = System.getProperty("app.server", "http://127.0.0.1:8080/");

    public static final String HTML_USER_AGREEMENT = baseUrlIP + "html/user_agreement.html";
    public static final String HTML_PRIVACY_AGREEMENT = baseUrlIP + "html/privacy_agreement.html";
    public static final String HTML_VIP_AGREEMENT = baseUrlIP + "html/vip_agreement.html";

    /* 登录 */
    public static final String APP_SEND_LOGIN_CODE = "api/login/code";
    public static final String APP_login = "api/login";
    /* 登录, 发送验证码前的校验 (scene "login" / "sms") */
    public static final String APP_LOGIN_CHECK = "api/login/check";
    /* 完善资料: men, women */
    public static final String APP_completeMaterial = "api/user/complete";
    public static final String APP_COMPLETEMATERIAL_TWO = "api/user/complete/female";
    /* 完善资料可选的类型标签: data 为字符串数组 */
    public static final String APP_DEFINITION_LIST = "api/user/definitions";

    /* 用户 */
    public static final String APP_getMessage = "api/user/info";
    public static final String APP_lookTinfo = "api/user/detail";
    public static final String APP_NEW_USER_LIST = "api/user/list";
    public static final String APP_RECOMMENTLIST = "api/user/recommend";
    public static final String APP_searchUser = "api/user/search";
    public static final String APP_SEARCH_CITH_LIST = "api/city/list";
    /* 附近的人 (page, type 列表类型) */
    public static final String APP_NEARBY_LIST = "api/user/nearby";
    public static final String APP_appguanzhuandfensi = "api/user/follow";
    public static final String APP_YOUTH_MODE_STATUS = "api/user/youth-mode";
    /* 开启 / 关闭青少年模式 (password) */
    public static final String APP_YOUTH_MODE_OPEN = "api/user/youth-mode/open";
    public static final String APP_YOUTH_MODE_CLOSE = "api/user/youth-mode/close";
    /* 举报 (leixing, JubaoID, reason, content) */
    public static final String APP_REPORT = "api/report";
    /* 编辑资料 (ossImage, nicheng, mysign, shengri, definition); 以短信验证码设置登录密码 (code, password) */
    public static final String APP_UPDATE_USER_INFO = "api/user/update";
    public static final String APP_SET_PASSWORD = "api/user/password";

    /* 通话, 礼物, 微信 */
    public static final String APP_ISBLACK = "api/call/check";
    public static final String APP_DIAMONDENOUGH = "api/call/balance";
    public static final String APP_beckoningGift = "api/gift/beckon";
    /* 向视频的主人发起视频通话前的检查: 对方的 IM 账号, 钻石不足时 1002 */
    public static final String APP_CALL_START = "api/call/start";
    /* 速配: 开始匹配 (type 1 视频 / 2 语音), 取消匹配, 下一个匹配到的用户 */
    public static final String APP_MATCH_REQUEST = "api/match/request";
    public static final String APP_MATCH_CANCEL = "api/match/cancel";
    public static final String APP_MATCH_NEXT = "api/match/next";
    /* 视频: userid 为空时是所有异性的视频墙, 否则为这个用户的视频 (pageno) */
    public static final String APP_VIDEO_LIST = "api/video/list";
    /* CP 列表 (pageno) */
    public static final String APP_COUPLE_LIST = "api/couple/list";
    /* 视频匹配房间: 列表, 新建, 加入, 上报所在的房间 */
    public static final String APP_ROOM_LIST = "api/room/list";
    public static final String APP_ROOM_CREATE = "api/room/create";
    public static final String APP_ROOM_JOIN = "api/room/join";
    public static final String APP_ROOM_REPORT = "api/room/report";
    public static final String APP_UNLOCK_WCHAT = "api/wechat/unlock";
    /* 陪伴: 查是否已是对方的陪伴 (否则给出陪伴礼物), 送礼, 陪伴后可见的联系方式 */
    public static final String APP_CHAT_STATUS = "api/gift/companion";
    public static final String APP_SEND_GIFT = "api/gift/send";
    /* 排行榜: 按收到礼物的钻石 (魅力值) 排列的用户 */
    public static final String APP_RANK_LIST = "api/user/rank";
    public static final String APP_USER_CONTACT = "api/user/contact";

    /* 会员 */
    public static final String APP_VIP_LIST = "api/vip/list";
    public static final String APP_openVip = "api/vip/open";

    /* 邀请: 邀请的用户 (gender, keyword, page) 和收益; 绑定邮箱 (email); 以邮箱和手机号后4位绑定用户 (email, phone);
       把某段时间 (startTime, endTime) 的记录发到邮箱 */
    public static final String APP_INVITE_LIST = "api/invite/list";
    public static final String APP_BIND_EMAIL = "api/invite/email";
    public static final String APP_BIND_PHONE = "api/invite/phone";
    public static final String APP_INVITE_EXPORT = "api/invite/export";
    /* 每日签到: data 为当天的奖励 (diamond, freetime, chatCoupons) */
    public static final String APP_SIGN_IN = "api/sign/in";

    /* 认证 */
    public static final String APP_AUTH_LIST = "api/auth/list";
    public static final String APP_realNameAuth = "api/auth/realname";
    public static final String APP_eduAuth = "api/auth/edu";
    public static final String APP_carAuth = "api/auth/car";
    public static final String APP_houseAuth = "api/auth/house";
    /* 真人认证 (image 人脸照片), 语音签名 (voice, seconds) */
    public static final String APP_realAuth = "api/auth/real";
    public static final String APP_voiceAuth = "api/auth/voice";
    public static final String APP_UPLOAD = "api/file/upload";
    /* 云存储上传 (multipart: file, dir), data.url 为文件地址 */
    public static final String APP_OSS_UPLOAD = "api/oss/upload";

    /* 动态, 评论 */
    public static final String APP_DYNAMIC_NEW = "api/dynamic/publish";
    /* 发布前检查: data.showTips 为 true 时先给出发布小技巧 */
    public static final String APP_DYNAMIC_PERMISSION = "api/dynamic/permission";
    public static final String APP_getTdongtai = "api/dynamic/list";
    public static final String APP_DYNAMIC_TOP = "api/dynamic/top";
    public static final String APP_updateDongtaiLike = "api/dynamic/like";
    public static final String APP_replyToComments = "api/comment/reply";
    public static final String APP_updatePinglunLike = "api/comment/like";
    public static final String APP_getDhuifuList = "api/comment/replies";
    /* 动态详情, 它的评论, 发评论 (dongtaiId, message) */
    public static final String APP_DYNAMIC_DETAIL = "api/dynamic/detail";
    public static final String APP_DYNAMIC_COMMENTS = "api/dynamic/comments";
    public static final String APP_DYNAMIC_COMMENT = "api/dynamic/comment";
    public static final String APP_DESTINY_POOL_RELEASE = "api/destiny/publish";
    /* 动态广场 (所有人的动态, pageno) */
    public static final String APP_DYNAMIC_FEED = "api/dynamic/feed";
    /* 缘分池: 回复的文字; 回复前的检查 (钻石不足 1002) */
    public static final String APP_DESTINY_REPLY = "api/destiny/reply";
    public static final String APP_DESTINY_REPLY_CHECK = "api/destiny/reply/check";
    /* 文章 (用户的动态): 列表, 点赞, 取消点赞 */
    public static final String APP_ARTICLE_LIST = "api/article/list";
    public static final String APP_ARTICLE_LAUD = "api/article/laud";
    public static final String APP_ARTICLE_LAUD_CANCEL = "api/article/laud/cancel";

    /* 一键搭讪: 可搭讪的用户, 素材 (列表 / 添加 / 删除), 组合 (列表 / 保存 / 删除), 打招呼 */
    public static final String APP_ONE_KEY_HI_USERS = "api/onekeyhi/users";
    public static final String APP_ONE_KEY_HI_LIST = "api/onekeyhi/material/list";
    public static final String APP_ONE_KEY_HI_SAVE = "api/onekeyhi/material/save";
    public static final String APP_ONE_KEY_HI_DELETE = "api/onekeyhi/material/delete";
    public static final String APP_ONE_KEY_HI_GROUPS = "api/onekeyhi/group/list";
    public static final String APP_ONE_KEY_HI_GROUP_SAVE = "api/onekeyhi/group/save";
    public static final String APP_ONE_KEY_HI_GROUP_DELETE = "api/onekeyhi/group/delete";
    public static final String APP_ONE_KEY_HI_SAY = "api/onekeyhi/sayhi";

    /* 圈子: 我加入的圈子 */
    public static final String APP_CIRCLE_MINE = "api/circle/mine";
    /* 圈子: 列表 (type 1 我创建的, 2 我加入的), 推荐, 搜索 (圈子和用户), 推荐用户, 圈子动态流 */
    public static final String APP_CIRCLE_LIST = "api/circle/list";
    public static final String APP_CIRCLE_RECOMMEND = "api/circle/recommend";
    public static final String APP_CIRCLE_SEARCH = "api/circle/search";
    public static final String APP_CIRCLE_USERS = "api/circle/users";
    public static final String APP_CIRCLE_FEED = "api/circle/feed";
    /* 圈子主页: 资料, 来访, 公告确认, 在线成员, 签到任务 (查看 / 设置) */
    public static final String APP_CIRCLE_DETAIL = "api/circle/detail";
    public static final String APP_CIRCLE_VISIT = "api/circle/visit";
    public static final String APP_CIRCLE_NOTICE_CONFIRM = "api/circle/notice/confirm";
    public static final String APP_CIRCLE_ONLINE = "api/circle/online";
    /* 圈子成员 (头像, 昵称, 角色) */
    public static final String APP_CIRCLE_MEMBERS = "api/circle/members";
    public static final String APP_CIRCLE_SIGN_INFO = "api/circle/sign/info";
    public static final String APP_CIRCLE_SIGN_SET = "api/circle/sign/set";
    /* 入圈: 免费加入, 付费加入 (下单, payType 1 支付宝 2 微信), 退出, 解散 (短信验证码), 验证码 */
    public static final String APP_CIRCLE_JOIN = "api/circle/join";
    public static final String APP_CIRCLE_PAY = "api/circle/pay";
    public static final String APP_CIRCLE_QUIT = "api/circle/quit";
    public static final String APP_CIRCLE_DISSOLVE = "api/circle/dissolve";
    public static final String APP_CIRCLE_CODE = "api/circle/code";
    /* 圈主微信: 是否已解锁, 解锁下单 */
    public static final String APP_CIRCLE_WECHAT_STATUS = "api/circle/wechat/status";
    public static final String APP_CIRCLE_WECHAT_PAY = "api/circle/wechat/pay";
    /* 帖子: 列表 (按标签), 详情, 浏览, 赞, 取消赞, 置顶, 精华, 删除, 付费查看 (下单) */
    public static final String APP_CIRCLE_TRENDS = "api/circle/trends";
    public static final String APP_CIRCLE_TREND_DETAIL = "api/circle/trend/detail";
    public static final String APP_CIRCLE_TREND_BROWSE = "api/circle/trend/browse";
    public static final String APP_CIRCLE_TREND_LAUD = "api/circle/trend/laud";
    public static final String APP_CIRCLE_TREND_UNLAUD = "api/circle/trend/unlaud";
    public static final String APP_CIRCLE_TREND_TOP = "api/circle/trend/top";
    public static final String APP_CIRCLE_TREND_ESSENCE = "api/circle/trend/essence";
    public static final String APP_CIRCLE_TREND_DELETE = "api/circle/trend/delete";
    public static final String APP_CIRCLE_TREND_PAY = "api/circle/trend/pay";
    /* 评论: 列表, 发表 (可带图, 可回复), 赞, 取消赞 */
    public static final String APP_CIRCLE_COMMENTS = "api/circle/comments";
    public static final String APP_CIRCLE_COMMENT_ADD = "api/circle/comment/add";
    public static final String APP_CIRCLE_COMMENT_LAUD = "api/circle/comment/laud";
    public static final String APP_CIRCLE_COMMENT_UNLAUD = "api/circle/comment/unlaud";
    /* 圈主设置: 入圈方式与价格 / 微信可见, 开关, 发帖权限, 守护 */
    public static final String APP_CIRCLE_UPDATE = "api/circle/update";
    public static final String APP_CIRCLE_MODIFY = "api/circle/modify";
    public static final String APP_CIRCLE_PERMISSIONS = "api/circle/permissions";
    public static final String APP_CIRCLE_GUARD_UPDATE = "api/circle/guard/update";
    /* 圈主认证 (提交后审核中), 创建圈子, 修改资料, 发帖 (trendsLabel 签到 为签到), 开通守护 (下单) */
    public static final String APP_CIRCLE_SETTLE = "api/circle/settle";
    public static final String APP_CIRCLE_CREATE = "api/circle/create";
    public static final String APP_CIRCLE_PROFILE = "api/circle/profile";
    public static final String APP_CIRCLE_TREND_PUBLISH = "api/circle/trend/publish";
    public static final String APP_CIRCLE_GUARD_PAY = "api/circle/guard/pay";
    /* 守护榜, 订单, 收入记录, 看过我的, 收入统计 */
    public static final String APP_CIRCLE_GUARDS = "api/circle/guards";
    public static final String APP_CIRCLE_ORDERS = "api/circle/orders";
    public static final String APP_CIRCLE_RECORDS = "api/circle/records";
    public static final String APP_CIRCLE_VISITORS = "api/circle/visitors";
    public static final String APP_CIRCLE_STATISTICS = "api/circle/statistics";

    /* 群 (店铺): 资料 (shortId, 或群 id groupId), 预览 (成员, 奖池, 签到), 申请加入, 付费加入 (下单), 退出 */
    public static final String APP_GROUP_INFO = "api/group/info";
    public static final String APP_GROUP_PREVIEW = "api/group/preview";
    public static final String APP_GROUP_JOIN = "api/group/join";
    public static final String APP_GROUP_PAY_JOIN = "api/group/pay";
    public static final String APP_GROUP_QUIT = "api/group/quit";
    /* 店铺成员 (头像, 昵称, 角色); 店主移除成员 */
    public static final String APP_GROUP_MEMBERS = "api/group/members";
    public static final String APP_GROUP_MEMBER_REMOVE = "api/group/member/remove";
    /* 店主: 修改资料, 公告, 统计, 待审核申请数, 申请列表, 通过, 拒绝 */
    public static final String APP_GROUP_UPDATE = "api/group/update";
    public static final String APP_GROUP_NOTICE = "api/group/notice";
    public static final String APP_GROUP_STATISTICS = "api/group/statistics";
    public static final String APP_GROUP_APPLY_COUNT = "api/group/apply/count";
    public static final String APP_GROUP_APPLY_LIST = "api/group/apply/list";
    public static final String APP_GROUP_APPLY_ACCEPT = "api/group/apply/accept";
    public static final String APP_GROUP_APPLY_REJECT = "api/group/apply/reject";

    /* 自定义表情: 列表, 保存 (url, type 1 图片 / 2 GIF, 宽高), 删除 (ids 逗号分隔) */
    public static final String APP_CUSTOM_IMAGE_LIST = "api/sticker/list";
    public static final String APP_CUSTOM_IMAGE_SAVE = "api/sticker/save";
    public static final String APP_CUSTOM_IMAGE_DELETE = "api/sticker/delete";

    /* 红包 (钻石): 发, 拆, 上报已拆, 详情 (领取记录) */
    public static final String APP_RED_PACK_SEND = "api/redpack/send";
    public static final String APP_RED_PACK_OPEN = "api/redpack/open";
    public static final String APP_RED_PACK_REPORT = "api/redpack/report";
    public static final String APP_RED_PACK_DETAIL = "api/redpack/detail";

    /* 消息页: 联系人 (type 1 我关注的, 2 关注我的), 通知 (type 1 系统, 2 平台活动), 亲密度排行, 粉丝 / 点赞 / 访客 (type) */
    public static final String APP_LINKMAN_LIST = "api/contact/list";
    public static final String APP_NOTICE_LIST = "api/notice/list";
    public static final String APP_INTIMACY_LIST = "api/intimacy/list";
    public static final String APP_INTERACTION_LIST = "api/user/interaction";

    /* 礼物列表 (IMGifsListDataBean.data) */
    public static final String APP_GIFT_LIST = "api/gift/list";

    /* 直播间 (观众): 进入 (资料), 观众列表, 加入粉丝团 */
    public static final String APP_LIVE_ROOM_JOIN = "api/live/join";
    public static final String APP_ROOM_MEMBERS = "api/room/members";
    public static final String APP_ROOM_FANS_CLUB = "api/room/fans";
}
