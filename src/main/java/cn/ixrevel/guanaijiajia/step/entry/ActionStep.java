/*
 * Carries a step count recorded for a plan, with the plan id and record time as strings and a
 * record number; toString prints them for logging.
 */
package cn.ixrevel.guanaijiajia.step.entry;

public class ActionStep {
	private String action_id;//计划id
	private String record_time;//记录时间
	private int step;//步数
	private int record_no;//次
	
	
	public String getAction_id() {
		return action_id;
	}
	public void setAction_id(String action_id) {
		this.action_id = action_id;
	}

	public int getRecord_no() {
		return record_no;
	}
	public void setRecord_no(int record_no) {
		this.record_no = record_no;
	}


	
	public String getRecord_time() {
		return record_time;
	}
	public void setRecord_time(String record_time) {
		this.record_time = record_time;
	}
	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	@Override
	public String toString() {
		// For record_no 2, step 150, action_id "7" and record_time "t" this returns "ActionStep[
		// record_no=2 ,step=150 ,action_id=7 ,record_time=t".
		return "ActionStep[ record_no="+record_no+" ,step="+step+" ,action_id="+action_id +" ,record_time="+record_time;
	}

}
