/*
 * Holds mutable static flags and a CircleData reference that screens share for the whole process;
 * nothing here synchronizes access.
 */
package cn.ixrevel.guanaijiajia.utils;

import cn.ixrevel.guanaijiajia.bean.CircleData;

public class CommonConfig {
	public static int member_tag = 0;
	public static int musicCollect = 0;
	public static int tag = 0;
	public static int setting_tag = 0;
	public static int PlayMusic = 0;
	public static CircleData data;
}
