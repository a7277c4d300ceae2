// Stand-in for Google Maps v1's MapView (a map renderer, not rebuilt): a plain view that shows the whole world
// (equirectangular) and draws its overlays on it.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private boolean builtInZoomControls;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void setBuiltInZoomControls(boolean on) {
        // The flag is only stored and no zoom controls appear, unlike Google Maps, which shows
        // them.
        builtInZoomControls = on;
    }

    public Projection getProjection() {
        return new Projection() {
            @Override
            public Point toPixels(GeoPoint point, Point out) {
                Point p = out != null ? out : new Point();
                p.x = (int) ((point.getLongitudeE6() / 1E6 + 180) / 360 * getWidth());
                p.y = (int) ((90 - point.getLatitudeE6() / 1E6) / 180 * getHeight());
                return p;
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, false);
        }
    }
}
