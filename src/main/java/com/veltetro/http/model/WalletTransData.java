/*
 * One page of AccountTrans records plus a total, on top of PageData's paging fields.
 */
package com.veltetro.http.model;

import com.veltetro.http.rsp.PageData;

import java.util.List;

public class WalletTransData extends PageData {

    public long total;
    public List<AccountTrans> records;
}
