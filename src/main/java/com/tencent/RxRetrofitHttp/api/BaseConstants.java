package com.tencent.RxRetrofitHttp.api;

public class BaseConstants {
    /** Authority of the app's FileProvider, for camera captures. */
    public static final String APP_FileProvider = "com.torteren.secondmoveliveproject.fileprovider";
    /** Folder, under the download directory, that downloaded gift animations go to. */
    public static final String Save_gift_path = "gift/";
}
