/*
 * Checks ImageAdapter's item count and the height it sets on a cell, once with default qualifiers
 * and once on a large screen.
 */
package com.sysaria.nailartdesigns;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ImageAdapterTest {

	/**
	 * Builds a fresh grid and adapter for each call and asks for a new cell by passing no view to
	 * reuse.
	 */
	private static int cellHeight(int position) {
		GridView grid = new GridView(RuntimeEnvironment.getApplication());
		ImageAdapter adapter = new ImageAdapter(RuntimeEnvironment.getApplication());
		grid.setAdapter(adapter);
		assertEquals(55, adapter.getCount());
		return adapter.getView(position, null, grid).getLayoutParams().height;
	}

	@Test
	public void phoneCellsAre645High() {
		// Position 54 is the last of the 55 items.
		assertEquals(645, cellHeight(54));
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletCellsAre685High() {
		assertEquals(685, cellHeight(0));
	}
}
