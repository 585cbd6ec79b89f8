/*
 * Holds one entry of a vote list as public, serializable fields. Identity rests on id alone,
 * through the equals override.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.io.Serializable;

public class VoteList implements Serializable{
    public int eapexam_id; //投票id,
    public String exam_name; //投票名称,
    public int exam_type;// 0 排名赛  1 星级评定
    public String examination_dataurl; //投票地址,
    public String examination_img; //图片url,
    public Object examination_index; // 投票状态(为零未开始),
    public int examination_maxselectcount; //最多选择,
    public int examination_minselectcount;//最少选择,
    public String examination_name; //投票说明,
    public String isPoint; // 0否 1是,
    public int countBrowse; //浏览量,
    public int id; //投票文章主键ID,
    public int countR;//投票数量

    /**
     * Two entries with the same id are equal even when every other field differs, so list lookups
     * such as contains or remove match entries by id alone.
     */
    @Override
    public boolean equals(Object obj) {
        VoteList voteList = (VoteList) obj;
        if(this.id==voteList.id){
            return true;
        }else{
            return false;
        }
    }
}
