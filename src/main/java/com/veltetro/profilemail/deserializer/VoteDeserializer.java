/*
 * Builds a Vote from a JSON object with a plain Gson and then runs its extend parsing; any
 * failure, including a non-object element, is printed and yields an empty Vote.
 */
package com.veltetro.profilemail.deserializer;

import com.veltetro.profilemail.data.Vote;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class VoteDeserializer implements JsonDeserializer<Vote> {

    private Gson gson;
    public VoteDeserializer(){
        gson = new Gson();
    }

    @Override
    public Vote deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Vote data;
        try{
            JsonObject jsonObject = json.getAsJsonObject();
            data = gson.fromJson(jsonObject, Vote.class);
            // Runs only after Gson has filled the fields; unlike the User version, it takes no
            // argument.
            data.parseExtendData();
        }catch (Exception e){
            e.printStackTrace();
            data = new Vote();
        }
        return data;
    }
}
