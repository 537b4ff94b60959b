package com.veltetro.profilemail.data;

import com.google.gson.Gson;

import k.b.a.h.a_2;

/**
 * 数据库内部类型转换
 */

public class SnapLocationConverter implements a_2<Location, String> {
    private Gson gson = new Gson();

    @Override
    public Location convertToEntityProperty(String databaseValue) {
        return gson.fromJson(databaseValue, Location.class);
    }

    @Override
    public String convertToDatabaseValue(Location entityProperty) {
        return gson.toJson(entityProperty);
    }
}
