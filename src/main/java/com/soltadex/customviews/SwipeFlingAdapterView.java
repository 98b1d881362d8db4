/*
 * Rebuilds the card stack on every layout from the adapter's first items, up to four, and gives
 * the top card a new FlingCardListener holding that card and item 0. When a card flies out, the
 * listener's end action asks the fling listener to drop item 0 and then requests a layout, which
 * puts the next item on top. Layout is skipped while a card is being dragged or is flying, so the
 * moving card is not replaced mid-gesture. The adapter observer requests a layout on every data
 * change.
 */
package com.soltadex.customviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A stack of cards, one per adapter item, the first item on top. The top card is dragged with
 * the finger; let go past a quarter of the width it flies out to that side (as do
 * selectLeft()/selectRight() of getTopCardListener()), else it springs back. When a card has
 * flown out the fling listener removes its item (removeFirstObjectInAdapter) and hears which
 * side it left by; whenever few items are left it hears onAdapterAboutToEmpty.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    /**
     * Cards are built on each layout; items past the fourth get no view until the cards above them
     * leave.
     */
    private static final int MAX_VISIBLE = 4;
    /**
     * At two items or fewer, each layout tells the fling listener that the adapter is about to run
     * empty.
     */
    private static final int MIN_ADAPTER_STACK = 2;

    /** What happens to the cards. */
    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        /** -1 (all the way left) to 1 (all the way right) while the top card is dragged. */
        void onScroll(float scrollProgressPercent);
    }

    /** A tap on the top card. */
    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    private Adapter adapter;
    private onFlingListener flingListener;
    private OnItemClickListener itemClickListener;
    /**
     * Until the first layout, and whenever the adapter is empty, this listener has no card, so
     * selecting a side does nothing.
     */
    private FlingCardListener topCardListener = new FlingCardListener(null, null);
    /**
     * Set during the rebuild so that layout requests made then, such as those children pass up,
     * are ignored instead of starting another pass.
     */
    private boolean inLayout;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        super(context);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering the old adapter keeps its later changes from laying this view out again.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return topCardListener.card;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("the top card is always the first item");
    }

    public void setFlingListener(onFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Moves the top card; with no card its selectLeft/selectRight do nothing. */
    public FlingCardListener getTopCardListener() {
        return topCardListener;
    }

    @Override
    public void requestLayout() {
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rebuilding now would remove the card under the finger or in flight; fly's end action
        // requests the layout once flying is cleared.
        if (adapter == null || topCardListener.dragging || topCardListener.flying) {
            return;
        }
        inLayout = true;
        removeAllViewsInLayout();
        int count = adapter.getCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Cards are added from the deepest position up to 0, so item 0 is added last, is drawn on
        // top, and is the last child. With six items, positions 3, 2, 1 and 0 are added.
        for (int position = Math.min(count, MAX_VISIBLE) - 1; position >= 0; position--) {
            View card = adapter.getView(position, null, this);
            LayoutParams params = card.getLayoutParams() != null ? card.getLayoutParams()
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addViewInLayout(card, -1, params, true);
            // Each card is centered in the padded area at its measured size.
            card.measure(spec(params.width, width), spec(params.height, height));
            int cardLeft = getPaddingLeft() + (width - card.getMeasuredWidth()) / 2;
            int cardTop = getPaddingTop() + (height - card.getMeasuredHeight()) / 2;
            card.layout(cardLeft, cardTop, cardLeft + card.getMeasuredWidth(), cardTop + card.getMeasuredHeight());
        }
        View card = count > 0 ? getChildAt(getChildCount() - 1) : null;
        topCardListener = new FlingCardListener(card, count > 0 ? adapter.getItem(0) : null);
        if (card != null) {
            card.setOnTouchListener(topCardListener);
        }
        inLayout = false;
        // This runs on every layout, so the listener can hear it more than once for the same
        // count, including 0.
        if (count <= MIN_ADAPTER_STACK && flingListener != null) {
            flingListener.onAdapterAboutToEmpty(count);
        }
    }

    private static int spec(int size, int available) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        // A fixed size is used as given; MATCH_PARENT fills the available size, and WRAP_CONTENT
        // may take up to it.
        return MeasureSpec.makeMeasureSpec(available, size == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    /** Drags the top card and sends it out to either side. */
    public class FlingCardListener implements OnTouchListener {

        private final View card;
        private final Object dataObject;
        private float downX;
        private float downY;
        private boolean dragging;
        private boolean flying;

        FlingCardListener(View card, Object dataObject) {
            this.card = card;
            this.dataObject = dataObject;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Offsets are in screen coordinates from the down point; on ACTION_DOWN they come from
            // the previous point and go unused.
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    card.setTranslationX(dx);
                    card.setTranslationY(dy);
                    // Tilts the card by up to 15 degrees as it is dragged across one full view
                    // width.
                    card.setRotation(15 * dx / getWidth());
                    if (flingListener != null) {
                        // Progress reaches plus or minus 1 at a quarter of the width, the same
                        // distance past which a release flies the card; with width 800, a drag of
                        // 100 px reports 0.5.
                        flingListener.onScroll(Math.max(-1, Math.min(1, dx * 4 / getWidth())));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Example: with width 800, a card must move more than 200 px sideways to fly;
                    // a shorter drag springs back.
                    if (Math.abs(dx) > getWidth() / 4f) {
                        fly(dx > 0);
                    } else {
                        // Only an up that stayed within the touch slop in both directions counts
                        // as a tap; a cancel never does.
                        if (Math.abs(dx) < slop && Math.abs(dy) < slop && itemClickListener != null
                                && event.getActionMasked() == MotionEvent.ACTION_UP) {
                            itemClickListener.onItemClicked(0, dataObject);
                        }
                        card.animate().translationX(0).translationY(0).rotation(0).setDuration(200);
                    }
                    return true;
                default:
                    return false;
            }
        }

        public void selectLeft() {
            fly(false);
        }

        public void selectRight() {
            fly(true);
        }

        private void fly(final boolean right) {
            // The flying check stops a second select call, or a release, from starting another
            // flight of the same card.
            if (card == null || flying) {
                return;
            }
            flying = true;
            // One and a half view widths carry the centered card past the view's side, replacing
            // any drag offset.
            card.animate().translationX((right ? 1.5f : -1.5f) * getWidth()).rotation(right ? 30 : -30).setDuration(300)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // flying is cleared before the layout request so that onLayout does
                            // not skip it; the listener removes item 0 before the exit callback
                            // and the new layout.
                            flying = false;
                            if (flingListener != null) {
                                flingListener.removeFirstObjectInAdapter();
                                if (right) {
                                    flingListener.onRightCardExit(dataObject);
                                } else {
                                    flingListener.onLeftCardExit(dataObject);
                                }
                            }
                            requestLayout();
                        }
                    });
        }
    }
}
