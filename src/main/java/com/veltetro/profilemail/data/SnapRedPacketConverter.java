/*
 * Saves a snap's red packet in one column as a Gson JSON string and parses it back into a
 * RedPacket on load; a null column reads back as null.
 */
package com.veltetro.profilemail.data;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 数据库内部类型转换
 */

public class SnapRedPacketConverter implements PropertyConverter<RedPacket, String> {
    private Gson gson = new Gson();

    @Override
    public RedPacket convertToEntityProperty(String databaseValue) {
        return gson.fromJson(databaseValue, RedPacket.class );
    }

    @Override
    public String convertToDatabaseValue(RedPacket entityProperty) {
        return gson.toJson(entityProperty);
    }
}
