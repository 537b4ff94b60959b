/*
 * Saves a snap's location in one column as a Gson JSON string and parses it back into a Location
 * on load; a null column reads back as null.
 */
package com.veltetro.profilemail.data;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 数据库内部类型转换
 */

public class SnapLocationConverter implements PropertyConverter<Location, String> {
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
