/*
 * An Android view for erasing parts of a bitmap or painting them back with a finger-drawn brush,
 * and for panning and pinch-zooming the picture. The edited image is resultBitmap, which the
 * shared canvas draws into. A stroke is previewed in onDraw while the finger moves and is drawn
 * into resultBitmap when it lifts, using erasePaint as set up by setMode. Once at construction and
 * after every stroke, a background task encodes a copy of resultBitmap and pushes it on the undo
 * stack; undo and redo decode a saved string back into backgroundBitmap and rebuild resultBitmap
 * from it. Brush width, cursor offset and blur are kept as base values divided by zoomScale, so
 * they stay the same size on screen at any zoom.
 */
package app.erase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.example.imagebackgroundremove.activity.neweraser.EraseImageActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class EraseView extends View implements View.OnTouchListener {

    /**
     * Saved states as Base64 PNG strings; the last element of each list is its top.
     */
    public ArrayList<String> redoStack = new ArrayList();
    public ArrayList<String> undoStack = new ArrayList();
    /**
     * Radius of the dot drawn at the finger; updateStrokeWidth sets it to 10 / zoomScale.
     */
    public float cursorRadius = 5f;
    public float lastRawX;
    public float lastRawY;
    /**
     * Finger position in bitmap coordinates, set by onTouch.
     */
    public int touchX = 100;
    public int touchY = 200;
    public int bitmapWidth;
    public boolean pendingDraw = false;
    public int pixels[];
    public int bitmapHeight;
    /**
     * Bound to resultBitmap by redrawBackground; committed strokes go through it.
     */
    public Canvas canvas;
    public Bitmap originalBitmap, backgroundBitmap;
    public Path strokePath = new Path();
    /**
     * Visible region in bitmap coordinates, recorded by onDraw after zoom and pan; onTouch ignores
     * events until the first draw has set it.
     */
    public Rect clipBounds;
    public boolean eraseEnabled = false;
    public Bitmap resultBitmap;
    public Paint strokePaint = new Paint();
    public float translateX, translateY;
    public float zoomScale = 1f;
    public int strokeWidth = 30;
    public Paint resultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Zoom-adjusted value of brushRadiusBase; it is how far the brush cursor sits above the
     * finger, e.g. base 100 at zoom 2 gives 50.
     */
    public int brushRadius = 100;
    public int brushRadiusBase = 100;
    public Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float startX, startY;
    public float contentX, contentY;
    public Bitmap sourceBitmap;
    public boolean autoEraseEnabled = false;
    public int strokeWidthBase = 30;
    public int blurRadius = 5;
    /**
     * Scaled bitmap size and view size are cached by onDraw and serve as pan limits in onTouch.
     */
    public int bitmapScaledWidth, bitmapScaledHeight, viewWidth, viewHeight, lastX, lastY;
    public int cursorX = 100;
    public int cursorY = 100;
    public int mode;
    public Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint cursorFillPaint;
    public Paint cursorOutlinePaint;
    public Paint cursorStrokePaint;
    public boolean zoomEnabled = false;
    public EraseImageActivity activity;
    public ScaleGestureDetector scaleDetector;

    /**
     * The context is cast to EraseImageActivity, so the view only works inside that activity. The
     * software layer is needed because BlurMaskFilter is not applied under hardware acceleration.
     * initErasePaint must run before redrawBackground, which copies the background through
     * erasePaint.
     */
    public EraseView(Context context, Bitmap bm,Bitmap backgroundBitmaptemp) {
        super(context);

        setFocusable(true);
        setFocusableInTouchMode(true);
        this.setOnTouchListener(this);
        sourceBitmap = bm;
        originalBitmap = bm;
        backgroundBitmap = backgroundBitmaptemp;
        canvas = new Canvas();
        activity = (EraseImageActivity) context;
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initErasePaint();
        redrawBackground();

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setXfermode(null);
        strokePaint.setAntiAlias(true);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        // This first snapshot is the base entry that undo never removes.
        new SaveStateTask().execute();

        cursorFillPaint = new Paint();
        cursorFillPaint.setAntiAlias(true);
        cursorFillPaint.setColor(Color.RED);
        cursorFillPaint.setStrokeWidth(5f);
        cursorFillPaint.setStyle(Paint.Style.FILL);
        cursorFillPaint.setStrokeJoin(Paint.Join.ROUND);
        cursorFillPaint.setStrokeCap(Paint.Cap.ROUND);

        cursorStrokePaint = new Paint();
        cursorStrokePaint.setColor(Color.BLUE);
        cursorStrokePaint.setAntiAlias(true);
        cursorFillPaint.setStrokeWidth(5f);
        cursorStrokePaint.setStyle(Paint.Style.STROKE);
        cursorStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        cursorStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        cursorOutlinePaint = new Paint();
        cursorOutlinePaint.setColor(Color.RED);
        cursorOutlinePaint.setAntiAlias(true);
        cursorOutlinePaint.setStrokeWidth(2f);
        cursorOutlinePaint.setStyle(Paint.Style.STROKE);
        cursorOutlinePaint.setStrokeJoin(Paint.Join.ROUND);
        cursorOutlinePaint.setStrokeCap(Paint.Cap.ROUND);

        // Alpha 0 hides the original image under the result until restore mode raises it.
        overlayPaint.setAlpha(0);
        invalidate();
    }

    /**
     * Stores the unzoomed radius and repositions the cursor, then updateScaledRadius rescales it
     * for the current zoom.
     */
    public void setRadius(int i) {
        brushRadius = i;
        brushRadiusBase = i;
        cursorX = touchX;
        cursorY = touchY - brushRadius;
        updateScaledRadius();
        invalidate();
    }

    /**
     * With base 100 and zoom 2.5, the radius becomes 40 and the cursor is drawn 40 units above the
     * finger.
     */
    public void updateScaledRadius() {
        brushRadius = (int) (brushRadiusBase / zoomScale);
        cursorY = touchY - brushRadius;
        invalidate();
    }

    /**
     * When shown, erase mode reveals both panels and auto-erase only the size panel; with neither
     * mode on, the panels are left as they are.
     */
    public void setControlsVisible(boolean visible) {
        if (!visible) {
            activity.sizePanel.setVisibility(View.INVISIBLE);
            activity.eraserPanel.setVisibility(View.INVISIBLE);
        } else if (eraseEnabled) {
            activity.sizePanel.setVisibility(View.VISIBLE);
            activity.eraserPanel.setVisibility(View.VISIBLE);
        } else if (autoEraseEnabled) {
            activity.sizePanel.setVisibility(View.VISIBLE);
            activity.eraserPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Erase shows a blue ring with a red dot, restore makes the ring transparent, and any other
     * case makes all three paints transparent, which hides the cursor.
     */
    public void updateCursorColors(boolean eraseflag, boolean restoreflag) {
        if (eraseflag) {
            cursorStrokePaint.setColor(Color.BLUE);
            cursorFillPaint.setColor(Color.RED);
            cursorOutlinePaint.setColor(Color.TRANSPARENT);
        } else if (restoreflag) {
            cursorStrokePaint.setColor(Color.TRANSPARENT);
            cursorFillPaint.setColor(Color.RED);
            cursorOutlinePaint.setColor(Color.RED);
        } else {
            cursorStrokePaint.setColor(Color.TRANSPARENT);
            cursorFillPaint.setColor(Color.TRANSPARENT);
            cursorOutlinePaint.setColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    /**
     * Any failure in Base64 or image decoding yields null.
     */
    public Bitmap decodeBitmap(String base64String) {
        try {
            byte[] decodeString = Base64.decode(base64String, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodeString, 0, decodeString.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * PNG is lossless, so the quality argument has no effect. Any exception, including from a null
     * bitmap, yields null.
     */
    public String encodeBitmap(Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Creates a fresh ARGB_8888 copy of backgroundBitmap and rebinds the shared canvas to it, so
     * earlier strokes in the old bitmap are dropped.
     */
    public void redrawBackground() {
        resultBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(),
                backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(resultBitmap);
        canvas.drawBitmap(backgroundBitmap, 0, 0, erasePaint);
        invalidate();
    }

    /**
     * Copies resultBitmap through an int array, so the result does not change when later strokes
     * draw into resultBitmap. A 1000×1000 image needs a 4 MB buffer. Returns null before any
     * result exists.
     */
    public Bitmap getBitmap() {
        Bitmap result = null;
        if (resultBitmap != null) {
            bitmapWidth = resultBitmap.getWidth();
            bitmapHeight = resultBitmap.getHeight();

            pixels = new int[bitmapWidth * bitmapHeight];
            resultBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

            result = Bitmap.createBitmap(pixels, bitmapWidth, bitmapHeight,
                    Bitmap.Config.ARGB_8888);
        }

        return result;
    }

    /**
     * Builds a new paint, so any transfer mode, mask filter or shader added by setMode is dropped;
     * onTouch calls setMode on every event to apply them again.
     */
    public void initErasePaint() {
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        erasePaint.setAlpha(0);
        // setColor also sets alpha, so the paint ends up fully opaque despite the line above.
        erasePaint.setColor(Color.WHITE);
        erasePaint.setStrokeWidth(strokeWidth);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setAntiAlias(true);
    }


       /**
        * The redone state goes back on the undo stack, so a later undo can step over it again.
        */
       public void redo() {

           System.out.println("%%%%%% AutoErase_redo.size() " +redoStack.size());
           if (redoStack.size() > 0) {
               String lastState = redoStack.remove(redoStack.size() - 1);
               System.out.println("%%%%%% AutoErase_redo.size()-1  ==  " +redoStack.size());
               undoStack.add(lastState);
               System.out.println("%%%%%% AutoErase_redo.size()-1 show ==  " + (redoStack.size()-1));
               backgroundBitmap = decodeBitmap(lastState);
               erasePaint.setXfermode(null);
               redrawBackground();
               resultPaint.setAlpha(255);
               canvas.drawBitmap(resultBitmap, 0, 0, resultPaint);
               invalidate();
           }
    }

     /**
      * Needs at least two entries because the bottom one is the starting image. With undo
      * [S0,S1,S2], the call leaves undo [S0,S1] and redo [S2], and shows S1.
      */
     public void undo() {
        System.out.println("%%%%%% AutoErase_undo.size() " +undoStack.size());
        if (undoStack.size() > 1) {
            System.out.println("%%%%%% AutoErase_undo.size()-1  ==  " +undoStack.size());
            String lastState = undoStack.remove(undoStack.size() - 1);
            redoStack.add(lastState);
            if (undoStack.size() > 0) {
                String restoredState = undoStack.get(undoStack.size() - 1);
                System.out.println("%%%%%% AutoErase_undo.size()-1 show  ==  " +(undoStack.size()-1));
                backgroundBitmap = decodeBitmap(restoredState);
                erasePaint.setXfermode(null);
                redrawBackground();
                resultPaint.setAlpha(255);
                canvas.drawBitmap(resultBitmap, 0, 0, resultPaint);
                invalidate();
            }
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        bitmapScaledWidth = resultBitmap.getScaledWidth(canvas);
        bitmapScaledHeight = resultBitmap.getScaledHeight(canvas);
        canvas.scale(zoomScale, zoomScale, bitmapScaledWidth / 2, bitmapScaledHeight / 2);
        canvas.translate(translateX, translateY);
        if (originalBitmap != null) {
            canvas.drawBitmap(originalBitmap, 0, 0, overlayPaint);
        }
        if (resultBitmap != null) {
            canvas.drawBitmap(resultBitmap, 0, 0, resultPaint);
        }
        // Taken after the transform, so left and top give the bitmap point at the view's top-left
        // corner.
        clipBounds = canvas.getClipBounds();
        canvas.drawPath(strokePath, erasePaint);
        canvas.drawCircle(touchX, touchY, cursorRadius, cursorFillPaint);
        canvas.drawCircle(cursorX, cursorY, strokeWidth / 2, cursorStrokePaint);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }



    /**
     * execute() runs these tasks one at a time on a serial executor, so snapshots are pushed in
     * the order the strokes finished; onPostExecute runs on the UI thread.
     */
    public class SaveStateTask extends AsyncTask<Void, Void, Void> {
        private String state;

        public Void saveState(Void... nada) {
            // Runs off the UI thread while the UI thread may keep drawing into resultBitmap, so
            // getBitmap copies it first. The stack itself is changed on the UI thread only.
            state = encodeBitmap(getBitmap());
            return null;
        }

        public void logUndoSize(Void result) {
            System.out.println("%%%%%% AutoErase_undo.size " +undoStack.size());
        }

        @Override
        public Void doInBackground(Void... objects) {
            return saveState(objects);
        }

        @Override
        public void onPostExecute(Void result) {
            undoStack.add(state);
            logUndoSize(result);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // No draw has happened yet, so touches cannot be mapped to bitmap coordinates.
        if (clipBounds == null) {
            return false;
        }

        setMode(mode);
        // Example: x 300 at zoom 2 with clip left 50 maps to bitmap x 200. The brush works
        // brushRadius above this point, so the finger does not hide it.
        touchX = (int) (event.getX() / zoomScale + clipBounds.left);
        touchY = (int) (event.getY() / zoomScale + clipBounds.top);
        cursorX = touchX;
        cursorY = touchY - brushRadius;
        updateStrokeWidth();
        updateScaledRadius();

        if (eraseEnabled || autoEraseEnabled) {
            erasePaint.setStrokeWidth(strokeWidth);
            updateCursorColors(true, false);
            int action = event.getAction();

            // Compared without masking, so secondary-pointer actions fall to default and return
            // false.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    setControlsVisible(false);
                    strokePath.reset();
                    strokePath.moveTo(cursorX, cursorY);
                    lastX = cursorX;
                    lastY = cursorY;
                    canvas.drawPath(strokePath, strokePaint);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(cursorX - lastX);
                    float dy = Math.abs(cursorY - lastY);
                    // Moves under 4 units in both axes are skipped. Otherwise a quadratic segment
                    // is drawn with the last point as control, ending at the midpoint: last
                    // (100,100) and cursor (110,100) end the segment at (105,100).
                    if (dx >= 4 || dy >= 4) {
                        strokePath.quadTo(lastX, lastY, (cursorX + lastX) / 2, (cursorY + lastY) / 2);
                        lastX = cursorX;
                        lastY = cursorY;
                        canvas.drawPath(strokePath, strokePaint);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    setControlsVisible(true);
                    strokePath.lineTo(cursorX, cursorY);
                    // Only here is the stroke written into resultBitmap; during moves it was only
                    // previewed in onDraw.
                    canvas.drawPath(strokePath, erasePaint);
                    initErasePaint();
                    strokePath.reset();
                    // Each finished stroke adds one undo entry and ends what redo could bring back.
                    redoStack.clear();
                    new SaveStateTask().execute();
                    invalidate();
                    break;
                default:
                    return false;
            }
        } else if (zoomEnabled) {
            int action;
            float moveX, moveY;
            scaleDetector.onTouchEvent(event);

            action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Positions are divided by zoomScale, so pan deltas are in bitmap units and
                    // track the finger at any zoom.
                    moveX = (float) ((event.getX() - startX) / zoomScale);
                    moveY = (float) ((event.getY() - startY) / zoomScale);
                    contentX = moveX - translateX + startX;
                    contentY = moveY - translateY + startY;
                    lastRawX = moveX;
                    lastRawY = moveY;
                    break;

                case MotionEvent.ACTION_UP:
                    moveX = (float) ((event.getX() - startX) / zoomScale);
                    moveY = (float) ((event.getY() - startY) / zoomScale);
                    contentX = moveX - translateX + startX;
                    contentY = moveY - translateY + startY;
                    // Reset so the next gesture's first move is measured from its own down point.
                    lastRawX = 0;
                    lastRawY = 0;
                    invalidate();
                    break;

                case MotionEvent.ACTION_MOVE:
                    moveX = (float) ((event.getX() - startX) / zoomScale);
                    moveY = (float) ((event.getY() - startY) / zoomScale);
                    contentX = moveX - translateX + startX;
                    contentY = moveY - translateY + startY;
                    // Panning pauses while a pinch is in progress so the two gestures do not
                    // fight.
                    if (!scaleDetector.isInProgress()) {
                        translateX += moveX - lastRawX;
                        translateY += moveY - lastRawY;
                        // Keeps at least part of the image on screen: left and up by half the
                        // scaled bitmap, right by half the view width, and down by 35% of the view
                        // height above zoom 2.2, else 55%.
                        if (translateX <= -bitmapScaledWidth * 0.5) {
                            translateX = (float) -(bitmapScaledWidth * 0.5);
                        }
                        if (translateY <= -bitmapScaledHeight * 0.5) {
                            translateY = (float) -(bitmapScaledHeight * 0.5);
                        }
                        if (translateX >= viewWidth * 0.5) {
                            translateX = (float) (viewWidth * 0.5);
                        }
                        if (zoomScale > 2.2) {
                            if (translateY >= viewHeight * 0.35) {
                                translateY = (float) (viewHeight * 0.35);
                            }
                        } else {
                            if (translateY >= viewHeight * 0.55) {
                                translateY = (float) (viewHeight * 0.55);
                            }
                        }
                        invalidate();
                    }
                    // Updated even during a pinch, so the next pan move starts from the current
                    // finger position instead of jumping.
                    lastRawX = moveX;
                    lastRawY = moveY;
                    break;

            }
        }
        invalidate();
        return true;
    }

    /**
     * Mode 0 erases, mode 1 restores and mode 2 only sets the overlay and mask alphas. Because
     * onTouch calls this on every event, a blur change from zoom takes effect on the next touch.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == 0) {
            overlayPaint.setAlpha(0);
            maskPaint.setAlpha(0xFF);
            erasePaint.setColor(Color.WHITE);
            // CLEAR makes stroke pixels fully transparent; the blur softens the edge and is
            // divided by zoom so it looks the same on screen.
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            erasePaint.setMaskFilter(new BlurMaskFilter(blurRadius / zoomScale, BlurMaskFilter.Blur.NORMAL));
            strokePaint.setAlpha(0);
            strokePaint.setColor(Color.TRANSPARENT);
            invalidate();
        } else if (mode == 1) {
            overlayPaint.setAlpha(120);
            maskPaint.setAlpha(0xFF);
            erasePaint.setXfermode(null);
            erasePaint.setMaskFilter(null);
            strokePaint.setAlpha(0);
            erasePaint.setColor(Color.WHITE);
            // With no transfer mode, the shader paints original pixels back where the stroke
            // passes, since resultBitmap and originalBitmap share coordinates. Overlay alpha 120
            // shows the original faintly beneath.
            erasePaint.setShader(new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            invalidate();
        } else if (mode == 2) {
            overlayPaint.setAlpha(0);
            maskPaint.setAlpha(0xFF);
        }
    }

    /**
     * Stores the unzoomed width; e.g. base 30 at zoom 1.5 gives a brush of 20 and a finger dot of
     * about 6.7.
     */
    public void setPaintStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        strokeWidthBase = strokeWidth;
        updateStrokeWidth();
        erasePaint.setStrokeWidth(this.strokeWidth);
        invalidate();
    }

    public void updateStrokeWidth() {
        cursorRadius = 10 / zoomScale;
        strokeWidth = (int) (strokeWidthBase / zoomScale);
        erasePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /**
     * Keeps the value as the unzoomed blur and applies it divided by the current zoom.
     */
    public void setSmoothness(int smoothness) {
        blurRadius = smoothness;
        erasePaint.setMaskFilter(new BlurMaskFilter(blurRadius / zoomScale, BlurMaskFilter.Blur.NORMAL));
        invalidate();
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Clamped to 1–5, e.g. 4.5 × 1.2 = 5.4 becomes 5. Brush sizes pick up the new zoom on
            // the next touch event.
            zoomScale *= detector.getScaleFactor();
            zoomScale = Math.max(1f, Math.min(zoomScale, 5.0f));
            invalidate();
            return true;
        }
    }
}
