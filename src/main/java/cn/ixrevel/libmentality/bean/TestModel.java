/*
 * Holds id, title and img, which are set once in the constructor and only read afterwards. Being
 * Serializable lets the whole object travel in an Intent.
 */
package cn.ixrevel.libmentality.bean;

import java.io.Serializable;

/**
 * An interest test, handed to ActivityInterestQuest as the "model" extra.
 */
public class TestModel implements Serializable {
    private int id;
    private String title;
    private String img;

    public TestModel(int id, String title, String img) {
        this.id = id;
        this.title = title;
        this.img = img;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
