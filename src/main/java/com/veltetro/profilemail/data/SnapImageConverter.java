/*
 * Stores a snap's image list in one database column as a JSON string using Gson, and parses it
 * back into ImageInfo objects when the entity loads.
 */
package com.veltetro.profilemail.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 数据库内部类型转换
 */

public class SnapImageConverter implements PropertyConverter<List<ImageInfo>, String> {
    private Gson gson = new Gson();

    @Override
    public List<ImageInfo> convertToEntityProperty(String databaseValue) {
        // The TypeToken keeps the ImageInfo element type that erasure drops; without it, Gson
        // would return map objects instead.
        Type listType = new TypeToken<List<ImageInfo>>(){}.getType();
        return gson.fromJson(databaseValue, listType);
    }

    @Override
    public String convertToDatabaseValue(List<ImageInfo> entityProperty) {
        return gson.toJson(entityProperty);
    }
}
