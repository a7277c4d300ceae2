/*
 * Appends the tapped emoji to the message input as an ImageSpan drawn over a four-character code,
 * so the text holds a code such as f042 and the picture is shown in its place.
 */
package com.talvator.sideproject.ui.newview.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {

    final SendMassageRelativeLayout layout;

    EmojiItemClickListener(SendMassageRelativeLayout layout){
        this.layout = layout;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bitmap bitmap = BitmapFactory.decodeResource(
                layout.getResources(),
                layout.expressionImages[position % layout.expressionImages.length]);

        ImageSpan imageSpan = new ImageSpan(
                layout.context, bitmap);

        String code = null;

        // Pads the position to three digits after f: 7 gives f007, 42 gives f042, 106 gives f106.
        // These are the drawable names read in loadExpressions, and each is four characters, which
        // the span end of 4 relies on.
        if (position < 10) {
            code = "f00" + position;
        } else if (position < 100) {
            code = "f0" + position;
        } else {
            code = "f" + position;
        }

        SpannableString spannableString = new SpannableString(code);
        spannableString.setSpan(imageSpan, 0, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 将选择的表情添加到文字输入框中
        layout.messageInput.append(spannableString);
    }
}
