/*
 * Draws a chain of PV module icons, each labeled from mPVMsg, in three rows that snake left and
 * right and wire into an inverter icon with an arrowhead and a power label. Callers set the
 * labels, count, power text and inverter image, then call show to request a layout. onMeasure then
 * scales the module bitmap to fit the offered width and the inverter bitmap to fit the height.
 * onDraw places everything from the resulting sizes. setSize checks against the list held at that
 * moment, so set the labels first.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.altania.wapp.R;

import java.util.Arrays;
import java.util.List;

public class InverterView extends View {
	public static final int ROWS = 3;
	public static final String TAG = "InverterView";

	/**
	 * Default labels: setSize caps the module count at the size of this list, twelve here.
	 */
	private List<String> mPVMsg = Arrays.asList("PV1", "PV2", "PV3", "PV4", "PV5", "PV6", "PV7", "PV8", "PV9", "PV10", "PV11", "PV12");

	private Paint mPaint, mTextPaint;
	private Path mPath;

	private Bitmap mPvBitmap, mInterverBitmap;
	private Bitmap mPvSource;
	private int mPVWidth, mPVHeight;
	private int mPaddingT, mPaddingL;
	private int mIntervalT, mIntervalL;

	/**
	 * onMeasure sets mRaio to scale the module bitmap. mInverRaio starts at 1 and is lowered by
	 * onMeasure when the inverter icon is too tall; setInterverID applies it to any new icon.
	 */
	private float mRaio, mInverRaio = 1.0f;
	private int mInterverID;
	private String mPower = "N/A";
	private int textSize;

	private int mSize = 0, mTextWidth = 0;

	public InverterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2.0f);
		mPaint.setColor(Color.parseColor("#30C612"));

		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(Color.WHITE);

		mPvBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_maintenance_slide_normal);
		mPvSource = mPvBitmap;
		mInterverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slice_pvmodule_fault_state);
		mPVWidth = mPvBitmap.getWidth();
		mPVHeight = mPvBitmap.getHeight();
		// The top padding and row gap equal one module height, and the left padding and column gap
		// half a module width. modifyBitmap derives all four again after each rescale.
		mPaddingT = mPVHeight;
		mPaddingL = mPVWidth / 2;
		mIntervalT = mPVHeight;
		mIntervalL = mPVWidth / 2;

		textSize = getResources().getDimensionPixelSize(R.dimen.iv_inverter_inactive_unit_textsize);
		// The power text uses three quarters of the dimension resource.
		textSize = textSize * 3 / 4;
		mTextPaint.setTextSize(textSize);
		// Width of the power text, measured here and again in setPower, which onMeasure reserves.
		mTextWidth = (int) mTextPaint.measureText(mPower);

		mPath = new Path();

		Log.i(TAG, " in ");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.i(TAG, "onDraw");

		if (mPVMsg == null || mSize == 0) {
			return;
		}

		// newRows is the number of modules per row, the ceiling of mSize / 3. For mSize 7 it is 3,
		// giving rows of 3, 3 and 1.
		int newRows = mSize % ROWS == 0 ? mSize / ROWS : (mSize / ROWS + 1);
		int offsetX = mPaddingL, offsetY = 0;

		int startX = mPaddingL;
		int endX = offsetX + (newRows - 1) * (mPVWidth + mIntervalL);
		boolean changeXDirection = true;

		// Modules are laid out in a serpentine path, alternating direction on each row.
		for (int i = 0; i < mSize; i++) {

			// Direction and row follow from the previous module's x: reaching an edge flips the
			// direction and moves down a row. For mSize 7 the columns run start, middle, end; then
			// end, middle, start; then start.
			if (offsetX == endX) {
				changeXDirection = false;
			} else if (offsetX == startX) {
				changeXDirection = true;
			}
			if (offsetX == endX || offsetX == startX) {
				// The row index is i / newRows, so i 3 with 3 per row lands on row 1.
				offsetY = mPaddingT + (i / newRows) * (mPVHeight + mIntervalT);
			}

			offsetX = changeXDirection ? startX + (i % newRows) * (mPVWidth + mIntervalL) : endX - (i % newRows) * (mPVWidth + mIntervalL);

			canvas.drawBitmap(mPvBitmap, offsetX, offsetY, mPaint);

			mTextPaint.setColor(Color.WHITE);
			// Labels use three quarters of the module height. The power text size is set back
			// after the loop because both share this paint.
			mTextPaint.setTextSize(mPVHeight * 3 / 4);

			canvas.drawText(mPVMsg.get(i), offsetX + 5, offsetY + mPVHeight - 5, mTextPaint);

			// The last module of each row links down to the next row, except the final module. All
			// others link sideways in the direction of travel; a final module on a leftward row
			// leaves its link to the inverter wire.
			if ((newRows - (i % newRows) == 1) && (i < mSize - 1)) {
				// For mSize 7, modules 2 and 5 link down, and module 6, on a rightward row, links
				// right into the wire.
				canvas.drawLine(offsetX + mPVWidth / 2, offsetY + mPVHeight, offsetX + mPVWidth / 2, offsetY + mPVHeight + mIntervalT, mPaint);
			} else {
				if (changeXDirection) {
					canvas.drawLine(offsetX + mPVWidth, offsetY + mPVHeight / 2, offsetX + mPVWidth + mIntervalL, offsetY + mPVHeight / 2, mPaint);
				} else if (i < mSize - 1) {
					canvas.drawLine(offsetX, offsetY + mPVHeight / 2, offsetX - mIntervalL, offsetY + mPVHeight / 2, mPaint);
				}
			}
		}

		float triangeHeight = mPVHeight / 4.0f;
		// The inverter sits three column gaps right of the last column. The wire runs from the
		// final module across, then up to the arrowhead below the inverter icon. When the last row
		// runs leftward, the wire leaves the final module's bottom and runs under that row.
		int inverStartX = endX + mPVWidth + mIntervalL * 3;

		int inverStartY = offsetY;
		int wireX = changeXDirection ? offsetX + mPVWidth + mIntervalL : offsetX + mPVWidth / 2;
		// On a leftward last row, wireY is half a row gap below the final module's bottom edge.
		int wireY = changeXDirection ? inverStartY + mPVHeight / 2 : inverStartY + mPVHeight + mIntervalT / 2;

		// The paint is set back to stroke because the arrowhead leaves it on fill after each draw.
		mPaint.setStyle(Paint.Style.STROKE);
		mPath.reset();
		mPath.moveTo(wireX, changeXDirection ? wireY : inverStartY + mPVHeight);
		mPath.lineTo(wireX, wireY);
		mPath.lineTo(inverStartX, wireY);
		// The wire stops at the arrowhead's base, triangeHeight below its tip.
		mPath.lineTo(inverStartX, inverStartY - (mPVHeight / 2) + triangeHeight);
		canvas.drawPath(mPath, mPaint);

		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextSize(textSize);
		// The power label sits right of the vertical wire, with its baseline at the last row's
		// mid-height.
		canvas.drawText(mPower, inverStartX + triangeHeight, offsetY + mPVHeight / 2, mTextPaint);

		// The icon is centred on the wire's x, with its bottom edge at the arrowhead tip half a
		// module height above the last row.
		canvas.drawBitmap(mInterverBitmap, inverStartX - mInterverBitmap.getWidth() / 2, inverStartY - mPVHeight / 2 - mInterverBitmap.getHeight(), mPaint);
		mPath.reset();
		mPaint.setStyle(Paint.Style.FILL);
		// An upward triangle: its tip is at the icon's bottom edge, and its base is triangeHeight
		// lower and twice triangeHeight wide.
		mPath.moveTo(inverStartX, inverStartY - mPVHeight / 2);
		mPath.lineTo(inverStartX - triangeHeight, inverStartY - (mPVHeight / 2) + triangeHeight);
		mPath.lineTo(inverStartX + triangeHeight, inverStartY - (mPVHeight / 2) + triangeHeight);
		mPath.close();
		canvas.drawPath(mPath, mPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.i(TAG, "onMeasure");
		int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Each pass starts at scale 1, which sets the module bitmap and gaps back to the source
		// size before the width check.
		mRaio = 1.0f;
		modifyBitmap(mRaio);

		int new_Rows = mSize % ROWS == 0 ? mSize / ROWS : (mSize / ROWS + 1);
		// Width needed: the modules and column gaps of one row, the left and right padding, half
		// the inverter icon, and the power text.
		int totalWid = mPVWidth * new_Rows + mIntervalL * (new_Rows + 2) + 2 * mPaddingL + mInterverBitmap.getWidth() / 2 + mTextWidth;
		int tempWid = new_Rows * mPVWidth + mIntervalL * (new_Rows + 2) + 2 * mPaddingL + mTextWidth;
		totalWid = Math.max(totalWid, tempWid);
		if (totalWid > totalWidth) {
			// If too wide, the module bitmap shrinks by the offered width less 10 px over the
			// needed width. With 500 offered and 600 needed that is 0.817, and the measured width
			// stays at the offered 500.
			mRaio = (((float) totalWidth * 1.0f) - 10.0f) / ((float) totalWid * 1.0f);
			modifyBitmap(mRaio);
		} else {
			mRaio = 1.0f;
			totalWidth = totalWid;
			mIntervalL = mPVWidth / 2;
		}

		// With the padding and gaps all equal to the module height, this comes to seven module
		// heights.
		int totalHei = ROWS * mPVHeight + (ROWS - 1) * mIntervalT + 2 * mPaddingT;
		// tempWid now holds the height the inverter column needs: module, icon, arrow gap and
		// padding.
		tempWid = mPVHeight + mInterverBitmap.getHeight() + mPVHeight / 2 + 2 * mPaddingT;

		Log.i("mInterverBitmap", mInterverBitmap.getHeight() + "qian1 height==" + totalHei + " tempHei==" + tempWid);

		if (tempWid > totalHei) {
			// The icon shrinks by the overflow plus 10 px. An icon 100 high that overflows by 20
			// is scaled by 70 / 100.
			int tempHei = mInterverBitmap.getHeight() - (tempWid - totalHei);
			Log.i("mInterverBitmap", mInterverBitmap.getHeight() + "qian");
			mInverRaio = (((float) tempHei * 1.0f) - 10.0f) / (float) mInterverBitmap.getHeight();
			mInterverBitmap = loadBitmapMatrix(mInverRaio, mInterverBitmap);
			Log.i("mInterverBitmap", mInterverBitmap.getHeight() + "hou");
		}

		setMeasuredDimension(totalWidth, totalHei);
	}

	private void modifyBitmap(float rate) {
		// At scale 1 the source bitmap is used as is; the paddings and gaps below follow the new
		// size.
		mPvBitmap = (mRaio == 1) ? mPvSource : loadBitmapMatrix(mRaio, mPvSource);
		mPVWidth = mPvBitmap.getWidth();
		mPVHeight = mPvBitmap.getHeight();
		mPaddingT = mPVHeight;
		mPaddingL = mPVWidth / 2;
		mIntervalT = mPVHeight;
		mIntervalL = mPVWidth / 2;
	}

	public void setPVMsg(List<String> pVMsg) {
		this.mPVMsg = pVMsg;
	}

	public void setInterverID(int id) {
		mInterverID = id;
		// The resource is decoded and the current inverter scale applied. Nothing here requests a
		// layout or a redraw.
		mInterverBitmap = BitmapFactory.decodeResource(getResources(), mInterverID);
		mInterverBitmap = loadBitmapMatrix(mInverRaio, mInterverBitmap);
	}

	public void setPower(String power) {
		mPower = power;
		// The text is measured again so the next onMeasure reserves room for it.
		mTextWidth = (int) mTextPaint.measureText(mPower);
	}

	public void setSize(int size) {
		mSize = size;
		// A count above the label count is clamped before the exception is thrown, so mSize keeps
		// the clamped value.
		if (mSize > mPVMsg.size()) {
			mSize = mPVMsg.size();
			throw new IllegalArgumentException("index is out of array bounds!");
		}
	}

	public void show() {
		requestLayout();
	}

	public Bitmap loadBitmap() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image bounds. The second decodes at half width and half
		// height because inSampleSize is 2.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.ic_maintenance_slide_normal, options);
		options.inSampleSize = 2;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(getResources(), R.drawable.ic_maintenance_slide_normal, options);
	}

	public Bitmap loadBitmapMatrix(float rate, Bitmap bmpSource) {
		Matrix mtx = new Matrix();
		// Scales evenly with filtering and leaves the source unchanged: rate 0.5 turns a 100 by 60
		// bitmap into 50 by 30.
		mtx.postScale(rate, rate);
		return Bitmap.createBitmap(bmpSource, 0, 0, bmpSource.getWidth(), bmpSource.getHeight(), mtx, true);

	}

}
