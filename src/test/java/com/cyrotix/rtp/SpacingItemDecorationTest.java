/*
 * Checks SpacingItemDecoration's offsets for a three-column grid with a spacing of 12, both with
 * and without edge spacing. It calls getItemOffsets directly on plain views whose tag holds their
 * adapter position.
 */
package com.cyrotix.rtp;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrotix.rtp.utils.SpacingItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpacingItemDecorationTest {

    /** Offsets {left, top, right, bottom} of the first six items of a three-column grid, spacing 12. */
    private int[][] offsets(boolean includeEdge) {
        // getChildAdapterPosition is overridden to read the view's tag, so the test needs no
        // adapter and no layout pass.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication()) {
            @Override
            public int getChildAdapterPosition(View child) {
                return (Integer) child.getTag();
            }
        };
        SpacingItemDecoration decoration = new SpacingItemDecoration(3, 12, includeEdge);
        int[][] result = new int[6][];
        for (int position = 0; position < 6; position++) {
            View item = new View(RuntimeEnvironment.getApplication());
            item.setTag(position);
            Rect out = new Rect();
            decoration.getItemOffsets(out, item, parent, new RecyclerView.State());
            result[position] = new int[]{out.left, out.top, out.right, out.bottom};
        }
        return result;
    }

    @Test
    public void givesEveryColumnTheSameWidthWithAndWithoutEdges() {
        // With edges, left plus right is 16 in every column (12+4, 8+8, 4+12), top is 12 only in
        // the first row and bottom is always 12. Without edges, left plus right is 8 (0+8, 4+4,
        // 8+0), top is 12 from the second row on and bottom is 0, so all columns get the same
        // width either way.
        int[][] withEdges = {{12, 12, 4, 12}, {8, 12, 8, 12}, {4, 12, 12, 12}, {12, 0, 4, 12}, {8, 0, 8, 12}, {4, 0, 12, 12}};
        int[][] withoutEdges = {{0, 0, 8, 0}, {4, 0, 4, 0}, {8, 0, 0, 0}, {0, 12, 8, 0}, {4, 12, 4, 0}, {8, 12, 0, 0}};
        // Both sides are compared as strings, so a failure prints the whole expected and actual
        // tables.
        assertEquals(java.util.Arrays.deepToString(withEdges), java.util.Arrays.deepToString(offsets(true)));
        assertEquals(java.util.Arrays.deepToString(withoutEdges), java.util.Arrays.deepToString(offsets(false)));
    }
}
