/*
 * Thin static wrappers that turn an object into a string and back by delegating to
 * ObjectSerializer, passing its checked exceptions on to the caller.
 */
package com.dravitro.fl.util;

import java.io.IOException;

import unnamed.ObjectSerializer;

/**
 * 对象与字符串互转（Java 序列化 + Base64），用于存入 SharedPreferences
 */
public class SerializeUtil {

    public static String serialize(Object object) throws IOException {
        return ObjectSerializer.serialize(object);
    }

    public static Object deSerialization(String str) throws IOException, ClassNotFoundException {
        return ObjectSerializer.deserialize(str);
    }
}
