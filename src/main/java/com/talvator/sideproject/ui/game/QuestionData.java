/*
 * Holds one reusable question slot in GameSession: its text, three options with tags, the right
 * option, both players' choices and timing. Option setters pick a field by index 0 to 2 and ignore
 * other indexes.
 */
package com.talvator.sideproject.ui.game;

public class QuestionData {

    public String title;
    public String option0;
    public String option1;
    public String option2;
    /**
     * This field and answerCount are package-private, so code outside this package reaches
     * userChoice only through GameSession.getUserChoice and setUserChoice.
     */
    int userChoice;
    public int rightOption;
    public int opponentChoice;
    int answerCount;
    public long startTime;
    public String optionTag0;
    public String optionTag1;
    public String optionTag2;
    public String hint;
    public String sort;
    public String state;
    public String subType;
    public String type;
    public long endTime;
    public long elapsedMillis;
    final GameSession session;

    public QuestionData(GameSession session) {
        this.session = session;
    }

    public void setOptionTag(int index, String tag) {
        if(index == 0) {
            optionTag0 = tag;
        }
        if(index == 1) {
            optionTag1 = tag;
        }
        if(index == 2) {
            optionTag2 = tag;
        }
    }

    /**
     * The result is in whatever unit startTime and endTime were set in. It is negative if endTime
     * was never set after startTime.
     */
    public long getDuration() {
        return endTime - startTime;
    }

    public void setOption(int index, String option) {
        if(index == 0) {
            option0 = option;
        }
        if(index == 1) {
            option1 = option;
        }
        if(index == 2) {
            option2 = option;
        }
    }
}
