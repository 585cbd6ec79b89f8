/*
 * Holds one test question with its options and the answers the user checked, and sums the checked
 * answers' points as the question's score. It is Serializable so it can travel in a Bundle, as
 * AdapterQuestion does. Serialising it also serialises both lists, so their elements must be
 * Serializable too.
 */
package cn.ixrevel.libmentality.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InterestQuestionList implements Serializable {

    /**
     * Upper bound on how many options may be checked; nothing in this class enforces it.
     */
    private int canSelectCount;
    private int questionId;
    private int questionIndex;
    private int testId;
    private String questionName;
    private ArrayList<InterestQuestion_Answer> options;
    private ArrayList<InterestQuestion_Answer> checked;

    /**
     * Both lists start empty rather than null, so getScore and callers can iterate them until a
     * setter replaces them.
     */
    public InterestQuestionList() {
        options = new ArrayList<>();
        checked = new ArrayList<>();
    }

    public int getCanSelectCount() {
        return canSelectCount;
    }

    public void setCanSelectCount(int canSelectCount) {
        this.canSelectCount = canSelectCount;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public ArrayList<InterestQuestion_Answer> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<InterestQuestion_Answer> options) {
        this.options = options;
    }

    public ArrayList<InterestQuestion_Answer> getChecked() {
        return checked;
    }

    public void setChecked(ArrayList<InterestQuestion_Answer> checked) {
        this.checked = checked;
    }

    /**
     * Adds up getPoint of each checked answer; for example, points 2 and 3 give 5, and an empty
     * list gives 0.
     */
    public int getScore() {
        int score = 0;
        if (checked.size() > 0) {
            for (InterestQuestion_Answer answer : checked) {
                score += answer.getPoint();
            }
        }
        return score;
    }
}
