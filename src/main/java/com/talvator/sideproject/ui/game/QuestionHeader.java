/*
 * Holds the title, description, index and image for the current question. GameSession creates one
 * once and updates it through the setters.
 */
package com.talvator.sideproject.ui.game;

import android.graphics.Bitmap;

class QuestionHeader {
    String title;
    String description;
    int index;
    Bitmap image;
    final GameSession session;

    /**
     * The session reference is kept but not read by any code in this class.
     */
    QuestionHeader(GameSession session, String title, String desc, int index, Bitmap image) {
        this.session    = session;
        this.title       = title;
        this.description = desc;
        this.index      = index;
        this.image       = image;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }
}
