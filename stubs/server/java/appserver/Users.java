package appserver;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Accounts: SMS codes, login by code or password, profile completion and editing, the password, uploads, own profile. */
public class Users {

    /** One account; the field names are the JSON keys that the app reads. */
    public static class User {
        public int id;
        public String loginname;
        public transient String password;  // as the app sends it: PasswordEncoder's MD5
        public transient String token;
        public String usercode;
        public String tengxuncode;
        public String nick = "";
        public int sex;
        public String pic = "";
        public String shengri = "";
        public String definition = "";
        public String invitationcode;
        public String createtime;
        public int iswanshan = 2;
        public int isReal;
        public int isConstraintRealNew;
        public String teenagers = "0";  // youth mode: "1" while on
        /** Circle owner certification: 2 none, 0 under the operator's review, 1 passed (may create circles), 3 refused. */
        public int isSettled = 2;
        public int states = 1;
        public int fansnum;
        public int guanzhu;
        public String diamonds = "0";
        public String jinbi = "0";
        public String onlinestatus = "1";
        public String mysign = "";
        public String xingxiang = "";
        public String video = "";
        public Map<String, String> vipMap = Map.of("isVip", "0");
        /* own invite code, free call minutes, chat coupons, the customer-service page, and the
           certification items as the last profile read found them */
        public String code;
        public int freetime;
        /** Diamonds of the gifts received. */
        public int charmvalue;
        public int chatCoupons;
        public String customerUrl;
        public java.util.List<Map<String, Object>> userAuthDtoList = new java.util.ArrayList<>();
        /* the customer-service WeChat ids a woman under review writes to */
        public String groupAuthWx = "审核客服微信：kf_audit01";
        public String groupAuthWxNew = "备用客服微信：kf_audit02";
    }

    /** The profile types a new user picks from. */
    static final String[] DEFINITIONS = {"饭搭子", "聊搭子", "玩搭子", "小众搭子", "旅行搭子"};

    private final AppServer server;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(10000);
    final Map<String, User> byPhone = new ConcurrentHashMap<>();
    final Map<String, User> byToken = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();

    Users(AppServer server) {
        this.server = server;
    }

    public User byPhone(String phone) {
        return byPhone.get(phone);
    }

    /** The account of the id the app sends (a number), or code 1 when there is none. */
    public User byId(String id) throws AppServer.Fail {
        for (User user : byPhone.values()) {
            if (String.valueOf(user.id).equals(id.trim())) {
                return user;
            }
        }
        throw new AppServer.Fail(1, "用户不存在");
    }

    void addRoutes() {
        server.route("api/login/check", request -> {
            phone(request);
            return null;
        });
        server.route("api/login/code", request -> {
            String phone = phone(request);
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(phone, code);
            // The SMS gateway is a device: the code goes to the log.
            System.out.println("[sms] " + phone + " code " + code);
            return null;
        });
        server.route("api/login", this::login);
        server.route("api/user/complete", request -> complete(request, false));
        server.route("api/user/complete/female", request -> complete(request, true));
        server.route("api/user/info", request -> {
            User user = request.user();
            user.userAuthDtoList = server.auths.list(user);
            user.guanzhu = server.profiles.follows.getOrDefault(user.id, java.util.Set.of()).size();
            user.fansnum = server.profiles.fans(user);
            return user;
        });
        server.route("api/user/update", request -> {
            User user = request.user();
            user.nick = request.required("nicheng", "请输入昵称");
            user.pic = request.param("ossImage");
            user.mysign = request.param("mysign");
            user.shengri = request.param("shengri");
            user.definition = request.param("definition");
            return user;
        });
        server.route("api/user/password", request -> {
            User user = request.user();
            String code = codes.get(user.loginname);
            if (code == null || !code.equals(request.param("code"))) {
                throw new AppServer.Fail(1, "验证码错误");
            }
            user.password = request.required("password", "请输入密码");
            codes.remove(user.loginname);
            return null;
        });
        server.route("api/user/definitions", request -> DEFINITIONS);
        server.route("api/file/upload", request -> new Object[]{Map.of("name", keep(request, "files"))});
        server.route("api/oss/upload", request -> Map.of("url", keep(request, "file")));
    }

    /** Keeps the uploaded file of the field and returns its address. */
    private String keep(AppServer.Request request, String field) throws AppServer.Fail {
        AppServer.Upload upload = request.files.get(field);
        if (upload == null) {
            throw new AppServer.Fail(1, "请选择文件");
        }
        try {
            return server.keep(request, upload);
        } catch (java.io.IOException e) {
            throw new AppServer.Fail(1, "保存失败");
        }
    }

    private String phone(AppServer.Request request) throws AppServer.Fail {
        String phone = request.param("loginname");
        if (!phone.matches("^1[3-9]\\d{9}$")) {
            throw new AppServer.Fail(1, "请输入正确的手机号码");
        }
        return phone;
    }

    private Object login(AppServer.Request request) throws AppServer.Fail {
        String phone = phone(request);
        User user = byPhone.get(phone);
        if ("2".equals(request.param("loginType"))) {
            String code = codes.get(phone);
            if (code == null || !code.equals(request.param("code"))) {
                throw new AppServer.Fail(1, "验证码错误");
            }
            codes.remove(phone);
            if (user == null) {
                user = create(phone);
            }
        } else if (user == null || user.password == null || !user.password.equals(request.param("password"))) {
            throw new AppServer.Fail(1, "账号或密码错误");
        }
        if (user.token != null) {
            byToken.remove(user.token);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(user.token, user);
        return Map.of("token", user.token, "user", user);
    }

    private User create(String phone) {
        User user = new User();
        user.id = ids.incrementAndGet();
        user.loginname = phone;
        user.usercode = String.valueOf(user.id);
        user.tengxuncode = "tx" + user.id;
        user.invitationcode = Integer.toString(user.id, 36).toUpperCase();
        user.code = user.invitationcode;
        user.customerUrl = "http://127.0.0.1:" + server.port() + "/html/service.html?channel=app";
        user.createtime = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        byPhone.put(phone, user);
        return user;
    }

    private Object complete(AppServer.Request request, boolean female) throws AppServer.Fail {
        User user = request.user();
        String sex = request.param("sex");
        if (!sex.equals("1") && !sex.equals("2")) {
            throw new AppServer.Fail(1, "请选择性别");
        }
        String birthday = request.required("shengri", "请选择生日");
        user.sex = Integer.parseInt(sex);
        user.shengri = birthday;
        user.nick = request.param("nicheng");
        user.pic = request.param("ossImage");
        user.definition = request.param("definition");
        server.mine.invited(user, request.param("yaoqingma"));
        if (!request.param("password").isEmpty()) {
            user.password = request.param("password");
        }
        user.iswanshan = 1;
        // Women have to pass a real-person review; the women's form sends her profile to it.
        user.isConstraintRealNew = user.sex == 2 ? 1 : 0;
        if (user.sex == 2 && female) {
            user.isReal = 1;
        }
        return user;
    }
}
