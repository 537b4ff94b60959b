/*
 * Declares one remote call, bound by its annotation to an operation name, that sends a
 * ReportRequest and returns a ReportResult.
 */
package app.report.api;

import app.report.api.model.ReportRequest;
import app.report.api.model.ReportResult;
import app.rpc.annotation.OperationType;

public interface ReportApi {

    /**
     * 调用设备信息上报接口
     */
    @OperationType("alipay.security.device.data.report")
    public ReportResult reportDeviceData (ReportRequest request);
}
