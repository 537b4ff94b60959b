/*
 * Serializable reply holding a success flag, a result code and string-to-string result data.
 */
package app.report.api.model;

import java.io.Serializable;
import java.util.Map;

public class ReportResult implements Serializable {
    public boolean success;
    public String resultCode;
    public Map<String, String> resultData;
}
