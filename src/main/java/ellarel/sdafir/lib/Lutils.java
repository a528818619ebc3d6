/*
 * Copies the inclusive index range startinc to endinc into a new array.
 */
package ellarel.sdafir.lib;

class Lutils {

	static int [] sliceOf(final int [] source, final int startinc, final int endinc) {
		final int [] result = new int [endinc-startinc+1];
		for (int i=startinc;i<=endinc;++i) result[i-startinc] = source[i];
		return result;
	}

}
