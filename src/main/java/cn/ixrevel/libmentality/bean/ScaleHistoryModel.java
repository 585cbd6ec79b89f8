/*
 * Serializable holder of one past scale test: image, name, testSubmitTime and testerCordId. The
 * fields are read only through getters, and the class can be passed in a Bundle.
 */
package cn.ixrevel.libmentality.bean;

import java.io.Serializable;

public class ScaleHistoryModel implements Serializable {
    private String evaluationImg;
    private String evaluationName;
    private String testSubmitTime;
    private String testerCordId;

    public String getEvaluationImg() {
        return evaluationImg;
    }

    public String getEvaluationName() {
        return evaluationName;
    }

    public String getTestSubmitTime() {
        return testSubmitTime;
    }

    public String getTesterCordId() {
        return testerCordId;
    }
}
