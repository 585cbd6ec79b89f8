/*
 * Mutable holder for one day's workout goal of one member, with plain getters and setters. The day
 * is a yyyy-MM-dd string, the mode a string, and the targets and slimming figures are numbers,
 * with distance as a float.
 */
package cn.ixrevel.guanaijiajia.step.entry;

/*
 * goal_history 表：某天的运动目标*/
public class Goal {
    /**
     * Zero-padded yyyy-MM-dd strings sort in date order, so ordering by this column orders the
     * days.
     */
    private String ymd;//日期 yyyy-MM-dd
    private String member_id;//用户id
    /**
     * Stored as text; no value of it is checked or interpreted here.
     */
    private String mode;//目标模式
    private int calorie;//卡路里
    /**
     * Unlike the other targets this is a float, so fractional values are kept.
     */
    private float distance;//里程
    private int step;//步数
    private int slim_month;//减肥月数
    private int slim_weight;//减肥重量

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getSlim_month() {
        return slim_month;
    }

    public void setSlim_month(int slim_month) {
        this.slim_month = slim_month;
    }

    public int getSlim_weight() {
        return slim_weight;
    }

    public void setSlim_weight(int slim_weight) {
        this.slim_weight = slim_weight;
    }
}
