/*
 * Handles the result of publishing a help request on the main thread. Only what=110 is acted on.
 * Its arg1 gives the outcome and is read together with activity.publishRequest, which must already
 * hold the reply.
 */
package com.talvator.sideproject.ui.help;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.config.AppConfig;

class PublishHandler extends Handler {
    final HelpPublishActivity activity;

    PublishHandler(HelpPublishActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 110://发求助
                // The loading dialog is dismissed for every arg1, including codes that have no
                // case below.
                activity.loadingDialog.dismiss();
                switch(msg.arg1){
                    // An arg1 of 0 means success: the returned help is saved locally, a broadcast
                    // on AppConfig.helpAdd carries its id to any registered receiver, and the
                    // screen closes with a slide-out.
                    case 0:
                        activity.localStore.saveHelp(activity.publishRequest.data, true);
                        Intent publish = new Intent(AppConfig.helpAdd);
                        publish.putExtra("helpid", activity.publishRequest.data.id);
                        activity.sendBroadcast(publish);
                        activity.finish();
                        activity.overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
                        break;
                    // Codes 1 to 4 each show the request's message as a short toast, or nothing
                    // when that message is null, and the screen stays open.
                    case 1:
                        if(activity.publishRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.publishRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if(activity.publishRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.publishRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if(activity.publishRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.publishRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if(activity.publishRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.publishRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
            default :
                break;
        }
    }
}
