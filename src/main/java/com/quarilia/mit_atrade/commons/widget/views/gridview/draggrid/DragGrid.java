package com.quarilia.mit_atrade.commons.widget.views.gridview.draggrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.quarilia.mit_atrade.commons.widget.CusGridView;
import com.quarilia.mit_atrade.commons.widget.views.gridview.draggrid.adapter.DragGridAdapter;

/**
 * 可拖动排序的频道网格。
 * <p>
 * A long press on a channel other than the first starts a drag and tells the OnDragStartListener.
 * While the finger moves, the dragged channel moves to the cell under it (DragGridAdapter
 * .moveChannel); lifting the finger ends the drag. The grid measures its full height, as it sits
 * in a scrolling popup.
 */
public class DragGrid extends CusGridView {

    public interface OnDragStartListener {
        void onDragStart();
    }

    private OnDragStartListener onDragStartListener;

    private int dragPosition = INVALID_POSITION;

    public DragGrid(Context context) {
        super(context);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(position);
            }
        });
    }

    public void setmOnLongClickItemListener(OnDragStartListener listener) {
        this.onDragStartListener = listener;
    }

    private boolean startDrag(int position) {
        ListAdapter adapter = getAdapter();
        if (position <= 0 || !(adapter instanceof DragGridAdapter)) {
            return false;
        }
        dragPosition = position;
        ((DragGridAdapter) adapter).setHoldPosition(position);
        // Keeps a surrounding scroll view from taking the drag's moves.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (onDragStartListener != null) {
            onDragStartListener.onDragStart();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        DragGridAdapter adapter = (DragGridAdapter) getAdapter();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position > 0 && position != dragPosition) {
                    adapter.moveChannel(dragPosition, position);
                    dragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                adapter.setHoldPosition(INVALID_POSITION);
                // The grid's own touch handling still waits for the gesture's end.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                break;
            default:
                break;
        }
        return true;
    }
}
