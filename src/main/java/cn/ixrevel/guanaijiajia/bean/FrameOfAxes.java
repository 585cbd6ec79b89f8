/*
 * Mutable holder of float values for a chart coordinate frame: the origin X and Y, the spacing on
 * each axis, and the maximum X and Y. It only stores and returns these values; no method
 * calculates anything with them.
 */
package cn.ixrevel.guanaijiajia.bean;

public class FrameOfAxes {
	// 以Y轴为基线 原点
	private float FOA_X;
	private float FOA_Y;

	// 间隔
	private float FOA_XMargin;
	private float FOA_YMargin;

	// X YMAx
	private float FOA_XMax;
	private float FOA_YMax;

	/**
	 * Getters and setters copy values unchanged with no range checks, so a zero or negative
	 * spacing is accepted as given.
	 */
	public float getFOA_X() {
		return FOA_X;
	}

	public void setFOA_X(float fOA_X) {
		FOA_X = fOA_X;
	}

	public float getFOA_Y() {
		return FOA_Y;
	}

	public void setFOA_Y(float fOA_Y) {
		FOA_Y = fOA_Y;
	}

	public float getFOA_XMargin() {
		return FOA_XMargin;
	}

	public void setFOA_XMargin(float fOA_XMargin) {
		FOA_XMargin = fOA_XMargin;
	}

	public float getFOA_YMargin() {
		return FOA_YMargin;
	}

	public void setFOA_YMargin(float fOA_YMargin) {
		FOA_YMargin = fOA_YMargin;
	}

	public float getFOA_XMax() {
		return FOA_XMax;
	}

	public void setFOA_XMax(float fOA_XMax) {
		FOA_XMax = fOA_XMax;
	}

	public float getFOA_YMax() {
		return FOA_YMax;
	}

	public void setFOA_YMax(float fOA_YMax) {
		FOA_YMax = fOA_YMax;
	}

}
