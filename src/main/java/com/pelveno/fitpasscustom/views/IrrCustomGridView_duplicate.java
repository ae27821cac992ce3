/*
 * Arranges child views from an adapter in rows, left to right, moving to a new row when the next
 * child would pass the available width. Setting an adapter registers an observer; on every change
 * or invalidation all children are removed and rebuilt, each with click and long-click handlers
 * that forward its position to the listeners. onMeasure counts rows to derive the height, and
 * onLayout runs a matching walk to position each child. Both passes must use the same wrap test,
 * or the measured height will not match the rows actually laid out. Each row's height comes from
 * the child being measured or placed, so mixed child heights break the row spacing.
 */
package com.pelveno.fitpasscustom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.pelveno.fitpasscustom.R;

/**
 * Same flow layout as IrrCustomGridView. The difference is that measuring adds 16.
 */
public class IrrCustomGridView_duplicate extends ViewGroup {
    /**
     * Gap between neighbours in a row; 5 px unless the attribute sets it.
     */
    private int horizontalSpacing = 5; //横向间距
    /**
     * Gap between rows, used only in onLayout; 5 px unless the attribute sets it.
     */
    private int verticalSpacing = 5;   //纵向间距
    public IrrCustomGridView_duplicate(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.IrrColumGridView);
        // Each spacing is 5 px when its attribute is absent.
        horizontalSpacing = ta.getDimensionPixelSize(R.styleable.IrrColumGridView_horizontalSpacing,5);
        verticalSpacing = ta.getDimensionPixelSize(R.styleable.IrrColumGridView_verticalSpacing,5);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Overwritten per child, so it ends as the last child's height.
        int hightcj=0;
        Log.e("bell", "getChildCount="+getChildCount());

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Begins at 1, so an empty view measures 0 * 1 + 16 = 16 px tall.
        int row = 1;
        int lengthX = 0;

        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);

            hightcj=child.getMeasuredHeight();
            // The first child's left from the last layout, 0 before any layout; wrapped rows in
            // this count start from it.
            int length=getChildAt(0).getLeft();
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            lengthX += childWidth + (index == 0 ? 0 : horizontalSpacing);
            // With width 120, spacing 5 and 50 px children, the second child makes 105, and 110
            // fits; the third makes 160, which wraps to row 2.
            if (lengthX + horizontalSpacing > width) {
                lengthX = length + childWidth;
                row++;
            }
        }
        Log.e("messi", "onMeasure的row="+row);
        // Height is rows times the last child's height plus 16: two rows of 40 px give 96.
        setMeasuredDimension(widthMeasureSpec, hightcj * row+16);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        // Rows count from 0 here, unlike onMeasure, because the value is used as a row index.
        int row = 0;
        int lengthX = 0;
        int lengthY = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            lengthX += width + (i == 0 ? 0 : horizontalSpacing);
            // Bottom of the current row, including vertical gaps: with 40 px children and spacing
            // 5, row 2 ends at 2 * 45 + 40 = 130.
            lengthY = row * (height + verticalSpacing) + height;
            // Wrap test as in onMeasure but against r - l; on wrapping, the child goes to x 0 to
            // width on the next row.
            if (lengthX+horizontalSpacing > r - l) {
                lengthX = width;
                row++;
                lengthY = row * (height + verticalSpacing) + height;
            }
            Log.e("messi", "onLayout的row="+row);
            // lengthX marks the right edge and lengthY the bottom, so the child's box is counted
            // back from them.
            child.layout(lengthX - width, lengthY - height, lengthX, lengthY);
        }

    }


    /**
     * Rebuilds all children on every data change or invalidation.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {

        public void onChanged() {
            updateLayout();
        }

        public void onInvalidated() {
            updateLayout();
        }
    };

    private ListAdapter mAdapter;


    public void setAdapter(ListAdapter adapter) {
        // Null is ignored and the current adapter kept; unregistering first stops an old adapter
        // from still triggering rebuilds.
        if (adapter != null) {
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(mDataObserver);
            }
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mDataObserver);
            updateLayout();
        }
    }

    /**
     * 添加和删除 view 进来
     */
    private void updateLayout() {
        // An empty adapter only removes the earlier children.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            removeAllViews();
            return;
        }
        Log.e("bell", "mAdapter.getCount()="+mAdapter.getCount());
        // Every child is removed and recreated, so any state held in the old views is lost.
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int index = i;
            // convertView is always null because no old views are kept for reuse.
            final View child = mAdapter.getView(index, null, this);
            addView(child);


            //对item点击事件进行源代码级的改写
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no AdapterView, so parent is null and the id argument is the view's
                    // id rather than the adapter's item id.
                    if(mListener!= null)
                        mListener.onItemClick(null, v, index, v.getId());
                }
            });


            child.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mLongListener != null)
                        mLongListener.onItemLongClick(null, v, index, v.getId());
                    // Not consuming the long press lets the ordinary click still fire.
                    return false;
                }
            });

        }
    }

    private AdapterView.OnItemClickListener mListener;
    private AdapterView.OnItemLongClickListener mLongListener;
    /**
     * Listeners are looked up at click time, so they may be set in any order relative to
     * setAdapter.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mListener = l;
    }
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l){
        mLongListener = l;
    }
}
