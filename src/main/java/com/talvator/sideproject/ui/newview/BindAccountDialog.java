/*
 * Builds a dialog that shows a text message, a circular user picture and three clickable controls,
 * and tells a DialogClickListener which control was clicked. The constructor builds the whole view
 * tree and Dialog through initView, so setContent, show and getDialog can be used right after
 * construction. Each click first reports the clicked view's resource id to the callback and then
 * cancels the dialog. The callback therefore runs while the dialog is still on screen.
 */
package com.talvator.sideproject.ui.newview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.imagecache.RemoteImageLoader;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;
import com.talvator.sideproject.ui.newview.views.CircleImageView;

public class BindAccountDialog implements OnClickListener {

    private Context context = null;
    private Dialog dialog = null;
    private Button cancelButton,rightButton;
    /**
     * Public and also settable through setCallback. It may stay null, in which case each of the
     * three controls only closes the dialog.
     */
    public DialogClickListener callback;
    private Activity activity;
    private CircleImageView userPicView;
    private TextView contentView,changeAccountView;
    /**
     * Created in initView from the activity and used only by setContent to fetch the remote
     * picture into userPicView.
     */
    private RemoteImageLoader imageLoader;

    public BindAccountDialog(Activity activity, Context context) {
        this.context = context;
        this.activity = activity;
        initView();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setCallback(DialogClickListener callback) {
        this.callback = callback;
    }

    /**
     * When StringUtils2.isEmpty reports the content empty, the text already in contentView stays.
     * When it reports picurl empty, the bundled default picture is decoded and shown instead. So a
     * second call with an empty URL resets the picture but leaves the earlier text.
     */
    public void setContent(String content,String picurl){
        if (!StringUtils2.isEmpty(content)) contentView.setText(content);
        if (!StringUtils2.isEmpty(picurl)){
            imageLoader.displayImage(userPicView, picurl);
        }else {
            userPicView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_200));
        }
    }

    public void initView() {

        View view = LinearLayout.inflate(context, R.layout.bingdialog_layout, null);

        imageLoader = new RemoteImageLoader(activity);

        cancelButton = (Button) view.findViewById(R.id.bingdialog_cancle);
        cancelButton.setOnClickListener(this);
        rightButton = (Button) view.findViewById(R.id.bingdialog_right);
        rightButton.setOnClickListener(this);
        contentView = (TextView) view.findViewById(R.id.bingdialog_text_content);
        userPicView = (CircleImageView) view.findViewById(R.id.bingdialog_image_userpic);
        changeAccountView = (TextView) view.findViewById(R.id.bingdialog_text_changaccount);
        changeAccountView.setOnClickListener(this);

        dialog = new Dialog(activity, R.style.selectorDialog);
        // Outside touches leave the dialog open, but the back key still cancels it because
        // setCancelable is true; that path bypasses onClick and the callback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.setCancelable(true);

    }

    /**
     * The isShowing check skips a second show call while the dialog is already up.
     */
    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The three branches differ only in the id they report. A click from any other view
        // matches none of them and leaves the dialog open.
        if (v.getId() == R.id.bingdialog_cancle) {
            if (callback != null)
                callback.onDialogClick(R.id.bingdialog_cancle);
            dialog.cancel();
        } else if (v.getId() == R.id.bingdialog_right) {
            if (callback != null)
                callback.onDialogClick(R.id.bingdialog_right);
            dialog.cancel();
        } else if (v.getId() == R.id.bingdialog_text_changaccount) {
            if (callback != null)
                callback.onDialogClick(R.id.bingdialog_text_changaccount);
            dialog.cancel();
        }
    }

}
