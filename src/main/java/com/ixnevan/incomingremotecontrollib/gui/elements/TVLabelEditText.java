/*
 * An EditText that shows a label as a left compound drawable. The drawable is one bitmap joined
 * from a left cap, a background stretched to the label's width with the label text drawn on it,
 * and a right cap. On a size or text change the drawable is cleared, EditText handles the change,
 * and the label is rebuilt from the new width and text. setLabel only stores the string, so a new
 * label appears on the next size or text change.
 */
package com.ixnevan.incomingremotecontrollib.gui.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixnevan.incomingremotecontrollib.DrawableIds;

public class TVLabelEditText extends EditText
{
	private final Bitmap labelLeft;
	private final Bitmap labelRight;
	private final Bitmap labelBackground;
	private String label;
	
	public TVLabelEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		labelLeft = BitmapFactory.decodeResource(getResources(), DrawableIds.id_label_left);
		labelRight = BitmapFactory.decodeResource(getResources(), DrawableIds.id_label_right);
		labelBackground = BitmapFactory.decodeResource(getResources(), DrawableIds.id_label_background);
		label = null;
	}
	
	// Draws the label as a left compound drawable if there is room beside the text
	private void updateLabel()
	{
		String curText = getText().toString();
		TextPaint paint = getPaint();
		// The label is measured and drawn with the field's own paint, so it matches the text size;
		// the colour is set to white on that same paint object.
		paint.setColor(Color.WHITE);
		float textLength = paint.measureText(curText);
		if (label == null)
		{
			this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		else
		{
			float labelLength = paint.measureText(label);
			// Room left for the label is the view width minus padding, typed text width, both caps
			// and a fixed 60-pixel margin. For example, width 500, padding 10 and 10, text 200 and
			// caps of 8 each give 500 - 20 - 200 - 16 - 60 = 204.
			float spaceForLabel = getWidth() - getPaddingLeft() - getPaddingRight() - textLength - labelLeft.getWidth() - labelRight.getWidth() - 60;
			if (spaceForLabel <= 0)
			{
				this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				return;
			}
			String label = this.label;
			// A label wider than the room is cut with an ellipsis at its end, and the background
			// is then sized to the room instead of the full text width.
			if (labelLength > spaceForLabel)
			{
				labelLength = spaceForLabel;
				label = (String)TextUtils.ellipsize(label, paint, labelLength, TextUtils.TruncateAt.END);
			}

			Bitmap scaledBackground = Bitmap.createScaledBitmap(labelBackground, (int)labelLength, labelBackground.getHeight(), false);
			Rect textSize = new Rect();
			paint.getTextBounds(label, 0, label.length(), textSize);
			// The baseline sits at half of text height plus background height, so text bounds 20
			// high on a 40-pixel background put it at y = 30.
			int curHeight = (textSize.bottom - textSize.top + scaledBackground.getHeight()) / 2;
			Canvas canvas = new Canvas(scaledBackground);
			canvas.drawText(label, 0, curHeight, paint);

			Bitmap outputBitmap = Bitmap.createBitmap(labelLeft.getWidth() + scaledBackground.getWidth() + labelRight.getWidth(), labelLeft.getHeight(), labelLeft.getConfig());

			canvas = new Canvas(outputBitmap);
			canvas.drawBitmap(labelLeft, 0, 0, null);
			canvas.drawBitmap(scaledBackground, labelLeft.getWidth(), 0, null);
			canvas.drawBitmap(labelRight, labelLeft.getWidth() + scaledBackground.getWidth(), 0, null);

			BitmapDrawable finalBitmapDrawable = new BitmapDrawable(getResources(), outputBitmap);
			this.setCompoundDrawablePadding(0);
			this.setCompoundDrawablesWithIntrinsicBounds(finalBitmapDrawable, null, null, null);
		}
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		super.onSizeChanged(w, h, oldw, oldh);
		updateLabel();
	}
	@Override
	public void onTextChanged(CharSequence text, int start, int before, int after)
	{
		this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		super.onTextChanged(text, start, before, after);
		updateLabel();
	}
	
	public void setLabel(String label)
	{
		this.label = label;
	}
}
