package com.veltetro.http;

import com.veltetro.base.model.ClientInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs what the app sends. An HTTP body gets app_id and timestamp added, then sig: the MD5 (hex) of
 * its keys in sorted order as "k=v" joined by '&', followed by the secret. A socket login signs the
 * session (or guide uuid), client info and timestamp the same way.
 */
public class ParamSigner {

    public static Map<String, Object> sign(Map<String, Object> params, String appId, String appSecret) {
        TreeMap<String, Object> signed = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) signed.put(e.getKey(), e.getValue());
            }
        }
        signed.remove("sig");
        signed.put("app_id", appId == null ? "" : appId);
        signed.put("timestamp", String.valueOf(System.currentTimeMillis()));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : signed.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        signed.put("sig", md5(sb.append(appSecret == null ? "" : appSecret).toString()));
        return signed;
    }

    /** Signature of a socket login: session, client info and timestamp under the sign key. */
    public static String sign(String session, String signKey, ClientInfo clientInfo, String timestamp, int pVer) {
        return md5("session=" + session + "&client_info=" + clientInfo.toJson() + "&timestamp=" + timestamp
                + "&p_ver=" + pVer + (signKey == null ? "" : signKey));
    }

    /** Signature of a guest (guide) socket login, keyed by the device's uuid instead of a session. */
    public static String signGuide(String uuid, String signKey, ClientInfo clientInfo, String timestamp, int pVer, boolean guide) {
        return md5("uuid=" + uuid + "&client_info=" + clientInfo.toJson() + "&timestamp=" + timestamp
                + "&p_ver=" + pVer + "&guide=" + (guide ? 1 : 0) + (signKey == null ? "" : signKey));
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
