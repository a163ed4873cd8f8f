/*
 * Two callbacks invoked when help is shown and when hidden.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.event;

public interface HelpListener {
	void onHelpShow();
	void onHelpHide();
}
