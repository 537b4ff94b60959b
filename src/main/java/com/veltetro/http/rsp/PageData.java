/*
 * Paging fields shared by list replies: the page number and whether more pages follow.
 */
package com.veltetro.http.rsp;

public class PageData {
    public int page;
    public boolean has_more;
}
