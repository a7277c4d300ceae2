/*
 * Lists the phases of finding and playing a match. The predicates compare against a single
 * constant each, so an instance satisfies at most one of them, except the two MATCHED checks.
 */
package com.talvator.sideproject.ui.game;

public enum MatchState {
    IDLE,
    MATCHING,
    QUESTION_RECEIVED,
    RECEIVED_FAIL,
    CANCELLED,
    MATCHED,
    WAITING_CHALLENGING,
    MATCHED_FAIL,
    STARTING,
    STARTED,
    FIGHTING,
    EXISTING;

    public boolean isIdle() {
        return this == IDLE;
    }

    public boolean isMatching() {
        return this == MATCHING;
    }

    public boolean isMatchedFail() {
        return this == MATCHED_FAIL;
    }

    public boolean isWaitingChallenging() {
        return this == WAITING_CHALLENGING;
    }

    public boolean isMatched() {
        return this == MATCHED;
    }

    public boolean isStarting() {
        return this == STARTING;
    }

    /**
     * This checks the same constant as isMatched, so the two always agree.
     */
    public boolean isMatchedConfirmed() {
        return this == MATCHED;
    }

    public boolean isFighting() {
        return this == FIGHTING;
    }

}
