/*
 * Holds the state of one match: match and question phases, mode, rival details, ten reusable
 * question slots, error counters and default bitmaps. Fight and list screens read and write its
 * public fields directly. The enums MatchState and QuestionState track progress, reset and
 * resetMatch return both to IDLE, and quitWaitGame sends a quit request whose reply goes to
 * GameSessionHandler.
 */
package com.talvator.sideproject.ui.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.game.GameQuitApi;
import com.talvator.sideproject.imagecache.RemoteImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GameSession {

    public int flowState;

    public Bitmap defaultBitmap;

    public Bitmap scaledBitmap;

    /**
     * FightSubmitHandler increments this count on each failed submit and compares it with
     * MAX_RETRIES. reset sets it to 0.
     */
    public int errorCount;

    public int resultState;

    Bitmap questionImage;

    /**
     * Starts at 1 and is set back to 1 by resetMatch. It decides between 5 and 10 questions in
     * getQuestionCount.
     */
    private int gameMode;

    public int readTime;

    public int stage;

    private MatchState matchState;

    private QuestionState questionState;

    public boolean isFans;

    public boolean resultReceived;

    /**
     * The ten slots are created once in the constructor and only cleared by reset, never
     * reallocated. Every index must stay within 0 to 9.
     */
    private QuestionData[] questions;

    public static final int STAGE_ONE = 1;
    public static final int STAGE_TWO = 2;
    public static final int STAGE_THREE = 3;
    public static final int STAGE_FOUR = 4;
    public static final int STAGE_FIVE = 5;

    public static final int ROLE_HOST = 1;
    public static final int ROLE_GUEST = 2;

    public static final int TIME_LIMIT_SECONDS  = 30;

    public static final int QUESTIONS_FULL  =   10;
    public static final int QUESTIONS_SHORT =   5;

    private TimerTaskManager timerManager;

    public static final int PAGE_SIZE = 20;

    private int opponentAnswer;

    public static final int MAX_RETRIES = 3;

    public int maxTime;

    public static final int SCORE_PER_QUESTION = 10;
    public static final int SCORE_BONUS         = 5;

    private int selectedIndex;
    public int answerTime;
    public int matchWaitingTime;

    public int roundTotal;

    public int roundIndex;

    public String rivalUserId;

    public String rivalNickname;

    public String categoryName;

    public Context context;

    public int rivalPlayCount;

    public static final int OPTION_FIRST  = 1;
    public static final int OPTION_SECOND = 2;
    public static final int OPTION_THIRD  = 3;

    public String gameId;
    /**
     * ChallengeListLoader.populateList reads this list and casts each element to PlayerInfo, so
     * only PlayerInfo objects belong in it.
     */
    public ArrayList playerList;
    /**
     * Replies come to handler, which clears gameId when arg1 is 0.
     */
    public GameQuitApi httpClient;
    public ArrayList pendingList;
    private QuestionHeader questionHeader;
    public String rivalHeadPhoto;
    public int elapsedTime;
    public int level;
    public int progress1;

    public String rivalUserInfoId;

    public int myPlayCount;

    public int ranking;

    public int score;

    public String myUserInfoId;
    public RemoteImageLoader imageLoader;

    Handler handler = new GameSessionHandler(this);

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel. At density 1.5, 11 dp gives 16.5 +
     * 0.5 = 17 px.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public int getGameMode() {
        return gameMode;
    }

    public String getQuestionTitle(int index) {
        return questions[index].title;
    }

    public MatchState getMatchState() {
        return matchState;
    }

    /**
     * Unlike reset, this restores mode 1 and leaves the question slots and counters untouched.
     */
    public void resetMatch() {
        this.matchState = MatchState.IDLE;
        this.questionState = QuestionState.IDLE;
        this.gameMode = 1;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public QuestionState getQuestionState() {
        return questionState;
    }

    public void setMatchState(MatchState state) {
        this.matchState = state;
    }

    public void setGameMode(int mode) {
        this.gameMode = mode;
    }

    public QuestionData getQuestion(int index) {
        return questions[index];
    }

    public void setMatchWaitingTime(int matchWaitingTime) {
        this.matchWaitingTime = matchWaitingTime;
    }

    /**
     * Clears the content of every slot so nothing from a previous match shows up in the next one.
     * The bound of 10 matches the slot count allocated in the constructor. gameMode, resultState and
     * gameId keep their values.
     */
    public void reset() {
        matchState      = MatchState.IDLE;
        questionState   = QuestionState.IDLE;
        for(int i = 0; i < 10; i++) {
            questions[i].title = null;
            questions[i].option0 = null;
            questions[i].option1 = null;
            questions[i].option2 = null;
            questions[i].userChoice = 0;
            questions[i].rightOption = 0;
            questions[i].opponentChoice = 0;
            questions[i].optionTag0 = null;
            questions[i].optionTag1 = null;
            questions[i].optionTag2 = null;
            questions[i].hint = null;
            questions[i].sort = null;
            questions[i].state = null;
            questions[i].subType = null;
            questions[i].elapsedMillis = 0;
            questions[i].opponentChoice = 0;
        }
        myUserInfoId = null;
        errorCount = 0;
        resultReceived = false;
    }

    /**
     * Fills only the text and the right option. Level, tags and answer fields in the slot keep
     * whatever they held before.
     */
    public void setQuestionData(int index, String title, String option0,
                                String option1, String option2, int rightOption) {
        questions[index].title      = title;
        questions[index].option0    = option0;
        questions[index].option1    = option1;
        questions[index].option2    = option2;
        questions[index].rightOption = rightOption;
    }

    public int getOpponentChoice(int index) {
        return questions[index].opponentChoice;
    }

    /**
     * Only one header is created per session. Later calls overwrite its fields in place.
     */
    public void setQuestionHeader(String title, String desc, int index,
                                  Bitmap image) {
        if(questionHeader == null) {
            questionHeader = new QuestionHeader(this, title, desc, index,
                    image);
        } else {
            questionHeader.setTitle(title);
            questionHeader.setDescription(desc);
            questionHeader.setIndex(index);
            questionHeader.setImage(image);
        }
    }

    public int getRightOption(int index) {
        return questions[index].rightOption;
    }

    /**
     * Does nothing without a non-empty gameId. gameId is cleared right after sending, so a second
     * call does not send a second request.
     */
    public void quitWaitGame() {
        if(gameId != null && gameId.length() > 0) {
            Map<String, Object> data = new HashMap<String, Object>();

            data.put("gameId", gameId);
            final String url = "http://game.example//serv/game!quitWait.action";
            httpClient.sendRequest(data, url);
            gameId = null;
        }
    }

    public void setErrorCount(int count) {
        this.errorCount = count;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public int getMatchWaitingTime() {
        return matchWaitingTime;
    }

    public PlayerInfo newPlayerInfo() {
        return new PlayerInfo(this);
    }

    public void setQuestionState(QuestionState state) {
        this.questionState = state;
    }

    public TimerTaskManager getTimerManager() {
        return timerManager;
    }

    // mode 2 plays ten questions, any other mode five
    public int getQuestionCount() {
        switch (gameMode) {
            case 1:
                return QUESTIONS_SHORT;

            case 2:
                return QUESTIONS_FULL;

            default:
                return QUESTIONS_SHORT;
        }
    }

    public int getUserChoice(int index) {
        return questions[index].userChoice;
    }

    public void setOpponentAnswer(int answer) {
        opponentAnswer = answer;
    }

    public void setUserChoice(int index, int choice) {
        questions[index].userChoice = choice;
    }

    public void setSelectedIndex(int selected) {
        selectedIndex = selected;
    }

    public int getOpponentAnswer() {
        return opponentAnswer;
    }

    /**
     * The numbering starts at 1. Any number outside 1 to 10 returns null.
     */
    public static String getQuestionLabel(int currentQuestion) {
        String label = null;
        switch (currentQuestion) {
            case 1:
                label = "第一题";
                break;
            case 2:
                label = "第二题";
                break;
            case 3:
                label = "第三题";
                break;
            case 4:
                label = "第四题";
                break;
            case 5:
                label = "第五题";
                break;
            case 6:
                label = "第六题";
                break;
            case 7:
                label = "第七题";
                break;
            case 8:
                label = "第八题";
                break;
            case 9:
                label = "第九题";
                break;
            case 10:
                label = "第十题";
                break;
        }
        return label;
    }

    /**
     * With a null context the session still works, but defaultBitmap and scaledBitmap stay null.
     */
    GameSession(Context context) {
        this.context    = context;
        int     count   = 10;
        questions       = new QuestionData[count];
        for(int i = 0; i < count; i++) {
            questions[i] = new QuestionData(this);
        }
        timerManager    = new TimerTaskManager();
        pendingList     = new ArrayList();
        playerList      = new ArrayList();
        if(this.context != null) {
            defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(),
                    R.drawable.default_200);
        }
        matchState      = MatchState.IDLE;
        questionState   = QuestionState.IDLE;
        gameMode        = 1;

        httpClient = new GameQuitApi(this.context, handler);

        if(this.context != null) {
            Bitmap bitmap   = BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.default_200);
            // The same default image is decoded a second time and doubled in size for
            // scaledBitmap.
            float scale = 2;
            scaledBitmap = BitmapScaler.scale(bitmap, scale);
        }

        errorCount      = 0;
    }

    /**
     * This is the inverse of dpToPx with the same rounding. At density 2, 31 px gives 15.5 + 0.5 =
     * 16 dp.
     */
    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px/scale + 0.5f);
    }

}
