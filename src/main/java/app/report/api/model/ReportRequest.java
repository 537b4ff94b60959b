package app.report.api.model;

import java.io.Serializable;

/**
 * Request of the device data report call, the counterpart of ReportResult.
 */
public class ReportRequest implements Serializable {
}
