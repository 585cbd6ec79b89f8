/*
 * One track point: when it was recorded, as a string, and its latitude and longitude as doubles.
 * It has only getters and setters.
 */
package cn.ixrevel.guanaijiajia.step.entry;

/*
 * 轨迹点：记录时间、纬度、经度*/
public class Point {
    private String record_time;//记录时间
    private double lat;//纬度
    private double lon;//经度

    public String getRecord_time() {
        return record_time;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
