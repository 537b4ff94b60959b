/*
 * Extends PageData with one public list of Poi entries.
 */
package com.veltetro.profilemail.data.rsp;

import com.veltetro.http.rsp.PageData;
import com.veltetro.profilemail.data.Poi;

import java.util.List;

public class RspPoiParams extends PageData {
    public List<Poi> pois;
}
