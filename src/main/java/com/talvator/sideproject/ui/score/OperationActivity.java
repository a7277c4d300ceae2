/*
 * Shows one score task passed as a serialized ScoreTask extra, with its icon, title, button text,
 * help text, reward and a progress line. onCreate binds every view first and only then fills them.
 * That order matters because updateProgress writes into finishStateView and, through
 * markCompleted, into the submit button. Back and submit clicks go to listener objects built with
 * this activity, and the package-private completed flag and handler are visible to code in the
 * same package. buildIntent maps a task type to the screen where that task can be done.
 */
package com.talvator.sideproject.ui.score;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.dynamic.FeedCreateActivity;
import com.talvator.sideproject.ui.main.MainActivity;
import com.talvator.sideproject.ui.personal.AccountBindActivity;
import com.talvator.sideproject.ui.personal.PersonSetting;
import com.talvator.sideproject.ui.score.bean.ScoreTask;
import com.talvator.sideproject.ui.score.bean.TaskType;
import com.talvator.sideproject.ui.score.util.SpanFactory;
import com.talvator.sideproject.util.image.ImageLoader;

/**
 * 积分获取(积分任务)
 * 
 */
public class OperationActivity extends BaseActivity {
    public static final String TASK_DATA_KEY = "task_data";

    /**
     * Null when the extra is missing; the views then keep their layout defaults.
     */
    ScoreTask task;

    private TextView titleView;

    private ImageView backButton;

    private Button submitButton;

    /**
     * Starts false. markCompleted sets it true, and updateProgress sets it false when work
     * remains.
     */
    boolean completed = false;

    private TextView helpInfoView;

    private ImageView iconView;

    private TextView scoreView;

    private ImageLoader imageLoader;

    private TextView finishStateView;

    private View.OnClickListener backClickListener = new OperationBackListener(this);

    private View.OnClickListener submitClickListener = new OperationSubmitListener(this);

    Handler handler = new OperationHandler(this);

    /**
     * Trims the type and compares it with TaskType constant names. It returns null for a null
     * task, an empty type or an unmatched type. Three types open MainActivity with
     * "intent_fragment" set to 1, 4 or 3. shareFeed and winChallenge add SINGLE_TOP to CLEAR_TOP,
     * while acceptHelp uses CLEAR_TOP alone. publishFeed passes this class's simple name as
     * "intent_source".
     */
    private Intent buildIntent(ScoreTask task) {
        Intent resultIntent = null;
        if (null != task && !TextUtils.isEmpty(task.type)) {
            String taskType = task.type.trim();
            Context context = getApplicationContext();
            if (TaskType.personalInformation.name().equals(taskType)) {
                resultIntent = new Intent(context, PersonSetting.class);
            } else if (TaskType.shareFeed.name().equals(taskType)) {
                resultIntent = new Intent(context, MainActivity.class);
                resultIntent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                resultIntent.putExtra("intent_fragment", 1);
            } else if (TaskType.winChallenge.name().equals(taskType)) {
                resultIntent = new Intent(context, MainActivity.class);
                resultIntent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                resultIntent.putExtra("intent_fragment", 4);
            } else if (TaskType.publishFeed.name().equals(taskType)) {
                resultIntent = new Intent(context, FeedCreateActivity.class);
                resultIntent.putExtra("intent_source", OperationActivity.class.getSimpleName());
            } else if (TaskType.boundAccount.name().equals(taskType)) {
                resultIntent = new Intent(context, AccountBindActivity.class);
            } else if (TaskType.acceptHelp.name().equals(taskType)) {
                resultIntent = new Intent(context, MainActivity.class);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                resultIntent.putExtra("intent_fragment", 3);
            }
        }
        return resultIntent;
    }

    /**
     * Writes "completed/total" in the parsed color, then a suffix. For 2 and 5, the text is "2/5"
     * plus a note that 3 remain. For 5 and 5, or 6 and 5, remaining is 0 or negative, so
     * markCompleted runs and the done suffix is appended.
     */
    final void updateProgress(int completed, int total) {

        SpannableStringBuilder finishStateText = new SpannableStringBuilder();
        StringBuffer prefix = new StringBuffer();
        prefix.append(completed).append("/").append(total);
        finishStateText.append(SpanFactory.createSpan(prefix.toString(), Color.parseColor("#ff2222")));

        int remaining = total - completed;
        if (remaining > 0) {
            this.completed = false;
            StringBuffer suffix = new StringBuffer();
            suffix.append("(还有").append(remaining).append("次有待完成)");
            finishStateText.append(suffix.toString());
        } else {
            markCompleted();
            StringBuffer suffix = new StringBuffer();
            suffix.append("(已完成)");
            finishStateText.append(suffix.toString());
        }
        finishStateView.setText(finishStateText);
    }

    /**
     * Does nothing while submitButton is unbound, leaving the flag unchanged. Otherwise it sets
     * the flag and replaces the background and text, overriding the buttonText set in onCreate.
     */
    final void markCompleted() {
        if (null != submitButton) {
            completed = true;
            submitButton.setBackgroundResource(R.drawable.score_tab_item_normal);
            submitButton.setText("已完成");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back-key down event clicks the back button, and the event still reaches super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                backButton.performClick();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = new ImageLoader(getApplicationContext());
        Intent intent = getIntent();
        if (null != intent) {
            task = (ScoreTask) intent.getSerializableExtra(TASK_DATA_KEY);
        }
        setContentView(R.layout.score_oper_page_layout);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(backClickListener);
        titleView = (TextView) findViewById(R.id.title_name);
        submitButton = (Button) findViewById(R.id.submit_btn);
        // Initial look of the unfinished state; markCompleted swaps it out once the task is done.
        submitButton.setBackgroundResource(R.drawable.all_icon_btn22x);
        submitButton.setOnClickListener(submitClickListener);
        helpInfoView = (TextView) findViewById(R.id.help_info_desc);
        iconView = (ImageView) findViewById(R.id.per_icon);
        scoreView = (TextView) findViewById(R.id.val_score);
        finishStateView = (TextView) findViewById(R.id.finish_state_desc);

        if (null != task) {
            if (!TextUtils.isEmpty(task.bigIconUrl)) {
                imageLoader.display(iconView, task.bigIconUrl);
            }
            titleView.setText(task.title);
            // Set before updateProgress runs, so a finished task ends up showing the completed
            // label instead of this text.
            submitButton.setText(task.buttonText);
            helpInfoView.setText(task.helpInfo);
            scoreView.setText("+" + task.score);
            updateProgress(task.completedCount, task.total);
        }
    }

    @Override
    protected void onResume() {
        // The icon is displayed again on every resume. On first start it is therefore displayed
        // both in onCreate and here.
        if (null != task && !TextUtils.isEmpty(task.bigIconUrl)) {
            Log.e("devlog", "mCurTask.bigIconUrl---aaa:" + task.bigIconUrl);

            imageLoader.display(iconView, task.bigIconUrl);
        }
        super.onResume();
    }

}
