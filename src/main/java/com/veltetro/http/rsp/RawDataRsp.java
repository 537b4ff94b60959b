/*
 * Reply whose data stays an untyped JsonElement. It is converted on demand to a chosen class, to
 * JSON text, or to one string member, and missing data gives an empty string.
 */
package com.veltetro.http.rsp;

import com.veltetro.base.util.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class RawDataRsp extends BaseResponse {
    protected JsonElement data;

    public <T> T getData(Class<T> cls) {
        return GsonUtils.fromJsonElement(data, cls);
    }

    public String getDataJson() {
        return data != null ? data.toString() : "";
    }

    public String getValueByKey(String key) {
        if (data != null && data.isJsonObject()) {
            JsonObject obj = data.getAsJsonObject();
            if (obj != null && obj.has(key)) {
                // Non-string primitives come back as text, while an object or a JSON null member
                // throws.
                return obj.get(key).getAsString();
            }
        }
        return "";
    }
}
