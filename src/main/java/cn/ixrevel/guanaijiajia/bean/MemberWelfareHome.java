/*
 * Holder for one welfare entry on a home list: its type, creation time as a long, id, count,
 * score, title, name and two image addresses. toString returns w_img1, so code that renders an
 * item by calling toString gets that image address rather than a text description.
 */
package cn.ixrevel.guanaijiajia.bean;

public class MemberWelfareHome {
	private int type; //1折扣优惠，2积分兑换
	private long createDate;
	private int id;
	private int w_count;
	private int w_score;
	private String w_title;
	private String w_img1;
	private String w_img2;
	private String w_name;
	/**
	 * Each setter stores its argument unchanged; nothing limits type to the two values listed
	 * beside its field.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setW_count(int w_count) {
		this.w_count = w_count;
	}

	public void setW_score(int w_score) {
		this.w_score = w_score;
	}

	public void setW_title(String w_title) {
		this.w_title = w_title;
	}

	public void setW_img1(String w_img1) {
		this.w_img1 = w_img1;
	}

	public void setW_img2(String w_img2) {
		this.w_img2 = w_img2;
	}

	public void setW_name(String w_name) {
		this.w_name = w_name;
	}

	public long getCreateDate() {
		return createDate;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getW_count() {
		return w_count;
	}

	public String getW_img1() {
		return w_img1;
	}

	/**
	 * 特价图片
	 */
	public String getW_img2() {
		return w_img2;
	}

	public String getW_name() {
		return w_name;
	}

	public int getW_score() {
		return w_score;
	}

	public String getW_title() {
		return w_title;
	}

	/**
	 * The banner's picture address, which ImagePagerAdapter shows.
	 */
	@Override
	public String toString() {
		// Returns null when w_img1 was never set, so string concatenation with this object then
		// shows the word null.
		return w_img1;
	}
}
