/*
 * Handles the two buttons of the help detail map. Back closes the screen with a slide-down
 * animation. My-location recentres the map on the app-wide location fix in AppHelper, or shows a
 * "locating" toast while no fix exists yet.
 */
package com.talvator.sideproject.ui.help;

import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;

class HelpDetailMapClickListener implements View.OnClickListener {

    final HelpDetailMapActivity activity;

    HelpDetailMapClickListener(HelpDetailMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (v == activity.backButton) {

            //返回
            activity.finish();
            activity.overridePendingTransition(R.anim.anim_bull, R.anim.push_down_out);
        }
        else if (activity.myLocationButton == v) {

            // Both this fix and the activity's location listener must be set; otherwise the button
            // only shows the toast and returns.
            AMapLocation location = AppHelper.location;

            //先判断是否已有定位结果
            if (activity.locationListener == null || location == null) {

                Toast.makeText(activity, "努力定位中...", Toast.LENGTH_LONG).show();
                return;
            }

            //把Location设置为当前位置
            activity.locationListener.onLocationChanged(location);

            //获取地图指南针的角度
            float bearing = activity.aMap.getCameraPosition().bearing;

            //瞄准定位点标签旋转一定的角度
            activity.aMap.setMyLocationRotateAngle(bearing);

            // changeLatLng moves only the centre, keeping the current zoom.
            LatLng center = new LatLng(AppHelper.location.getLatitude(), AppHelper.location.getLongitude());
            activity.aMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
        }
    }
}
