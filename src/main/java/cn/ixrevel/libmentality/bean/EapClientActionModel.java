/*
 * Holds one evaluation's name, description, end time and test URL. There are no setters, so the
 * fields are only read through getters.
 */
package cn.ixrevel.libmentality.bean;

public class EapClientActionModel {
    private String evaluationName;
    private String endTime;
    private String evaluationDescription;
    private String testUrl;

    public String getEvaluationName() {
        return evaluationName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEvaluationDescription() {
        return evaluationDescription;
    }

    public String getTestUrl() {
        return testUrl;
    }
}
