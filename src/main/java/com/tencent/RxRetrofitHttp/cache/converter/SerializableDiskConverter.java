package com.tencent.RxRetrofitHttp.cache.converter;

/**
 * The disk-cache converter named in the EasyHttp configuration. EasyHttp keeps no disk cache, so
 * this is only a marker that the configuration chain accepts.
 */
public class SerializableDiskConverter {
}
