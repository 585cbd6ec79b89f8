/*
 * Mutable holder for one workout row: each column has a matching getter and setter, and no method
 * computes or checks a value. Ids, type, method, start time and the upload flag are strings;
 * distance is a float and the counts and score are ints.
 */
package cn.ixrevel.guanaijiajia.step.entry;

/*
 * action_lst 表的一条运动记录*/
public class ActionLst {
    /**
     * Since this is the start time in milliseconds, it and start_time describe the same moment and
     * should be set together.
     */
    private String action_id;//运动id(开始时间毫秒)
    private String member_id;//用户id
    private String action_type;//运动类型
    private String test_method;//计步方式
    /**
     * Kilometres as a float, so 5.25 means 5.25 km rather than metres.
     */
    private float distance;//里程(公里)
    private int seconds;//用时(秒)
    private int calorie;//卡路里
    private int step;//步数
    /**
     * With this fixed zero-padded format, comparing strings orders times correctly, for example
     * "…09:05:00" sorts before "…10:00:00".
     */
    private String start_time;//开始时间 yyyy-MM-dd HH:mm:ss
    private int score;//积分
    /**
     * A string flag, so check it with "1".equals(upload), not ==.
     */
    private String upload;//是否已上传(0/1)

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getTest_method() {
        return test_method;
    }

    public void setTest_method(String test_method) {
        this.test_method = test_method;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }
}
