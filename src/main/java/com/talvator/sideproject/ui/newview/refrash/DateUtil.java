package com.talvator.sideproject.ui.newview.refrash;

import java.text.SimpleDateFormat;
import java.util.Date;

class DateUtil {

    /**
     * The current time as shown in the list header, e.g. "12-16 18:59".
     */
    static String getCurrentTime() {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
    }
}
