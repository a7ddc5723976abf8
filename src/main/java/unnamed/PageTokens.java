/*
 * Immutable pair of the next and previous page tokens from one list response, handed to callers
 * for paging.
 */
package unnamed;

public class PageTokens {
    private String nextPageToken;
    private String prevPageToken;
    
	public PageTokens(String nextPageToken, String prevPageToken) {
		this.nextPageToken = nextPageToken;
		this.prevPageToken = prevPageToken;
	}

	public String getNextPageToken() {
		return nextPageToken;
	}

	public String getPrevPageToken() {
		return prevPageToken;
	}

}
