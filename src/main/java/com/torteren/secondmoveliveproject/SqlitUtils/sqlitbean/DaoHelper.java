package com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import com.torteren.secondmoveliveproject.SqlitUtils.DatabaseHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 1): knows all DAOs.
 * <p>
 * 除 greenDAO 的 DaoMaster 外, 还按数据库名缓存一个共享的 {@link DaoSession}
 * ({@link #getInstance(Context, String)} / {@link #getDaoSession(Context, String)}).
 */
public class DaoHelper extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** 按数据库名缓存的共享会话 */
    private static final Map<String, DaoSession> SESSIONS = new HashMap<>();

    /** 本实例的默认会话, 第一次调用 {@link #getDaoSession()} 时创建 */
    private DaoSession daoSession;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserDataBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserDataBeanDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoHelper daoMaster = new DaoHelper(db);
        return daoMaster.newSession();
    }

    private static Context sessionsContext;

    /**
     * 数据库 name 的共享会话, 每个数据库名只打开一次 {@link DatabaseHelper}.
     */
    public static DaoSession getDaoSession(Context context, String name) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (SESSIONS) {
            // Sessions belong to one application instance.
            if (sessionsContext != appContext) {
                for (DaoSession old : SESSIONS.values()) {
                    old.getDatabase().close();
                }
                SESSIONS.clear();
                sessionsContext = appContext;
            }
            DaoSession session = SESSIONS.get(name);
            if (session == null) {
                Database db = new DatabaseHelper(appContext, name).getWritableDb();
                session = new DaoHelper(db).newSession();
                SESSIONS.put(name, session);
            }
            return session;
        }
    }

    /** 同 {@link #getDaoSession(Context, String)} */
    public static DaoSession getInstance(Context context, String name) {
        return getDaoSession(context, name);
    }

    public DaoHelper(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoHelper(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDataBeanDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** 本实例的默认会话, 多次调用返回同一个 */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = newSession();
        }
        return daoSession;
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
