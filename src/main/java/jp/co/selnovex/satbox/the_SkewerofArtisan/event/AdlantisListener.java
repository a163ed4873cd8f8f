/*
 * Two callbacks a listener implements for a view shown or hidden.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.event;

public interface AdlantisListener {
	void AdlantisViewVisible();
	void AdlantisViewGone();
}
