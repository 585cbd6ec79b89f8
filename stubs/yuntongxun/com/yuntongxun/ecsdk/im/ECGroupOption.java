/* Stand-in for the closed yuntongxun IM SDK (com.yuntongxun.ecsdk): a group's message rule. */
package com.yuntongxun.ecsdk.im;

public class ECGroupOption {
    /** SILENCE: new group messages give no notice; NORMAL: they do. */
    public enum Rule {NORMAL, SILENCE}

    private String groupId;
    private Rule rule = Rule.NORMAL;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }
}
