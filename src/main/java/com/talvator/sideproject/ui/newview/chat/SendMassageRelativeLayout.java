/*
 * A compound chat input that inflates its own layout and offers text with an emoji grid plus
 * hold-to-talk voice messages. A touch listener drives startRecording, finishRecording and
 * cancelRecording. While recording, a monitor thread reads the recorder field and posts levels
 * through amplitudeHandler, which swaps the popup's mic image on the UI thread. Helper listener
 * classes share this view's package-private fields. Results leave through the message listener as
 * onSendText or onSendVoice.
 */
package com.talvator.sideproject.ui.newview.chat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.ChatMessageListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 写消息的自定义控件
 */
public class SendMassageRelativeLayout extends RelativeLayout {

    private boolean voiceEnabled = false;

    EditText messageInput;
    Button sendButton;
    Button keyboardButton;
    ImageView addExpressionButton;
    private RelativeLayout recordLayout;
    private LinearLayout inputLayout;
    private Button recordButton;
    RelativeLayout expressionLayout;
    private GridView expressionGrid;
    /**
     * Set only by the two-argument constructor; it is used to build the popup, the mic image and
     * the emoji adapter.
     */
    Context context;

    /**
     * Non-null only from a successful prepare in startRecording until releaseRecorder; the monitor
     * thread also reads it.
     */
    MediaRecorder recorder;

    private AmplitudeMonitorThread amplitudeThread;
    Handler amplitudeHandler;

    private Dialog dialog;
    ImageView micImage;
    PopupWindow recordPopup;
    // 最大录音时间
    public static final int MAX_RECORD_SECONDS = 60;
    // 最小录音时间
    private static final int MIN_RECORD_MILLIS = 2000;
    /**
     * Taken just before recorder.start, so the measured duration excludes the setup.
     */
    private long recordStartTime;
    /**
     * Indexed by the level 0 to 3 that the monitor thread posts.
     */
    static int[] MIC_LEVEL_IMAGES = new int[]{R.drawable.mic_2,
            R.drawable.mic_3, R.drawable.mic_4, R.drawable.mic_5}; // 声音大小动态图
    /**
     * Rebuilt on each start as directory/millis.amr, for example 1234 gives .../1234.amr.
     * finishRecording and cancelRecording use it to delete the file.
     */
    private String recordFilePath;
    // 录音文件存放目录
    public String recordDirectory = "/sdcard/hellohere/chat/record";
    /**
     * The size 107 must match the loop bound in loadExpressions and the number of f-fields in
     * R.drawable.
     */
    int[] expressionImages = new int[107];

    // 接口对象
    ChatMessageListener messageListener;


    /**
     * Neither inflates nor initializes anything, so context and every view field stay null with
     * this constructor.
     */
    public SendMassageRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Inflates with this view as the root, so the found children are its own. initViews must come
     * after the inflate because it looks those ids up.
     */
    public SendMassageRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.send_massage_layout, this);
        initViews();
    }

    private void initViews() {
        messageInput = (EditText) findViewById(R.id.et_sendmessage);
        // 发送按钮监听
        sendButton = (Button) findViewById(R.id.btn_send);
        // 显示表情接口
        expressionGrid = (GridView) findViewById(R.id.expression_grid);
        addExpressionButton = (ImageView) findViewById(R.id.add_expression);
        inputLayout = (LinearLayout) findViewById(R.id.layout1);
        recordLayout = (RelativeLayout) findViewById(R.id.layout0);

        recordButton = (Button) findViewById(R.id.btn_start_record);
        keyboardButton = (Button) findViewById(R.id.btn_keyboard);
        expressionLayout = (RelativeLayout) findViewById(R.id.expression_layout);
        // A gray container for the mic image, shown in a 120 by 120 pixel popup.
        LinearLayout micLayout = new LinearLayout(context);
        micLayout.setBackgroundColor(Color.GRAY);

        // The view starts in text mode, with the record row hidden and the input row shown.
        recordLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);

        micImage = new ImageView(context);
        micImage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        micImage.setImageResource(R.drawable.mic_2);
        micLayout.addView(micImage);
        recordPopup = new PopupWindow(micLayout, 120, 120);
        // Not focusable, so showing the popup does not move focus away from the window.
        recordPopup.setFocusable(false);
        recordPopup.setOutsideTouchable(false);
        recordPopup.setBackgroundDrawable(new BitmapDrawable());
        // 点击按钮监听
        ChatToolbarClickListener clickListener = new ChatToolbarClickListener(this);

        // One listener serves all three buttons and dispatches on view id.
        keyboardButton.setOnClickListener(clickListener);
        addExpressionButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);

        // 文字框字符长度改变监听
        messageInput.addTextChangedListener(new MessageInputWatcher(this));

        // Attaches the press-and-release recording gesture to the record button.
        recordButton.setOnTouchListener(new RecordTouchListener(this));
        voiceEnabled = true;
        sendButton.setBackgroundResource(R.drawable.btn_press_voice);
        sendButton.setText("发送");

        //点击文字输入框
        messageInput.setOnClickListener(new ExpressionHideClickListener(this));
        // 设置文字输入框获得焦点时，表情布局隐藏
        messageInput.setOnFocusChangeListener(new ExpressionHideFocusListener(this));

        // 加载表情布局
        loadExpressions();
        // Created here, on the thread running the constructor, so handled messages run on that
        // thread's looper. It must exist before any recording starts the monitor thread.
        createAmplitudeHandler();
    }

    private void createAmplitudeHandler() {
        amplitudeHandler = new MicLevelHandler(this);
    }

    /**
     * 加载表情,最简单的创建GridView
     */
    private void loadExpressions() {
        // One map per grid cell under the key "image", which the adapter maps to R.id.image.
        final List<Map<String, Integer>> data = new ArrayList<Map<String, Integer>>();

        // 按键添加数据到数据集中
        for (int i = 0; i < 107; i++) {
            // Builds the same zero-padded name used for the emoji codes: 5 gives f005, 42 gives
            // f042, 100 gives f100. Each static field is read with get(null) and parsed to an int
            // resource id.
            try {
                if (i < 10) {
                    Field field = R.drawable.class.getDeclaredField("f00" + i);
                    int resourceId = Integer.parseInt(field.get(null).toString());
                    expressionImages[i] = resourceId;
                } else if (i < 100) {
                    Field field = R.drawable.class.getDeclaredField("f0" + i);
                    int resourceId = Integer.parseInt(field.get(null).toString());
                    expressionImages[i] = resourceId;

                } else {
                    Field field = R.drawable.class.getDeclaredField("f" + i);
                    int resourceId = Integer.parseInt(field.get(null).toString());
                    expressionImages[i] = resourceId;
                }
            } catch (NumberFormatException e) {
                // Any of these failures is only printed, and that slot keeps its default of 0.
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // A cell is added for every index even when the lookup failed, so grid position i
            // always matches expressionImages[i].
            Map<String, Integer> image = new HashMap<String, Integer>();
            image.put("image", expressionImages[i]);
            data.add(image);
        }

        // new出适配器，将数据加载
        final SimpleAdapter simpleAdapter = new SimpleAdapter(context, data,
                R.layout.expression_show_layout, new String[]{"image"},
                new int[]{R.id.image});
        // 将新建的适配器设为表情布局的预览布局
        expressionGrid.setAdapter(simpleAdapter);

        // Taps on the grid insert the chosen emoji into the message input.
        expressionGrid.setOnItemClickListener(new EmojiItemClickListener(this));
    }

    /**
     * 开始录音
     */
    final void startRecording() {
        // Changes the button label while the finger is down; finishRecording and cancelRecording
        // set it back.
        recordButton.setText("松开发送");
        recordFilePath = recordDirectory + "/"
                + System.currentTimeMillis() + ".amr";

        File file = new File(recordFilePath);
        // A failed createNewFile is only printed; the recorder is then given the same path anyway.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        recorder = new MediaRecorder();

        /**设置麦克风 */
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置音频输出格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        recorder.setOutputFile(recordFilePath);

        try {
            // If prepare fails, the recorder is released and nulled and the method returns before
            // the timer, popup or thread start. finishRecording then only resets the UI and
            // returns early on the null recorder.
            recorder.prepare();
        } catch (IOException e1) {
            e1.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        recordStartTime = System.currentTimeMillis();
        recorder.start();

        // 显示音量动态图
        recordPopup.showAtLocation(messageInput, Gravity.NO_GRAVITY, 200, 400);
        // 开始
        amplitudeThread = new AmplitudeMonitorThread(this);
        amplitudeThread.start();
    }

    /**
     * 结束录音，录音过短则删除文件
     */
    final void finishRecording() {
        // The label is reset and the popup dismissed before the null check, so a failed start
        // still restores the UI.
        recordButton.setText("按住说话");
        recordPopup.dismiss();
        if (recorder == null) {
            return;
        }

        releaseRecorder();
        // 1500 ms is under the 2000 ms minimum, so the file is deleted. 4700 ms sends a duration
        // of 4, because integer division truncates the seconds.
        long duration = System.currentTimeMillis() - recordStartTime;
        if (duration < MIN_RECORD_MILLIS) {
            Toast.makeText(getContext(), "时间太短！", Toast.LENGTH_SHORT).show();
            new File(recordFilePath).delete();
        } else {
            // With no listener set, a long enough recording is kept on disk but not sent.
            if (messageListener != null) {
                messageListener.onSendVoice(recordFilePath, (int) (duration / 1000));
            }
        }
    }
    /**
     * Always deletes the file of the latest start and shows a toast, whatever the recording's
     * length.
     */
    final void cancelRecording() {
        recordButton.setText("按住说话");
        releaseRecorder();
        recordPopup.dismiss();
        Toast.makeText(getContext(), "取消录音！", Toast.LENGTH_SHORT).show();
        new File(recordFilePath).delete();
    }
    /**
     * Stops the monitor thread before the recorder. A thread that is still asleep exits on waking
     * because running is false or the recorder is null.
     */
    private void releaseRecorder() {
        if (amplitudeThread != null) {
            amplitudeThread.requestStop();
            amplitudeThread = null;
        }
        if (recorder != null) {
            try {
                // stop can throw a RuntimeException, for example when a recording ends too soon
                // after it started. The exception is printed so that release and the reset below
                // still run.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }


    /**
     * 实现接口，接受callback的内容。
     * @param listener 监听
     */
    public void setMessageListener(ChatMessageListener listener) {
        // Receives onSendText from the send button and onSendVoice from finishRecording.
        this.messageListener = listener;
    }

    /**
     * 录音文件存放目录
     * @param directory 录音文件存放目录
     */
    public void setRecordDirectory(String directory) {
        // Takes effect at the next startRecording, since each recording builds its path from this
        // field.
        this.recordDirectory = directory;
    }
}
