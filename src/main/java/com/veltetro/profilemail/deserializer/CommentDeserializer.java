/*
 * Turns one JSON object into a Comment with a private Gson whose User values go through the
 * supplied UserDeserializer, then makes sure the sub-comment list is not null. Parse errors are
 * printed and replaced by an empty Comment instead of being thrown.
 */
package com.veltetro.profilemail.deserializer;

import com.veltetro.profilemail.data.Comment;
import com.veltetro.profilemail.data.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CommentDeserializer implements JsonDeserializer<Comment> {
    /**
     * Has no Comment adapter registered, so fromJson in deserialize does not call back into this
     * deserializer.
     */
    private Gson gson;
    public CommentDeserializer(UserDeserializer userDeserializer){
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeHierarchyAdapter(User.class, userDeserializer);
        builder.disableHtmlEscaping();
        gson = builder.create();
    }

    @Override
    public Comment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Comment data;
        try{
            JsonObject jsonObject = json.getAsJsonObject();
            data = gson.fromJson(jsonObject, Comment.class);
            if (data.getSub_comments() == null) {
                data.setSub_comments(new ArrayList<>());
            }
        }catch (Exception e){
            e.printStackTrace();
            // This fallback does not get the empty sub-comment list set on the success path.
            data = new Comment();
        }
        return data;
    }
}
