/*
 * Implements a card-shaped button whose content comes from the gradient_button layout, which is
 * inflated into this view. The constructors read the gb_* XML attributes into fields.
 * onFinishInflate later applies those fields to the inflated container, icon and label, so the
 * fields must be filled before that call. onMeasure bounds the height by the width.
 */
package com.taldanor.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldanor.R;

public class GradientButton extends CardView {
    private int startColor;
    private int endColor;
    private int   iconResId;
    private int   padding = 0;
    private String   text;
    private int   iconSize;
    private int   strokeWidth;
    private int   strokeColor;
    private int textSize;
    private Context  context;


    public GradientButton(Context context) {
        super(context);
        this.context = context;
        initAttributes(context, null);
    }

    public GradientButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(context, attrs);
    }


    public GradientButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(context, attrs);

    }

    /**
     * Inflation runs before the attribute check, so the child views exist even when no attributes
     * are given.
     */
    private void initAttributes(Context context, AttributeSet attrs) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.gradient_button, this);

        // With no attributes, every field keeps its Java default of 0 or null. That means both
        // gradient colours are 0, there is no stroke, the icon id and size are 0, and the text is
        // null.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientButton);
        startColor = typedArray.getColor(R.styleable.GradientButton_gb_startColor, 0xFFA6556A);
        endColor = typedArray.getColor(R.styleable.GradientButton_gb_endColor, 0xFFA6556A);
        text = typedArray.getString(R.styleable.GradientButton_gb_text);
        iconResId = typedArray.getResourceId(R.styleable.GradientButton_gb_icon, 0);
        // The icon defaults to the btn_size_medium dimension, truncated to whole pixels.
        iconSize = typedArray.getDimensionPixelSize(R.styleable.GradientButton_gb_iconSize, (int) this.getResources().getDimension(R.dimen.btn_size_medium));
        // A text size of 0 means the label keeps the size from the layout; see the check in
        // onFinishInflate.
        textSize = typedArray.getDimensionPixelSize(R.styleable.GradientButton_gb_textSize, 0);
        // The default of -1 means no stroke. Only a width above 0 draws an outline, so an explicit
        // 0 draws none either.
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.GradientButton_gb_strokeWidth, -1);
        strokeColor = typedArray.getColor(R.styleable.GradientButton_gb_strokeColor, 0xFF000000);
        padding = typedArray.getDimensionPixelSize(R.styleable.GradientButton_gb_padding, 0);
        // The TypedArray is recycled only after every value has been copied into a field.
        typedArray.recycle();
    }
    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();



        // The gradient runs from the top-left to the bottom-right corner. Equal start and end
        // colours, as in the defaults, give a flat fill.
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{startColor, endColor});
        if (strokeWidth > 0) {
            shape.setStroke(strokeWidth, strokeColor);
        }

        View view = findViewById(R.id.gradient_button_container);
        view.setBackground(shape);

        ImageView imageView = (ImageView) findViewById(R.id.gradient_button_icon);
        imageView.setImageResource(iconResId);
        // The existing layout params are changed in place, which makes the icon a square of
        // iconSize pixels.
        imageView.getLayoutParams().height = iconSize;
        imageView.getLayoutParams().width  = iconSize;

        TextView textView = (TextView) findViewById(R.id.gradient_button_text);
        textView.setText(text);

        if (textSize > 0) {
            // The unit is PX because getDimensionPixelSize has already converted the value to
            // pixels, and sp or dp would scale it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         // The height keeps its own mode but takes the width's size. For example, a width of
         // EXACTLY 300 with a height of AT_MOST 800 measures with a height of AT_MOST 300.
         super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getMode(heightMeasureSpec)));
    }
}
