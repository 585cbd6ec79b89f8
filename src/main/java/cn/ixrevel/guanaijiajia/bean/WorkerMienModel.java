/*
 * Holds one person's profile as private String fields with get/set pairs, and implements
 * Serializable so an instance can be passed whole. Every field is a String, the id and the date of
 * birth included, and nothing is parsed or checked. A new instance keeps every field null until it
 * is set, so readers must handle null.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.io.Serializable;

public class WorkerMienModel implements Serializable {
    private String e_political_status;
    private String e_name;
    private String e_user_photos;
    private String e_sex;
    private String e_company;
    private String e_position;
    /**
     * Kept as raw text; no format is imposed or checked, so any parsing is left to the reader.
     */
    private String e_birthday;
    private String e_education;
    private String e_deeds;
    private String e_honorary_title;
    /**
     * Unlike the int ids of the vote beans, this id is a String: compare it with equals, not ==,
     * and expect null when it is unset.
     */
    private String id;
    private String e_honor;
    /**
     * A plain string like e_user_photos; how it encodes one or more photos is not set by this
     * class.
     */
    private String e_work_photos;

    public String getE_political_status() {
        return e_political_status;
    }

    public void setE_political_status(String e_political_status) {
        this.e_political_status = e_political_status;
    }

    public String getE_name() {
        return e_name;
    }

    public void setE_name(String e_name) {
        this.e_name = e_name;
    }

    public String getE_user_photos() {
        return e_user_photos;
    }

    public void setE_user_photos(String e_user_photos) {
        this.e_user_photos = e_user_photos;
    }

    public String getE_sex() {
        return e_sex;
    }

    public void setE_sex(String e_sex) {
        this.e_sex = e_sex;
    }

    public String getE_company() {
        return e_company;
    }

    public void setE_company(String e_company) {
        this.e_company = e_company;
    }

    public String getE_position() {
        return e_position;
    }

    public void setE_position(String e_position) {
        this.e_position = e_position;
    }

    public String getE_birthday() {
        return e_birthday;
    }

    public void setE_birthday(String e_birthday) {
        this.e_birthday = e_birthday;
    }

    public String getE_education() {
        return e_education;
    }

    public void setE_education(String e_education) {
        this.e_education = e_education;
    }

    public String getE_deeds() {
        return e_deeds;
    }

    public void setE_deeds(String e_deeds) {
        this.e_deeds = e_deeds;
    }

    public String getE_honorary_title() {
        return e_honorary_title;
    }

    public void setE_honorary_title(String e_honorary_title) {
        this.e_honorary_title = e_honorary_title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getE_honor() {
        return e_honor;
    }

    public void setE_honor(String e_honor) {
        this.e_honor = e_honor;
    }

    public String getE_work_photos() {
        return e_work_photos;
    }

    public void setE_work_photos(String e_work_photos) {
        this.e_work_photos = e_work_photos;
    }
}
