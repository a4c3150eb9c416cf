/*
 * Draws a white, anti-aliased, stroked chevron sized from one integer. The constructor derives the
 * centre and stroke width from that size, onDraw traces the shape, and onMeasure fixes the view at
 * size by size/2.
 */
package com.ixrivio.app.youpai.widget.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/*
返回按钮
 */
public class ReturnButton extends View {

    public Path path;
    private Paint paint;
    private float strokeWidth;

    private int size;
    private int center_X;
    private int center_Y;

    public ReturnButton(Context context) {
        super(context);
    }

    public ReturnButton(Context context, int size) {
        this(context);
        this.size = size;
        // Centre is half the size, e.g. size 60 gives centre (30, 30).
        this.center_X = this.center_Y = size / 2;
        // Stroke is a fifteenth of the size, so size 60 gives a 4px line.
        this.strokeWidth = size / 15f;

        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The V runs from upper left to a low centre point to upper right; with size 60 the points
        // are (4,2), (30,28), (56,2), insetting by the stroke so the line stays inside the view.
        path.moveTo(strokeWidth,strokeWidth/2);
        path.lineTo(center_X, center_Y - strokeWidth/2);
        path.lineTo(size - strokeWidth,strokeWidth/2);

        canvas.drawPath(path, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs from the parent are ignored; the view is always size wide and size/2 tall,
        // so with size 60 the apex at 28 plus half the 2px-wide stroke reaches exactly the 30px
        // bottom.
        setMeasuredDimension(size, size / 2);
    }
}
