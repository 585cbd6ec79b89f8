/*
 * Holds one text's wordTitle, wordContent and modifieDate, the last kept as a long rather than a
 * string.
 */
package cn.ixrevel.libmentality.bean;

public class WordDetailModel {
    private String wordTitle;
    private long modifieDate;
    private String wordContent;

    public String getWordTitle() {
        return wordTitle;
    }

    public long getModifieDate() {
        return modifieDate;
    }

    public String getWordContent() {
        return wordContent;
    }
}
