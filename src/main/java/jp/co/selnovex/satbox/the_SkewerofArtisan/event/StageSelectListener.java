/*
 * Two no-argument callbacks, onShow and onHide, for stage selection display.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.event;

//ステージセレクト表示/非表示

public interface StageSelectListener {
	
	public void onShow();
	public void onHide();
}
