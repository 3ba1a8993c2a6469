/*
 * Checks the shared views with hand-built inputs and records what they draw or report. The
 * Recorder canvas captures drawLine and drawText calls, so chart and wheel output can be compared
 * with pixel positions worked out from padding and maxima. The other tests drive real widgets
 * through touches, text edits, IME actions, looper time and fed camera frames. The chart test
 * links CanvasCoordinate, GridBaseView and AnimationLine by showing that they place four slots at
 * the same x centres. The helpers wheels, shown and touch find, read and drag the date picker's
 * wheels.
 */
package com.altania.wapp.ui.common.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.ui.overlayview.CoordinateBaseAdapter;
import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.ui.overlayview.coordinateview.GridBaseView;
import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.ImageFactory;
import com.altania.wapp.ui.common.zxing.camera.CameraManager;
import com.altania.wapp.ui.maintain.assets.InquiryCaptureActivity;
import com.altania.wapp.ui.maintain.plant.PvModuleActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CheckEditText;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomSearchview;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.DatePickerView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.EditTextLimitNumber;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.ExpandLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules of the project's chart views and of the widgets many screens share (ticket inputs, date picker, search, QR capture). */
public class ViewRulesTest extends AppTestBase {

    /** A canvas that keeps the lines and texts drawn on it. */
    private static class Recorder extends Canvas {
        /**
         * Each drawn line as {x1, y1, x2, y2}, in call order.
         */
        final List<float[]> lines = new ArrayList<>();
        /**
         * Texts and their x positions share indexes, so textXs.get(i) is where texts.get(i) was
         * drawn.
         */
        final List<String> texts = new ArrayList<>();
        final List<Float> textXs = new ArrayList<>();

        Recorder() {
            // A 400 x 700 bitmap backs the canvas so calls that are not overridden still have a
            // target; 700 is also the wheel height used in the date picker test.
            super(Bitmap.createBitmap(400, 700, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
            // Only this four-float overload is recorded, and it draws nothing onto the bitmap;
            // lines drawn through other overloads or paths are not captured.
            lines.add(new float[] {x1, y1, x2, y2});
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            textXs.add(x);
        }
    }

    /**
     * Tolerance for pixel positions; the grid's horizontal lines use a wider one.
     */
    private static final float EPS = 0.01f;

    @Test
    public void chartsMapValuesToPixelsAndPutPointsAtTheSameSlotCentresAsTheGrid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The coordinate: value 0..max to left..right and bottom..top inside the padding.
        CanvasCoordinate c = new CanvasCoordinate();
        c.setCanvasWidth(400);
        c.setCanvasHeight(300);
        c.setPadding(40, 20, 20, 30);
        // With no maximum set yet, the value 123 lands on the left and bottom padding edges: 40,
        // and 300 - 30 = 270. This shows the padding order is left, top, right, bottom.
        assertEquals(40, c.getCanvasX(123), EPS);
        assertEquals(270, c.getCanvasY(123), EPS);
        c.setMaxX(340);
        c.setMaxY(100);
        // The drawing area is 400 - 40 - 20 = 340 wide and 300 - 20 - 30 = 250 high. So x = 40 + v
        // / 340 * 340, giving 380 for 340 and 125 for 85, and y = 270 - v / 100 * 250, giving 20
        // for 100 and 145 for 50.
        assertEquals(380, c.getCanvasX(340), EPS);
        assertEquals(125, c.getCanvasX(85), EPS);
        assertEquals(20, c.getCanvasY(100), EPS);
        assertEquals(145, c.getCanvasY(50), EPS);

        // The grid: four horizontal lines at 0, 1/3, 2/3 and max; a vertical line and a label at each slot centre.
        GridBaseView grid = new GridBaseView(activity);
        grid.setAnimationPadding(40, 20, 20, 30);
        grid.setMaxValueY(90);
        grid.setPointLength(4);
        // The adapter names slot i "T" + i, so each label can be matched to its slot.
        grid.setCoordinateAdapter(new CoordinateBaseAdapter() {
            @Override
            public String getText(int index, int count) {
                return "T" + index;
            }

            @Override
            public int getColor(int index, int count) {
                return Color.RED;
            }

            @Override
            public String getMaxText(int count) {
                return "";
            }
        });
        // Measuring and laying out at 400 x 300 gives the grid the same area as the coordinate
        // above.
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 300);
        Recorder gridCanvas = new Recorder();
        grid.draw(gridCanvas);
        // The four horizontal lines come first, then four vertical ones, one per slot.
        assertEquals(8, gridCanvas.lines.size());
        // Rows sit at 270 - k * 250 / 3 for k = 0..3: 270, about 186.67, about 103.33 and 20.
        float[] rows = {270, 270 - 250f / 3, 270 - 500f / 3, 20};
        for (int i = 0; i < 4; i++) {
            float[] l = gridCanvas.lines.get(i);
            assertEquals(40, l[0], EPS);
            assertEquals(380, l[2], EPS);
            assertEquals(rows[i], l[1], 1); // moved down by half the line width
        }
        // setPointLength(4) splits the 340-pixel width into slots of 85, with centres at 40 + 42.5
        // + 85 * i: 82.5, 167.5, 252.5 and 337.5.
        float[] slots = {82.5f, 167.5f, 252.5f, 337.5f};
        for (int i = 0; i < 4; i++) {
            float[] l = gridCanvas.lines.get(4 + i);
            assertEquals(slots[i], l[0], EPS);
            assertEquals(270, l[1], EPS);
            assertEquals(20, l[3], EPS);
            // The first four texts are the labels, each drawn at its slot's centre x.
            assertEquals("T" + i, gridCanvas.texts.get(i));
            assertEquals(slots[i], gridCanvas.textXs.get(i), EPS);
        }

        // The animated line: points at the same slot centres, negatives drawn as 0, a disabled point left out.
        AnimationLine line = new AnimationLine(activity);
        line.layout(0, 0, 400, 300);
        line.setAnimationPadding(40, 20, 20, 30);
        line.setMaxValueY(100);
        line.setAnimationDuration(400);
        List<float[]> drawn = new ArrayList<>();
        line.setAnimationLineListener(new AnimationLineListener() {
            @Override
            public void onDrawPoint(AnimationLine view, Canvas canvas, CanvasCoordinate coordinate, ValuePoint point,
                    int position, Paint paint, double value) {
                drawn.add(new float[] {position, point.getCanvasX(), point.getCanvasY(), (float) value});
            }

            @Override
            public boolean isPointEnable(int position, double value) {
                return position != 2;
            }
        });
        // With max 100 over 250 pixels, each unit is 2.5 pixels: 50 lands at 270 - 125 = 145 and
        // 25 at 270 - 62.5 = 207.5. -10 is reported as value 0 at 270, and isPointEnable refuses
        // position 2, so three points come back.
        line.setLinesValues(new double[] {50, -10, 100, 25});
        // Only the draw made after two seconds of looper time, well past the 400 ms animation, is
        // checked; whatever the first draw reported is cleared.
        line.draw(new Recorder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        drawn.clear();
        line.draw(new Recorder());
        // Sorting by position makes the checks independent of the order in which the listener was
        // called.
        drawn.sort((a, b) -> Float.compare(a[0], b[0]));
        assertEquals(3, drawn.size());
        assertTrue(Arrays.equals(new float[] {0, 82.5f, 145, 50}, drawn.get(0)));
        assertTrue(Arrays.equals(new float[] {1, 167.5f, 270, 0}, drawn.get(1)));
        assertTrue(Arrays.equals(new float[] {3, 337.5f, 207.5f, 25}, drawn.get(2)));
    }

    /**
     * Collects every DatePickerView under v depth-first in child order; the test relies on this
     * giving year, month, day, hour, minute.
     */
    private static void wheels(View v, List<DatePickerView> found) {
        if (v instanceof DatePickerView) {
            found.add((DatePickerView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    /** The texts a wheel shows, the selected one first. */
    private static List<String> shown(DatePickerView wheel) {
        // The wheel must already be laid out, because it is drawn straight onto a fresh Recorder.
        Recorder canvas = new Recorder();
        wheel.draw(canvas);
        return canvas.texts;
    }

    private static void touch(View v, int action, float y) {
        // A single-pointer event at x = 10 with no meta state; it is recycled after dispatch
        // because obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void datePickerKeepsTheTimeInsideTheRangeAndFollowsTheMonthLengths() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] result = new String[1];
        int[] status = new int[1];
        // The callback keeps the picked time and the status number that was passed to show, so the
        // OK click can be checked.
        CustomDatePicker picker = new CustomDatePicker(activity, (time, s) -> {
            result[0] = time;
            status[0] = s;
        }, "2020-01-01 00:00", null);

        // A range that ends before it starts is refused.
        picker.show("2024-02-01 10:00", 3, "2024-03-10 17:45", "2024-01-15 08:30", true);
        // The start, 2024-03-10, is after the end, 2024-01-15, so only a toast appears and no
        // dialog is created.
        assertEquals("开始时间应早于结束时间", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A time after the range starts at its end; each wheel lists only values inside the range.
        picker.show("2025-06-01 12:00", 7, "2024-01-15 08:30", "2024-03-10 17:45", false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<DatePickerView> w = new ArrayList<>();
        wheels(dialog.getWindow().getDecorView(), w);
        assertEquals(5, w.size());
        for (DatePickerView wheel : w) {
            // Each wheel is laid out 700 pixels high so it has room to draw the selected value and
            // its neighbours.
            wheel.layout(0, 0, 100, 700);
        }
        // The selected value is drawn first, then its neighbours; at the range's end nothing lies
        // above it. So months run 03 down to 01 because the range starts in January, and days,
        // hours and minutes go four steps down.
        assertEquals(Arrays.asList("2024"), shown(w.get(0)));
        assertEquals(Arrays.asList("03", "02", "01"), shown(w.get(1)));
        assertEquals(Arrays.asList("10", "09", "08", "07", "06"), shown(w.get(2)));
        assertEquals(Arrays.asList("17", "16", "15", "14", "13"), shown(w.get(3)));
        assertEquals(Arrays.asList("45", "44", "43", "42", "41"), shown(w.get(4)));

        // Turning the month wheel one up to February of the leap year: days 1..29, the day back to 1.
        picker.setIsLoop(true);
        // One item step is derived from the 700-pixel height: 700 / 7 = 100, 100 / 2.2 ≈ 45.45,
        // times MARGIN_ALPHA. Dragging down by this step moves the month wheel from 03 to 02.
        float max = 700 / 7.0f;
        float min = max / 2.2f;
        float spacing = DatePickerView.MARGIN_ALPHA * min;
        touch(w.get(1), MotionEvent.ACTION_DOWN, 0);
        touch(w.get(1), MotionEvent.ACTION_MOVE, spacing);
        touch(w.get(1), MotionEvent.ACTION_UP, spacing);
        // A second of looper time lets the wheel settle and the picker refresh the day, hour and
        // minute wheels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("02", shown(w.get(1)).get(0));
        List<String> days = shown(w.get(2));
        assertEquals("01", days.get(0));
        // February 2024 is a leap month, so the day wheel holds 29 but not 30.
        assertTrue(days.toString(), days.contains("29") && !days.contains("30"));
        // Hours and minutes are no longer cut at the range's end.
        assertEquals(Arrays.asList("17", "16", "18", "15", "19", "14", "20", "13", "21"), shown(w.get(3)));
        assertEquals(Arrays.asList("45", "44", "46", "43", "47", "42", "48", "41", "49"), shown(w.get(4)));

        ArrayList<View> ok = new ArrayList<>();
        // The OK button is found by its label text anywhere in the dialog window.
        dialog.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // The result keeps the year, the new month, the reset day and the 17:45 time. The status 7
        // passed to show comes back unchanged, and the dialog closes.
        assertEquals("2024-02-01 17:45", result[0]);
        assertEquals(7, status[0]);
        assertFalse(dialog.isShowing());

        // The two-argument form uses the constructor's range, which ends now when no end is given.
        picker.show("2099-01-01 00:00", 2);
        // The same dialog and wheel views are shown again, so the earlier references read the new
        // state.
        assertTrue(dialog.isShowing());
        // The range now ends at the present, so 2099 is clipped to the current year, and every
        // listed year lies between the 2020 start and this year.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        List<String> years = shown(w.get(0));
        assertEquals(String.valueOf(year), years.get(0));
        for (String y : years) {
            assertTrue(years.toString(), Integer.parseInt(y) >= 2020 && Integer.parseInt(y) <= year);
        }
    }

    @Test
    public void ticketInputsCountTheCharactersAndCheckLengthAndBlankContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no length set, the limit is 500 and the counter reads ( count/limit ).
        CheckEditText edit = new CheckEditText(activity);
        TextView counter = new TextView(activity);
        edit.setCountTextView(counter);
        assertEquals("( 0/500 )", counter.getText().toString());
        char[] chars = new char[500];
        Arrays.fill(chars, 'a');
        edit.setText(new String(chars));
        // Exactly 500 characters pass; one more fails the check, while the counter still shows the
        // true count, 501.
        assertTrue(edit.checkSingleWordLength());
        edit.append("b");
        assertEquals("( 501/500 )", counter.getText().toString());
        assertFalse(edit.checkSingleWordLength());

        edit.setContentLength(5);
        // " \n " is three whitespace characters: it counts as 3 of the new limit 5 and is within
        // length, yet its content is empty.
        edit.setText(" \n ");
        assertEquals("( 3/5 )", counter.getText().toString());
        assertTrue(edit.isContentEmpty());
        assertTrue(edit.checkSingleWordLength());
        edit.setText(" ok ");
        assertFalse(edit.isContentEmpty());

        // The limited input: the counter follows the text; a character over 200 is refused with a notice.
        EditTextLimitNumber limited = new EditTextLimitNumber(activity);
        // Child 0 is the input and child 1 its counter.
        EditText content = (EditText) limited.getChildAt(0);
        TextView count = (TextView) limited.getChildAt(1);
        content.setText("abc");
        assertEquals("3", count.getText().toString());
        char[] long200 = new char[200];
        Arrays.fill(long200, 'x');
        content.setText(new String(long200));
        // The 201st character is taken back, so the text and the count stay at 200.
        content.append("y");
        assertEquals("字数超出限制", ShadowToast.getTextOfLatestToast());
        assertEquals(new String(long200), content.getText().toString());
        assertEquals("200", count.getText().toString());
    }

    @Test
    public void picturesShrinkToFitKeepingTheirShapeAndAreNeverEnlarged() {
        Bitmap photo = Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888);
        // Both sides scale by the smaller ratio, which keeps the shape: 720 / 4000 = 0.18 beats
        // 1080 / 3000 = 0.36, giving 720 x 540. For 1000 x 4000, 1080 / 4000 = 0.27 beats 0.72,
        // giving 270 x 1080.
        Bitmap fitted = ImageFactory.ratio(photo, 720f, 1080f);
        assertEquals(720, fitted.getWidth());
        assertEquals(540, fitted.getHeight());
        Bitmap tall = ImageFactory.ratio(Bitmap.createBitmap(1000, 4000, Bitmap.Config.ARGB_8888), 720f, 1080f);
        assertEquals(270, tall.getWidth());
        assertEquals(1080, tall.getHeight());
        Bitmap small = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // A picture already inside 720 x 1080 comes back as the same object.
        assertTrue(small == ImageFactory.ratio(small, 720f, 1080f));
    }

    @Test
    public void scanScreensDecodeAQrCodeInAFrameAndAskForTheNextFrameWhenThereIsNone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        InquiryCaptureActivity capture = Robolectric.buildActivity(InquiryCaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InquiryCaptureActivity.class).putExtra("devId", 7L))
                .setup().get();
        SurfaceView preview = capture.findViewById(R.id.sv_preview_view);
        // Calling surfaceCreated on each callback registered on the fake holder lets the screen go
        // on as if its preview surface had appeared.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        int size = 240;
        // Frames are 240 x 240 luminance bytes, one per pixel, with 0xFF as white; a blank frame
        // is all white.
        byte[] blank = new byte[size * size];
        Arrays.fill(blank, (byte) 0xFF);
        BitMatrix code = new QRCodeWriter().encode("ESST003010101", BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark modules become 0 and light ones 0xFF, stored row by row at y * size + x.
                frame[y * size + x] = code.get(x, y) ? 0 : (byte) 0xFF;
            }
        }

        // The camera is a device: the test hands in the luminance frames the decoder asks for.
        // A frame without a code: the screen stays and the decoder asks for the next frame.
        waitFor(() -> CameraManager.get().deliverFrame(blank, size, size));
        // deliverFrame is retried until it accepts a frame, so this second blank frame gets
        // through only once the decoder asks again after finding nothing in the first.
        waitFor(() -> CameraManager.get().deliverFrame(blank, size, size));
        assertFalse(capture.isFinishing());
        waitFor(() -> CameraManager.get().deliverFrame(frame, size, size));
        // The decoded text goes to PvModuleActivity as esnCode, and the scan screen finishes.
        Intent next = waitForStartedActivity(capture);
        assertEquals(PvModuleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ESST003010101", next.getStringExtra("esnCode"));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void searchBoxRefusesEmojiShowsItsClearButtonWithTextAndSearchesOnTheImeKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomSearchview search = new CustomSearchview(activity);
        // Child 0 is the text field and child 1 the clear button, which is hidden while the text
        // is empty.
        EditText field = (EditText) search.getChildAt(0);
        View clear = search.getChildAt(1);
        List<String> searched = new ArrayList<>();
        search.setOnICustomSearchListener(searched::add);
        assertEquals(View.GONE, clear.getVisibility());

        search.setText("solar");
        assertEquals(View.VISIBLE, clear.getVisibility());
        // The emoji is one character written as a surrogate pair; it is refused with a toast, and
        // the text stays "solar".
        field.append("\uD83D\uDE00");
        assertEquals(activity.getString(R.string.not_support_emoji), ShadowToast.getTextOfLatestToast());
        assertEquals("solar", search.getText());
        field.append(" plant");
        assertEquals("solar plant", search.getText());

        // The IME search action hands the current text, spaces kept, to the listener once.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("solar plant"), searched);
        clear.performClick();
        assertEquals("", search.getText());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void expandLayoutCollapsesToNothingAndExpandsBackToItsHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandLayout panel = new ExpandLayout(activity);
        // A 120-pixel child inside a wrap-content frame sets the panel's expanded height.
        panel.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        FrameLayout root = new FrameLayout(activity);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // 100 ms of looper time runs the first layout pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(120, panel.getHeight());

        panel.toggleExpand();
        // A second of looper time lets the collapse animation end at height 0; toggling again
        // restores the full 120 pixels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(panel.isExpand());
        assertEquals(0, panel.getHeight());
        panel.toggleExpand();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(panel.isExpand());
        assertEquals(120, panel.getHeight());
    }
}
