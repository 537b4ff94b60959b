/*
 * Generic wrapper holding one public list of T, with no checks or copying.
 */
package com.veltetro.profilemail.data.rsp;

import java.util.List;

public class RspListParams<T> {
    public List<T> list;
}
