/*
 * Shows one favourite nail-art design full screen with drag and pinch zoom, and lets the user
 * toggle its favourite flag, save it as a JPEG or share it. onCreate reads every count_id flagged
 * isfav=1 from the fav table into two parallel lists: imagesList holds drawable resource ids
 * looked up as nailart<id>, and imagesListID holds the raw ids. It then shows the entry whose id
 * matches the launching intent's "id" extra. The save and share buttons turn count into an index
 * pos within those lists before saveWallpaper or shareWallpaper decode that drawable and write it
 * to external storage. Saved files go to the media scanner through startScan and the scanner
 * callbacks, which share the conn and imagepath fields.
 */
package com.sysaria.nailartdesigns;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own MediaScannerConnectionClient, so startScan can pass this as both the context and
 * the callback.
 */
public class FirstPageFav extends Activity implements
		 MediaScannerConnection.MediaScannerConnectionClient{
	Button favicon,back1,saveicon,shareicon;
	ImageView imageDetail;
	DBHelper helper;
	SQLiteDatabase mydb;
	/**
	 * Parallel lists: index i of imagesList is the drawable for the fav id at index i of
	 * imagesListID; both are filled only in onCreate.
	 */
	ArrayList<Integer> imagesList = new ArrayList<Integer>();
	ArrayList<Integer> imagesListID = new ArrayList<Integer>();
	/**
	 * count starts as the list index of the opened design and is then replaced by the raw intent
	 * id at the end of onCreate. pos stays -1 until a save or share click finds count in
	 * imagesListID, and it keeps its last match after that.
	 */
	int count,countint,pos = -1,countfav;
	int favicncnt = 0;
	TextView one, two;
	private InterstitialAd interstitialAd;
	AdRequest adRequestInter;

	
	
	
	  /**
	   * Builds a new interstitial on every call and shows it from onAdLoaded, so the ad appears as
	   * soon as loading finishes; a failed load is ignored.
	   */
	  void adMobInterstitialAd(){
		  interstitialAd = new InterstitialAd(FirstPageFav.this);
		  interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	        interstitialAd.setAdListener(new AdListener() {
	            @Override 
	        public void onAdFailedToLoad(int errorCode) {
            }
		     @Override
        public void onAdLoaded() {
            	interstitialAd.show();

            }
        });
        // Begin loading your interstitial  	
		     adRequestInter = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequestInter); 
      
}
	

	// These matrices will be used to scale points of the image
	Matrix matrix = new Matrix();
	/**
	 * savedMatrix holds matrix as it was when a gesture began; each move rebuilds matrix from it,
	 * so translations and scales don't pile up per event.
	 */
	Matrix savedMatrix = new Matrix();

	// The 3 states (events) which the user is trying to perform
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	// these PointF objects are used to record the point(s) the user is
	// touching
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger spacing when the second pointer went down; the zoom factor is the current spacing
	 * divided by it.
	 */
	float oldDist = 1f;

	@SuppressLint("FloatMath")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstpage);
		one = (TextView) findViewById(R.id.one);
		two = (TextView) findViewById(R.id.two);
		favicon = (Button) findViewById(R.id.favicon);
		saveicon = (Button) findViewById(R.id.saveicon);
		shareicon = (Button) findViewById(R.id.shareicon);
		back1 = (Button) findViewById(R.id.back1);
		one.setVisibility(View.INVISIBLE);
		two.setVisibility(View.INVISIBLE);

		// load the favourite image ids and their drawables
		helper = new DBHelper(FirstPageFav.this, "nailartwallpaper_app", null,
				1);
		// The database name and version used here are reopened with the same values in the
		// favourite toggle.
		mydb = helper.getWritableDatabase();
		// DISTINCT keeps one entry per design even if fav holds repeated rows for the same
		// count_id.
		Cursor c1 = mydb.rawQuery(
				"Select DISTINCT count_id from fav where isfav=? ",
				new String[] { "1" });

		if (imagesList != null) {
			imagesList.clear();
		}
		if (imagesListID != null) {
			imagesListID.clear();
		}

		if (c1 != null) {
			if (c1.getCount() > 0) {

				if( c1.moveToFirst()){
					do {
						// Each id maps to a drawable named nailart<id>, e.g. id 7 gives nailart7;
						// getIdentifier returns 0 when no such drawable exists, and that 0 is
						// still added.
						int id = getResources().getIdentifier(
								"nailart" + c1.getInt(0), "drawable",
								getPackageName());
						imagesList.add(id);
						imagesListID.add(c1.getInt(0));
					} while (c1.moveToNext());		
					
				}
			

			} else {
				Log.e("NO Record", "NoRecord");
			
				
			}
		} else {
			Log.e("&^&*^(*&(", "&^*%%*^*&");
		}

		c1.close();
		mydb.close();
		
		
		// The launching intent must carry extras; getInt returns 0 if the id key is absent.
		countint = getIntent().getExtras().getInt("id");

		// With duplicates the last match wins; with no match count keeps its default 0, so the
		// first favourite is shown.
		for (int i = 0; i < imagesListID.size(); i++) {
			if (countint == imagesListID.get(i)) {
				count = i;
			}
		}

		imageDetail = (ImageView) findViewById(R.id.imageView1);
		imageDetail.setScaleType(ImageView.ScaleType.MATRIX); // required
		// imagesList must be non-empty here, or get throws.
		imageDetail.setImageResource(imagesList.get(count));
		Log.e("ADD position", "" + count);

		// The view has not been laid out yet, so its width and height are normally 0;
		// onWindowFocusChanged repeats this fit once the size is known.
		Matrix m = imageDetail.getImageMatrix();
		RectF drawableRect = new RectF(0, 0, imageDetail.getDrawable()
				.getIntrinsicWidth(), imageDetail.getDrawable()
				.getIntrinsicHeight());
		RectF viewRect = new RectF(0, 0, imageDetail.getWidth(),
				imageDetail.getHeight());
		// CENTER scales uniformly to fit and centres the image; e.g. a 400x800 drawable in a
		// 600x1000 view scales by min(1.5, 1.25) = 1.25 to 500x1000, offset 50 px horizontally.
		m.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
		imageDetail.setImageMatrix(m);

		// Every design here comes from the isfav=1 query, so the button starts with the favourited
		// look.
		showFavouritedIcon();

		back1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		favicon.setOnClickListener(new View.OnClickListener() {

			// Reads the current flag and writes its opposite: 1 becomes 0 with the fav background,
			// anything else becomes 1 with fav1. Lookup and update key on count, which by click
			// time holds the intent's id.
			public void onClick(View v) {
				helper = new DBHelper(FirstPageFav.this, "nailartwallpaper_app",
						null, 1);
				mydb = helper.getWritableDatabase();
				Log.e("favicon.setOnClickCount",""+count);
				
				Cursor c1 = mydb.rawQuery(
						"Select isfav from fav where count_id=?",
						new String[] { "" + count });
				
				Log.e("favicon.setClckCount c1",""+c1);

					if(c1!=null){
						if(c1.moveToFirst())
						c1.moveToFirst();
					}
					Log.e("c1.getCount setClck",""+c1.getCount());
					// A fav row for count must exist; with an empty cursor getInt(0) throws.
					Log.e("c1.getInt setClck",""+c1.getInt(0));

					if (c1.getInt(0)==1) {
						
						  favicon.setBackgroundResource(R.drawable.fav);
						  ContentValues cv = new ContentValues();
						  cv.put("isfav", 0);
						  // update changes only existing rows, so no row is created for an unknown
						  // id.
						  mydb.update("fav", cv, "count_id =?", new String[]{""+count});
						
						Log.e("Record", "Record");

					} else {
						
						
						  favicon.setBackgroundResource(R.drawable.fav1);
						  Log.e("NO Record", "NoRecord");
						  ContentValues cv = new ContentValues();
						  cv.put("isfav", 1);
						  mydb.update("fav", cv, "count_id =?", new String[]{""+count});
						
					}
				
				
				c1.close();
				mydb.close();
			

			}
		});

		saveicon.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Toast.makeText(FirstPageFav.this, "Save Image", Toast.LENGTH_SHORT).show();
				Log.e("set count", "" + count);
				// Stores in pos the index of count among the ids. With no match, pos keeps its
				// previous value, which is -1 on the first click and makes saveWallpaper use the
				// first favourite.
				for (int i = 0; i < imagesListID.size(); i++) {
					if (count == imagesListID.get(i)) {
						pos = i;
					}
				}
				Log.e("set pos", "" + pos);
				saveWallpaper();

			}
		});

		shareicon.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				
				Toast.makeText(FirstPageFav.this, "Share Image", Toast.LENGTH_SHORT).show();
				
				Log.e("set count", "" + count);
				// Same lookup as the save button; pos is shared, so a match found by either button
				// carries over to the other.
				for (int i = 0; i < imagesListID.size(); i++) {
					if (count == imagesListID.get(i)) {
						pos = i;
					}
				}
				Log.e("set pos", "" + pos);
				shareWallpaper();

			}
		});

		// From here count holds the raw id from the intent, which the favourite toggle, the ad
		// check and the save/share lookups compare against.
		count = getIntent().getExtras().getInt("id");
		showInterstitialAd();
		
		AdView mAdView = (AdView) findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		imageDetail.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("FloatMath")
			
			public boolean onTouch(View v, MotionEvent event) {

				ImageView view = (ImageView) v;
				System.out.println("matrix=" + savedMatrix.toString());
				// Masking drops the pointer-index bits, so a second finger's down and up arrive as
				// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					savedMatrix.set(matrix);
					startPoint.set(event.getX(), event.getY());
					mode = DRAG;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					// Pinches that start under 10 px apart are ignored and the mode stays
					// unchanged, because this spacing becomes the divisor of the scale.
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(midPoint, event);
						mode = ZOOM;
					}
					break;
				// Lifting any finger ends the gesture; the remaining finger doesn't drag again
				// until a new ACTION_DOWN.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					mode = NONE;
					break;
				case MotionEvent.ACTION_MOVE:
					if (mode == DRAG) {
						matrix.set(savedMatrix);
						// Translation is measured from the first touch, so moving 30 px right and
						// then 10 px back nets 20 px.
						matrix.postTranslate(event.getX() - startPoint.x, event
								.getY()
								- startPoint.y);
					} else if (mode == ZOOM) {

						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix.set(savedMatrix);
							// E.g. fingers 100 px apart at the start and 150 px now give scale 1.5
							// about the midpoint captured at pointer down.
							float scale = (newDist / oldDist);
							matrix.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}

					}
					break;
				}
				
				// Applied on every event, and returning true consumes the stream so that later
				// move events keep arriving.
				view.setImageMatrix(matrix);
				return true;
			}

			@SuppressLint("FloatMath") 
			private float spacing(MotionEvent event) {
				// Uses pointers 0 and 1 only; Euclidean distance, e.g. deltas of 30 and 40 give
				// 50.
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				return (float) Math.sqrt(x * x + y * y);
			}

			private void midPoint(PointF point, MotionEvent event) {
				float x = event.getX(0) + event.getX(1);
				float y = event.getY(0) + event.getY(1);
				point.set(x / 2, y / 2);
			}
		});

	}
	
	
	public void showInterstitialAd() {
		// The ad loads only when count is a nonzero multiple of 5, e.g. 5, 10 or 15; 0 and all
		// other values skip it.
		if(count == 0 || count%5 != 0)
		{
		}
		else {
			adMobInterstitialAd();
		}
		
	}
	
	
	public void showFavouritedIcon() {

			// Sets the favourited background unconditionally, without consulting the database.
			favicon.setBackgroundResource(R.drawable.fav1);
		
	}

	/**
	 * Shares the image at pos, or the first favourite when pos is -1, as a JPEG with a text link
	 * (the text alone when the file cannot be written).
	 * requestPermissions returns at once, so the rest of this call runs whatever the user answers.
	 */
	public void shareWallpaper() {

		boolean permissionGranted;
        if(ContextCompat.checkSelfPermission(FirstPageFav.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;}
        else{
            permissionGranted = false;

        }
        if (permissionGranted==false) {
            Toast.makeText(FirstPageFav.this, "you dont have access ", Toast.LENGTH_SHORT)
                    .show();
            ActivityCompat.requestPermissions(FirstPageFav.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112)
            ;
        }
// Both branches differ only in the text body and in which image is decoded: the first favourite
// when pos is -1, otherwise imagesList at pos.
if(pos == -1){
    final Intent intent2 = new Intent();
    intent2.setAction(Intent.ACTION_SEND);
    intent2.setType("text/plain");
    String shareBody = "For More Apps \nhttps://play.google.com/store/apps/developer?id=Example+Developer";
    intent2.putExtra(Intent.EXTRA_TEXT, shareBody);
 // Add data to the intent, the receiving app will decide what to do with it.
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
            Locale.US).format(new Date());
    String imageFileName = "IMG_" + timeStamp + "_";
    File albumF = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"Receipt");       
 
	   // Proceeds if mkdirs created the folder or it already existed; otherwise nothing is shared,
	   // not even the text.
	   if (albumF != null && !albumF.mkdirs() && !albumF.exists()) {
		            Log.d("CameraSample", "failed to create directory");
	   } else {
		    try {
		        // createTempFile adds a unique part to the IMG_<timestamp>_ prefix, so repeated
		        // shares don't overwrite each other.
		        File imageF = File.createTempFile(imageFileName, ".jpg", albumF); 
		   
		        Bitmap yourBitmap = BitmapFactory.decodeResource(getResources(), imagesList.get(0));
		        FileOutputStream ostream = new FileOutputStream(imageF);
		        yourBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
		        ostream.flush();
		        ostream.close();
		        
		        Uri fileUri = Uri.fromFile(imageF);
		        intent2.putExtra(Intent.EXTRA_STREAM, fileUri);
		        // The type switches to image/jpeg only after the file is fully written.
		        intent2.setType("image/jpeg");
		  
		    } catch (IOException e) {
		        // On an I/O error no stream is attached and the text alone is shared.
		        e.printStackTrace();
		    }
	
    startActivity(Intent.createChooser(intent2, "Share via"));
	   }

}
else{
    final Intent intent2 = new Intent();
    intent2.setAction(Intent.ACTION_SEND);
    intent2.setType("text/plain");
    String shareBody = "For More Apps \nhttps://play.google.com/store/apps/details?id=com.example.nailartdesigns&hl=en";
    intent2.putExtra(Intent.EXTRA_TEXT, shareBody);
 // Add data to the intent, the receiving app will decide what to do with it.
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
            Locale.US).format(new Date());
    String imageFileName = "IMG_" + timeStamp + "_";
    File albumF = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"Receipt");       
 
    if (albumF != null && !albumF.mkdirs() && !albumF.exists()) {
                Log.d("CameraSample", "failed to create directory");
    } else {
       try {
           File imageF = File.createTempFile(imageFileName, ".jpg", albumF); 
      
           Bitmap yourBitmap = BitmapFactory.decodeResource(getResources(), imagesList.get(pos));
           FileOutputStream ostream = new FileOutputStream(imageF);
           yourBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
           ostream.flush();
           ostream.close();
           
           Uri fileUri = Uri.fromFile(imageF);
           intent2.putExtra(Intent.EXTRA_STREAM, fileUri);
           intent2.setType("image/jpeg");
     
       } catch (IOException e) {
           e.printStackTrace();
       }

    startActivity(Intent.createChooser(intent2, "Share via"));
    }
}

	}

	FileOutputStream out;

	/**
	 * Saves as NailArtApp/image<id>.jpg on external storage, id being the design at pos, or the
	 * first favourite when pos is -1. An existing file with that name counts as already saved and
	 * nothing is written.
	 */
	public void saveWallpaper() {
		boolean permissionGranted;
        if(ContextCompat.checkSelfPermission(FirstPageFav.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;}
        else{
            permissionGranted = false;

        }
        if (permissionGranted==false) {
            Toast.makeText(FirstPageFav.this, "you dont have access ", Toast.LENGTH_SHORT)
                    .show();
            ActivityCompat.requestPermissions(FirstPageFav.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112)
            ;
        }
		if (pos == -1) {
			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString();
			Bitmap yourBitmap = BitmapFactory.decodeResource(getResources(),
					imagesList.get(0));
			File myDir = new File(extStorageDirectory + "/NailArtApp/");
			// The mkdirs result is ignored; if the folder can't be made, the stream constructor's
			// FileNotFoundException is only printed.
			myDir.mkdirs();

			File file = new File(myDir, "image" + imagesListID.get(0) + ".jpg");
			// file and myFile name the same path: existence is checked on one and the write goes
			// to the other.
			File myFile = new File(myDir.getAbsolutePath()+ "/image" + imagesListID.get(0) + ".jpg");
			if (myFile.exists()) {
				Toast.makeText(getApplication(), "Imange Already Saved",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					out = new FileOutputStream(file);
					yourBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
					// The same path goes to the media scanner so that the new image gets indexed.
					startScan(myDir.getAbsolutePath() + "/image" + imagesListID.get(0) + ".jpg");
					Toast.makeText(getApplication(), "Image Saved",
							Toast.LENGTH_SHORT).show();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		} else {
			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString();
			Bitmap yourBitmap = BitmapFactory.decodeResource(getResources(),
					imagesList.get(pos));
			File myDir = new File(extStorageDirectory + "/NailArtApp/");
			myDir.mkdirs();
			String fname;

			// E.g. the design with id 12 is saved as image12.jpg.
			fname = "image" + imagesListID.get(pos) + ".jpg";

			File file = new File(myDir, fname);
			File myFile = new File(myDir.getAbsolutePath()+"/" + fname);
			if (myFile.exists()) {

				Toast.makeText(getApplication(), "Imange Already Saved",
						Toast.LENGTH_SHORT).show();

			} else {
				try {
					out = new FileOutputStream(file);
					yourBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
					startScan(myDir.getAbsolutePath()+"/" + fname);
					Toast.makeText(getApplication(), "Image Saved",
							Toast.LENGTH_SHORT).show();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Shared with the scanner callbacks. startScan replaces it after disconnecting any previous
	 * one, and imagepath holds the file that the next onMediaScannerConnected scans.
	 */
	MediaScannerConnection conn;
	String imagepath;

	public void startScan(String url) {
		imagepath = url;
		Log.v("imagepath", imagepath);
		if (conn != null) {
			conn.disconnect();
		}
		conn = new MediaScannerConnection(this, this);
		// connect is asynchronous; the scan itself starts in onMediaScannerConnected.
		conn.connect();

	}

	@Override
	public void onMediaScannerConnected() {
		// If the connection is no longer usable, the IllegalStateException from scanFile is
		// swallowed and the file is not scanned.
		try {
			Log.v("getMimeType(imagepath)", getMimeType(imagepath));
			conn.scanFile(imagepath, getMimeType(imagepath));
		} catch (IllegalStateException e) {

		}
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Disconnects once the single requested file has been scanned.
		conn.disconnect();
	}

	/**
	 * Derives the type from the extension, e.g. a path ending in image12.jpg gives jpg and then
	 * image/jpeg; returns null when there is no extension or it is unknown.
	 */
	public static String getMimeType(String url) {
		String type = null;
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		if (extension != null) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					extension);
		}
		return type;
	}
	/**
	 * Runs once the view has a real size and resets the displayed image to the centred fit. The
	 * touch listener's matrix field keeps its value and is applied again on the next touch.
	 */
	public void onWindowFocusChanged(boolean hasFocus)
	{
	   super.onWindowFocusChanged(hasFocus);

	    float x = imageDetail.getDrawable().getIntrinsicWidth(), y = imageDetail.getDrawable().getIntrinsicHeight();
	    
	          
	    RectF rectImage = new RectF(0, 0, x, y);
	    RectF rectView = new RectF(0, 0, imageDetail.getWidth(), imageDetail.getHeight());
	    Matrix matrix = new Matrix();
	    matrix.setRectToRect(rectImage, rectView, Matrix.ScaleToFit.CENTER);

	    	imageDetail.setImageMatrix(matrix);
	    imageDetail.invalidate();
	}
}
