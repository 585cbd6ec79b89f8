/*
 * Serializable friend record holding an id, names, three department names, a photo, a remark, a
 * status and a comma-joined string of media photo addresses. getPhotos turns that string into a
 * list; every other accessor reads or writes a field unchanged.
 */
package cn.ixrevel.guanaijiajia.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendSimpleInfo implements Serializable {
	private int friendsId;
	private String userName;
	private String userNickName;
	private String fristDepmentName;
	private String secondDepmentName;
	private String thirdDepmentName;
	private String userPhoto;
	private String remark;
	private int friendStatus;
	private String media_photo;

	/**
	 * 朋友圈列表中返回的图片字符串分割成图片列表
	 */
	public ArrayList<String> getPhotos() {
		// A new list is built on every call, so changes to it never reach media_photo.
		ArrayList<String> list = new ArrayList<String>();
		// TextUtils.isEmpty is true for both null and an empty string, so in either case no split
		// is attempted and an empty list is returned.
		if (!TextUtils.isEmpty(media_photo)) {
			// split takes a regular expression and drops trailing empty strings, so "a,b," gives
			// [a, b], ",a" gives ["", a], and "a,,b" keeps an empty middle entry; spaces around
			// commas are kept.
			String[] arr = media_photo.split(",");
			for (int i = 0; i < arr.length; i++) {
				list.add(arr[i]);
			}
		}
		return list;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public int getFriendsId() {
		return friendsId;
	}

	public void setFriendsId(int friendsId) {
		this.friendsId = friendsId;
	}

	public String getFristDepmentName() {
		return fristDepmentName;
	}

	public void setFristDepmentName(String fristDepmentName) {
		this.fristDepmentName = fristDepmentName;
	}

	public String getMedia_photo() {
		return media_photo;
	}

	/**
	 * The comma-separated string that getPhotos splits is set here; there is no setter that takes
	 * a list.
	 */
	public void setMedia_photo(String media_photo) {
		this.media_photo = media_photo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSecondDepmentName() {
		return secondDepmentName;
	}

	public void setSecondDepmentName(String secondDepmentName) {
		this.secondDepmentName = secondDepmentName;
	}

	public String getThirdDepmentName() {
		return thirdDepmentName;
	}

	public void setThirdDepmentName(String thirdDepmentName) {
		this.thirdDepmentName = thirdDepmentName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public int getFriendStatus() {
		return friendStatus;
	}

	public void setFriendStatus(int friendStatus) {
		this.friendStatus = friendStatus;
	}

}
