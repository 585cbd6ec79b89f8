/*
 * Response wrapper with a string code, a message and a list of CircleData entries; the message is
 * read and written through getMessage and setMessage even though the field is named msg.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.util.ArrayList;

public class Circle {

    private String code;
    private String msg;
    private ArrayList<CircleData> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * When data is null a fresh empty list is returned so callers can iterate safely, but items
     * added to that list are not kept by this object.
     */
    public ArrayList<CircleData> getData() {
        if (data == null) {
            return new ArrayList<>();
        }
        return data;
    }

    public void setData(ArrayList<CircleData> data) {
        this.data = data;
    }

    public String getMessage() {
        return msg;
    }

    public void setMessage(String message) {
        this.msg = message;
    }

}
