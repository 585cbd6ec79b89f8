/*
 * Serializable holder of an evaluation's name, image, end time and detail URL, so it can go in an
 * Intent or a Bundle.
 */
package cn.ixrevel.libmentality.bean;

import java.io.Serializable;

public class EvaluationModel implements Serializable {
    private String evaluationName;
    /**
     * Empty rather than null when no image is set.
     */
    private String evaluationImg = "";
    private String endTime;
    private String detailUrl;

    public String getEvaluationName() {
        return evaluationName;
    }

    public String getEvaluationImg() {
        return evaluationImg;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
