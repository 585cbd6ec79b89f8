/*
 * Describes one music track: its id, playable address, name, cover picture and type name, a
 * creation time stored as a long, and an int favourite flag. It is Serializable, so an instance
 * can be passed whole through Java serialization.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * renaming a field makes older serialized copies fail to read back.
 */
public class MusicModel implements Serializable {
    private int id;
    private String musicUrl;
    private String musicName;
    private long create_date;
    private String musicCover;
    private int isFavious;
    private String musicTypeName;

    public MusicModel() {
    }

    /**
     * Fills only id, address, name and type name; create_date and isFavious stay 0 and musicCover
     * stays null until their setters run.
     */
    public MusicModel(int id, String musicUrl, String musicName, String musicTypeName) {
        this.id = id;
        this.musicUrl = musicUrl;
        this.musicName = musicName;
        this.musicTypeName = musicTypeName;
    }

    public int getIsFavious() {
        return isFavious;
    }

    public void setIsFavious(int isFavious) {
        this.isFavious = isFavious;
    }

    public String getMusicCover() {
        return musicCover;
    }

    public void setMusicCover(String musicCover) {
        this.musicCover = musicCover;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public String getMusicTypeName() {
        return musicTypeName;
    }

    public void setMusicTypeName(String musicTypeName) {
        this.musicTypeName = musicTypeName;
    }
}
