package jp.co.selnovex.satbox.the_SkewerofArtisan.util;

/**
 * リザルトの星の基準スコア。rank[0] is the score of one star; two and three stars take twice and
 * three times as much.
 */
public class RankData {
	public static final int[] rank = { 100 };
}
