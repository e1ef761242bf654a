/*
 * Maps UserDataBean objects to the USER_DATA_BEAN table for greenDAO's AbstractDao. Properties
 * lists the 55 columns with ordinals 0 to 54, createTable and dropTable manage the schema,
 * bindValues writes an object into a prepared statement, and the two readEntity methods build or
 * refill an object from a cursor row. All of these share one column order, so statement parameter
 * n+1, cursor column offset+n and Properties ordinal n refer to the same field. Keys are the
 * nullable id, filled in after insert from the SQLite row id.
 */
package com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

/** 
 * DAO for table "USER_DATA_BEAN".
*/
public class UserDataBeanDao extends AbstractDao<UserDataBean, Long> {

    /**
     * Table name used by the base class; createTable and dropTable also write it out as a literal,
     * so a rename must change all three.
     */
    public static final String TABLENAME = "USER_DATA_BEAN";

    /**
     * Properties of entity UserDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name; Id is the only one with the flag set, and its column is named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals must match both the column order in createTable and the cursor offsets in
         * readEntity; for example, ordinal 1 is read at offset + 1 and bound at parameter 2.
         */
        public final static Property States = new Property(1, int.class, "states", false, "STATES");
        /**
         * Nullable String column; read at offset + 2 in cursors and bound at parameter 3 in
         * statements.
         */
        public final static Property Token = new Property(2, String.class, "token", false, "TOKEN");
        /**
         * userId maps to USER_ID: camel-case names gain an underscore before each capital, while
         * all-lower-case names such as tengxuncode are just upper-cased.
         */
        public final static Property UserId = new Property(3, int.class, "userId", false, "USER_ID");
        public final static Property Tengxuncode = new Property(4, String.class, "tengxuncode", false, "TENGXUNCODE");
        public final static Property Usercode = new Property(5, String.class, "usercode", false, "USERCODE");
        public final static Property Nick = new Property(6, String.class, "nick", false, "NICK");
        public final static Property Pic = new Property(7, String.class, "pic", false, "PIC");
        public final static Property Sex = new Property(8, String.class, "sex", false, "SEX");
        public final static Property Code = new Property(9, String.class, "code", false, "CODE");
        public final static Property Charmvalue = new Property(10, String.class, "charmvalue", false, "CHARMVALUE");
        public final static Property Createtime = new Property(11, String.class, "createtime", false, "CREATETIME");
        public final static Property Diamonds = new Property(12, String.class, "diamonds", false, "DIAMONDS");
        public final static Property Dongtai = new Property(13, String.class, "dongtai", false, "DONGTAI");
        public final static Property Dongtaiall = new Property(14, String.class, "dongtaiall", false, "DONGTAIALL");
        public final static Property Endonlinetime = new Property(15, String.class, "endonlinetime", false, "ENDONLINETIME");
        /**
         * int.class here means the column is NOT NULL and bindValues always binds it, with no null
         * check.
         */
        public final static Property Fansnum = new Property(16, int.class, "fansnum", false, "FANSNUM");
        public final static Property Fansnumall = new Property(17, String.class, "fansnumall", false, "FANSNUMALL");
        public final static Property Friendmessage = new Property(18, String.class, "friendmessage", false, "FRIENDMESSAGE");
        public final static Property Giftfunction = new Property(19, String.class, "giftfunction", false, "GIFTFUNCTION");
        public final static Property Guanzhu = new Property(20, String.class, "guanzhu", false, "GUANZHU");
        public final static Property Invitationcode = new Property(21, String.class, "invitationcode", false, "INVITATIONCODE");
        public final static Property Jinbi = new Property(22, String.class, "jinbi", false, "JINBI");
        public final static Property Loginname = new Property(23, String.class, "loginname", false, "LOGINNAME");
        public final static Property Messagealert = new Property(24, String.class, "messagealert", false, "MESSAGEALERT");
        public final static Property Mi = new Property(25, String.class, "mi", false, "MI");
        public final static Property Nearfunction = new Property(26, String.class, "nearfunction", false, "NEARFUNCTION");
        public final static Property Onlinestatus = new Property(27, String.class, "onlinestatus", false, "ONLINESTATUS");
        public final static Property Shipinstate = new Property(28, String.class, "shipinstate", false, "SHIPINSTATE");
        public final static Property Shipinzb = new Property(29, String.class, "shipinzb", false, "SHIPINZB");
        public final static Property Teenagers = new Property(30, String.class, "teenagers", false, "TEENAGERS");
        public final static Property Yinpinzb = new Property(31, String.class, "yinpinzb", false, "YINPINZB");
        public final static Property Lat = new Property(32, String.class, "lat", false, "LAT");
        public final static Property Lon = new Property(33, String.class, "lon", false, "LON");
        public final static Property Iswanshan = new Property(34, int.class, "iswanshan", false, "ISWANSHAN");
        /**
         * isReal becomes IS_REAL by the same underscore rule; the column name here must equal the
         * one written in createTable.
         */
        public final static Property IsReal = new Property(35, int.class, "isReal", false, "IS_REAL");
        public final static Property Status = new Property(36, int.class, "status", false, "STATUS");
        /**
         * isVip is String.class, so unlike the int flags around it the column is nullable TEXT.
         */
        public final static Property IsVip = new Property(37, String.class, "isVip", false, "IS_VIP");
        public final static Property Address = new Property(38, String.class, "address", false, "ADDRESS");
        public final static Property Xingxiang = new Property(39, String.class, "xingxiang", false, "XINGXIANG");
        public final static Property Birthday = new Property(40, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Mysign = new Property(41, String.class, "mysign", false, "MYSIGN");
        public final static Property Biaoqianname = new Property(42, String.class, "biaoqianname", false, "BIAOQIANNAME");
        public final static Property Nianshouru = new Property(43, String.class, "nianshouru", false, "NIANSHOURU");
        public final static Property Shengao = new Property(44, String.class, "shengao", false, "SHENGAO");
        public final static Property Zhiyename = new Property(45, String.class, "zhiyename", false, "ZHIYENAME");
        public final static Property Tizhong = new Property(46, String.class, "tizhong", false, "TIZHONG");
        public final static Property Isguizu = new Property(47, int.class, "isguizu", false, "ISGUIZU");
        public final static Property Medal = new Property(48, String.class, "medal", false, "MEDAL");
        public final static Property Guizutime = new Property(49, String.class, "guizutime", false, "GUIZUTIME");
        public final static Property Nobleid = new Property(50, int.class, "nobleid", false, "NOBLEID");
        public final static Property HeadWear = new Property(51, String.class, "headWear", false, "HEAD_WEAR");
        public final static Property Roomcollectnum = new Property(52, int.class, "roomcollectnum", false, "ROOMCOLLECTNUM");
        public final static Property Issendimg = new Property(53, int.class, "issendimg", false, "ISSENDIMG");
        /**
         * Highest ordinal, 54, so a row has 55 columns and readEntity reads offsets offset through
         * offset + 54.
         */
        public final static Property Minimgmoney = new Property(54, String.class, "minimgmoney", false, "MINIMGMONEY");
    }


    /**
     * Creates the DAO with no session; DaoSession uses the two-argument form below instead.
     */
    public UserDataBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Called from DaoSession with that session's cloned config, so the DAO works with the
     * session's own identity scope.
     */
    public UserDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it is SQLite's row id and the value an insert returns;
        // AUTOINCREMENT stops ids of deleted rows from being handed out again. Every int field
        // gets NOT NULL and every String field plain TEXT, which is why bindValues null-checks
        // only the Strings.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DATA_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STATES\" INTEGER NOT NULL ," + // 1: states
                "\"TOKEN\" TEXT," + // 2: token
                "\"USER_ID\" INTEGER NOT NULL ," + // 3: userId
                "\"TENGXUNCODE\" TEXT," + // 4: tengxuncode
                "\"USERCODE\" TEXT," + // 5: usercode
                "\"NICK\" TEXT," + // 6: nick
                "\"PIC\" TEXT," + // 7: pic
                "\"SEX\" TEXT," + // 8: sex
                "\"CODE\" TEXT," + // 9: code
                "\"CHARMVALUE\" TEXT," + // 10: charmvalue
                "\"CREATETIME\" TEXT," + // 11: createtime
                "\"DIAMONDS\" TEXT," + // 12: diamonds
                "\"DONGTAI\" TEXT," + // 13: dongtai
                "\"DONGTAIALL\" TEXT," + // 14: dongtaiall
                "\"ENDONLINETIME\" TEXT," + // 15: endonlinetime
                "\"FANSNUM\" INTEGER NOT NULL ," + // 16: fansnum
                "\"FANSNUMALL\" TEXT," + // 17: fansnumall
                "\"FRIENDMESSAGE\" TEXT," + // 18: friendmessage
                "\"GIFTFUNCTION\" TEXT," + // 19: giftfunction
                "\"GUANZHU\" TEXT," + // 20: guanzhu
                "\"INVITATIONCODE\" TEXT," + // 21: invitationcode
                "\"JINBI\" TEXT," + // 22: jinbi
                "\"LOGINNAME\" TEXT," + // 23: loginname
                "\"MESSAGEALERT\" TEXT," + // 24: messagealert
                "\"MI\" TEXT," + // 25: mi
                "\"NEARFUNCTION\" TEXT," + // 26: nearfunction
                "\"ONLINESTATUS\" TEXT," + // 27: onlinestatus
                "\"SHIPINSTATE\" TEXT," + // 28: shipinstate
                "\"SHIPINZB\" TEXT," + // 29: shipinzb
                "\"TEENAGERS\" TEXT," + // 30: teenagers
                "\"YINPINZB\" TEXT," + // 31: yinpinzb
                "\"LAT\" TEXT," + // 32: lat
                "\"LON\" TEXT," + // 33: lon
                "\"ISWANSHAN\" INTEGER NOT NULL ," + // 34: iswanshan
                "\"IS_REAL\" INTEGER NOT NULL ," + // 35: isReal
                "\"STATUS\" INTEGER NOT NULL ," + // 36: status
                "\"IS_VIP\" TEXT," + // 37: isVip
                "\"ADDRESS\" TEXT," + // 38: address
                "\"XINGXIANG\" TEXT," + // 39: xingxiang
                "\"BIRTHDAY\" TEXT," + // 40: birthday
                "\"MYSIGN\" TEXT," + // 41: mysign
                "\"BIAOQIANNAME\" TEXT," + // 42: biaoqianname
                "\"NIANSHOURU\" TEXT," + // 43: nianshouru
                "\"SHENGAO\" TEXT," + // 44: shengao
                "\"ZHIYENAME\" TEXT," + // 45: zhiyename
                "\"TIZHONG\" TEXT," + // 46: tizhong
                "\"ISGUIZU\" INTEGER NOT NULL ," + // 47: isguizu
                "\"MEDAL\" TEXT," + // 48: medal
                "\"GUIZUTIME\" TEXT," + // 49: guizutime
                "\"NOBLEID\" INTEGER NOT NULL ," + // 50: nobleid
                "\"HEAD_WEAR\" TEXT," + // 51: headWear
                "\"ROOMCOLLECTNUM\" INTEGER NOT NULL ," + // 52: roomcollectnum
                "\"ISSENDIMG\" INTEGER NOT NULL ," + // 53: issendimg
                "\"MINIMGMONEY\" TEXT);"); // 54: minimgmoney
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; true turns
        // that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DATA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDataBean entity) {
        // The base class reuses prepared statements, so old bindings must be cleared first;
        // otherwise a null String field, which is skipped below, would keep the value bound for
        // the previous object.
        stmt.clearBindings();
 
        // Parameters are 1-based, so each field binds at its Properties ordinal plus one. A null
        // id stays unbound, which inserts NULL into _id and lets SQLite choose the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // int fields are bound without a check, so 0 is written when the field was never set.
        stmt.bindLong(2, entity.getStates());
 
        // Strings are bound only when non-null; skipped parameters stay NULL after clearBindings,
        // matching the nullable TEXT columns.
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
        // userId, ordinal 3, binds at 4 and is written even when it is 0.
        stmt.bindLong(4, entity.getUserId());
 
        String tengxuncode = entity.getTengxuncode();
        if (tengxuncode != null) {
            stmt.bindString(5, tengxuncode);
        }
 
        // Each String below follows the same pattern: read through the getter, skip if null,
        // otherwise bind at ordinal plus one; usercode, ordinal 5, binds at 6.
        String usercode = entity.getUsercode();
        if (usercode != null) {
            stmt.bindString(6, usercode);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(7, nick);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(8, pic);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(9, sex);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(10, code);
        }
 
        String charmvalue = entity.getCharmvalue();
        if (charmvalue != null) {
            stmt.bindString(11, charmvalue);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(12, createtime);
        }
 
        String diamonds = entity.getDiamonds();
        if (diamonds != null) {
            stmt.bindString(13, diamonds);
        }
 
        String dongtai = entity.getDongtai();
        if (dongtai != null) {
            stmt.bindString(14, dongtai);
        }
 
        String dongtaiall = entity.getDongtaiall();
        if (dongtaiall != null) {
            stmt.bindString(15, dongtaiall);
        }
 
        String endonlinetime = entity.getEndonlinetime();
        if (endonlinetime != null) {
            stmt.bindString(16, endonlinetime);
        }
        // fansnum is ordinal 16 and binds at 17; the int fields sit among the Strings, so each
        // parameter number must follow the Properties table rather than a running count.
        stmt.bindLong(17, entity.getFansnum());
 
        String fansnumall = entity.getFansnumall();
        if (fansnumall != null) {
            stmt.bindString(18, fansnumall);
        }
 
        String friendmessage = entity.getFriendmessage();
        if (friendmessage != null) {
            stmt.bindString(19, friendmessage);
        }
 
        String giftfunction = entity.getGiftfunction();
        if (giftfunction != null) {
            stmt.bindString(20, giftfunction);
        }
 
        String guanzhu = entity.getGuanzhu();
        if (guanzhu != null) {
            stmt.bindString(21, guanzhu);
        }
 
        String invitationcode = entity.getInvitationcode();
        if (invitationcode != null) {
            stmt.bindString(22, invitationcode);
        }
 
        String jinbi = entity.getJinbi();
        if (jinbi != null) {
            stmt.bindString(23, jinbi);
        }
 
        String loginname = entity.getLoginname();
        if (loginname != null) {
            stmt.bindString(24, loginname);
        }
 
        String messagealert = entity.getMessagealert();
        if (messagealert != null) {
            stmt.bindString(25, messagealert);
        }
 
        String mi = entity.getMi();
        if (mi != null) {
            stmt.bindString(26, mi);
        }
 
        String nearfunction = entity.getNearfunction();
        if (nearfunction != null) {
            stmt.bindString(27, nearfunction);
        }
 
        String onlinestatus = entity.getOnlinestatus();
        if (onlinestatus != null) {
            stmt.bindString(28, onlinestatus);
        }
 
        String shipinstate = entity.getShipinstate();
        if (shipinstate != null) {
            stmt.bindString(29, shipinstate);
        }
 
        String shipinzb = entity.getShipinzb();
        if (shipinzb != null) {
            stmt.bindString(30, shipinzb);
        }
 
        String teenagers = entity.getTeenagers();
        if (teenagers != null) {
            stmt.bindString(31, teenagers);
        }
 
        String yinpinzb = entity.getYinpinzb();
        if (yinpinzb != null) {
            stmt.bindString(32, yinpinzb);
        }
 
        // lat and lon, ordinals 32 and 33, are stored as TEXT at parameters 33 and 34, unchanged.
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(33, lat);
        }
 
        String lon = entity.getLon();
        if (lon != null) {
            stmt.bindString(34, lon);
        }
        // Three ints in a row: ordinals 34 to 36 bind at 35 to 37, with no null checks.
        stmt.bindLong(35, entity.getIswanshan());
        stmt.bindLong(36, entity.getIsReal());
        stmt.bindLong(37, entity.getStatus());
 
        // isVip is the first String after those ints and binds at 38, from ordinal 37.
        String isVip = entity.getIsVip();
        if (isVip != null) {
            stmt.bindString(38, isVip);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(39, address);
        }
 
        String xingxiang = entity.getXingxiang();
        if (xingxiang != null) {
            stmt.bindString(40, xingxiang);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(41, birthday);
        }
 
        String mysign = entity.getMysign();
        if (mysign != null) {
            stmt.bindString(42, mysign);
        }
 
        String biaoqianname = entity.getBiaoqianname();
        if (biaoqianname != null) {
            stmt.bindString(43, biaoqianname);
        }
 
        String nianshouru = entity.getNianshouru();
        if (nianshouru != null) {
            stmt.bindString(44, nianshouru);
        }
 
        String shengao = entity.getShengao();
        if (shengao != null) {
            stmt.bindString(45, shengao);
        }
 
        String zhiyename = entity.getZhiyename();
        if (zhiyename != null) {
            stmt.bindString(46, zhiyename);
        }
 
        String tizhong = entity.getTizhong();
        if (tizhong != null) {
            stmt.bindString(47, tizhong);
        }
        // isguizu binds at 48, and nobleid further down at 51; both are ints and are always
        // written.
        stmt.bindLong(48, entity.getIsguizu());
 
        String medal = entity.getMedal();
        if (medal != null) {
            stmt.bindString(49, medal);
        }
 
        String guizutime = entity.getGuizutime();
        if (guizutime != null) {
            stmt.bindString(50, guizutime);
        }
        stmt.bindLong(51, entity.getNobleid());
 
        // headWear goes to the HEAD_WEAR column at parameter 52 when non-null.
        String headWear = entity.getHeadWear();
        if (headWear != null) {
            stmt.bindString(52, headWear);
        }
        // roomcollectnum and issendimg, ordinals 52 and 53, bind at 53 and 54 unconditionally.
        stmt.bindLong(53, entity.getRoomcollectnum());
        stmt.bindLong(54, entity.getIssendimg());
 
        // minimgmoney is the last column, ordinal 54 bound at 55; a field appended later would
        // bind at 56.
        String minimgmoney = entity.getMinimgmoney();
        if (minimgmoney != null) {
            stmt.bindString(55, minimgmoney);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDataBean entity) {
        // Wraps the raw Android statement so both overloads share the single binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column offset + 0; a NULL there gives null rather than 0, so callers can
        // tell an absent key from a real one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserDataBean readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the same code reads
        // a plain query (offset 0) or a wider one where other columns come first; with offset 55,
        // states comes from column 56. String columns map NULL to null, while int columns are read
        // with getInt directly.
        UserDataBean entity = new UserDataBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // states
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // token
            cursor.getInt(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tengxuncode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // usercode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nick
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pic
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sex
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // code
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // charmvalue
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createtime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // diamonds
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // dongtai
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // dongtaiall
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // endonlinetime
            cursor.getInt(offset + 16), // fansnum
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // fansnumall
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // friendmessage
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // giftfunction
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // guanzhu
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // invitationcode
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // jinbi
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // loginname
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // messagealert
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // mi
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // nearfunction
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // onlinestatus
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // shipinstate
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // shipinzb
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // teenagers
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // yinpinzb
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // lat
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // lon
            cursor.getInt(offset + 34), // iswanshan
            cursor.getInt(offset + 35), // isReal
            cursor.getInt(offset + 36), // status
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // isVip
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // address
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // xingxiang
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // birthday
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // mysign
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // biaoqianname
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // nianshouru
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // shengao
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // zhiyename
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // tizhong
            cursor.getInt(offset + 47), // isguizu
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // medal
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // guizutime
            cursor.getInt(offset + 50), // nobleid
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // headWear
            cursor.getInt(offset + 52), // roomcollectnum
            cursor.getInt(offset + 53), // issendimg
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54) // minimgmoney
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserDataBean entity, int offset) {
        // Overwrites every field of the given object, setting Strings to null where the column is
        // NULL, so nothing from its earlier state survives; the column order matches the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // states and the other int fields are set with getInt and are never set to null.
        entity.setStates(cursor.getInt(offset + 1));
        // Strings check isNull first, so a NULL column always becomes null in the object.
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.getInt(offset + 3));
        entity.setTengxuncode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUsercode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNick(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPic(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSex(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCharmvalue(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreatetime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDiamonds(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDongtai(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDongtaiall(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEndonlinetime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // fansnum is read with getInt and no null check, since its column is NOT NULL.
        entity.setFansnum(cursor.getInt(offset + 16));
        entity.setFansnumall(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFriendmessage(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setGiftfunction(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setGuanzhu(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setInvitationcode(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setJinbi(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLoginname(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setMessagealert(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setMi(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setNearfunction(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setOnlinestatus(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setShipinstate(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setShipinzb(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setTeenagers(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setYinpinzb(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setLat(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setLon(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // iswanshan, isReal and status come from offsets 34 to 36 as ints.
        entity.setIswanshan(cursor.getInt(offset + 34));
        entity.setIsReal(cursor.getInt(offset + 35));
        entity.setStatus(cursor.getInt(offset + 36));
        // isVip at offset + 37 is a String and so can be set to null, unlike the ints just before
        // it.
        entity.setIsVip(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setAddress(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setXingxiang(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setBirthday(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setMysign(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setBiaoqianname(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setNianshouru(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setShengao(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setZhiyename(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setTizhong(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setIsguizu(cursor.getInt(offset + 47));
        entity.setMedal(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setGuizutime(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setNobleid(cursor.getInt(offset + 50));
        entity.setHeadWear(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setRoomcollectnum(cursor.getInt(offset + 52));
        entity.setIssendimg(cursor.getInt(offset + 53));
        // Last column, offset + 54; a new field must be added here, in the constructor call above,
        // in bindValues and in createTable at the same position.
        entity.setMinimgmoney(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserDataBean entity, long rowId) {
        // rowId is the row id from the insert; because _id is INTEGER PRIMARY KEY it equals the
        // _id value, so it is written back into the object and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserDataBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserDataBean entity) {
        // Unlike getKey, this dereferences entity and so needs a non-null argument; it reports
        // true once the object has an id from an insert or a read.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that these objects may be updated in place.
        return true;
    }
    
}
