/*
 * Holds one point of a mileage chart: a day label and that day's distance as a float, and it
 * implements Serializable so instances can be written by Java serialization.
 */
package cn.ixrevel.guanaijiajia.step.entry;

import java.io.Serializable;

/*
 * 定义里程数组图的实体类*/
public class ChartViewKilometer implements Serializable{
    private float distance_day;//每天的日的里程数
    private String start_day;//每天的名字

    public String getStart_day() {
        return start_day;
    }

    public void setStart_day(String start_day) {
        this.start_day = start_day;
    }

    public float getDistance_day() {
        return distance_day;
    }

    public void setDistance_day(float distance_day) {
        this.distance_day = distance_day;
    }
}
