/*
 * Handles the delete-confirmation dialog for the open help item. The confirm id sends a delete
 * request with the item id under "id", broadcasts AppConfig.helpDelete with the same id under
 * "helpid", then finishes the screen with the anim_bull and push_right_out transition. The cancel
 * id, and any id other than these two, changes nothing here.
 */
package com.talvator.sideproject.ui.help;

import android.content.Intent;

import com.talvator.sideproject.R;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

import java.util.HashMap;
import java.util.Map;

class DeleteThemeDialogListener implements DialogClickListener {

    final HelpDetailActivity activity;

    DeleteThemeDialogListener(HelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(int id) {
        if (id == R.id.circledeletethemedialog_cancle) {
        } else if (id == R.id.circledeletethemedialog_right) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("id", activity.helpItem.id);

            activity.deleteRequest.deleteHelp(param);

            Intent intent = new Intent(AppConfig.helpDelete);
            intent.putExtra("helpid", activity.helpItem.id);
            activity.sendBroadcast(intent);

            activity.finish();
            activity.overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
        }
    }
}
