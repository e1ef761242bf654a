/*
 * Opens the user database through DaoHelper's open helper and discards the old tables when the
 * schema version changes. onUpgrade drops every table and rebuilds them with onCreate, so nothing
 * stored before the upgrade survives.
 */
package com.torteren.secondmoveliveproject.SqlitUtils;

import android.content.Context;
import android.util.Log;

import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoHelper;

import org.greenrobot.greendao.database.Database;

/**
 * 用户数据库的打开帮助类: 首次打开时建表, 版本升级时删表重建 (表里只有登录用户的缓存资料, 重新登录后会再写入).
 * 用法: new DaoHelper(new DatabaseHelper(context, "USER_DATA_BEAN").getWritableDatabase()).newSession()
 */
public class DatabaseHelper extends DaoHelper.OpenHelper {

    public DatabaseHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("DatabaseHelper", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        DaoHelper.dropAllTables(db, true);
        onCreate(db);
    }
}
