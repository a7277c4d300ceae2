/*
 * Chat input bar with a switchable emoji panel: a text field, a send button, voice and keyboard
 * toggles, and a ViewPager of emoji grids with page dots. When XML inflation finishes, it loads
 * the shared EmojiManager pages and inflates its own layout into itself. It then builds one
 * GridView per page, the dots and the pager, in that order, since each step reads what the
 * previous one built. Tapping a face appends an image span carrying the code to the field, the
 * delete cell removes text, and send hands the text to OnSendListener. onClick and the helper
 * listeners switch among the panel, the soft keyboard and voice mode.
 */
package com.talvator.sideproject.ui.newview.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.util.text.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class FaceLayout extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    public int panelHeight = 0;
    public int gridWidth = 0;
    public int barWidth = 0;
    public int verticalSpacing = 0;
    public int spareSize = 0;

    private View rootView;
    private RelativeLayout barLayout; //最外层底部工具栏layout
    RelativeLayout contentLayout; //表情布局
    private ViewPager viewPager;//表情
    public TextView voiceTextView;
    private TextView enjoyTextView;
    EditText inputEditText;
    Button sendButton;  //发送消息
    private Button keyboardButton;//语音输入模式键盘
    private Button voiceButton; //语音按钮
    LinearLayout pointContainer; //表情底部的点的容器布局
    /**
     * One GridView per emoji page, shared with FacePagerAdapter. adapters holds each grid's
     * FaceAdapter at the same index, so onItemClick can find the tapped item by currentPage.
     */
    private ArrayList gridViews;//表情页
    private List adapters; //表情列表的adapter
    /**
     * The same list object as EmojiManager.pages, not a copy.
     */
    private List emojiList;

    /**
     * currentPage is kept up to date by PageChangeListener; previousPage records which dot to
     * reset on the next page change.
     */
    int currentPage = 0;
    int previousPage = 0; // 表情前一个翻页

    /**
     * Created with the view, so it posts to the thread that constructed it.
     */
    private Handler handler = new Handler();

    public OnSendListener sendListener = null;

    private OnFaceSelectListener faceListener;

    private ArrayList pendingList;

    public FaceLayout(Context context) {
        super(context);
    }

    public FaceLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FaceLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Each size adds 0.5 before truncating, rounding to the nearest pixel. For example, at density
     * 2.0 the panel height is (int) 80.5 = 80 and the vertical spacing is 46. The sizes come
     * before the view setup because buildGridViews reads verticalSpacing.
     */
    private void initSizes() {
        gridWidth = (int) (AppConfig.getScreenWidth(getContext()) - (140 * AppConfig.getScreenDensity(getContext()) + 0.5));
        panelHeight = (int) (40 * AppConfig.getScreenDensity(getContext()) + 0.5);
        barWidth = (int) (120 * AppConfig.getScreenDensity(getContext()) + 0.5);
        verticalSpacing = (int) (23 * AppConfig.getScreenDensity(getContext()) + 0.5);

        initViews();
        buildGridViews();
        initIndicators();
        initPager();
    }

    private void initViews() {
        // Attaching to this view makes the inflated layout its child, and the returned root is
        // this layout itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.facelayout, this, true);
        barLayout = (RelativeLayout) rootView.findViewById(R.id.facelayout_bar_layout);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.facelayout_content_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.facelayout_content_viewpager);
        voiceTextView = (TextView) rootView.findViewById(R.id.facelayout_textview_yuyin);
        enjoyTextView = (TextView) rootView.findViewById(R.id.facelayout_textview_enjoy);
        inputEditText = (EditText) rootView.findViewById(R.id.facelayout_edittext_input);
        sendButton = (Button) rootView.findViewById(R.id.facelayout_button_send);
        keyboardButton = (Button) rootView.findViewById(R.id.facelayout_button_keyboard);
        voiceButton = (Button) rootView.findViewById(R.id.facelayout_button_yuyin);
        pointContainer = (LinearLayout) rootView.findViewById(R.id.facelayout_content_viewpager_coucor);

        // InputWatcher toggles the send button as the text changes; PanelTouchListener closes the
        // emoji panel when the field is touched.
        inputEditText.addTextChangedListener(new InputWatcher(this));
        inputEditText.setOnTouchListener(new PanelTouchListener(this));

        enjoyTextView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
    }

    private void initPager() {
        viewPager.setAdapter(new FacePagerAdapter(gridViews));
        currentPage = 0;
        previousPage = 0;
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    private void buildGridViews() {
        gridViews = new ArrayList();
        adapters = new ArrayList();
        // The page count comes from EmojiManager; if loading failed the list is empty and no grids
        // are built.
        for (int page = 0; page < emojiList.size(); page++) {
            GridView faceGrid = new GridView(getContext());
            FaceAdapter faceAdapter = new FaceAdapter(getContext(), (List<FaceItem>) emojiList.get(page));
            faceGrid.setAdapter(faceAdapter);
            adapters.add(faceAdapter);

            faceGrid.setOnItemClickListener(this);
            // Six columns fit a page's 17 faces plus the delete cell in three rows.
            faceGrid.setNumColumns(6);
            faceGrid.setBackgroundColor(Color.TRANSPARENT);
            faceGrid.setHorizontalSpacing(1);
            faceGrid.setVerticalSpacing(verticalSpacing);
            faceGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            faceGrid.setCacheColorHint(0);
            faceGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            faceGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
            faceGrid.setGravity(Gravity.CENTER);

            gridViews.add(faceGrid);
        }
    }


    private void initIndicators() {
        // With fewer than two pages no dots are shown and the container collapses to zero height.
        // Otherwise the container's layout height sets each dot's size and left margin. Every dot
        // gets fouce_point, and the first dot, for the starting page, gets normal_point.
        if (pointContainer != null && gridViews.size() < 2) {
            pointContainer.getLayoutParams().height = 0;
        } else if (pointContainer != null) {
            pointContainer.removeAllViews();
            int dotSize = pointContainer.getLayoutParams().height;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.setMargins(dotSize, 0, 0, 0);

            for (int idx = 0; idx < gridViews.size(); idx++) {
                View point = new View(getContext());
                point.setLayoutParams(params);
                point.setBackgroundResource(R.drawable.fouce_point);

                pointContainer.addView(point);
            }

            pointContainer.getChildAt(0).setBackgroundResource(R.drawable.normal_point);
        }
    }


    public void hidePanel() {
        InputMethodManager manager = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(inputEditText.getApplicationWindowToken(), 0);
        if (contentLayout.getVisibility() == View.VISIBLE) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    public void setSendListener(OnSendListener listener) {
        this.sendListener = listener;
    }


    /**
     * INVISIBLE counts as hidden, as well as GONE.
     */
    public boolean isPanelHidden() {
        return contentLayout.getVisibility() != View.VISIBLE;
    }


    @Override
    public void onClick(View v) {
        // Toggles the panel. Opening it requests the keyboard hide now and shows the panel 100 ms
        // later through ShowPanelTask. Closing it hides the panel and forces the keyboard up. A
        // panel that is INVISIBLE rather than GONE takes the closing branch.
        if (v.getId() == R.id.facelayout_textview_enjoy) {//表情按钮
            if (contentLayout.getVisibility() == View.GONE) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                handler.postDelayed(new ShowPanelTask(this), 100);
                imm.hideSoftInputFromWindow(inputEditText.getApplicationWindowToken(), 0);
            } else {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                contentLayout.setVisibility(View.GONE);
                imm.showSoftInput(this.inputEditText, InputMethodManager.SHOW_FORCED);
            }
        } else if (v.getId() == R.id.facelayout_button_send) {//发送消息
            String input = inputEditText.getText().toString();
            // The field is cleared only after a listener received the text; with no listener the
            // text stays.
            if (sendListener != null) {
                sendListener.send(input);
                inputEditText.setText("");
            }
        } else if (v.getId() == R.id.facelayout_button_keyboard) {

            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this.inputEditText, InputMethodManager.SHOW_FORCED);
            voiceButton.setVisibility(View.VISIBLE);
            inputEditText.setVisibility(View.VISIBLE);
            inputEditText.requestFocus();
            enjoyTextView.setVisibility(View.VISIBLE);
            keyboardButton.setVisibility(View.GONE);
            voiceTextView.setVisibility(View.GONE);

            String text = inputEditText.getText().toString();
            if (StringUtils2.isEmpty(text) || StringUtils2.isBlank(text) || text.length() <= 0) {
                sendButton.setVisibility(View.GONE);
            } else {
                sendButton.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.facelayout_button_yuyin) {
            // Enters voice mode: hides the keyboard, panel, send button and field, and shows the
            // keyboard button and voice label in their place.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEditText.getApplicationWindowToken(), 0);
            if (contentLayout.getVisibility() == View.VISIBLE) {
                contentLayout.setVisibility(View.GONE);
            }

            if (sendButton.getVisibility() == View.VISIBLE) {
                sendButton.setVisibility(View.GONE);
            }

            voiceButton.setVisibility(View.GONE);
            inputEditText.setVisibility(View.GONE);
            enjoyTextView.setVisibility(View.GONE);
            inputEditText.clearFocus();

            keyboardButton.setVisibility(View.VISIBLE);
            voiceTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        // EmojiManager must be loaded before initSizes, because buildGridViews reads emojiList.
        // Later instances reuse the pages already built.
        super.onFinishInflate();
        EmojiManager.getInstance().init(getContext());
        emojiList = EmojiManager.getInstance().pages;
        initSizes();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter is picked by currentPage, which PageChangeListener keeps in step with the
        // pager.
        FaceItem item = (FaceItem) ((FaceAdapter) adapters.get(currentPage)).getItem(position);
        // Delete removes one char before the cursor. When the tail from cursor-1 to the end is
        // exactly "]" and a "[" exists, it removes the whole bracket code instead, e.g. "hi[smile]" with cursor 9
        // deletes 2..9 and leaves "hi".
        if (item.getResId() == R.drawable.delete_button) {
            int selectionStart = inputEditText.getSelectionStart();
            String inputString = inputEditText.getText().toString();
            if (selectionStart > 0) {
                String body = inputString.substring(selectionStart - 1);
                if ("]".equals(body)) {
                    int startIdx = inputString.lastIndexOf("[");
                    if (startIdx >= 0) {
                        inputEditText.getText().delete(startIdx, selectionStart);
                        return;
                    }
                }
                inputEditText.getText().delete(selectionStart - 1, selectionStart);
            }
        }

        // The delete entry has no code, so after deleting, the method returns here.
        if (TextUtils.isEmpty(item.getCode())) {
            return;
        } else {
            if (faceListener != null) {
                faceListener.onFaceSelected(item);
            }

            // The span's text is the code itself, so the field's plain text holds the bracketed
            // codes that the delete logic above relies on.
            SpannableString spannable = EmojiManager.getInstance().createSpannable(getContext(), item.getResId(), item.getCode());

            inputEditText.append(spannable);
        }
    }

}
