/*
 * Draws its text with a horizontal linear gradient that keeps scrolling. init reads the gradient
 * width and per-frame step from layout attributes, and updateShader puts the gradient on the text
 * paint. Each onDraw then shifts the gradient's local matrix a step further and schedules the next
 * draw.
 */
package com.jaltanor.battery.alarm.store;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import app.battery.alarm.core.Styleables;

public class RainbowText extends TextView {
  public Matrix matrix;
  public float offset;

  public float colorSpace;
  public float colorSpeed;

  public LinearGradient gradient;
  public int colors[] = { -1, -1, -1, 0xC0C0C0, -1, -1, -1};

  public RainbowText(Context context, AttributeSet attrs) {
    super(context, attrs, 0);

    init(attrs);
  }

  public final void init(AttributeSet attrs) {
    // Index 0 is the gradient width and index 1 the step. Each default is a dp value times the
    // system density, rounded, so at density 2.0 they become 300 px and 10 px.
    TypedArray t = getContext().obtainStyledAttributes(attrs, Styleables.rainbowText);

    //Width of the gradient, default to 150dp
    this.colorSpace = t.getDimension(0, Math.round(150.0f * Resources.getSystem().getDisplayMetrics().density));

    //Control how far the matrix should move, default to 5dp
    this.colorSpeed = t.getDimension(1, Math.round(5.0f * Resources.getSystem().getDisplayMetrics().density));

    t.recycle();

    this.matrix = new Matrix();

    updateShader();
  }

  public final void updateShader() {
    //You can change the mirror type for different effects
      this.gradient  = new LinearGradient(0, 0, this.colorSpace, 0, this.colors, null, Shader.TileMode.MIRROR);
      getPaint().setShader(this.gradient);

  }

  //Get the width of the gradient
  public float getColorSpace() {
    return this.colorSpace;
  }

  //Get how far the matrix will move
  public float getColorSpeed() {
    return this.colorSpeed;
  }

  @Override
  public void onDraw(Canvas canvas) {
    if(this.matrix == null) {
      this.matrix = new Matrix();
    }

      // offset only grows, so each frame moves the gradient colorSpeed pixels further right.
      this.offset += this.colorSpeed;

      this.matrix.setTranslate(this.offset, 0);
      this.gradient.setLocalMatrix(this.matrix);

    super.onDraw(canvas);

    // Asks for the next frame about 100 ms later, which keeps the scroll running while the view is
    // being drawn.
    postInvalidateDelayed(100);
  }

  public void setColorSpace(float sizeInPixels) {
    // This only stores the width; the shader picks it up on the next updateShader, which setColors
    // runs.
    this.colorSpace = sizeInPixels;
  }

  public void setColorSpeed(float sizeInPixels) {
    this.colorSpeed = sizeInPixels;
  }

  public void setColors(int... colors) {
    this.colors = colors;
    updateShader();
  }
}
