/*
 * An ImageButton that draws a single line of text over its image. The text, color and size are
 * plain fields set through setters and read in each onDraw. Until they are set, the color and size
 * stay 0, so nothing visible is drawn.
 */
package com.talvator.sideproject.ui.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class CustomImageButton extends ImageButton {

  private String text = "";
  private int textColor = 0;
  private float textSize = 0 ;
  private int borderWidth = 0;
  private int borderColor = 0;
  
  @Override
  protected void onDraw(Canvas canvas) {
    // The image is drawn first so that the text lands on top of it.
    super.onDraw(canvas);
    
    Paint textPaint = new Paint();
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setColor(this.textColor);
    textPaint.setTextSize(this.textSize);
    textPaint.setAntiAlias(true);//抗锯齿
    
    int textHeight = this.measureTextHeight(textSize);
      
    // x is half the canvas width, and CENTER alignment centers the text there. The baseline y is
    // (height + textHeight/2)/2. For example, a canvas height of 100 and textHeight of 22 give
    // (100+11)>>1 = 55, just below the middle.
    canvas.drawText(this.text, 
        canvas.getWidth() >> 1,
        (canvas.getHeight() + textHeight / 2) >> 1, //让文字显示在CustomImageButton的中间
        textPaint);
  }

  //计算baseLine的Y坐标
  private float computeBaselineY(Paint targetPaint, float parentHeight) {
      Paint.FontMetrics fontMetrics = targetPaint.getFontMetrics();
      // Centers the whole top-to-bottom line box in parentHeight. For example, a height of 100
      // with top -30 and bottom 8 gives (100-38)/2 + 30 = 61.
      float result = (parentHeight - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.top;
      return result;
  }
  private int measureTextHeight(float fontSize) {
      Paint paint = new Paint();
      paint.setTextSize(fontSize);
      Paint.FontMetrics fontMetrics = paint.getFontMetrics();
      // Measures from top to descent, rounds up, then adds 2 pixels of padding. A height of 20.3
      // therefore becomes 21 + 2 = 23.
      float fontHeight = fontMetrics.descent - fontMetrics.top;
      int height = (int) Math.ceil(fontHeight);
      return height + 2;
  }
  
  public int measureTextWidth(Paint paint, String text) {
      if (text == null || text.length() <= 0) {
          return 0;
      }
      int len = text.length();
      float[] widths = new float[len];
      paint.getTextWidths(text, widths);
      int textWidth = 0;
      for (int j = 0; j < len; j++) {
          // Each glyph width is rounded up before it is added. The total can exceed the unrounded
          // sum by just under one pixel per character.
          textWidth += (int) Math.ceil(widths[j]);
      }
      return textWidth;
  }
  
  public CustomImageButton(Context context, AttributeSet attrs) //利用它来解析资源文件e.g.layout文件
    {
        super(context, attrs);

    }
  
    public void setTextSize(float size) {
    	 this.textSize = size;
    }
    
    public void setBorderWidth(int width) {
        this.borderWidth = width;
      }
    
  public void setText(String text) {
    this.text = text;
  }
  
  public void setBorderColor(int color) {
    this.borderColor = color;
  }
  
  public void setTextColor(int color) {
    this.textColor = color;
  }

}
