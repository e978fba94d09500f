// Stand-in for the Neumorphism library's NeumorphCardView: a FrameLayout that draws a rounded card
// in its background colour and, when pressed (shape type 2), a stroke around it.
package soup.neumorphism;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NeumorphCardView extends FrameLayout {

    private static final int SHAPE_PRESSED = 2;
    private static final int DEFAULT_BACKGROUND = 0xFFECF0F3;

    private final ColorStateList backgroundColor = ColorStateList.valueOf(DEFAULT_BACKGROUND);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float cornerRadius;
    private int shapeType;
    private ColorStateList strokeColor;
    private float strokeWidth;

    public NeumorphCardView(Context context) {
        this(context, null);
    }

    public NeumorphCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // The corner radius is fixed at 12dp and attrs is only passed to the parent, unlike the
        // library view, which reads its shape, colours and corners from XML attributes.
        cornerRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setStrokeColor(ColorStateList strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public ColorStateList getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a flat fill is drawn here; the library view also paints its light and dark shadows.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor.getColorForState(getDrawableState(), DEFAULT_BACKGROUND));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    // The stroke goes over the children, so a child filling the card cannot hide it.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shapeType == SHAPE_PRESSED && strokeColor != null && strokeWidth > 0) {
            float half = strokeWidth / 2;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor.getColorForState(getDrawableState(), strokeColor.getDefaultColor()));
            rect.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }
}
