/*
 * Shows the help layout chosen by GameInfo.help_mode and polls it every 300 ms. Each poll hides
 * the down arrow once the scroll view has reached the bottom of the help image, and shows it again
 * otherwise. Only HELP_TOUCH has a layout, so any other mode leaves the views unbound.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import jp.co.selnovex.satbox.the_SkewerofArtisan.util.BaseActivity;

public class HelpActivity extends BaseActivity {
	
	private boolean mHelpFlg;
	
	//util
	private SkewerofArtisan mApp;
	
	//*** Layout系 ***//
	private ScrollView mHelpTouchScroll;
	private ImageView mHelpTouchImg;
	private ImageView mHelpTouchArrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//ゲーム共通情報
		mApp = (SkewerofArtisan)getApplicationContext();

		//modeごとにレイアウトを変更
		switch(mApp.info.help_mode){
		case GameInfo.HELP_TOUCH:
			setContentView(R.layout.help_touch);
			mHelpTouchScroll    =(ScrollView)findViewById(R.id.help_touch_scroll);
			mHelpTouchImg       =(ImageView)findViewById(R.id.help_touch_img);
			mHelpTouchArrow     =(ImageView)findViewById(R.id.help_touch_arrow);
			break;
		}
		
		// The first check is delayed 300 ms; after that, handleMessage queues each later one
		// itself.
		mHelpHandler.sendEmptyMessageDelayed(0,300);
		mHelpFlg=true;
	}
	
	/**
	 * ヘルプ画像変更ハンドラー
	 */
	private Handler mHelpHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(mApp.info.help_mode){
			case GameInfo.HELP_TOUCH:
				// A message queued before the back key can still arrive after mHelpTouchScroll is
				// set to null, and the view is never bound outside HELP_TOUCH.
				if(mHelpTouchScroll!=null){
					// The arrow hides at the last scroll position. For example, with an image
					// bottom of 2000 and a scroll height of 800, it hides once scrollY reaches
					// 1200.
					if(mHelpTouchScroll.getScrollY()>=mHelpTouchImg.getBottom()-mHelpTouchScroll.getHeight()){
						mHelpTouchArrow.setVisibility(View.GONE);
					}else{
						mHelpTouchArrow.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			
			// The poll reschedules itself only while mHelpFlg is true. Back and onDestroy clear it so
			// the chain ends.
			if(mHelpFlg){
				mHelpHandler.sendEmptyMessageDelayed(0,300);
			}
		}
	};
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			 //--- Endキー
			 if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
				 mHelpFlg=false;
				 
				//各メモリ解放
					switch(mApp.info.help_mode){
					case GameInfo.HELP_TOUCH:
						mHelpTouchScroll=null;
						mHelpTouchImg.setImageDrawable(null);
						break;
					}
					
					finish();
			 }
		}
		// The key event still goes to the base class after finish is requested.
		return super.dispatchKeyEvent(event);	
	}
	
	@Override
	protected void onDestroy() {
		mHelpFlg=false;
		super.onDestroy();
	}
}
