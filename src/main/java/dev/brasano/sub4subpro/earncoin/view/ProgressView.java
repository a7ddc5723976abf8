/*
 * Draws a circular progress ring: a rim circle on each of two concentric rings, a bar arc on each
 * that sweeps clockwise from the top by `progress` degrees, a filled centre disc, and centred
 * text. The constructor reads styled attributes and then resource dimensions. onMeasure makes the
 * view square, and onSizeChanged recomputes both ring rectangles and sets up every paint. onDraw
 * then paints from those shared fields. Paints are configured only in onSizeChanged, so colour and
 * width fields take effect after a size change, while setProgress and setTextSize act immediately.
 */
package dev.brasano.sub4subpro.earncoin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import dev.brasano.sub4subpro.R;


public class ProgressView extends View {

    // Sizes (with defaults)
    private float barLength = 60.0f;
    private float barWidth = 35.0f;
    private float rimWidth = 35.0f;
    private float textSize = 120.0f;
    private float delayMillis = 0.00f;
    private int paddingTop = 0;
    private int paddingBottom = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;

    // Colors (with defaults)
    private int barColor = 0xFFF9A825;
    private int barColorAlt = 0xFFFBC02D;
    private int circleColor = 0xFF7CB342;
    private int circleColorAlt = 0xFF8BC34A;
    private int circleColorEnd = 0xFF7CB342;
    private int circleColorEndAlt = 0xFF8BC34A;
    private int centerColor = 0xFFFFFFFF;
    private int rimColor = 0xAADDDDDD;
    private int textColor = 0xFF000000;


    // Paints
    private Paint barPaint = new Paint();
    private Paint barAltPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint circleAltPaint = new Paint();
    private Paint circleEndPaint = new Paint();
    private Paint centerPaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint textPaint = new Paint();

    // Rectangles
    private RectF circleBounds = new RectF();
    private RectF outerBounds = new RectF();

    private float contourSize = 2.0f;
    private int spinSpeed = 10;

    // Other

    private float progress = 90;
    private String text = "";
    /**
     * Lines of `text` split on newline characters; it starts empty, so no text is drawn until
     * setText runs.
     */
    private String[] textLines = {};

    /**
     * Last size passed to onSizeChanged; calculateBounds reads these to centre a square drawing
     * area.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read first, so the four getDimension calls below replace whatever the
        // attributes gave for barLength, barWidth, rimWidth and textSize.
        parseAttributes(context.obtainStyledAttributes(attrs,
                R.styleable.ProgressWheel));


        barLength = context.getResources().getDimension(R.dimen.barLength);
        barWidth = context.getResources().getDimension(R.dimen.barWidth);
        rimWidth = context.getResources().getDimension(R.dimen.rimWidth);
        textSize = context.getResources().getDimension(R.dimen.textSize);

        // Replaces any text from attributes with "15". The size 100 set here is the value
        // initPaints later gives textPaint, overriding the attribute and resource text sizes.
        setText("15");
        setTextSize(100);
    }

    /**
     * Copies the current colour and width fields into the paints. Stroke paints draw centred on
     * their arc bounds, so half of each stroke width falls inside the rectangle.
     */
    private void initPaints() {
        // Setup the paints for the different components of the wheel.
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);

        barAltPaint.setColor(barColorAlt);
        barAltPaint.setAntiAlias(true);
        barAltPaint.setStyle(Paint.Style.STROKE);
        barAltPaint.setStrokeWidth(barWidth);

        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(barWidth);

        circleAltPaint.setColor(circleColorAlt);
        circleAltPaint.setAntiAlias(true);
        circleAltPaint.setStyle(Paint.Style.STROKE);
        circleAltPaint.setStrokeWidth(barWidth);

        circleEndPaint.setColor(circleColorEnd);
        circleEndPaint.setAntiAlias(true);
        circleEndPaint.setStyle(Paint.Style.STROKE);
        circleEndPaint.setStrokeWidth(barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);

        // FILL makes the 360-degree arc in onDraw paint a solid oval rather than an outline.
        centerPaint.setColor(centerColor);
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
    }

    // Indices refer to the entries of the ProgressWheel styleable.
    private void parseAttributes(TypedArray typedArray) {
        barWidth = (int) typedArray.getDimension(R.styleable.ProgressWheel_barWidth,
                barWidth);
        rimWidth = (int) typedArray.getDimension(R.styleable.ProgressWheel_rimWidth,
                rimWidth);
        contourSize = (int) typedArray.getDimension(R.styleable.ProgressWheel_contourSize, contourSize);
        barLength = (int) typedArray.getDimension(R.styleable.ProgressWheel_barLength, barLength);
        spinSpeed = typedArray
                .getInteger(R.styleable.ProgressWheel_spinSpeed, spinSpeed);
        // A negative spin speed from XML is replaced by the default of 10.
        if (spinSpeed < 0) {
            spinSpeed = 10;
        }

        // Text is only replaced when the attribute is present.
        if (typedArray.hasValue(R.styleable.ProgressWheel_text)) {
            setText(typedArray.getString(R.styleable.ProgressWheel_text));
        }
        barColor = typedArray.getColor(R.styleable.ProgressWheel_barColor, barColor);
        barColorAlt = typedArray.getColor(R.styleable.ProgressWheel_barColorAlt, barColorAlt);
        circleColor = typedArray.getColor(R.styleable.ProgressWheel_barColor, circleColor);
        circleColorAlt = typedArray.getColor(R.styleable.ProgressWheel_barColor, circleColorAlt);
        circleColorEnd = typedArray.getColor(R.styleable.ProgressWheel_barColor, circleColorEnd);
        circleColorEndAlt = typedArray.getColor(R.styleable.ProgressWheel_barColor, circleColorEndAlt);
        textColor = typedArray.getColor(R.styleable.ProgressWheel_textColor, textColor);
        rimColor = typedArray.getColor(R.styleable.ProgressWheel_rimColor, rimColor);
        centerColor = typedArray.getColor(R.styleable.ProgressWheel_centerColor, centerColor);

        textSize = (int) typedArray.getDimension(R.styleable.ProgressWheel_textSize,
                textSize);
        delayMillis = typedArray.getDimension(R.styleable.ProgressWheel_delayMillis, delayMillis);
        typedArray.recycle();
    }

    /**
     * Centres a square inside the view. For a 400x300 view with no padding and barWidth 35: min
     * 300, xDif 100, so paddingLeft and paddingRight are 50. circleBounds becomes
     * (120,70,280,230), and outerBounds becomes (85,35,315,265).
     */
    private void calculateBounds() {
        int min = Math.min(viewWidth, viewHeight);
        int xDif = viewWidth - min;
        int yDif = viewHeight - min;
        paddingTop = this.getPaddingTop() + (yDif / 2);
        paddingBottom = this.getPaddingBottom() + (yDif / 2);
        paddingLeft = this.getPaddingLeft() + (xDif / 2);
        paddingRight = this.getPaddingRight() + (xDif / 2);
        int width = getWidth();
        int height = getHeight();

        // Inset by two bar widths from the padded square, which leaves room for the outer ring and
        // its stroke.
        circleBounds = new RectF(paddingLeft + barWidth * 2.0f, paddingTop + barWidth * 2.0f, width - paddingRight - barWidth * 2.0f,
                height - paddingBottom - barWidth * 2.0f);
        // One bar width larger on every side. The inner stroke reaches out to half a bar width
        // past circleBounds, and the outer stroke starts at exactly that point, so the two bars
        // sit edge to edge.
        outerBounds = new RectF(circleBounds.left - barWidth, circleBounds.top - barWidth,
                circleBounds.right + barWidth, circleBounds.bottom+ barWidth);
    }

    /**
     * These getters return the padding set on the view, so calculateBounds adds its centering
     * offset to the view's own padding on every size change and onMeasure sees no offset.
     */
    @Override
    public int getPaddingBottom() {
        return super.getPaddingBottom();
    }

    @Override
    public int getPaddingLeft() {
        return super.getPaddingLeft();
    }

    @Override
    public int getPaddingRight() {
        return super.getPaddingRight();
    }

    @Override
    public int getPaddingTop() {
        return super.getPaddingTop();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Full rim circles are drawn first, behind the bars; a start of 360 equals 0, and a sweep
        // of 360 closes the oval.
        canvas.drawArc(circleBounds, 360 , 360, false, rimPaint);
        canvas.drawArc(outerBounds, 360 , 360, false, rimPaint);
        // Bars start at -90, the top, and sweep clockwise by `progress` degrees: 90 draws a
        // quarter ring and 360 a full ring.
        canvas.drawArc(circleBounds, -90 , progress, false, barPaint);
        canvas.drawArc(outerBounds, -90 , progress, false, barAltPaint);



        // Drawn after the bars, so the disc covers the inner half of the inner bar's stroke.
        canvas.drawArc(circleBounds, 360 , 360, false, centerPaint);

        // Puts the text box's vertical middle on the view centre. With ascent -90 and descent 20,
        // the height is 110 and the offset is 55 - 20 = 35, so the baseline sits 35 below centre.
        float textHeight = textPaint.descent() - textPaint.ascent();
        float verticalTextOffset = (textHeight / 2) - textPaint.descent();

        // Each line is centred horizontally by half its measured width; every line uses the same
        // baseline.
        for (String line : textLines) {
            float horizontalTextOffset = textPaint.measureText(line) / 2;
            canvas.drawText(line, getWidth() / 2 - horizontalTextOffset,
                    getHeight() / 2 + verticalTextOffset, textPaint);
        }

    }

    /**
     * Makes the content area square. With AT_MOST 400x300 and no padding, the diameter is
     * min(400,300) = 300, giving 300x300. If either mode is UNSPECIFIED, the larger side is used
     * instead.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        int diameter = 0;
        int tempViewWidth = viewWidth - this.getPaddingLeft() - this.getPaddingRight();
        int tempViewHeight = viewHeight - this.getPaddingTop() - this.getPaddingBottom();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
            diameter = Math.max(tempViewHeight, tempViewWidth);
        } else {
            diameter =  Math.min(tempViewWidth, tempViewHeight);
        }
        // Padding is added back so the padded content area is a diameter-sized square.
        setMeasuredDimension(diameter + this.getPaddingLeft() + this.getPaddingRight(), diameter + this.getPaddingTop() + this.getPaddingBottom());
    }



    /**
     * The size fields must be set before calculateBounds reads them. Paints are set up next, and
     * invalidate then redraws with the new bounds.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        calculateBounds();
        initPaints();
        invalidate();
    }




    /**
     * The value is a sweep in degrees, not a percentage. postInvalidate lets this be called off
     * the UI thread.
     */
    public void setProgress(int i) {
        progress = i;
        postInvalidate();
    }


    /**
     * No redraw is requested; the new lines appear on the next draw. A null argument throws
     * NullPointerException at split.
     */
    public void setText(String text) {
        this.text = text;
        textLines = this.text.split("\n");
    }


    /**
     * Pixel size applied to textPaint at once. It is not redrawn here, and initPaints reapplies
     * this value on each size change.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        if(textPaint != null) {
            this.textPaint.setTextSize(this.textSize);
        }
    }


}
