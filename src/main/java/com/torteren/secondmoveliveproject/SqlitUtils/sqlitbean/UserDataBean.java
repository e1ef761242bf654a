/*
 * Holds one row of USER_DATA_BEAN as plain fields: a key id, int fields that map to NOT NULL
 * integer columns, and String fields that map to nullable TEXT columns. UserDataBeanDao builds
 * instances through the full constructor when reading rows, refills existing instances through the
 * setters, and reads them back through the getters when binding insert or update statements. The
 * constructor's parameter order, the field order and the Properties ordinals in the DAO line up
 * one to one, so any field change must be mirrored in all of them.
 */
package com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地保存的登录用户资料, 表 USER_DATA_BEAN, 当前登录用户的行 states 为 1.
 */
@Entity
public class UserDataBean {

    /**
     * Boxed so it can be null. A null id means the object has no row yet, so bindValues leaves the
     * _id parameter unbound and SQLite's AUTOINCREMENT assigns a new key, which
     * updateKeyAfterInsert then writes back here.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Primitive, so it can never be null and is 0 on an object made with the no-argument
     * constructor; the STATES column is declared NOT NULL to match.
     */
    private int states;
    /**
     * Null is allowed and is stored as SQL NULL, because bindValues binds a string only when the
     * value is non-null.
     */
    private String token;
    /**
     * Separate from the id key: nothing in the table definition makes USER_ID unique, so several
     * rows may carry the same value.
     */
    private int userId;
    private String tengxuncode;
    private String usercode;
    private String nick;
    private String pic;
    private String sex;
    private String code;
    /**
     * Held as a String like most fields below; values pass to and from the database unchanged,
     * with no parsing or checks.
     */
    private String charmvalue;
    private String createtime;
    private String diamonds;
    private String dongtai;
    private String dongtaiall;
    private String endonlinetime;
    /**
     * fansnum is an int stored in a NOT NULL column, while fansnumall next to it is a nullable
     * String, so the two are read and compared in different ways.
     */
    private int fansnum;
    private String fansnumall;
    private String friendmessage;
    private String giftfunction;
    private String guanzhu;
    private String invitationcode;
    private String jinbi;
    private String loginname;
    private String messagealert;
    private String mi;
    private String nearfunction;
    private String onlinestatus;
    private String shipinstate;
    private String shipinzb;
    private String teenagers;
    private String yinpinzb;
    /**
     * lat and lon are Strings, so any numeric use needs parsing by the caller; a null value here
     * reads back as null.
     */
    private String lat;
    private String lon;
    /**
     * iswanshan, isReal and status are ints in NOT NULL columns, so an unset value is stored and
     * read back as 0 rather than null.
     */
    private int iswanshan;
    private int isReal;
    private int status;
    /**
     * Unlike the int flags above, isVip is a String and may be null, so checks on it need equals
     * with a null guard rather than ==.
     */
    private String isVip;
    private String address;
    private String xingxiang;
    private String birthday;
    private String mysign;
    private String biaoqianname;
    private String nianshouru;
    private String shengao;
    private String zhiyename;
    private String tizhong;
    /**
     * An int like iswanshan: it cannot hold null and defaults to 0.
     */
    private int isguizu;
    private String medal;
    private String guizutime;
    private int nobleid;
    /**
     * Maps to the HEAD_WEAR column, because the DAO turns the camel-case name into upper case with
     * an underscore.
     */
    private String headWear;
    private int roomcollectnum;
    private int issendimg;
    /**
     * Last field, ordinal 54 in the DAO and bound at statement parameter 55; a field added after
     * it would take ordinal 55.
     */
    private String minimgmoney;

    /**
     * Leaves id and every String null and every int 0; an object made this way and then inserted
     * gets a fresh key because id is null.
     */
    public UserDataBean() {
    }

    /**
     * Used by UserDataBeanDao.readEntity, which passes cursor columns in exactly this order.
     * Parameter k here corresponds to Properties ordinal k, counting id as 0, so reordering or
     * inserting a parameter shifts every later column.
     */
    public UserDataBean(Long id,
            int states,
            String token,
            int userId,
            String tengxuncode,
            String usercode,
            String nick,
            String pic,
            String sex,
            String code,
            String charmvalue,
            String createtime,
            String diamonds,
            String dongtai,
            String dongtaiall,
            String endonlinetime,
            int fansnum,
            String fansnumall,
            String friendmessage,
            String giftfunction,
            String guanzhu,
            String invitationcode,
            String jinbi,
            String loginname,
            String messagealert,
            String mi,
            String nearfunction,
            String onlinestatus,
            String shipinstate,
            String shipinzb,
            String teenagers,
            String yinpinzb,
            String lat,
            String lon,
            int iswanshan,
            int isReal,
            int status,
            String isVip,
            String address,
            String xingxiang,
            String birthday,
            String mysign,
            String biaoqianname,
            String nianshouru,
            String shengao,
            String zhiyename,
            String tizhong,
            int isguizu,
            String medal,
            String guizutime,
            int nobleid,
            String headWear,
            int roomcollectnum,
            int issendimg,
            String minimgmoney) {
        // Each field is assigned as passed, so the object keeps the same String references it was
        // given.
        this.id = id;
        this.states = states;
        this.token = token;
        this.userId = userId;
        this.tengxuncode = tengxuncode;
        this.usercode = usercode;
        this.nick = nick;
        this.pic = pic;
        this.sex = sex;
        this.code = code;
        this.charmvalue = charmvalue;
        this.createtime = createtime;
        this.diamonds = diamonds;
        this.dongtai = dongtai;
        this.dongtaiall = dongtaiall;
        this.endonlinetime = endonlinetime;
        this.fansnum = fansnum;
        this.fansnumall = fansnumall;
        this.friendmessage = friendmessage;
        this.giftfunction = giftfunction;
        this.guanzhu = guanzhu;
        this.invitationcode = invitationcode;
        this.jinbi = jinbi;
        this.loginname = loginname;
        this.messagealert = messagealert;
        this.mi = mi;
        this.nearfunction = nearfunction;
        this.onlinestatus = onlinestatus;
        this.shipinstate = shipinstate;
        this.shipinzb = shipinzb;
        this.teenagers = teenagers;
        this.yinpinzb = yinpinzb;
        this.lat = lat;
        this.lon = lon;
        this.iswanshan = iswanshan;
        this.isReal = isReal;
        this.status = status;
        this.isVip = isVip;
        this.address = address;
        this.xingxiang = xingxiang;
        this.birthday = birthday;
        this.mysign = mysign;
        this.biaoqianname = biaoqianname;
        this.nianshouru = nianshouru;
        this.shengao = shengao;
        this.zhiyename = zhiyename;
        this.tizhong = tizhong;
        this.isguizu = isguizu;
        this.medal = medal;
        this.guizutime = guizutime;
        this.nobleid = nobleid;
        this.headWear = headWear;
        this.roomcollectnum = roomcollectnum;
        this.issendimg = issendimg;
        this.minimgmoney = minimgmoney;
    }

    /**
     * Returns null until the object has been inserted or read from the database.
     */
    public Long getId() {
        return this.id;
    }

    /**
     * Called by the DAO after insert with the new row id, and when an existing object is refilled
     * from a cursor; setting it to null makes hasKey report false.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns 0 when the value was never set, since the field is a primitive.
     */
    public int getStates() {
        return this.states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * This is the stored USER_ID value, not the table key; use getId for the key.
     */
    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTengxuncode() {
        return this.tengxuncode;
    }

    public void setTengxuncode(String tengxuncode) {
        this.tengxuncode = tengxuncode;
    }

    public String getUsercode() {
        return this.usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getNick() {
        return this.nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPic() {
        return this.pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSex() {
        return this.sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCharmvalue() {
        return this.charmvalue;
    }

    public void setCharmvalue(String charmvalue) {
        this.charmvalue = charmvalue;
    }

    public String getCreatetime() {
        return this.createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDiamonds() {
        return this.diamonds;
    }

    public void setDiamonds(String diamonds) {
        this.diamonds = diamonds;
    }

    public String getDongtai() {
        return this.dongtai;
    }

    public void setDongtai(String dongtai) {
        this.dongtai = dongtai;
    }

    public String getDongtaiall() {
        return this.dongtaiall;
    }

    public void setDongtaiall(String dongtaiall) {
        this.dongtaiall = dongtaiall;
    }

    public String getEndonlinetime() {
        return this.endonlinetime;
    }

    public void setEndonlinetime(String endonlinetime) {
        this.endonlinetime = endonlinetime;
    }

    /**
     * Returns the int column value; never null, and 0 when unset.
     */
    public int getFansnum() {
        return this.fansnum;
    }

    public void setFansnum(int fansnum) {
        this.fansnum = fansnum;
    }

    public String getFansnumall() {
        return this.fansnumall;
    }

    public void setFansnumall(String fansnumall) {
        this.fansnumall = fansnumall;
    }

    public String getFriendmessage() {
        return this.friendmessage;
    }

    public void setFriendmessage(String friendmessage) {
        this.friendmessage = friendmessage;
    }

    public String getGiftfunction() {
        return this.giftfunction;
    }

    public void setGiftfunction(String giftfunction) {
        this.giftfunction = giftfunction;
    }

    public String getGuanzhu() {
        return this.guanzhu;
    }

    public void setGuanzhu(String guanzhu) {
        this.guanzhu = guanzhu;
    }

    public String getInvitationcode() {
        return this.invitationcode;
    }

    public void setInvitationcode(String invitationcode) {
        this.invitationcode = invitationcode;
    }

    public String getJinbi() {
        return this.jinbi;
    }

    public void setJinbi(String jinbi) {
        this.jinbi = jinbi;
    }

    public String getLoginname() {
        return this.loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getMessagealert() {
        return this.messagealert;
    }

    public void setMessagealert(String messagealert) {
        this.messagealert = messagealert;
    }

    public String getMi() {
        return this.mi;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    public String getNearfunction() {
        return this.nearfunction;
    }

    public void setNearfunction(String nearfunction) {
        this.nearfunction = nearfunction;
    }

    public String getOnlinestatus() {
        return this.onlinestatus;
    }

    public void setOnlinestatus(String onlinestatus) {
        this.onlinestatus = onlinestatus;
    }

    public String getShipinstate() {
        return this.shipinstate;
    }

    public void setShipinstate(String shipinstate) {
        this.shipinstate = shipinstate;
    }

    public String getShipinzb() {
        return this.shipinzb;
    }

    public void setShipinzb(String shipinzb) {
        this.shipinzb = shipinzb;
    }

    public String getTeenagers() {
        return this.teenagers;
    }

    public void setTeenagers(String teenagers) {
        this.teenagers = teenagers;
    }

    public String getYinpinzb() {
        return this.yinpinzb;
    }

    public void setYinpinzb(String yinpinzb) {
        this.yinpinzb = yinpinzb;
    }

    /**
     * Returns the raw string as stored, or null.
     */
    public String getLat() {
        return this.lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return this.lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public int getIswanshan() {
        return this.iswanshan;
    }

    public void setIswanshan(int iswanshan) {
        this.iswanshan = iswanshan;
    }

    /**
     * Returns the stored int; 0 both when never set and when stored as 0, since the field cannot
     * be null.
     */
    public int getIsReal() {
        return this.isReal;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored String or null; it is not a boolean despite the is prefix.
     */
    public String getIsVip() {
        return this.isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getXingxiang() {
        return this.xingxiang;
    }

    public void setXingxiang(String xingxiang) {
        this.xingxiang = xingxiang;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMysign() {
        return this.mysign;
    }

    public void setMysign(String mysign) {
        this.mysign = mysign;
    }

    public String getBiaoqianname() {
        return this.biaoqianname;
    }

    public void setBiaoqianname(String biaoqianname) {
        this.biaoqianname = biaoqianname;
    }

    public String getNianshouru() {
        return this.nianshouru;
    }

    public void setNianshouru(String nianshouru) {
        this.nianshouru = nianshouru;
    }

    public String getShengao() {
        return this.shengao;
    }

    public void setShengao(String shengao) {
        this.shengao = shengao;
    }

    public String getZhiyename() {
        return this.zhiyename;
    }

    public void setZhiyename(String zhiyename) {
        this.zhiyename = zhiyename;
    }

    public String getTizhong() {
        return this.tizhong;
    }

    public void setTizhong(String tizhong) {
        this.tizhong = tizhong;
    }

    /**
     * Returns 0 when never set, since the column is NOT NULL and the field is primitive.
     */
    public int getIsguizu() {
        return this.isguizu;
    }

    public void setIsguizu(int isguizu) {
        this.isguizu = isguizu;
    }

    public String getMedal() {
        return this.medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public String getGuizutime() {
        return this.guizutime;
    }

    public void setGuizutime(String guizutime) {
        this.guizutime = guizutime;
    }

    public int getNobleid() {
        return this.nobleid;
    }

    public void setNobleid(int nobleid) {
        this.nobleid = nobleid;
    }

    public String getHeadWear() {
        return this.headWear;
    }

    public void setHeadWear(String headWear) {
        this.headWear = headWear;
    }

    public int getRoomcollectnum() {
        return this.roomcollectnum;
    }

    public void setRoomcollectnum(int roomcollectnum) {
        this.roomcollectnum = roomcollectnum;
    }

    public int getIssendimg() {
        return this.issendimg;
    }

    public void setIssendimg(int issendimg) {
        this.issendimg = issendimg;
    }

    public String getMinimgmoney() {
        return this.minimgmoney;
    }

    /**
     * Last setter; readEntity(cursor, entity, offset) calls it with column offset + 54.
     */
    public void setMinimgmoney(String minimgmoney) {
        this.minimgmoney = minimgmoney;
    }
}
