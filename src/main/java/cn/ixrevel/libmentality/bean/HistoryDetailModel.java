/*
 * Read-only holder of one history entry's detail: evalutaionName, reportAction, description, image
 * and downUrl, each read through its getter.
 */
package cn.ixrevel.libmentality.bean;

public class HistoryDetailModel {
    private String evalutaionName;
    private String reportAction;
    private String evaluationDescription;
    private String evaluationImg;
    private String downUrl;

    public String getEvalutaionName() {
        return evalutaionName;
    }

    public String getReportAction() {
        return reportAction;
    }

    public String getEvaluationDescription() {
        return evaluationDescription;
    }

    public String getEvaluationImg() {
        return evaluationImg;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
