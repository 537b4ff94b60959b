/*
 * Carries a list of SocketUrl entries as one public field, with no logic.
 */
package com.veltetro.profilemail.data.rsp;

import com.veltetro.http.model.SocketUrl;

import java.util.List;

public class ConfigRsp {
    public List<SocketUrl> socket_addresses;
}
