/*
 * Supplies grid cells for the nail-art thumbnails listed in mThumbIds, building a new ImageView
 * for each position with the thumbnail decoded, scaled to a fixed size and set as its background.
 * Size depends on isTablet: 585x585 in a 685 px tall cell on large screens, 425x515 in a 645 px
 * tall cell otherwise.
 */
package com.sysaria.nailartdesigns;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;

	public ImageAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		// Equals the 55 thumbnail ids, nailarticon0 through nailarticon54.
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		return mThumbIds[position];
	}

	public long getItemId(int position) {
		// Always 0, so ids can't tell items apart; callers must use position.
		return 0;
	}

	// create a new ImageView for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused: each call builds a fresh ImageView and decodes the bitmap
		// again.
		ImageView imageView = new ImageView(mContext);
		bitmapOrg1c = null;
		if(bitmapOrg1c != null) {
		 	bitmapOrg1c.recycle();
			bitmapOrg1c = null;
		}

		System.gc();
		bitmapOrg1c = BitmapFactory.decodeResource(mContext.getResources(),
				mThumbIds[position]);
		// create a new scaled down Bitmap object

		if (isTablet(mContext)) {
			Log.e("TABLET", "TAB");
			// this is a Tablet
			resized = Bitmap.createScaledBitmap(bitmapOrg1c, 585, 585, true);
			bmd1c = new BitmapDrawable(resized);
			imageView.setBackgroundDrawable(bmd1c);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 685));
			bitmapOrg1c = null;
		} else {
			Log.e("PHONE", "Phone");
			// this is a Phone
			resized = Bitmap.createScaledBitmap(bitmapOrg1c, 425, 515, true);
			bmd1c = new BitmapDrawable(resized);
			imageView.setBackgroundDrawable(bmd1c);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 645));
			bitmapOrg1c = null;

		}
		
		return imageView;
	}

	public static boolean isTablet(Context context) {
		// Compares the size bits of screenLayout with LARGE, so large and xlarge screens both
		// count as tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Overwritten by each getView call, so these hold only the latest cell's bitmaps.
	 */
	Bitmap resized;
	BitmapDrawable bmd1c;
	Bitmap bitmapOrg1c;

	// references to our images
	public Integer[] mThumbIds = {
			R.drawable.nailarticon0, R.drawable.nailarticon1,R.drawable.nailarticon2,
			R.drawable.nailarticon3,R.drawable.nailarticon4,R.drawable.nailarticon5,
			R.drawable.nailarticon6, R.drawable.nailarticon7,R.drawable.nailarticon8,
			R.drawable.nailarticon9,R.drawable.nailarticon10,R.drawable.nailarticon11,
			R.drawable.nailarticon12, R.drawable.nailarticon13,R.drawable.nailarticon14,
			R.drawable.nailarticon15,R.drawable.nailarticon16,R.drawable.nailarticon17,
			R.drawable.nailarticon18,R.drawable.nailarticon19,R.drawable.nailarticon20,
			R.drawable.nailarticon21,R.drawable.nailarticon22,R.drawable.nailarticon23,
			R.drawable.nailarticon24,R.drawable.nailarticon25,R.drawable.nailarticon26,
			R.drawable.nailarticon27,R.drawable.nailarticon28,R.drawable.nailarticon29,
			R.drawable.nailarticon30,R.drawable.nailarticon31,R.drawable.nailarticon32,
			R.drawable.nailarticon33,R.drawable.nailarticon34,R.drawable.nailarticon35,
			R.drawable.nailarticon36,R.drawable.nailarticon37,R.drawable.nailarticon38,
			R.drawable.nailarticon39,R.drawable.nailarticon40,R.drawable.nailarticon41,
			R.drawable.nailarticon42,R.drawable.nailarticon43,R.drawable.nailarticon44,
			R.drawable.nailarticon45,R.drawable.nailarticon46,R.drawable.nailarticon47,
			R.drawable.nailarticon48,R.drawable.nailarticon49,R.drawable.nailarticon50,
			R.drawable.nailarticon51,R.drawable.nailarticon52,R.drawable.nailarticon53,
			R.drawable.nailarticon54

	};
}
