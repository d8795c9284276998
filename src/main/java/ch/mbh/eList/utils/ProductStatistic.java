package ch.mbh.eList.utils;

/**
 * Tally for one article. Article number, description and diameter are fixed at construction. The
 * total starts at 0 and each addNumber adds to it, negative values included.
 */
public class ProductStatistic {
	
	private String mArticleNumber;
	private String mProductDescription;
	private int mDiameter;
	private int mNumber;
	/**
	 * constructor for ProductStatistic
	 */
	public ProductStatistic(String pArticleNumber, String pProductDescription, int pDiameter) {
		mArticleNumber = pArticleNumber;
		mProductDescription = pProductDescription;
		mDiameter = pDiameter;
	}

	/**
	 * returns the article-number
	 */
	public String getArticleNumber() {
		return mArticleNumber;
	}

	/**
	 * returns the product-description
	 */
	public String getProductDescription() {
		return mProductDescription;
	}

	/**
	 * returns the diameter
	 */
	public int getDiameter() {
		return mDiameter;
	}

	/**
	 * adds another number
	 */
	public void addNumber(int pNumber) {
		mNumber += pNumber;
	}

	/**
	 * gets the total number
	 */
	public int getTotalNumber() {
		return mNumber;
	}
}
