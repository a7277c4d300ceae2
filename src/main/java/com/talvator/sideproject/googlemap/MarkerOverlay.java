/*
 * Map overlay that keeps its own list of OverlayItem objects, draws each one as a yellow dot with
 * red title-and-snippet text, and opens a dialog when one is tapped. addItem appends to the list
 * and calls populate, so the base ItemizedOverlay rebuilds its items through size and createItem.
 */
package com.talvator.sideproject.googlemap;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

import java.util.ArrayList;

public class MarkerOverlay extends ItemizedOverlay {

	@Override
		 public void draw(Canvas canvas, MapView mapView, boolean shadow) {  
			Projection projection = mapView.getProjection();  
			// Walks the items from last to first. Each point is projected to screen pixels, and
			// the text starts at that same pixel, at the dot's centre.
			for (int index = size() - 1; index >= 0; index--) {
				OverlayItem overlayItem = getItem(index); // 得到给定索引的item  
					String title = overlayItem.getTitle(); 
					String snippet = overlayItem.getSnippet(); 
			// 把经纬度变为本地坐标  
				 Point point = projection.toPixels(overlayItem.getPoint(), null); 
				 /** 
				  *  
				  * 画圆点 
				  */  
					  Paint paintCircle = new Paint(); 
					  paintCircle.setColor(Color.YELLOW); 
					  canvas.drawCircle(point.x,point.y, 5, paintCircle);
					  
					// 在跟人位置处写点字  
				  		 Paint paintText = new Paint(); 
				  		 paintText.setColor(Color.RED); 
				  		 paintText.setTextSize(25);                  
				  		canvas.drawText(title + snippet, point.x,point.y, paintText); 
			} 
			 // The base class draws the default marker drawables after the dots and text, so the
			 // markers sit on top of them.
			 super.draw(canvas, mapView, shadow);
			}

		private ArrayList items = new ArrayList();  
		private Context context;
		
		
	public MarkerOverlay(Drawable defaultMarker, Context context) {  
    // boundCenterBottom sets the drawable's bounds so that its bottom centre rests on the item's
    // point.
    super(boundCenterBottom(defaultMarker));  
    this.context = context;
  }
	
	  public void addItem(OverlayItem item) {  
		    items.add(item);  
		    // populate must follow each add because it reads size and createItem; until it runs,
		    // the base class does not know about the new item.
		    populate();  
  }
	@Override 
	protected OverlayItem createItem(int i) { 
	    return (OverlayItem) items.get(i); 
	 } 

	@Override 
	protected boolean onTap(int index) { 
	    OverlayItem item = (OverlayItem) items.get(index); 
	    AlertDialog.Builder dialog = new AlertDialog.Builder(context); 
	    dialog.setTitle(item.getTitle()); 
	    dialog.setMessage(item.getSnippet()); 
	    dialog.show(); 
	    return true; 
	 } 

	  @Override  
	  public int size() {  
		    return items.size();  
	  }  
}
