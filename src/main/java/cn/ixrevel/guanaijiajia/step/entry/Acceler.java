/*
 * Holds one accelerometer reading: a record time as a long and an acceleration value as a float,
 * set and read through plain accessors.
 */
package cn.ixrevel.guanaijiajia.step.entry;

/**
 * Function: 加速计(测步仪) 只有数据信息，没有UI
 *
 */
public class Acceler {
	private long record_time;// 历史记录时间
	private float g;// 加速值

	public long getRecord_time() {
		return record_time;
	}

	public void setRecord_time(long record_time) {
		this.record_time = record_time;
	}

	public float getG() {
		return g;
	}

	public void setG(float g) {
		this.g = g;
	}
}
