package com.veltetro.profilemail.data;

import com.google.gson.Gson;

import k.b.a.h.a_2;

/**
 * 数据库内部类型转换
 */

public class SnapRedPacketConverter implements a_2<RedPacket, String> {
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
