package cn.ixrevel.guanaijiajia.bean;

/**
 * One point of ChartView, in grid units: x counts from 1 on the y axis, y from 0 on the x axis.
 */
public class LineChartCircleInfo {
    private float circleX;
    private float circleY;

    public float getCircleX() {
        return circleX;
    }

    public void setCircleX(float circleX) {
        this.circleX = circleX;
    }

    public float getCircleY() {
        return circleY;
    }

    public void setCircleY(float circleY) {
        this.circleY = circleY;
    }
}
