/*
 * Holds string constants used as storage keys for the signed-in user's profile fields. Keeping
 * them in one place makes the code that writes a value and the code that reads it agree on the
 * key.
 */
package cn.ixrevel.guanaijiajia.utils;

public class Contact {

	/**
	 * Credential and identity keys come first; the profile attribute keys follow.
	 */
	public static final String SH_USERNAME = "username";
	public static final String SH_PWD = "userpwd";
	public static final String SH_PHONE = "userphone";
	public static final String SH_ID = "userid";
	public static final String SH_Avatar = "avatar";

	public static final String SH_Birthday = "birthday";
	public static final String SH_Address = "address";
	public static final String SH_Sex = "shsex";
	public static final String SH_Education = "education";
	public static final String SH_Height = "height";
	public static final String SH_Weight = "weight";

	public static final String SH_SUMHP = "";
	public static final String SH_JLMD5 = "";


}
