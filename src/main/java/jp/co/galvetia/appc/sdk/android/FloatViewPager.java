/*
 * Builds a banner carousel: a ViewPager inside a LinearLayout whose pages show ad banners fetched
 * through AppControler. getView loads the ids already clicked from the appc_click_history table
 * into packageList, sizes the pager and starts getHttpResponseTask. When that task finishes, it
 * fills prResultList and num_of_views, attaches the adapter, and starts a timer that pages back
 * and forth. Each page comes from LinearFloatInnerView, which loads its image off the main thread
 * and overlays a marker while the banner's ad_apps_id is not in packageList. A click records the
 * id in memory and in the table, rebuilds the pages and opens WebViewActivity.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.galvetia.appc.sdk.android.preference.AppControler;
import jp.co.galvetia.appc.sdk.android.utils.HttpClient;
import jp.co.galvetia.appc.sdk.android.utils.ImageCache;
import jp.co.galvetia.appc.sdk.android.utils.ImageUtils;

public class FloatViewPager {
	private MyPagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	private LinearLayout pLinearLayout;
	private Context mContext;
	/**
	 * Created on the thread that constructs this object, and used only to schedule the auto-paging
	 * runnable.
	 */
	private Handler handler = new Handler();
	/**
	 * Paging direction: false moves to the next page, true to the previous one.
	 */
	private boolean reverseFlg = false;
	private final int REPEAT_INTERVAL = 10000;
	private Runnable runnable;
	private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int FP = ViewGroup.LayoutParams.FILL_PARENT;
	private int page_height = 0;
	private int target_width;
	private int target_height;
	/**
	 * Reference banner size; the real banner height is scaled so it keeps this 720:120 ratio at
	 * the display width.
	 */
	private double banner_width = 720;
	private double banner_height = 120;
	
	/**
	 * Page count reported by the adapter; the background task replaces it with the size of the
	 * fetched list.
	 */
	private int num_of_views = 5;
	List<String> packageList;
	List<HashMap<String, String>> prResultList = new ArrayList<HashMap<String, String>>();

	public FloatViewPager(Activity activity) {
		mContext = activity;
	}

	public View getView() {
		Log.d("viewPager", "getView");
		mViewPager = new ViewPager(mContext);
		mViewPager.setId(100);
		
		pLinearLayout = new LinearLayout(mContext);
		pLinearLayout.setGravity(Gravity.LEFT);
		
		MySQLiteOpenHelper hlpr = new MySQLiteOpenHelper(mContext);
		SQLiteDatabase mydb = hlpr.getReadableDatabase();
		
		packageList = new ArrayList<String>();
		
		String sql = "SELECT * FROM appc_click_history";
		Cursor c = mydb.rawQuery(sql, null);
		boolean isEof = c.moveToFirst();
		while (isEof) {
			// Values from column 1 are later compared with ad_apps_id, so packageList ends up
			// holding the ids that were already clicked.
			packageList.add(c.getString(1));
			isEof = c.moveToNext();
		}
		c.close();
		mydb.close();
		
		getHttpResponseTask res_task = new getHttpResponseTask();
		// The task runs asynchronously, and the pager has no adapter until its onPostExecute runs.
		res_task.execute();
		
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Activity.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int displayWidth = display.getWidth();
		int displayHeight = display.getHeight();
		
		this.target_width = displayWidth;
		
		double scale_width;
		scale_width = this.target_width / this.banner_width;
		
		// Example: a 1080 px wide display gives a scale of 1080 / 720 = 1.5, so the banner is 1080
		// x 180.
		this.target_height = (int)(this.banner_height * scale_width);
		
		// The page height is a tenth of the display height (1920 gives 192), independent of
		// target_height.
		page_height = displayHeight/10;

		pLinearLayout.addView(mViewPager, FP, page_height);
		return pLinearLayout;
	}
	
	
	
	public class LinearFloatInnerView implements OnClickListener {

		public LinearFloatInnerView(Context context, String type) {
		}

		public View getInnerView(int position) {
			
			// position indexes prResultList directly; getCount returns num_of_views, which the
			// task sets to that list's size.
			HashMap<String, String> data = prResultList.get(position);
			
			FrameLayout innerLayout = new FrameLayout(mContext);
			
			ImageView bn_image_view = new ImageView(mContext);
			bn_image_view.setScaleType(ImageView.ScaleType.FIT_START);
			
			// The tag carries the ad id so that onClick can read it back.
			bn_image_view.setTag(data.get("ad_apps_id"));
			
			bn_image_view.setBackgroundColor(Color.BLACK);
			
			String banner_url;
			
			banner_url = "http://ads.example/images/banner/appc/" + data.get("ad_apps_id") + ".png";
			
			bn_image_view.setOnClickListener(this);
			
			innerLayout.addView(bn_image_view, new LinearLayout.LayoutParams(FP, WC));
			
			// The image arrives asynchronously, so the black background shows until the bitmap is
			// posted.
			updateImageView(mContext, banner_url, bn_image_view, target_width, target_height);
			
			// mark banners that have not been clicked yet
			if (packageList.indexOf(data.get("ad_apps_id")) == -1) {
			
				ImageView new_image_view = new ImageView(mContext);
				
				try {
				      // If the asset cannot be opened, the IOException is swallowed and the marker
				      // view is added without an image.
				      InputStream is = mContext.getResources().getAssets().open("appC_sdk/images/banner_new_image.png");
				      Bitmap bm = BitmapFactory.decodeStream(is);
				      new_image_view.setImageBitmap(bm);
				      is.close();
				    } catch (IOException e) {
				    }
				
				innerLayout.addView(new_image_view, new LinearLayout.LayoutParams(FP, WC));
			}
			
			return innerLayout;
		}

		@Override
		public void onClick(View v) {
			
			// Adding the id removes the marker on rebuild, because getItemPosition returns
			// POSITION_NONE and notifyDataSetChanged recreates every page.
			packageList.add(v.getTag().toString());
			
			mViewPager.getAdapter().notifyDataSetChanged();
			
			MySQLiteOpenHelper hlpr = new MySQLiteOpenHelper(mContext);
			SQLiteDatabase mydb = hlpr.getWritableDatabase();
			// The check and the insert share one transaction, so each id gets at most one 'app'
			// row from this path, and repeat clicks add nothing.
			try {
				mydb.beginTransaction();
				String sql = "SELECT * FROM appc_click_history WHERE ad_apps_id = ? AND type = 'app'";
				Cursor c = mydb.rawQuery(sql, new String[] { v.getTag().toString() });
				boolean isEof = c.moveToFirst();
				if (!isEof) {
					String insert_sql = "INSERT INTO appc_click_history " +
								"(ad_apps_id,type) VALUES (?,'app')";
					mydb.execSQL(insert_sql, new Object[] { v.getTag().toString() });
				}
				c.close();
				
				mydb.setTransactionSuccessful();
			} finally {
				mydb.endTransaction();					
			}
			mydb.close();

			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("ad_apps_id", v.getTag().toString());
			intent.putExtra("type", "detail");
			mContext.startActivity(intent);

		}
		
		private void updateImageView(Context context, final String uri, final ImageView imageView,final int width, final int height) {
			// The Handler is bound to the calling thread, so the posted runnables update the
			// ImageView on that thread rather than on the worker.
			final Handler mHandler = new Handler();
			new Thread(new Runnable() {
				public void run() {
					final Bitmap b2;
					// Tries the cache first; on a miss it downloads the image, caches it and
					// resizes the cached copy. A null download or any exception leaves the view
					// unchanged.
					Bitmap b = ImageCache.getImage(uri);
					if(b==null){
						try {
							b = HttpClient.getImage(uri);
							if(b!=null){
								//キャッシュ登録
								ImageCache.setImage(uri,b);
								//キャッシュ登録されたものを取り出して、リサイズ
								b2 = ImageUtils.resizeBitmapToSpecifiedSize(ImageCache.getImage(uri), width, height);

								mHandler.post(new Runnable() {
									public void run() {
										// Fades the image from half to full opacity over 500 ms as
										// the bitmap is set.
										AlphaAnimation alpha = new AlphaAnimation (0.5f, 1.0f);
										alpha.setDuration(500);
										imageView.startAnimation(alpha);
										imageView.setImageBitmap(b2);
									}
								});
							}
						} catch (Exception e) {}
					}else{
						b2 = ImageUtils.resizeBitmapToSpecifiedSize(ImageCache.getImage(uri), width, height);

						mHandler.post(new Runnable() {
							public void run() {
								AlphaAnimation alpha = new AlphaAnimation (0.5f, 1.0f);
								alpha.setDuration(500);
								imageView.startAnimation(alpha);
								imageView.setImageBitmap(b2);
							}
						});
					}
				}
			}).start();
		}
	}
	

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return num_of_views;
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			LinearFloatInnerView i = new LinearFloatInnerView(mContext,
					"banner");

			View v = i.getInnerView(position);
			((ViewPager) collection).addView(v, WC, page_height);
			return v;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes every page be destroyed and re-instantiated on
			// notifyDataSetChanged, which is how click markers refresh.
			return POSITION_NONE;

		}
	}
	
	private class getHttpResponseTask extends AsyncTask<Void, Void, Void> {

		/* (非 Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Void doInBackground(Void... params) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			// The "m" = "vp" entry is the only request parameter passed to getCPIList.
			parameter.put("m", "vp");
			AppControler threadinSdk = AppControler.getIncetance(mContext, new Intent());
			threadinSdk.getCPIList(mContext, parameter);
			prResultList = threadinSdk.mResult.convertResultAppData();
			
			// This runs on the background thread before onPostExecute, so the adapter created
			// there sees the fetched count.
			num_of_views = prResultList.size();
			
			return null;
		}

		/* (非 Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Void result) {
			mPagerAdapter = new MyPagerAdapter();
			mViewPager.setAdapter(mPagerAdapter);
			
			// page back and forth through the banners at a fixed interval
			runnable = new Runnable() {
				public void run() {
					// Moves in a ping-pong pattern. With 3 pages, going forward from index 2 gives
					// 3, which becomes 1 and flips to reverse. Going back from index 0 gives -1,
					// which becomes 1 and flips to forward.
					int nowId = mViewPager.getCurrentItem();
					int nextId;
					if(reverseFlg==false){
						nextId = nowId + 1;
					}else{
						nextId = nowId - 1;
					}
					if(nextId >= num_of_views){
						nextId = nextId - 2;
						reverseFlg = true;
					}else if(nextId < 0){
						nextId = nextId + 2;
						reverseFlg = false;
					}
					mViewPager.setCurrentItem(nextId);
					// Reschedules itself until the activity finishes, so paging continues every
					// REPEAT_INTERVAL milliseconds.
					if(!((Activity)mContext).isFinishing()){
						handler.postDelayed(this, REPEAT_INTERVAL);
					}
				}
			};
			// The first page change happens REPEAT_INTERVAL (10 s) after the adapter is attached.
			handler.postDelayed(runnable, REPEAT_INTERVAL);
		}
	}
	
}
