/*
 * Button that lays itself out as a square whose side is the larger of its normally measured width
 * and height.
 */
package dk.obmenex.TypeIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A square button - only implemented very roughly...
 */
public class SquareButton extends Button {

	public SquareButton(Context context) {
		super(context);
	}

	public SquareButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SquareButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int dim = Math.max(width, height);
		// Measures a second time with both sides fixed at dim; a 120 by 48 button becomes 120 by
		// 120.
		super.onMeasure(MeasureSpec.makeMeasureSpec(dim, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(dim, MeasureSpec.EXACTLY));
	}
}
