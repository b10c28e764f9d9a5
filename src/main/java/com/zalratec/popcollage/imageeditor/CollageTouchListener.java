/*
 * Turns touch events on the collage into presenter calls. One pointer selects, drags, swaps or
 * taps a photo, and two pointers pinch to scale and rotate it in the shared CollageLayout. Each
 * event is wrapped in the reusable tracker, and the flags touchActive, rotateActive, swapPending
 * and moved carry gesture state from the down event through the moves to the up event. dragIndex
 * holds the photo picked at down; -1 means none, and -2 routes to beginPhotoDrag and dragPhoto,
 * which take absolute coordinates, instead of the delta-based calls.
 */
package com.zalratec.popcollage.imageeditor;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

public class CollageTouchListener implements View.OnLongClickListener, View.OnTouchListener {
    private TouchEvent tracker = new MultiTouchEvent();
    private boolean touchActive = false;
    private boolean rotateActive = false;
    private boolean swapPending = false;
    private boolean moved = false;
    private double startScale = 0.0D;
    private double startRadius = 0.0D;
    private double startAngle;
    private double currentAngle;
    private double startDistance;
    private Point lastPoint = new Point();
    private Point downPoint = new Point();
    private int dragIndex = -1;
    private long downTime = 0L;
    private boolean dragEnabled = true;
    private CollageLayout layout;
    private CollageEditorPresenter controller;

    /**
     * The layout is the presenter's renderer, and pinch scale and rotation are written straight
     * into it.
     */
    public CollageTouchListener(CollageEditorPresenter controller) {
        layout = controller.getRenderer();
        this.controller = controller;
    }


    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    /**
     * Marks the presenter busy on every event and returns false, so the view's own handling,
     * including long click, still runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        controller.setBusy(true);
        tracker.setEvent(event);
        dispatchTouch(tracker);
        return false;
    }

    /**
     * Events with three or more pointers are ignored.
     */
    private void dispatchTouch(TouchEvent event) {
        if (event.getPointerCount() == 1) {
            handleSingleTouch(event);
        } else if (event.getPointerCount() == 2) {
            handlePinch(event);
        }
    }

    private void handleSingleTouch(TouchEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchActive = true;
            rotateActive = false;
            moved = false;
            lastPoint.x = (int) event.getX();
            lastPoint.y = (int) event.getY();
            downPoint.x = (int) event.getX();
            downPoint.y = (int) event.getY();
            // When the collage has been modified, the presenter's hitTestPhoto is tried first and
            // findPhotoAt is the fallback for a miss.
            if (controller.isModified()) {
                dragIndex = controller.hitTestPhoto(event.getX(), event.getY());
                if (dragIndex == -1) {
                    dragIndex = controller.findPhotoAt(event.getX(), event.getY());
                }
            } else {
                dragIndex = controller.findPhotoAt(event.getX(), event.getY());
            }
            if (dragIndex != -2) {
                controller.onPhotoTouched(dragIndex);
            } else if (dragIndex == -2) {
                controller.beginPhotoDrag(dragIndex, (int) event.getX(), (int) event.getY());
            }
            // Runs after the photo is chosen, on every down event.
            controller.resetEditStateAndHide();
            downTime = System.currentTimeMillis();
        } else if (action == MotionEvent.ACTION_MOVE && touchActive && dragEnabled) {
            dragItem();
        } else if (action == MotionEvent.ACTION_UP) {
            long upTime = System.currentTimeMillis();
            // A short tap without a swap opens the edit menu for the touched photo
            if ((!moved || upTime - downTime < 150L) && !swapPending && touchActive) {
                // Example: a 100 ms touch that drifted 40 px still counts as a tap, since the time
                // check alone passes.
                controller.enterEditMode(dragIndex, (int) event.getRawX(), (int) event.getRawY());
            }
            touchActive = false;
            rotateActive = false;
            // A pending swap is resolved against the photo under the finger when it lifts.
            if (swapPending) {
                int targetIndex = controller.findPhotoAt(event.getX(), event.getY());
                controller.endDrag(dragIndex, targetIndex);
            }
            swapPending = false;
            moved = false;
        }
    }

    /**
     * Moves pass deltas from the previous move event, not from the down point, so each call shifts
     * the photo incrementally.
     */
    private void dragItem() {
        int targetIndex = controller.findPhotoAt(tracker.getX(), tracker.getY());
        // Only in unmodified mode, leaving the dragged photo's area turns the drag into a swap
        // preview, and swapPending then stays set until up or a pinch.
        if (targetIndex != dragIndex && dragIndex != -2 && !controller.isModified()) {
            swapPending = true;
        }
        if (swapPending) {
            controller.exitEditMode();
            controller.showDragPreview(dragIndex, targetIndex, (int) (tracker.getX() - lastPoint.x), (int) (tracker.getY() - lastPoint.y));
        } else if (dragIndex != -2) {
            controller.movePhoto(dragIndex, (int) (tracker.getX() - lastPoint.x), (int) (tracker.getY() - lastPoint.y));
        } else if (dragIndex == -2) {
            controller.dragPhoto(dragIndex, (int) tracker.getX(), (int) tracker.getY());
        }
        lastPoint.x = (int) tracker.getX();
        lastPoint.y = (int) tracker.getY();
        if (!moved) {
            // Once the finger is more than 20 px from the down point, moved stays true for the
            // rest of the gesture.
            moved = GeometryUtil.distance(lastPoint.x, lastPoint.y, downPoint.x, downPoint.y) > 20;
        }
    }

    private void handlePinch(TouchEvent event) {
        int action = event.getAction();
        double distance = GeometryUtil.distance(event);
        // A second finger cancels any pending swap by ending the drag with target -1.
        if (swapPending) {
            swapPending = false;
            controller.endDrag(dragIndex, -1);
        }
        if (action == MotionEvent.ACTION_DOWN) {
            dragIndex = controller.findPhotoAt(event.getX(), event.getY());
            if (dragIndex != -1) {
                touchActive = false;
                rotateActive = true;
                startDistance = distance;
                startScale = layout.scales[dragIndex];
                // The cell's diagonal sets the pinch sensitivity.
                startRadius = GeometryUtil.distance(0, 0, layout.widths[dragIndex], layout.heights[dragIndex]);
                startAngle = GeometryUtil.angle(event);
            }
        } else if (action == MotionEvent.ACTION_MOVE && rotateActive) {
            if (dragIndex != -1) {
                // Example: start scale 1, a 500 px diagonal and fingers 100 px further apart give
                // 1 + 100 / 500 = 1.2.
                double scale = (distance - startDistance) / startRadius + startScale;
                layout.setScale(dragIndex, (float) scale);
                currentAngle = GeometryUtil.angle(event);
                // Rotation is applied as the change since the previous move, and startAngle then
                // moves forward to the current angle.
                layout.setRotation(dragIndex, currentAngle - startAngle);
                startAngle = currentAngle;
                // A zero move makes the presenter apply the new scale and rotation to the photo.
                controller.movePhoto(dragIndex, 0, 0);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            touchActive = false;
            rotateActive = false;
            moved = false;
        }
    }

    /**
     * When disabled, single-finger move events are ignored, while down and up are still handled.
     */
    public void setDragEnabled(boolean enabled){
        dragEnabled = enabled;
    }
}
