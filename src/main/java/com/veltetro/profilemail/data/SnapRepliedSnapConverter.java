/*
 * Stores the replied-to snap in one column as Gson JSON; reflection also serializes that snap's
 * own replied_snap, so a reply chain nests inside the JSON.
 */
package com.veltetro.profilemail.data;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 数据库内部类型转换
 */

public class SnapRepliedSnapConverter implements PropertyConverter<Snap, String> {
    private Gson gson = new Gson();

    @Override
    public Snap convertToEntityProperty(String databaseValue) {
        return gson.fromJson(databaseValue, Snap.class );
    }

    @Override
    public String convertToDatabaseValue(Snap entityProperty) {
        return gson.toJson(entityProperty);
    }
}
