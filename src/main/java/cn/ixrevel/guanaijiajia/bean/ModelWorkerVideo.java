/*
 * Holds one banner entry: title, body text, picture address, display index and id, plus
 * bookkeeping fields typed as plain Object. Each setter stores its value unchanged and each getter
 * returns it as stored, and toString yields the picture address alone.
 */
package cn.ixrevel.guanaijiajia.bean;

public class ModelWorkerVideo {
    private String bannerContent;
    private int bannerIndex;
    private String bannerTitle;
    private String bannerUrl;
    /**
     * banner_clicktype and the other Object-typed fields accept a value of any type, and their
     * getters return it without a cast, so a reader must check the runtime type before using it.
     */
    private Object banner_clicktype;
    private Object createDate;
    private Object createrUserid;
    /**
     * id and bannerIndex are primitive ints, so an instance that was never given them reports 0
     * rather than null.
     */
    private int id;
    private Object modifieDate;
    private Object modifierUserid;
    private String recordStatus;
    private Object systemflag;

    public void setBannerContent(String bannerContent) {
        this.bannerContent = bannerContent;
    }

    public void setBannerIndex(int bannerIndex) {
        this.bannerIndex = bannerIndex;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setBanner_clicktype(Object banner_clicktype) {
        this.banner_clicktype = banner_clicktype;
    }

    public void setCreateDate(Object createDate) {
        this.createDate = createDate;
    }

    public void setCreaterUserid(Object createrUserid) {
        this.createrUserid = createrUserid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModifieDate(Object modifieDate) {
        this.modifieDate = modifieDate;
    }

    public void setModifierUserid(Object modifierUserid) {
        this.modifierUserid = modifierUserid;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setSystemflag(Object systemflag) {
        this.systemflag = systemflag;
    }

    public String getBannerContent() {
        return bannerContent;
    }

    public int getBannerIndex() {
        return bannerIndex;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public Object getBanner_clicktype() {
        return banner_clicktype;
    }

    public Object getCreateDate() {
        return createDate;
    }

    public Object getCreaterUserid() {
        return createrUserid;
    }

    public int getId() {
        return id;
    }

    public Object getModifieDate() {
        return modifieDate;
    }

    public Object getModifierUserid() {
        return modifierUserid;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public Object getSystemflag() {
        return systemflag;
    }

    /**
     * The banner's picture address, which ImagePagerAdapter shows.
     */
    @Override
    public String toString() {
        // When bannerUrl was never set this returns null, and a concatenation such as "x" + banner
        // then yields "xnull".
        return bannerUrl;
    }
}
