/*
 * Builds the game screen and answers every callback of the game thread. onCreate stacks a
 * FrameLayout with the GL view at the bottom, then a web icon, a hidden ranking list, two hidden
 * bottom views, and on top a full-screen loading logo that stays until onLoad hides it. GameThread
 * calls the listener methods from its own thread, so each one that touches a view or the music
 * passes its work to the UI thread with runOnUiThread. Lifecycle calls pause and resume the game
 * thread, the GL view and the looping BGM together, and the options menu toggles sound and can end
 * the game.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.selnovex.satbox.the_SkewerofArtisan.event.AdlantisListener;
import jp.co.selnovex.satbox.the_SkewerofArtisan.event.DialogEventListener;
import jp.co.selnovex.satbox.the_SkewerofArtisan.event.HelpListener;
import jp.co.selnovex.satbox.the_SkewerofArtisan.event.MusicPlayListener;
import jp.co.selnovex.satbox.the_SkewerofArtisan.event.StageSelectListener;
import jp.co.selnovex.satbox.the_SkewerofArtisan.event.WebIconListener;
import jp.co.selnovex.satbox.the_SkewerofArtisan.glviews.GLView;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.SoundManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.ranking.RankAdapter;
import jp.co.selnovex.satbox.the_SkewerofArtisan.ranking.Ranking;

/**
 * ゲームの開始画面: the GL view with the game thread, and the few views laid over it (loading
 * logo, web icon, my ranking list, ad stand-ins).
 *
 * GameThread calls the listeners from its own thread; each does its work on the UI thread.
 */
public class MainActivity extends Activity implements
		GameThread.OnFinishListener, MusicPlayListener, GameThread.OnAdListener, DialogEventListener,
		HelpListener, StageSelectListener, WebIconListener, AdlantisListener {

	/**
	 * Short aliases for the layout sizes used when adding the overlay views.
	 */
	private static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	private static final int MP = ViewGroup.LayoutParams.MATCH_PARENT;

	/**
	 * Its GameInfo receives help_mode before HelpActivity starts.
	 */
	private SkewerofArtisan mApp;
	private GameThread mGameThread;
	private GLView mGLView;

	//サウンド
	private MediaPlayer mBgm;
	/**
	 * Gates both Title and Kusi, so turning it off also keeps later scene changes silent.
	 */
	private boolean mBgmFlg = true;		// BGM on (options menu)
	/**
	 * Passed to SoundManager.setPlayFlg on each toggle.
	 */
	private boolean mSeFlg = true;		// 効果音 on (options menu)
	/**
	 * Set only when onPause stopped a player that was actually playing, so onResume restarts just
	 * that one; stopBgm clears it so a released player is never restarted.
	 */
	private boolean mBgmPaused;

	//レイアウト
	private ImageView mLoadingView;
	private View mWebIconView;
	private View mRankView;
	private ListView mRankList;
	private TextView mAdView;
	private TextView mAdlantisView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before anything else because RankingScene reaches this activity through
		// Global.mainActivity to show and hide the ranking list.
		Global.mainActivity = this;
		Global.isDebuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		mApp = (SkewerofArtisan)getApplicationContext();

		//ゲームスレッド
		mGameThread = new GameThread(this);
		// Every listener is registered before mGameThread.start() below, since the thread may call
		// any of them as soon as it runs.
		mGameThread.setOnFinishListener(this);
		mGameThread.setOnPlayListener(this);
		mGameThread.setOnAdListener(this);
		mGameThread.setOnDialogEventListener(this);
		mGameThread.setOnHelpListener(this);
		mGameThread.setOnStageSelectListener(this);
		mGameThread.setOnWebIconListener(this);
		mGameThread.setOnAdlantisListener(this);

		mGLView = new GLView(this, mGameThread);

		FrameLayout layout = new FrameLayout(this);
		// FrameLayout draws later children over earlier ones, so the GL view added first stays
		// underneath every overlay.
		layout.addView(mGLView);

		// Web icon: the promotion page it would show is the maker's and is not rebuilt
		mWebIconView = getLayoutInflater().inflate(R.layout.iconweb, layout, false);
		((WebView)mWebIconView.findViewById(R.id.webview)).loadDataWithBaseURL(null,
				"<p>web icon (stand-in)</p>", "text/html", "utf-8", null);
		layout.addView(mWebIconView, new FrameLayout.LayoutParams(WC, WC, Gravity.TOP | Gravity.RIGHT));

		//マイランキング
		mRankView = getLayoutInflater().inflate(R.layout.rank, layout, false);
		mRankList = (ListView)mRankView.findViewById(R.id.ranklistview);
		// Hidden until onShowMyRanking fills the list.
		mRankView.setVisibility(View.GONE);
		layout.addView(mRankView);

		//広告 (ads are not rebuilt: plain stand-in views)
		mAdView = makeAdStandIn("banner ad (stand-in)");
		// Both bottom views share the same bottom slot and start GONE from the helper below; the
		// listener methods decide which one shows.
		layout.addView(mAdView, new FrameLayout.LayoutParams(MP, WC, Gravity.BOTTOM));
		mAdlantisView = makeAdStandIn("Adlantis ad (stand-in)");
		layout.addView(mAdlantisView, new FrameLayout.LayoutParams(MP, WC, Gravity.BOTTOM));

		//ロード中
		mLoadingView = new ImageView(this);
		mLoadingView.setImageResource(R.drawable.sat_logo);
		mLoadingView.setBackgroundColor(Color.WHITE);
		// Added last so it covers the whole screen, GL view included, until the game thread
		// reports the load through onLoad.
		layout.addView(mLoadingView, new FrameLayout.LayoutParams(MP, MP));

		setContentView(layout);

		// Rendering and the game loop start only after setContentView, once every view they may
		// show already exists.
		mGLView.start();
		mGameThread.start();
	}

	/**
	 * Builds a hidden, centred black-on-light-grey text view for the bottom slot.
	 */
	private TextView makeAdStandIn(String text) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.BLACK);
		view.setBackgroundColor(Color.LTGRAY);
		view.setVisibility(View.GONE);
		return view;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The current scene sees keys first; when it consumes one (the scenes return true for
		// Back), the activity's default Back handling, which would close the screen, never runs.
		if (mGameThread.dispatchKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGameThread.pauseGameThread();
		mGLView.onPause();
		mGLView.pause();
		// Pausing only a playing player keeps a finished or never-started BGM from being resumed.
		if (mBgm != null && mBgm.isPlaying()) {
			mBgm.pause();
			mBgmPaused = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGameThread.resumeGameThread();
		mGLView.onResume();
		mGLView.resume();
		if (mBgmPaused) {
			mBgmPaused = false;
			// mBgmPaused is true only while mBgm is non-null, because stopBgm nulls the player and
			// clears the flag together.
			mBgm.start();
		}
	}

	@Override
	protected void onDestroy() {
		// The thread is stopped before GL buffers and sounds are freed so it doesn't use them
		// afterwards; the BGM is released last, before super.onDestroy.
		mGameThread.interrupt();
		mGLView.deleteVbo(Global.gl);
		SoundManager.getInstance(this).remove();
		stopBgm();
		super.onDestroy();
	}

	/***************************************************************************
	 * オプションメニュー
	 **************************************************************************/

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.finish:
			// Raises the scene holder's finish flag, which GameThread polls; this is the same path
			// the exit dialog's Yes takes.
			mGameThread.mScene.setFinish(true);
			return true;
		case R.id.se_setting:
			mSeFlg = !mSeFlg;
			SoundManager.getInstance(this).setPlayFlg(mSeFlg);
			// The icon follows the new state, so the menu always shows whether sound effects are
			// on.
			item.setIcon(mSeFlg ? R.drawable.se_on : R.drawable.se_off);
			return true;
		case R.id.bgm_setting:
			mBgmFlg = !mBgmFlg;
			// Turning music off releases the BGM player; turning it on restarts the music that
			// fits the scene: the title jingle on the title, the looping BGM in the skewer game,
			// and nothing elsewhere.
			if (!mBgmFlg) {
				stop();
			} else if (mGameThread.getNowScene() == GameThread.SCENE_TITLE) {
				Title();
			} else if (mGameThread.getNowScene() == GameThread.SCENE_MAIN_KUSI) {
				Kusi();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/***************************************************************************
	 * リスナー
	 **************************************************************************/

	private void setVisibility(final View view, final int visibility) {
		// Views may only be changed on the UI thread, and the callers run on the game thread, so
		// the change is posted there.
		runOnUiThread(new Runnable() {
			public void run() {
				view.setVisibility(visibility);
			}
		});
	}

	// OnFinishListener
	public void onFinish() {
		runOnUiThread(new Runnable() {
			public void run() {
				finish();
			}
		});
	}

	public void onLoad() {
		// Removes the loading cover so the GL view and its overlays become visible.
		setVisibility(mLoadingView, View.GONE);
	}

	// MusicPlayListener
	public void Title() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mBgmFlg) {
					// The title music goes through SoundManager rather than MediaPlayer, yet it is
					// gated by the BGM flag, not the effect flag.
					SoundManager.getInstance(MainActivity.this).play(SoundManager.SE_TITLE, 0);
				}
			}
		});
	}

	public void Kusi() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Releases any earlier player first so only one MediaPlayer exists at a time.
				stopBgm();
				if (mBgmFlg) {
					mBgm = MediaPlayer.create(MainActivity.this, R.raw.bgm_yakiniku);
					// MediaPlayer.create returns null when the player can't be created; in that
					// case the game simply runs without music.
					if (mBgm != null) {
						mBgm.setLooping(true);
						mBgm.start();
					}
				}
			}
		});
	}

	public void stop() {
		runOnUiThread(new Runnable() {
			public void run() {
				stopBgm();
			}
		});
	}

	/**
	 * Runs on the UI thread only, from the posted runnables and the lifecycle methods.
	 */
	private void stopBgm() {
		if (mBgm != null) {
			mBgm.stop();
			mBgm.release();
			mBgm = null;
		}
		mBgmPaused = false;
	}

	// DialogEventListener: the id is the asking scene's
	public void onShow(final int id) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Only the title scene's id opens the exit confirmation; other ids are ignored.
				if (id != GameThread.SCENE_TITLE) {
					return;
				}
				//終了確認
				new AlertDialog.Builder(MainActivity.this)
						.setTitle(R.string.dialog_title)
						.setMessage(R.string.dialog_message)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								mGameThread.mScene.setFinish(true);
							}
						})
						.setNegativeButton(android.R.string.no, null)
						.show();
			}
		});
	}

	// HelpListener
	public void onHelpShow() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Set before HelpActivity starts so that activity finds the mode already in place.
				mApp.info.help_mode = GameInfo.HELP_TOUCH;
				startActivity(new Intent(MainActivity.this, HelpActivity.class));
			}
		});
	}

	public void onHelpHide() {
		// HelpActivity closes itself on Back
	}

	// OnAdListener and StageSelectListener (stage selection has no view in this game) share
	// onShow and onHide: they show and hide the banner ad
	public void onShow() {
		// Shared by the ad and stage-select listeners: it shows the banner view.
		setVisibility(mAdView, View.VISIBLE);
	}

	public void onHide() {
		setVisibility(mAdView, View.GONE);
	}

	public void onShowResult() {
		setVisibility(mAdView, View.VISIBLE);
	}

	public void onShowMyRanking() {
		runOnUiThread(new Runnable() {
			public void run() {
				// A new adapter built from freshly read scores on each call, so a score entered in
				// the last round already appears in the list.
				mRankList.setAdapter(new RankAdapter(MainActivity.this, R.layout.row_my,
						Ranking.getInstance(MainActivity.this).getMyRanking()));
				mRankView.setVisibility(View.VISIBLE);
			}
		});
	}

	public void onShowWorldRanking() {
		// world ranking is not part of this game
	}

	public void onDialog() {
		setVisibility(mAdView, View.VISIBLE);
	}

	public void onHideRanking() {
		// Called by RankingScene on Back, so the list is gone before the title shows.
		setVisibility(mRankView, View.GONE);
	}

	// WebIconListener
	public void WebViewVisible() {
		setVisibility(mWebIconView, View.VISIBLE);
	}

	public void WebViewGone() {
		setVisibility(mWebIconView, View.GONE);
	}

	// AdlantisListener
	public void AdlantisViewVisible() {
		// Shows the second bottom view, which shares the banner's slot at the bottom.
		setVisibility(mAdlantisView, View.VISIBLE);
	}

	public void AdlantisViewGone() {
		setVisibility(mAdlantisView, View.GONE);
	}
}
