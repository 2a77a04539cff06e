/*
 * Drives FirstPageFav under Robolectric: open seeds the fav table through DBHelper and starts the
 * activity with an id extra; each test then clicks views or sends touches and checks the shown
 * drawable, database rows, files on external storage, toasts, started intents or the ad field.
 * Every helper opens and closes its own database handle, so the activity and the later checks see
 * rows already written. Favourites are inserted in argument order, and the fallback test shows
 * that this order picks the design shown for an unknown id.
 */
package com.sysaria.nailartdesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FirstPageFavTest {

	/**
	 * The name and version must match what the activity opens for the seeded rows to be visible to
	 * it; version 1 means onUpgrade never runs here.
	 */
	private static SQLiteDatabase database() {
		return new DBHelper(RuntimeEnvironment.getApplication(), "nailartwallpaper_app", null, 1)
				.getWritableDatabase();
	}

	/** Marks the given designs as favourites, then starts the viewer on id. */
	private static ActivityController<FirstPageFav> open(int id, int... favourites) {
		SQLiteDatabase db = database();
		for (int favourite : favourites) {
			ContentValues row = new ContentValues();
			row.put("count_id", favourite);
			row.put("isfav", 1);
			db.insert("fav", null, row);
		}
		// Rows must be written before setup(), since the first assertion after open already
		// expects the seeded favourite to be shown.
		db.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstPageFav.class)
				.putExtra("id", id);
		// setup() runs the activity through create, start and resume, so its views are bound when
		// open returns.
		return Robolectric.buildActivity(FirstPageFav.class, intent).setup();
	}

	private static int shownDrawable(FirstPageFav activity) {
		ImageView image = activity.findViewById(R.id.imageView1);
		// Compares resource ids, not pixels: the shadow records which R.drawable id the image was
		// loaded from.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static int favIcon(FirstPageFav activity) {
		// The favourite state shows as the favicon background: fav1 while the design is a
		// favourite, fav otherwise.
		return shadowOf(activity.findViewById(R.id.favicon).getBackground()).getCreatedFromResId();
	}

	private static void grantStorage() {
		// Only tests that expect a save to succeed call this; without it the save path asks for
		// the permission.
		shadowOf(RuntimeEnvironment.getApplication())
				.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Test
	public void opensTheNamedFavouriteFitCentred() {
		ActivityController<FirstPageFav> controller = open(7, 3, 7, 10);
		FirstPageFav activity = controller.get();
		assertEquals(R.drawable.nailart7, shownDrawable(activity));
		assertEquals(R.drawable.fav1, favIcon(activity));

		// Fit-centring is checked only after window focus, so the view has a size when the matrix
		// is computed.
		controller.windowFocusChanged(true);
		ImageView image = activity.findViewById(R.id.imageView1);
		RectF shown = new RectF(0, 0, 120, 160);
		image.getImageMatrix().mapRect(shown);
		// Centred means equal margins, so left + right equals the view width; e.g. a 300-wide
		// image in a 480-wide view maps to 90..390, and 90 + 390 = 480.
		assertEquals(image.getWidth(), shown.left + shown.right, 0.5f);
		assertEquals(image.getHeight(), shown.top + shown.bottom, 0.5f);
		assertTrue(shown.width() == image.getWidth() || shown.height() == image.getHeight());
	}

	@Test
	public void anIdThatIsNotAFavouriteShowsTheFirstFavourite() {
		// 5 is not among the favourites 3 and 7, so the viewer falls back to the first one,
		// nailart3.
		assertEquals(R.drawable.nailart3, shownDrawable(open(5, 3, 7).get()));
	}

	@Test
	public void favouriteToggleFlipsTheRowAndTheIcon() {
		FirstPageFav activity = open(7, 3, 7).get();
		activity.findViewById(R.id.favicon).performClick();
		assertEquals(R.drawable.fav, favIcon(activity));
		// Unfavouriting sets isfav to 0 rather than deleting the row, since the query still finds
		// a row for 7; the row for 3 is untouched.
		assertEquals(0, isfav(7));
		assertEquals(1, isfav(3));

		activity.findViewById(R.id.favicon).performClick();
		assertEquals(R.drawable.fav1, favIcon(activity));
		assertEquals(1, isfav(7));
	}

	private static int isfav(int id) {
		SQLiteDatabase db = database();
		// The row must exist: with no match moveToFirst returns false and getInt(0) throws.
		Cursor c = db.rawQuery("Select isfav from fav where count_id=?", new String[] { "" + id });
		c.moveToFirst();
		int isfav = c.getInt(0);
		c.close();
		db.close();
		return isfav;
	}

	@Test
	public void saveWritesTheImageOnceAndHandsItToTheScanner() {
		grantStorage();
		FirstPageFav activity = open(7, 3, 7).get();
		// A save for design 7 writes NailArtApp/image7.jpg under external storage.
		File saved = new File(Environment.getExternalStorageDirectory(), "NailArtApp/image7.jpg");

		activity.findViewById(R.id.saveicon).performClick();
		assertTrue(saved.length() > 0);
		assertTrue(ShadowToast.showedToast("Image Saved"));
		assertEquals(saved.getAbsolutePath(), activity.imagepath);
		assertTrue(activity.conn.isConnected());

		// Zeroing the timestamp shows whether the second click rewrites the file; the expected
		// toast text is matched exactly as the activity spells it.
		saved.setLastModified(0);
		activity.findViewById(R.id.saveicon).performClick();
		assertEquals("Imange Already Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(0, saved.lastModified());
		assertNull(shadowOf(activity).getLastRequestedPermission());

		// 7 leaves the favourites, so 9 takes its list position and is still saved.
		activity.findViewById(R.id.favicon).performClick();
		// open(9, 9) adds 9 as a favourite and starts a new viewer on it.
		open(9, 9).get().findViewById(R.id.saveicon).performClick();
		assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(saved.getParentFile(), "image9.jpg").length() > 0);
	}

	@Test
	public void saveWithoutPermissionAsksForIt() throws Exception {
		// No grantStorage here, so the save must fail and request the permission.
		FirstPageFav activity = open(7, 7).get();
		// A plain file in the folder's place makes the write fail.
		new File(Environment.getExternalStorageDirectory(), "NailArtApp").createNewFile();
		activity.findViewById(R.id.saveicon).performClick();
		assertTrue(ShadowToast.showedToast("you dont have access "));
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// A failed save leaves imagepath null and shows no success toast.
		assertTrue(!ShadowToast.showedToast("Image Saved") && activity.imagepath == null);
	}

	@Test
	public void shareOffersTheImageAsAJpeg() {
		grantStorage();
		FirstPageFav activity = open(7, 3, 7).get();
		activity.findViewById(R.id.shareicon).performClick();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("For More Apps"));
		File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "Receipt"), file.getParentFile());
		// The shared file is named like IMG_12345678_123456_0.jpg: eight digits, six digits, then
		// any number of digits.
		assertTrue(file.getName().matches("IMG_\\d{8}_\\d{6}_\\d+\\.jpg") && file.length() > 0);
	}

	@Test
	public void shareWithoutAnImageFileSharesTheText() throws Exception {
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		// A plain file named Receipt blocks that folder, so no image can be written and the share
		// falls back to text only.
		new File(pictures, "Receipt").createNewFile();
		FirstPageFav activity = open(7, 7).get();
		activity.findViewById(R.id.shareicon).performClick();

		Intent send = shadowOf(activity).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void oneFingerDragsAndTwoFingersZoom() {
		FirstPageFav activity = open(7, 7).get();
		ImageView image = activity.findViewById(R.id.imageView1);
		touch(image, MotionEvent.ACTION_DOWN, 10, 10);
		// A one-finger drag from (10,10) to (40,50) moves the image by (30,40).
		touch(image, MotionEvent.ACTION_MOVE, 40, 50);
		Matrix expected = new Matrix();
		expected.setTranslate(30, 40);
		assertEquals(expected, image.getImageMatrix());
		touch(image, MotionEvent.ACTION_UP, 40, 50);

		touch(image, MotionEvent.ACTION_DOWN, 0, 0);
		// The pointer index 1 is packed into the action bits, marking the second finger as the one
		// going down.
		touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				0, 0, 30, 40);
		touch(image, MotionEvent.ACTION_MOVE, 0, 0, 60, 80);
		// The fingers start 50 apart ((0,0) to (30,40)) and end 100 apart ((0,0) to (60,80)), so
		// the scale is 2 about the first midpoint (15,20), applied after the earlier translation.
		expected.postScale(2, 2, 15, 20);
		assertEquals(expected, image.getImageMatrix());

		// Lifting a finger ends the gesture: later moves change nothing.
		touch(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				0, 0, 60, 80);
		touch(image, MotionEvent.ACTION_MOVE, 100, 100);
		assertEquals(expected, image.getImageMatrix());
	}

	private static void touch(ImageView image, int action, float... xy) {
		// Coordinates come in x,y pairs, one pair per pointer with ids 0, 1 and so on; an odd
		// trailing value is dropped by the integer division.
		int pointers = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		for (int i = 0; i < pointers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pointers, properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void backClosesTheScreen() {
		FirstPageFav activity = open(7, 7).get();
		activity.findViewById(R.id.back1).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void interstitialLoadsOnlyForNonZeroMultiplesOfFive() {
		// The field is read by reflection; with the stub ad, loadAd marks it loaded at once, so
		// for id 10 it is already loaded.
		InterstitialAd ad = ReflectionHelpers.getField(open(10, 10).get(), "interstitialAd");
		assertTrue(ad.isLoaded());
		assertNull(ReflectionHelpers.getField(open(7, 7).get(), "interstitialAd"));
		assertNull(ReflectionHelpers.getField(open(0, 0).get(), "interstitialAd"));
	}
}
