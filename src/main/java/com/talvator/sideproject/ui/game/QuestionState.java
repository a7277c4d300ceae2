/*
 * Lists the phases of showing and answering a single question. FightMessageHandler moves it from
 * USER_SELECTED_ANSWER to DISPLAY_QUESTION_ANSWER, and GameSession returns it to IDLE.
 */
package com.talvator.sideproject.ui.game;

public enum QuestionState {
    IDLE,
    DISPLAY_QUESTION_NUMBER,
    DISPLAY_QUESTION_TITLE,
    DISPLAY_QUESTION_ANSWER,
    WAITING_USER_CHOOSE_ANSWER,
    USER_SELECTED_ANSWER,
    DISPLAY_QUESTION_ALL_ANSWER,
    DISPLAY_QUESTION_RIGHT_ANSWER,
    /**
     * SUBMITING_RESULT has no predicate method, so callers compare against the constant directly.
     */
    SUBMITING_RESULT,;

    public boolean isIdle() {
        return this == IDLE;
    }

    public boolean isDisplayingNumber() {
        return this == DISPLAY_QUESTION_NUMBER;
    }

    public boolean isDisplayingTitle() {
        return this == DISPLAY_QUESTION_TITLE;
    }

    public boolean isDisplayingAnswer() {
        return this == DISPLAY_QUESTION_ANSWER;
    }

    public boolean isDisplayingAllAnswer() {
        return this == DISPLAY_QUESTION_ALL_ANSWER;
    }

    public boolean isDisplayingRightAnswer() {
        return this == DISPLAY_QUESTION_RIGHT_ANSWER;
    }

    public boolean isWaitingForAnswer() {
        return this == WAITING_USER_CHOOSE_ANSWER;
    }

    /**
     * FightMessageHandler checks for this state, by comparison rather than this method, before it
     * ends a question on the opponent's answer.
     */
    public boolean isUserSelectedAnswer() {
        return this == USER_SELECTED_ANSWER;
    }
}
