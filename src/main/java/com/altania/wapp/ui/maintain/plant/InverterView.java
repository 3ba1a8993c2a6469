/*
 * Draws a diagram of PV panels wired in series into an inverter, with a power label beside it.
 * Callers set the label list, the panel count, the power text and optionally the inverter image,
 * then call show. The new layout pass runs onMeasure, which rescales the panel and inverter
 * bitmaps to fit the parent and resets the spacing fields that onDraw reads. Fewer than six panels
 * are drawn in one row by drawPv; six or more snake through three rows in onDraw and end in an
 * upward arrow to the inverter.
 */
package com.altania.wapp.ui.maintain.plant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.altania.wapp.R;

import java.util.Arrays;
import java.util.List;

public class InverterView extends View {
    public static final String TAG = "InverterView";
    public static final int ROWS = 3;//行数

    /**
     * Default labels, one per panel; setSize rejects counts above this list's size, so the limit
     * is twelve panels unless setPVMsg supplies another list.
     */
    private List<String> mPVMsg = Arrays.asList("PV1","PV2","PV3","PV4","PV5","PV6",
            "PV7","PV8","PV9","PV10","PV11","PV12");
    private Bitmap mPvBitmap;
    /**
     * Unscaled panel image; modifyBitmap scales from this, so repeated measures do not compound
     * the panel scaling.
     */
    private Bitmap mPvSource;
    private Bitmap mInterverBitmap;
    private Paint mPaint;
    private Path mPath;
    private Path mPath6;
    private int mPVWidth, mPVHeight, mPaddingT, mPaddingL, mIntervalT, mIntervalL; // pv图标的宽和高，开始位置与其实位置，间隔
    private int mInterverID; // 逆变器图标
    /**
     * Panel scale chosen by the last measure, 1 when the layout fits the parent width.
     */
    private float mRaio;
    /**
     * Inverter scale last applied; setInterverID reuses it so a newly chosen image matches the
     * height fitted in onMeasure.
     */
    private float mInverRaio = 1f;
    private String mPower = "N/A";
    /**
     * Number of panels to draw; zero makes onDraw draw nothing.
     */
    private int mSize = 0;
    private int mTextWidth = 0;

    private Paint mTextPaint; // pv编号文字的画笔

    public InverterView(Context context,AttributeSet attrs){
        super(context,attrs);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2f);
        mPaint.setColor(Color.parseColor("#30C612"));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);

        mPvBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_maintenance_slide_normal);
        mPvSource = mPvBitmap;

        mInterverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slice_pvmodule_fault_state);

        //用于确定组件大小的变量
        mPVWidth = mPvBitmap.getWidth();
        mPVHeight = mPvBitmap.getHeight();
        // Top padding and vertical gap are one panel height each, left padding and horizontal gap
        // half a panel width; modifyBitmap recomputes the same ratios after scaling.
        mPaddingT = mPvBitmap.getHeight();
        mPaddingL = mPvBitmap.getWidth()/2;
        mIntervalT = mPvBitmap.getHeight();
        mIntervalL = mPvBitmap.getWidth()/2;

        // Size of the power label; onDraw and drawPv switch the shared text paint between this and
        // three quarters of the panel height used for panel labels.
        textSize = this.getResources().getDimensionPixelSize(R.dimen.iv_inverter_inactive_unit_textsize) * 3 / 4;
        mTextPaint.setTextSize(textSize);
        // This is measured for the power text held at construction and again in setPower. onMeasure uses it to
        // reserve room beside the inverter.
        mTextWidth = (int)mTextPaint.measureText(mPower);

        mPath = new Path();
        Log.i(TAG, " in ");
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Log.i(TAG, "onDraw");

        if (null == mPVMsg) return ;
        if (0 == mSize) return ;

        if(mSize < 6){
            drawPv(canvas);
            return;
        }

        // Column count is the panel count divided by ROWS, rounded up, e.g. 7 panels give 3
        // columns.
        int col =  ((mSize % ROWS)==0) ? (mSize / ROWS) : ((mSize / ROWS) + 1);
        int toX = mPaddingL + (col-1)*(mPVWidth+mIntervalL); //逆变器所在的横坐标

        boolean direction = true; //横坐标叠加

        int currentX = mPaddingL;
        int currentY = 0;
        // Trace for 6 panels and 2 columns: panels 0 and 1 run right on row 0, 2 and 3 run left on
        // row 1, and 4 and 5 run right again on row 2, with a vertical connector after panels 1
        // and 3.
        for(int i = 0; i < mSize; i++){

            // The test sees the x of the previous panel, so direction flips only after a panel has
            // been placed at an end column.
            if(currentX == toX){ //超过逆变器，反向
                direction = false;
            }else if(currentX == mPaddingL){ //在初点出 纵坐标增加
                direction = true;
            }

            //每个 currentX = toX 处，纵坐标增加高
            if(currentX == toX || currentX == mPaddingL){
                // The row changes only after a panel at an end column; i/col is the row index.
                currentY = mPaddingT + (i/col)*(mPVHeight+mIntervalT);
            }

            if(direction) {
                currentX = mPaddingL + (i%col)*(mPVWidth+mIntervalL);
            }else{
                currentX = toX - (i%col)*(mPVWidth+mIntervalL);
            }

            canvas.drawBitmap(mPvBitmap, currentX, currentY, mPaint);

            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setTextSize(mPVHeight * 3 / 4);
            canvas.drawText(mPVMsg.get(i), currentX+5, currentY + mPVHeight - 5, mTextPaint);
            //画每个PV模块引出的线
            if(((col - (i%col))==1)&&(i<(mSize - 1))){
                canvas.drawLine(currentX + mPVWidth / 2,currentY +mPVHeight,
                        currentX + mPVWidth / 2,currentY + mPVHeight + mIntervalT,mPaint);
            }else if(direction){ // 从左向右
                canvas.drawLine(currentX + mPVWidth,currentY + mPVHeight / 2,
                        currentX + mPVWidth + mIntervalL ,currentY + mPVHeight / 2,mPaint);
            }else{
                canvas.drawLine(currentX ,currentY + mPVHeight / 2,
                        currentX - mIntervalL ,currentY + mPVHeight / 2,mPaint);
            }
        }

        // 画向上的箭头
        float arrowSize = mPVHeight / 4f;
        // The riser to the inverter stands three gaps right of the last column.
        int toLenB = toX + mPVWidth + mIntervalL * 3;

        mPaint.setStyle(Paint.Style.STROKE); // draw line
        mPath.reset();
        // Runs from one gap right of the last panel to the riser, then up to the base of the arrow
        // head.
        mPath.moveTo(currentX + mPVWidth + mIntervalL, currentY + mPVHeight / 2);
        mPath.lineTo(toLenB,  currentY + mPVHeight / 2);
        mPath.lineTo(toLenB, currentY - mPVHeight / 2 + arrowSize);
        canvas.drawPath(mPath, mPaint);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(textSize);
        canvas.drawText(mPower, toLenB + arrowSize, currentY + mPVHeight / 2, mTextPaint);

        // The inverter image is centered on the riser and sits directly above the arrow tip.
        canvas.drawBitmap(mInterverBitmap, toLenB - mInterverBitmap.getWidth() / 2, currentY - mPVHeight / 2 - mInterverBitmap.getHeight(), mPaint);

        mPath.reset();
        // The style stays FILL after this draw; the next onDraw sets STROKE again before drawing
        // the path.
        mPaint.setStyle(Paint.Style.FILL); // draw arrow
        mPath.moveTo(toLenB, currentY - mPVHeight / 2);
        mPath.lineTo(toLenB - arrowSize, currentY - mPVHeight / 2 + arrowSize);
        mPath.lineTo(toLenB + arrowSize, currentY - mPVHeight / 2 + arrowSize);
        mPath.close();
        canvas.drawPath(mPath, mPaint);

    }

    private int textSize;
    /**
     * Lays out a single row centered vertically on the measured height, ending in a right-pointing
     * arrow into the inverter.
     */
    private void drawPv(Canvas canvas){
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        int inverterWidth = mInterverBitmap.getWidth();
        int inverterHeight = mInterverBitmap.getHeight();
        int PVWidth = mPvBitmap.getWidth();
        int PVHeight = mPvBitmap.getHeight() ;

        // Counts one and a half panel widths per panel, e.g. width 600, 4 panels of 40 and an
        // inverter of 100 give (600 - 240 - 100) / 2 = 130.
        int fromX = (width - mSize * (PVWidth + PVWidth / 2)-inverterWidth) / 2;
        int fromlineY = height / 2;
        int toLenA = 0;

        // Created once and reused on later draws.
        if(mPath6 == null){
            mPath6 = new Path();
        }

        // 画向右的箭头
        float arrowSize = mPVHeight / 4f;

        for (int i = 0; i < mSize; i++) {
            int pvLeftTmp = fromX + i * (PVWidth + mIntervalL);
            canvas.drawBitmap(mPvBitmap, pvLeftTmp, fromlineY - PVHeight / 2, mPaint);
            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setTextSize(mPVHeight * 3 / 4);
            canvas.drawText(mPVMsg.get(i), pvLeftTmp + 5, fromlineY + PVHeight / 2 - 5, mTextPaint);
            if (i == mSize - 1) {
                //绘制最后一个向右的箭头
                mPaint.setStyle(Paint.Style.FILL);
                // The arrow tip lies two gaps past the last panel, and the inverter image starts
                // at this x.
                toLenA = pvLeftTmp + PVWidth + mIntervalL * 2;
                canvas.drawLine(pvLeftTmp + PVWidth, fromlineY , toLenA, fromlineY, mPaint);
                mPath6.reset();
                mPath6.moveTo( toLenA , fromlineY);
                mPath6.lineTo( toLenA - arrowSize , fromlineY - arrowSize);
                mPath6.lineTo( toLenA - arrowSize , fromlineY + arrowSize);
                mPath6.close();
                canvas.drawPath(mPath6, mPaint);

            } else {
                canvas.drawLine(pvLeftTmp + PVWidth, fromlineY, pvLeftTmp + PVWidth + mIntervalL, fromlineY, mPaint);
            }
        }

        canvas.drawBitmap(mInterverBitmap, toLenA, fromlineY - inverterHeight / 2, mPaint);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(textSize);
        Rect bounds_a = getTextSize(mPower);
        // Centers the power text over the two-gap arrow segment, 5 px above the line.
        canvas.drawText(mPower , toLenA - mIntervalL * 2 + ((mIntervalL * 2 - bounds_a.width()) / 2), fromlineY - 5, mTextPaint);
    }

    /**
     * Bounds depend on the text paint's current size, so callers set the size first.
     */
    private Rect getTextSize(String inputString) {
        Rect rect = new Rect();
        mTextPaint.getTextBounds(inputString, 0, inputString.length(), rect);
        return rect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i(TAG, "onMeasure");


        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Starts from full size so a shrink from an earlier measure does not carry over.
        mRaio = 1.0f;
        this.modifyBitmap(mRaio);

        int row = mSize % ROWS;
        int col = ((row==0) ? (mSize / ROWS) : ((mSize / ROWS) + 1));
        // In the single-row layout each panel is its own column.
        if(mSize < 6)col = mSize;

        // lenA is lenB plus half the inverter width, so lenA is never smaller and decides
        // winWidth.
        int lenA = col * mPVWidth + (col+2)*mIntervalL + mPaddingL*2 + mInterverBitmap.getWidth() / 2 + mTextWidth;
        int lenB = col * mPVWidth + (col+2)*mIntervalL + mPaddingL*2 + mTextWidth;

        int winWidth = Math.max(lenA,lenB);
        if(winWidth > parentWidth){
            // Keeps 10 px to spare, e.g. parent 500 and needed 800 give 490 / 800 = 0.6125; the
            // reported width stays the parent width.
            mRaio = ((1.0f*parentWidth - 10) / (winWidth * 1.0f));
            this.modifyBitmap(mRaio);
        }else{
            mRaio = 1.0f;
            mIntervalL = mPVWidth/2;
            // When the diagram fits, the view reports exactly the width it needs.
            parentWidth = winWidth;
        }

        // Three rows, two gaps and padding above and below, which at the default ratios is seven
        // panel heights.
        int winHeight = mPVHeight*ROWS + mIntervalT*(ROWS-1) + mPaddingT*2;

        // Height needed when the inverter image sits above a panel row plus half a panel for the
        // arrow.
        int winHeightTmp = mPVHeight + mInterverBitmap.getHeight() + mPVHeight / 2 + mPaddingT*2;
        Log.i("mInterverBitmap",mInterverBitmap.getHeight()+ "qian1 height==" + winHeight + " tempHei==" + winHeightTmp);
        if(winHeightTmp > winHeight){
            // Shrinks the inverter by the overflow plus 10 px, e.g. panel height 40 gives
            // winHeight 280; a 200 px inverter needs 340, so hei is 140 and the ratio 130 / 200 =
            // 0.65. The current image is scaled, not a fresh decode.
            int hei = mInterverBitmap.getHeight() - (winHeightTmp - winHeight);

            Log.i("mInterverBitmap",mInterverBitmap.getHeight()+ "qian");
            mInverRaio = ((1.0f*hei - 10) / (mInterverBitmap.getHeight() ));
            mInterverBitmap = this.loadBitmapMatrix(mInverRaio, mInterverBitmap);
            Log.i("mInterverBitmap", mInterverBitmap.getHeight() + "hou");
        }

        // Only the width spec is consulted; the height is always the computed one.
        setMeasuredDimension(parentWidth, winHeight);


    }

    private void modifyBitmap(float raio){
        // Scales by the field mRaio, which onMeasure sets before each call; at 1 the source bitmap
        // object is reused as is.
        mPvBitmap = (mRaio == 1.0f) ? mPvSource : this.loadBitmapMatrix(mRaio, mPvSource);
        mPVWidth = mPvBitmap.getWidth();
        mPVHeight = mPvBitmap.getHeight();
        mPaddingT = mPvBitmap.getHeight();
        mPaddingL = mPvBitmap.getWidth()/2;
        mIntervalT = mPvBitmap.getHeight();
        mIntervalL = mPvBitmap.getWidth()/2;
    }

    public void setPVMsg(List<String> msg){
        mPVMsg = msg;
    }

    public void setInterverID(int id){
        mInterverID = id;
        // Applies the last inverter scale so the new image fits the height fitted earlier.
        mInterverBitmap = BitmapFactory.decodeResource(getResources(), mInterverID);
        mInterverBitmap = this.loadBitmapMatrix(mInverRaio, mInterverBitmap);
    }

    public void setPower(String value){
        mPower = value;
        mTextWidth = (int)mTextPaint.measureText(mPower);
    }

    /**
     * Call show afterwards so the width is measured again for the new count.
     */
    public void setSize(int size){
        mSize = size;
        // Sizes larger than the label list are rejected. mSize is left at the label count when the
        // exception is thrown.
        if(mSize > mPVMsg.size()){
            mSize = mPVMsg.size();
            throw new IllegalArgumentException("index is out of array bounds!");
        }
    }

    public void show(){
        // Reruns onMeasure, rescaling bitmaps for the current size, labels and power text.
        requestLayout(); //请求onLayout
    }

    /**
     * Decodes the panel image at half its width and height through inSampleSize 2.
     */
    public Bitmap loadBitmap(){
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.ic_maintenance_slide_normal, o);

        // Decode with inSampleSize
        o.inSampleSize = 2;
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(getResources(), R.drawable.ic_maintenance_slide_normal, o);
    }

    /**
     * Returns a new bitmap scaled by the same factor on both axes, with filtering.
     */
    public Bitmap loadBitmapMatrix(float scale,Bitmap mBitmap){
        Matrix mMatrix = new Matrix();
        mMatrix.postScale(scale, scale);
        return Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
                mBitmap.getHeight(), mMatrix, true);
    }
}
