/*
 * Carries one item's tally: its prefix and description plus several int counts, each read and
 * written through a plain getter and setter.
 */
package cn.ixrevel.guanaijiajia.bean;

public class QuestionResult {
    private int id;
    private int itemCnt;
    private String item_desc;
    private String item_prefix;
    private int logCnt;
    /**
     * resultCnt and sumResultCnt are independent ints with no check between them. A share computed
     * as resultCnt * 100 / sumResultCnt gives 25 for 3 and 12, but throws ArithmeticException when
     * sumResultCnt is 0.
     */
    private int resultCnt;
    private int sumResultCnt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItemCnt() {
        return itemCnt;
    }

    public void setItemCnt(int itemCnt) {
        this.itemCnt = itemCnt;
    }

    public String getItem_desc() {
        return item_desc;
    }

    public void setItem_desc(String item_desc) {
        this.item_desc = item_desc;
    }

    public String getItem_prefix() {
        return item_prefix;
    }

    public void setItem_prefix(String item_prefix) {
        this.item_prefix = item_prefix;
    }

    public int getLogCnt() {
        return logCnt;
    }

    public void setLogCnt(int logCnt) {
        this.logCnt = logCnt;
    }

    public int getResultCnt() {
        return resultCnt;
    }

    public void setResultCnt(int resultCnt) {
        this.resultCnt = resultCnt;
    }

    public int getSumResultCnt() {
        return sumResultCnt;
    }

    public void setSumResultCnt(int sumResultCnt) {
        this.sumResultCnt = sumResultCnt;
    }
}
