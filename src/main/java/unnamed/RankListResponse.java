/*
 * An ApiResponse that declares no fields beyond those it inherits.
 */
package unnamed;

public class RankListResponse extends ApiResponse {
}
