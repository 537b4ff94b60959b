/*
 * Builds a User from a JSON object with a plain Gson, then asks the user to parse its own extend
 * value; any failure, including a non-object element, is printed and yields an empty User.
 */
package com.veltetro.profilemail.deserializer;

import com.veltetro.profilemail.data.User;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class UserDeserializer implements JsonDeserializer<User> {
    private Gson gson;
    public UserDeserializer(){
        // A plain Gson has no User adapter, so parsing here does not recurse into this class.
        gson = new Gson();
    }

    @Override
    public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        User data;
        try{
            JsonObject jsonObject = json.getAsJsonObject();
            data = gson.fromJson(jsonObject, User.class);
            data.parseExtendData(data.getExtend());
        }catch (Exception e){
            e.printStackTrace();
            data = new User();
        }
        return data;
    }
}
