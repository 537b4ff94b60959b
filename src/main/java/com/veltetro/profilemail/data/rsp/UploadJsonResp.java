package com.veltetro.profilemail.data.rsp;

import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.profilemail.data.UploadJsonData;

/**
 * The storage service's reply to an upload: the stored image, video or voice.
 */
public class UploadJsonResp extends CommonRsp<UploadJsonData> {
}
