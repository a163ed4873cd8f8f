/*
 * Two callbacks for a web view turning visible or gone.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.event;

public interface WebIconListener {
	void WebViewVisible();
	void WebViewGone();
}
